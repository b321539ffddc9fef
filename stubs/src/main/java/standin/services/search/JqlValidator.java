/* Stand-in Jira service: checks a parsed JQL query: fields, operators, functions, and project / issue type / status / user / filter / date values. */
package standin.services.search;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.jira.util.MessageSetImpl;
import com.atlassian.query.Query;
import com.atlassian.query.clause.Clause;
import com.atlassian.query.clause.TerminalClause;
import com.atlassian.query.operand.EmptyOperand;
import com.atlassian.query.operand.FunctionOperand;
import com.atlassian.query.operand.MultiValueOperand;
import com.atlassian.query.operand.Operand;
import com.atlassian.query.operand.SingleValueOperand;
import com.atlassian.query.operator.Operator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Values are looked up at call time in g2's ProjectManager, IssueTypeManager / ConstantsManager and g1's
 * UserManager (through {@link ValueResolver}), saved filters in this group's store. Values of other fields
 * (priority, resolution, versions, components, custom fields) are not checked.
 */
public class JqlValidator {
    /** Known JQL functions (lower case) with their argument count, -1 when it varies. */
    private static final Map<String, Integer> FUNCTIONS = new HashMap<>();

    static {
        // Names stored with -1 accept any number of arguments in this stub, while Jira checks each
        // function's own argument rules, so now("x") passes here but is an error in Jira;
        // currentuser and membersof are overwritten below with fixed counts.
        for (String name : new String[] {"currentUser", "currentLogin", "lastLogin", "now", "standardIssueTypes",
                "subTaskIssueTypes", "votedIssues", "watchedIssues", "componentsLeadByUser", "projectsLeadByUser"}) {
            FUNCTIONS.put(name.toLowerCase(Locale.ROOT), -1);
        }
        for (String name : new String[] {"startOfDay", "endOfDay", "startOfWeek", "endOfWeek", "startOfMonth",
                "endOfMonth", "startOfYear", "endOfYear", "issueHistory", "linkedIssues", "updatedBy",
                "releasedVersions", "unreleasedVersions", "latestReleasedVersion", "earliestUnreleasedVersion",
                "projectsWhereUserHasPermission", "projectsWhereUserHasRole", "cascadeOption",
                "issuesWithRemoteLinksByGlobalId"}) {
            FUNCTIONS.put(name.toLowerCase(Locale.ROOT), -1);
        }
        FUNCTIONS.put("currentuser", 0);
        FUNCTIONS.put("membersof", 1);
    }

    private final ClauseRegistry clauses;
    private final FilterManager filters;

    public JqlValidator(ClauseRegistry clauses, FilterManager filters) {
        this.clauses = clauses;
        this.filters = filters;
    }

    public MessageSet validate(ApplicationUser searcher, Query query, Long searchRequestId) {
        MessageSet messages = new MessageSetImpl();
        if (query == null) {
            return messages;
        }
        Clause where = query.getWhereClause();
        if (where == null && query.getQueryString() != null && !query.getQueryString().trim().isEmpty()) {
            try {
                where = JqlParser.parse(query.getQueryString()).getWhereClause();
            } catch (JqlParser.JqlParseException e) {
                messages.addErrorMessage(e.getMessage());
                return messages;
            }
        }
        if (where != null) {
            walk(where, searcher, searchRequestId, messages);
        }
        return messages;
    }

    private void walk(Clause clause, ApplicationUser searcher, Long searchRequestId, MessageSet messages) {
        if (clause instanceof TerminalClause) {
            check((TerminalClause) clause, searcher, searchRequestId, messages);
        } else {
            for (Clause child : clause.getClauses()) {
                walk(child, searcher, searchRequestId, messages);
            }
        }
    }

    private void check(TerminalClause clause, ApplicationUser searcher, Long searchRequestId, MessageSet messages) {
        String name = clause.getName();
        List<SimpleClauseHandler> handlers = clauses.handlers(name);
        if (handlers.isEmpty()) {
            messages.addErrorMessage("Field '" + name + "' does not exist or you do not have permission to view it.");
            return;
        }
        SimpleClauseHandler handler = handlers.get(0);
        Operator operator = clause.getOperator();
        Operand operand = clause.getOperand();
        String op = operator.getDisplayString();
        if (!handler.getSupportedOperators().contains(operator)) {
            messages.addErrorMessage("The operator '" + op + "' is not supported by the '" + name + "' field.");
            return;
        }
        if ((operator == Operator.IS || operator == Operator.IS_NOT) && !(operand instanceof EmptyOperand)) {
            messages.addErrorMessage("The operator '" + op + "' only supports searching for EMPTY values in the '"
                    + name + "' field; use '" + (operator == Operator.IS ? "=" : "!=") + "' to search for "
                    + operand.getDisplayString() + ".");
            return;
        }
        if (operand instanceof MultiValueOperand && !operator.isListOperator()) {
            messages.addErrorMessage("The operator '" + op + "' does not support the list value "
                    + operand.getDisplayString() + " for the field '" + name + "'.");
            return;
        }
        List<Operand> leaves = new ArrayList<>();
        if (operand instanceof MultiValueOperand) {
            leaves.addAll(((MultiValueOperand) operand).getValues());
        } else {
            leaves.add(operand);
        }
        for (Operand leaf : leaves) {
            if (leaf instanceof FunctionOperand) {
                checkFunction((FunctionOperand) leaf, messages);
            } else if (leaf instanceof SingleValueOperand) {
                checkValue(handler, name, (SingleValueOperand) leaf, searchRequestId, messages);
            }
        }
    }

