/* Stand-in Jira service: an issue type read from the data file. */
package standin.services.fields;

import com.atlassian.jira.issue.issuetype.IssueType;

final class IssueTypeImpl extends NamedItem<String> implements IssueType {
    private final boolean subTask;

    IssueTypeImpl(String id, String name, String description, boolean subTask) {
        super(id, name, description);
        this.subTask = subTask;
    }

    @Override
    public boolean isSubTask() {
        return subTask;
    }
}
