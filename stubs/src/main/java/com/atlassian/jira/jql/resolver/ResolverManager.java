/* Stand-in for the Jira API type com.atlassian.jira.jql.resolver.ResolverManager: JQL value names to ids per field. */
package com.atlassian.jira.jql.resolver;

import java.util.List;

public interface ResolverManager {
    /** True when values of the field can be resolved to ids. */
    boolean handles(String field);

    /** The ids of the field's objects matching the name (case ignored); an unknown name gives an empty list. */
    List<String> getIdsFromName(String name, String field);

    /** True when the id names an object of the field. */
    boolean idExists(Long id, String field);
}
