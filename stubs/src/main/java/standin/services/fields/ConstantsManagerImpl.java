/* Stand-in Jira service: in-memory ConstantsManager and IssueTypeManager over the data file's "issueTypes" and "statuses". */
package standin.services.fields;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConstantsManagerImpl implements ConstantsManager, IssueTypeManager {
    private final Map<String, IssueType> issueTypes = new LinkedHashMap<>();
    private final Map<String, Status> statuses = new LinkedHashMap<>();

    public ConstantsManagerImpl(JsonNode root) {
        for (JsonNode node : Json.list(root, "issueTypes")) {
            IssueType type = new IssueTypeImpl(Json.text(node, "id", null), Json.text(node, "name", null),
                    Json.text(node, "description", ""), Json.flag(node, "subtask", false));
            issueTypes.put(type.getId(), type);
        }
        for (JsonNode node : Json.list(root, "statuses")) {
            Status status = new StatusImpl(Json.text(node, "id", null), Json.text(node, "name", null),
                    Json.text(node, "description", ""));
            statuses.put(status.getId(), status);
        }
    }

    @Override
    public IssueType getIssueType(String id) {
        return id == null ? null : issueTypes.get(id);
    }

    @Override
    public Collection<IssueType> getIssueTypes() {
        return new ArrayList<>(issueTypes.values());
    }

    @Override
    public Collection<IssueType> getAllIssueTypeObjects() {
        return getIssueTypes();
    }

    @Override
    public Status getStatus(String id) {
        return id == null ? null : statuses.get(id);
    }

    @Override
    public Status getStatusByName(String name) {
        // Name matching here ignores case, while Jira's own ConstantsManager.getStatusByName
        // compares names case-sensitively and leaves case-insensitive lookup to
        // getStatusByNameIgnoreCase. So a name that differs only in case finds a status in this
        // stub where Jira would return null.
        for (Status status : statuses.values()) {
            if (status.getName().equalsIgnoreCase(name)) {
                return status;
            }
        }
        return null;
    }

    @Override
    public Collection<Status> getStatusObjects() {
        return new ArrayList<>(statuses.values());
    }
}
