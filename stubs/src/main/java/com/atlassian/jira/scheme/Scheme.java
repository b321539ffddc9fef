/* Stand-in for the Jira API type com.atlassian.jira.scheme.Scheme: only the members the plug-ins use. */
package com.atlassian.jira.scheme;

public class Scheme {
    private final Long id;
    private final String type;
    private final String name;

    /** type: the kind of scheme, e.g. "WorkflowScheme". */
    public Scheme(Long id, String type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
