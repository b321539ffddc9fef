/* Stand-in for the Jira API type com.atlassian.query.QueryImpl: where clause, order and the original JQL text. */
package com.atlassian.query;

import com.atlassian.query.clause.Clause;
import com.atlassian.query.order.OrderBy;

import java.util.Objects;

public class QueryImpl implements Query {
    private final Clause whereClause;
    private final OrderBy orderBy;
    private final String queryString;

    public QueryImpl() {
        this(null, null, null);
    }

    public QueryImpl(Clause whereClause) {
        this(whereClause, null, null);
    }

    public QueryImpl(Clause whereClause, String queryString) {
        this(whereClause, null, queryString);
    }

    public QueryImpl(Clause whereClause, OrderBy orderBy, String queryString) {
        this.whereClause = whereClause;
        this.orderBy = orderBy;
        this.queryString = queryString;
    }

    @Override
    public Clause getWhereClause() {
        return whereClause;
    }

    @Override
    public OrderBy getOrderByClause() {
        return orderBy;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    /** The query as JQL built from its clauses (not the original text). */
    @Override
    public String toString() {
        String where = whereClause == null ? "" : whereClause.toString();
        String order = orderBy == null ? "" : orderBy.toString();
        if (where.isEmpty() || order.isEmpty()) {
            return where + order;
        }
        return where + " " + order;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QueryImpl)) {
            return false;
        }
        QueryImpl other = (QueryImpl) o;
        return Objects.equals(whereClause, other.whereClause) && Objects.equals(orderBy, other.orderBy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(whereClause, orderBy);
    }
}
