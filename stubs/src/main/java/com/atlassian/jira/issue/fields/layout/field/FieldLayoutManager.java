/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.project.Project;

import java.util.Collection;
import java.util.List;

public interface FieldLayoutManager {
    /** A fresh editable copy of every field configuration, the default one first. */
    List<EditableFieldLayout> getEditableFieldLayouts();

    /** A fresh editable copy of the configuration, or null when unknown. */
    EditableFieldLayout getEditableFieldLayout(Long id);

    EditableFieldLayout getEditableDefaultFieldLayout();

    FieldLayout getFieldLayout(Long id);

    /** The configuration used by issues of this type in this project. */
    FieldLayout getFieldLayout(Project project, String issueTypeId);

    void storeEditableFieldLayout(EditableFieldLayout layout);

    Collection<Project> getProjectsUsing(FieldLayout layout);
}
