/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.ProjectFieldLayoutSchemeHelper: the projects using a field configuration. */
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.project.Project;

import java.util.List;

public interface ProjectFieldLayoutSchemeHelper {
    List<Project> getProjectsForFieldLayout(FieldLayout fieldLayout);
}
