/* Stand-in Jira service: a project read from the data file. */
package standin.services.fields;

import com.atlassian.jira.project.Project;

final class ProjectImpl implements Project {
    private final Long id;
    private final String key;
    private final String name;
    private final String description;
    private final String leadUserKey;

    ProjectImpl(Long id, String key, String name, String description, String leadUserKey) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.description = description;
        this.leadUserKey = leadUserKey;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getKey() {
        return key;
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
    public String getLeadUserKey() {
        return leadUserKey;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Project && id.equals(((Project) other).getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Project[" + id + ", " + key + "]";
    }
}
