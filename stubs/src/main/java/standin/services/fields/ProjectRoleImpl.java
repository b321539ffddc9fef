/* Stand-in Jira service: a project role read from the data file. */
package standin.services.fields;

import com.atlassian.jira.security.roles.ProjectRole;

final class ProjectRoleImpl extends NamedItem<Long> implements ProjectRole {
    ProjectRoleImpl(Long id, String name, String description) {
        super(id, name, description);
    }
}
