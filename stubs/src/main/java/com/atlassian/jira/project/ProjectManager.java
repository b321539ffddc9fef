/* Stand-in for the Jira API type com.atlassian.jira.project.ProjectManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.project;

import java.util.List;

public interface ProjectManager {
    Project getProjectObj(Long id);

    Project getProjectObjByKey(String key);

    Project getProjectObjByKeyIgnoreCase(String key);

    List<Project> getProjectObjects();

    long getProjectCount();
}
