/* Stand-in Jira service: in-memory ResolverManager: JQL value names to ids, from g2's projects, issue types, statuses and g1's users. */
package standin.services.search;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.jql.resolver.ResolverManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import standin.host.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Field ids handled: project (key, name; a number is also tried as id), issuetype and status (name; a
 * number as id), assignee / reporter / creator (user name or key, giving the user key), labels and custom
 * fields (the value is its own id, as no options are kept). Other fields resolve to nothing.
 */
public class ValueResolver implements ResolverManager {

    @Override
    public boolean handles(String field) {
        if (field == null) {
            return false;
        }
        switch (field) {
            case "project":
            case "issuetype":
            case "status":
            case "assignee":
            case "reporter":
            case "creator":
            case "labels":
                return true;
            default:
                return field.startsWith("customfield_");
        }
    }

    @Override
    public List<String> getIdsFromName(String name, String field) {
        List<String> ids = new ArrayList<>();
        if (name == null || field == null) {
            return ids;
        }
        switch (field) {
            case "project":
                for (Project project : projects()) {
                    if (name.equalsIgnoreCase(project.getKey()) || name.equalsIgnoreCase(project.getName())) {
                        ids.add(String.valueOf(project.getId()));
                    }
                }
                break;
            case "issuetype":
                for (IssueType type : issueTypes()) {
                    if (name.equalsIgnoreCase(type.getName())) {
                        ids.add(type.getId());
                    }
                }
                break;
            case "status":
                for (Status status : statuses()) {
                    if (name.equalsIgnoreCase(status.getName())) {
                        ids.add(status.getId());
                    }
                }
                break;
            case "assignee":
            case "reporter":
            case "creator":
                ApplicationUser user = user(name);
                if (user != null) {
                    ids.add(user.getKey());
                }
                break;
            case "labels":
                ids.add(name);
                break;
            default:
                if (field.startsWith("customfield_")) {
                    ids.add(name);
                }
        }
        if (ids.isEmpty() && name.matches("\\d{1,18}") && idExists(Long.valueOf(name), field)) {
            ids.add(String.valueOf(Long.valueOf(name)));
        }
        return ids;
    }

    @Override
    public boolean idExists(Long id, String field) {
        if (id == null || field == null) {
            return false;
        }
        switch (field) {
            case "project":
                ProjectManager projects = Registry.get(ProjectManager.class);
                return projects != null && projects.getProjectObj(id) != null;
            case "issuetype":
                for (IssueType type : issueTypes()) {
                    if (String.valueOf(id).equals(type.getId())) {
                        return true;
                    }
                }
                return false;
            case "status":
                for (Status status : statuses()) {
                    if (String.valueOf(id).equals(status.getId())) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    static ApplicationUser user(String nameOrKey) {
        UserManager users = Registry.get(UserManager.class);
        if (users == null || nameOrKey == null) {
            return null;
        }
        ApplicationUser user = users.getUserByName(nameOrKey);
        return user != null ? user : users.getUserByKey(nameOrKey);
    }

    static ApplicationUser userByKey(String key) {
        UserManager users = Registry.get(UserManager.class);
        return users == null || key == null ? null : users.getUserByKey(key);
    }

    static Collection<Project> projects() {
        ProjectManager manager = Registry.get(ProjectManager.class);
        return manager == null || manager.getProjectObjects() == null ? Collections.<Project>emptyList()
                : manager.getProjectObjects();
    }

    static Collection<IssueType> issueTypes() {
        IssueTypeManager manager = Registry.get(IssueTypeManager.class);
        if (manager != null && manager.getIssueTypes() != null) {
            return manager.getIssueTypes();
        }
        ConstantsManager constants = Registry.get(ConstantsManager.class);
        return constants == null || constants.getAllIssueTypeObjects() == null
                ? Collections.<IssueType>emptyList() : constants.getAllIssueTypeObjects();
    }

    static Collection<Status> statuses() {
        ConstantsManager constants = Registry.get(ConstantsManager.class);
        return constants == null || constants.getStatusObjects() == null ? Collections.<Status>emptyList()
                : constants.getStatusObjects();
    }
}
