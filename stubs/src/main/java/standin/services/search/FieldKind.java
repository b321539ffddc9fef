/* Stand-in Jira service: the kinds of JQL clause the stand-in knows, with the operators each supports. */
package standin.services.search;

import com.atlassian.query.operator.Operator;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum FieldKind {
    /** Free text: ~ and !~ (and is / is not EMPTY). */
    TEXT(EnumSet.of(Operator.LIKE, Operator.NOT_LIKE, Operator.IS, Operator.IS_NOT)),
    /** Project, resolved by key, name or id. */
    PROJECT(equality()),
    /** Issue type, resolved by name or id. */
    ISSUE_TYPE(equality()),
    /** Status, resolved by name or id; searchable in history. */
    STATUS(history(equality())),
    /** A user, resolved by user name; searchable in history. */
    USER(history(equality())),
    /** A user field without history (creator, voter, watcher). */
    USER_NO_HISTORY(equality()),
    /** A constant or version that also orders (priority, versions); searchable in history. */
    ORDERED_CONSTANT(history(ordered())),
    /** A constant without order (resolution); searchable in history. */
    CONSTANT_HISTORY(history(equality())),
    /** Other constants (component, labels, category, security level, status category, filter). */
    CONSTANT(equality()),
    /** Dates: equality and order. */
    DATE(ordered()),
    /** Numbers and durations: equality and order. */
    NUMBER(ordered()),
    /** Issue key or id: equality and order, no EMPTY. */
    ISSUE_KEY(EnumSet.of(Operator.EQUALS, Operator.NOT_EQUALS, Operator.IN, Operator.NOT_IN, Operator.LESS_THAN,
            Operator.LESS_THAN_EQUALS, Operator.GREATER_THAN, Operator.GREATER_THAN_EQUALS)),
    /** A text custom field. */
    CUSTOM_TEXT(EnumSet.of(Operator.LIKE, Operator.NOT_LIKE, Operator.IS, Operator.IS_NOT)),
    /** Any other custom field. */
    CUSTOM(ordered());

    private final Set<Operator> operators;

    FieldKind(Set<Operator> operators) {
        this.operators = Collections.unmodifiableSet(operators);
    }

    public Set<Operator> getOperators() {
        return operators;
    }

    private static EnumSet<Operator> equality() {
        return EnumSet.of(Operator.EQUALS, Operator.NOT_EQUALS, Operator.IN, Operator.NOT_IN, Operator.IS,
                Operator.IS_NOT);
    }

    private static EnumSet<Operator> ordered() {
        EnumSet<Operator> set = equality();
        set.addAll(EnumSet.of(Operator.LESS_THAN, Operator.LESS_THAN_EQUALS, Operator.GREATER_THAN,
                Operator.GREATER_THAN_EQUALS));
        return set;
    }

    private static EnumSet<Operator> history(EnumSet<Operator> set) {
        set.addAll(EnumSet.of(Operator.WAS, Operator.WAS_NOT, Operator.WAS_IN, Operator.WAS_NOT_IN));
        return set;
    }
}
