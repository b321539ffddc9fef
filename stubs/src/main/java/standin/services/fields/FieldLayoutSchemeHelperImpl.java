/* Stand-in Jira service: ProjectFieldLayoutSchemeHelper and FieldLayoutSchemeHelper computed from the FieldLayoutManager and the issues. */
package standin.services.fields;

import com.atlassian.jira.issue.fields.ProjectFieldLayoutSchemeHelper;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.action.admin.issuefields.enterprise.FieldLayoutSchemeHelper;

import java.util.ArrayList;
import java.util.List;

public class FieldLayoutSchemeHelperImpl implements ProjectFieldLayoutSchemeHelper, FieldLayoutSchemeHelper {
    private final FieldLayoutManagerImpl fieldLayoutManager;
    private final IssueManagerImpl issueManager;

    public FieldLayoutSchemeHelperImpl(FieldLayoutManagerImpl fieldLayoutManager, IssueManagerImpl issueManager) {
        this.fieldLayoutManager = fieldLayoutManager;
        this.issueManager = issueManager;
    }

    @Override
    public List<Project> getProjectsForFieldLayout(FieldLayout fieldLayout) {
        return new ArrayList<>(fieldLayoutManager.getProjectsUsing(fieldLayout));
    }

    @Override
    public boolean doesChangingFieldLayoutRequireMessage(ApplicationUser user, FieldLayout fieldLayout) {
        for (Project project : fieldLayoutManager.getProjectsUsing(fieldLayout)) {
            if (!issueManager.getIssueIdsForProject(project.getId()).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
