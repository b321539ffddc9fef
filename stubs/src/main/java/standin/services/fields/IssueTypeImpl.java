/* Stand-in Jira service: an issue type read from the data file. */
package standin.services.fields;

import com.atlassian.jira.issue.issuetype.IssueType;

final class IssueTypeImpl implements IssueType {
    private final String id;
    private final String name;
    private final String description;
    private final boolean subTask;

    IssueTypeImpl(String id, String name, String description, boolean subTask) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.subTask = subTask;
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
    public boolean isSubTask() {
        return subTask;
    }

    @Override
    public String toString() {
        return "IssueType[" + id + ", " + name + "]";
    }
}
