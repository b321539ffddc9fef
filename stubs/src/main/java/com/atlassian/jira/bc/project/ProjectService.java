/* Stand-in for the Jira API type com.atlassian.jira.bc.project.ProjectService: plain project look-ups for the actions that take it. */
package com.atlassian.jira.bc.project;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface ProjectService {
    /** Every project (the stand-in does not filter by browse permission). */
    List<Project> getAllProjects(ApplicationUser user);

    Project getProjectByKey(ApplicationUser user, String key);

    long getProjectCount();
}
