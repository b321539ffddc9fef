/* Stand-in Jira service: in-memory IssueManager over the data file's "issues". */
package standin.services.fields;

import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IssueManagerImpl implements IssueManager {
    private final Map<Long, IssueImpl> byId = new TreeMap<>();

    public IssueManagerImpl(JsonNode root, ProjectManagerImpl projects, ConstantsManagerImpl constants) {
        for (JsonNode node : Json.list(root, "issues")) {
            IssueImpl issue = new IssueImpl(Json.number(node, "id"), Json.text(node, "key", null),
                    Json.number(node, "projectId"), Json.text(node, "issueTypeId", null),
                    Json.text(node, "statusId", null), Json.text(node, "summary", ""), projects, constants);
            byId.put(issue.getId(), issue);
        }
    }

    @Override
    public MutableIssue getIssueObject(Long id) {
        IssueImpl issue = id == null ? null : byId.get(id);
        return issue == null ? null : issue.copy();
    }

    @Override
    public MutableIssue getIssueObject(String key) {
        for (IssueImpl issue : byId.values()) {
            if (issue.getKey().equalsIgnoreCase(key)) {
                return issue.copy();
            }
        }
        return null;
    }

    @Override
    public Collection<Long> getIssueIdsForProject(Long projectId) {
        List<Long> ids = new ArrayList<>();
        for (IssueImpl issue : byId.values()) {
            if (issue.getProjectId().equals(projectId)) {
                ids.add(issue.getId());
            }
        }
        return ids;
    }

    @Override
    public long getIssueCount() {
        return byId.size();
    }
}
