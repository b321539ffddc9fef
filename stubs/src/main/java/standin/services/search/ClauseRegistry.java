/* Stand-in Jira service: in-memory SearchHandlerManager: system clauses from a table, custom field clauses from g2's CustomFieldManager. */
package standin.services.search;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.issue.search.managers.SearchHandlerManager;
import com.atlassian.jira.jql.ClauseHandler;
import com.atlassian.jira.user.ApplicationUser;
import standin.host.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClauseRegistry implements SearchHandlerManager {
    private static final Pattern CF_NAME = Pattern.compile("(?i)cf\\[(\\d+)\\]");

    private final List<SimpleClauseHandler> system = new ArrayList<>();

    public ClauseRegistry() {
        add(FieldKind.PROJECT, "project", "project");
        add(FieldKind.ISSUE_TYPE, "issuetype", "issuetype", "type");
        add(FieldKind.STATUS, "status", "status");
        add(FieldKind.USER, "assignee", "assignee");
        add(FieldKind.USER, "reporter", "reporter");
        add(FieldKind.USER_NO_HISTORY, "creator", "creator");
        add(FieldKind.ORDERED_CONSTANT, "priority", "priority");
        add(FieldKind.CONSTANT_HISTORY, "resolution", "resolution");
        add(FieldKind.CONSTANT, "components", "component");
        add(FieldKind.ORDERED_CONSTANT, "fixVersions", "fixVersion");
        add(FieldKind.ORDERED_CONSTANT, "versions", "affectedVersion");
        add(FieldKind.CONSTANT, "labels", "labels");
        add(FieldKind.TEXT, "summary", "summary");
        add(FieldKind.TEXT, "description", "description");
        add(FieldKind.TEXT, "environment", "environment");
        add(FieldKind.TEXT, "comment", "comment");
        add(FieldKind.TEXT, null, "text");
        add(FieldKind.DATE, "created", "created", "createdDate");
        add(FieldKind.DATE, "updated", "updated", "updatedDate");
        add(FieldKind.DATE, "duedate", "due", "duedate");
        add(FieldKind.DATE, "resolutiondate", "resolved", "resolutiondate");
        add(FieldKind.DATE, "lastViewed", "lastViewed");
        add(FieldKind.ISSUE_KEY, "issuekey", "issuekey", "key", "id", "issue");
        add(FieldKind.ISSUE_KEY, "parent", "parent");
        add(FieldKind.NUMBER, "votes", "votes");
        add(FieldKind.USER_NO_HISTORY, "voter", "voter");
        add(FieldKind.NUMBER, "watches", "watchers");
        add(FieldKind.USER_NO_HISTORY, "watcher", "watcher");
        add(FieldKind.NUMBER, "workratio", "workratio");
        add(FieldKind.NUMBER, "timeoriginalestimate", "originalEstimate", "timeoriginalestimate");
        add(FieldKind.NUMBER, "timeestimate", "remainingEstimate", "timeestimate");
        add(FieldKind.NUMBER, "timespent", "timespent");
        add(FieldKind.CONSTANT, "security", "level");
        add(FieldKind.CONSTANT, null, "category");
        add(FieldKind.CONSTANT, null, "statusCategory");
        add(FieldKind.CONSTANT, null, "filter", "request", "savedFilter", "searchRequest");
        add(FieldKind.CONSTANT, "attachment", "attachments");
    }

    private void add(FieldKind kind, String fieldId, String primary, String... others) {
        system.add(new SimpleClauseHandler(new ClauseNames(primary, others), fieldId, kind));
    }

    @Override
    public Collection<ClauseHandler> getClauseHandler(String jqlClauseName) {
        return new ArrayList<ClauseHandler>(handlers(jqlClauseName));
    }

    /**
     * The user argument is ignored in this stub, so the answer is the same as
     * getClauseHandler(jqlClauseName). Jira's user-taking form only returns the handlers that the
     * user has permission to use.
     */
    @Override
    public Collection<ClauseHandler> getClauseHandler(ApplicationUser user, String jqlClauseName) {
        return getClauseHandler(jqlClauseName);
    }

    /** The handlers answering to the name, case ignored: a system clause, cf[N], or custom fields so named. */
    public List<SimpleClauseHandler> handlers(String jqlClauseName) {
        List<SimpleClauseHandler> found = new ArrayList<>();
        if (jqlClauseName == null) {
            return found;
        }
        for (SimpleClauseHandler handler : system) {
            if (handler.getJqlClauseNames().contains(jqlClauseName)) {
                found.add(handler);
            }
        }
        if (!found.isEmpty()) {
            return found;
        }
        Matcher cf = CF_NAME.matcher(jqlClauseName.trim());
        for (CustomField field : customFields()) {
            boolean byNumber = cf.matches() && field.getId().equals("customfield_" + Long.parseLong(cf.group(1)));
            boolean byName = field.getName() != null && field.getName().equalsIgnoreCase(jqlClauseName.trim());
            if (byNumber || byName) {
                found.add(customHandler(field));
            }
        }
        return found;
    }

    @Override
    public Collection<String> getFieldIds(String jqlClauseName) {
        Set<String> ids = new LinkedHashSet<>();
        for (SimpleClauseHandler handler : handlers(jqlClauseName)) {
            if (handler.getFieldId() != null) {
                ids.add(handler.getFieldId());
            }
        }
        return ids;
    }

    @Override
    public Collection<ClauseNames> getJqlClauseNames(String fieldId) {
        List<ClauseNames> names = new ArrayList<>();
        for (SimpleClauseHandler handler : system) {
            if (fieldId != null && fieldId.equals(handler.getFieldId())) {
                names.add(handler.getJqlClauseNames());
            }
        }
        for (CustomField field : customFields()) {
            if (field.getId().equals(fieldId)) {
                names.add(customHandler(field).getJqlClauseNames());
            }
        }
        return names;
    }

    @Override
    public Collection<String> getAllJqlClauseNames() {
        Set<String> names = new LinkedHashSet<>();
        for (SimpleClauseHandler handler : system) {
            names.addAll(handler.getJqlClauseNames().getJqlFieldNames());
        }
        for (CustomField field : customFields()) {
            names.addAll(customHandler(field).getJqlClauseNames().getJqlFieldNames());
        }
        return names;
    }

    private static SimpleClauseHandler customHandler(CustomField field) {
        String type = field.getCustomFieldTypeKey() == null ? "" : field.getCustomFieldTypeKey().toLowerCase(Locale.ROOT);
        FieldKind kind = type.endsWith(":textfield") || type.endsWith(":textarea") ? FieldKind.CUSTOM_TEXT
                : FieldKind.CUSTOM;
        return new SimpleClauseHandler(ClauseNames.forCustomField(field.getId(), field.getName()), field.getId(), kind);
    }

    private static Collection<CustomField> customFields() {
        CustomFieldManager manager = Registry.get(CustomFieldManager.class);
        if (manager == null || manager.getCustomFieldObjects() == null) {
            return Collections.emptyList();
        }
        return manager.getCustomFieldObjects();
    }
}
