/* Stand-in Jira service: a clause handler and its information (names, field id, kind) for one field. */
package standin.services.search;

import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.jql.ClauseHandler;
import com.atlassian.jira.jql.ClauseInformation;
import com.atlassian.query.operator.Operator;

import java.util.Set;

public final class SimpleClauseHandler implements ClauseHandler, ClauseInformation {
    private final ClauseNames names;
    private final String fieldId;
    private final FieldKind kind;

    public SimpleClauseHandler(ClauseNames names, String fieldId, FieldKind kind) {
        this.names = names;
        this.fieldId = fieldId;
        this.kind = kind;
    }

    @Override
    public ClauseInformation getInformation() {
        return this;
    }

    @Override
    public ClauseNames getJqlClauseNames() {
        return names;
    }

    @Override
    public String getFieldId() {
        return fieldId;
    }

    @Override
    public Set<Operator> getSupportedOperators() {
        return kind.getOperators();
    }

    public FieldKind getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return "ClauseHandler[" + names.getPrimaryName() + " -> " + fieldId + "]";
    }
}
