/* Stand-in Jira service: a project role read from the data file. */
package standin.services.fields;

import com.atlassian.jira.security.roles.ProjectRole;

final class ProjectRoleImpl implements ProjectRole {
    private final Long id;
    private final String name;
    private final String description;

    ProjectRoleImpl(Long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ProjectRole[" + id + ", " + name + "]";
    }
}
