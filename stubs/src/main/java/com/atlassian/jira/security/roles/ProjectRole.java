/* Stand-in for the Jira API type com.atlassian.jira.security.roles.ProjectRole: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.security.roles;

public interface ProjectRole {
    Long getId();

    String getName();

    String getDescription();
}
