/* Stand-in for the Jira API type com.atlassian.jira.issue.search.ClauseNames: the JQL names of one clause. */
package com.atlassian.jira.issue.search;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class ClauseNames {
    private final String primaryName;
    private final Set<String> jqlFieldNames;

    /** The primary name first, then the other names the clause answers to. */
    public ClauseNames(String primaryName, String... otherNames) {
        this.primaryName = Objects.requireNonNull(primaryName, "primaryName");
        Set<String> names = new LinkedHashSet<>();
        names.add(primaryName);
        Collections.addAll(names, otherNames);
        this.jqlFieldNames = Collections.unmodifiableSet(names);
    }

    public ClauseNames(String primaryName, Set<String> names) {
        this.primaryName = Objects.requireNonNull(primaryName, "primaryName");
        Set<String> all = new LinkedHashSet<>();
        all.add(primaryName);
        all.addAll(names);
        this.jqlFieldNames = Collections.unmodifiableSet(all);
    }

    public String getPrimaryName() {
        return primaryName;
    }

    /** Every name of the clause, the primary one included. */
    public Set<String> getJqlFieldNames() {
        return jqlFieldNames;
    }

    /** True when the name is one of this clause's names, case ignored. */
    public boolean contains(String name) {
        for (String candidate : jqlFieldNames) {
            if (candidate.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** The names of a custom field: cf[number] first, then its name. */
    public static ClauseNames forCustomField(String customFieldId, String customFieldName) {
        String number = customFieldId.substring(customFieldId.lastIndexOf('_') + 1);
        return customFieldName == null ? new ClauseNames("cf[" + number + "]")
                : new ClauseNames("cf[" + number + "]", customFieldName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClauseNames && primaryName.equals(((ClauseNames) o).primaryName)
                && jqlFieldNames.equals(((ClauseNames) o).jqlFieldNames);
    }

    @Override
    public int hashCode() {
        return Objects.hash(primaryName, jqlFieldNames);
    }

    @Override
    public String toString() {
        return jqlFieldNames.toString();
    }
}
