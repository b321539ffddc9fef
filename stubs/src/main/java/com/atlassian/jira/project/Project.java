/* Stand-in for the Jira API type com.atlassian.jira.project.Project: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.project;

public interface Project {
    Long getId();

    String getKey();

    String getName();

    String getDescription();

    /** Key of the project lead user. */
    String getLeadUserKey();
}
