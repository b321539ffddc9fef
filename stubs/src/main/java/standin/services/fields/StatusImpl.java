/* Stand-in Jira service: a status read from the data file. */
package standin.services.fields;

import com.atlassian.jira.issue.status.Status;

final class StatusImpl implements Status {
    private final String id;
    private final String name;
    private final String description;

    StatusImpl(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override
    public String getId() {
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
        return "Status[" + id + ", " + name + "]";
    }
}