    private static void checkFunction(FunctionOperand function, MessageSet messages) {
        Integer arity = FUNCTIONS.get(function.getName().toLowerCase(Locale.ROOT));
        if (arity == null) {
            messages.addErrorMessage("Unable to find JQL function '" + function.getDisplayString() + "'.");
        } else if (arity >= 0 && function.getArgs().size() != arity) {
            messages.addErrorMessage("Function '" + function.getName() + "' expected '" + arity
                    + "' arguments but received '" + function.getArgs().size() + "'.");
        }
    }

    private void checkValue(SimpleClauseHandler handler, String name, SingleValueOperand value, Long searchRequestId,
            MessageSet messages) {
        String text = value.getStringValue() != null ? value.getStringValue() : String.valueOf(value.getLongValue());
        switch (handler.getKind()) {
            case PROJECT:
            case ISSUE_TYPE:
            case STATUS:
                checkResolves(handler.getFieldId(), name, value, messages);
                break;
            case USER:
            case USER_NO_HISTORY:
                if (ValueResolver.user(text) == null) {
                    messages.addErrorMessage("The value '" + text + "' does not exist for the field '" + name + "'.");
                }
                break;
            case DATE:
                if (value.getStringValue() != null && !isDate(text)) {
                    messages.addErrorMessage("Date value '" + text + "' for field '" + name + "' is invalid. Valid "
                            + "formats include: 'yyyy/MM/dd HH:mm', 'yyyy-MM-dd HH:mm', 'yyyy/MM/dd', 'yyyy-MM-dd', "
                            + "or a period format e.g. '-5d', '4w 2d'.");
                }
                break;
            case NUMBER:
                if (value.getStringValue() != null && ("votes".equals(handler.getFieldId())
                        || "watches".equals(handler.getFieldId()) || "workratio".equals(handler.getFieldId()))) {
                    messages.addErrorMessage("Value '" + text + "' is invalid for the '" + name + "' field: it must be "
                            + "a whole number.");
                }
                break;
            case CONSTANT:
                if (handler.getJqlClauseNames().contains("filter")) {
                    checkFilter(name, value, searchRequestId, messages);
                }
                break;
            default:
                break;
        }
    }

    private static void checkResolves(String fieldId, String name, SingleValueOperand value, MessageSet messages) {
        ValueResolver resolver = new ValueResolver();
        if (value.getLongValue() != null) {
            if (!resolver.idExists(value.getLongValue(), fieldId)
                    && resolver.getIdsFromName(String.valueOf(value.getLongValue()), fieldId).isEmpty()) {
                messages.addErrorMessage("A value with ID '" + value.getLongValue() + "' does not exist for the field '"
                        + name + "'.");
            }
        } else if (resolver.getIdsFromName(value.getStringValue(), fieldId).isEmpty()) {
            messages.addErrorMessage("The value '" + value.getStringValue() + "' does not exist for the field '" + name
                    + "'.");
        }
    }

    private void checkFilter(String name, SingleValueOperand value, Long searchRequestId, MessageSet messages) {
        List<SearchRequest> found = new ArrayList<>();
        if (value.getLongValue() != null) {
            SearchRequest byId = filters.getSearchRequestById(value.getLongValue());
            if (byId != null) {
                found.add(byId);
            }
        }
        if (found.isEmpty()) {
            String text = value.getStringValue() != null ? value.getStringValue() : String.valueOf(value.getLongValue());
            found.addAll(filters.findByNameIgnoreCase(text));
        }
        if (found.isEmpty()) {
            messages.addErrorMessage("The value '" + value.getDisplayString().replace("\"", "")
                    + "' does not exist for the field '" + name + "'.");
        } else if (searchRequestId != null) {
            for (SearchRequest request : found) {
                if (searchRequestId.equals(request.getId())) {
                    messages.addErrorMessage("Field '" + name + "' cannot refer to the filter being validated.");
                }
            }
        }
    }

    /** yyyy-MM-dd or yyyy/MM/dd with an optional HH:mm, or a period such as -5d, 4w 2d, -1h 30m. */
    static boolean isDate(String text) {
        String t = text.trim();
        return t.matches("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}( \\d{1,2}:\\d{2})?")
                || t.matches("[-+]?(\\d+[wdhm]\\s*)+");
    }
}
