/*
 * Stand-in for the ActiveObjects type net.java.ao.Query: a select with a where clause, its parameters, an order and
 * a limit. The in-memory ActiveObjects (standin.services.plugins.InMemoryActiveObjects) evaluates it.
 */
package net.java.ao;

public class Query {
    private String fields = "*";
    private String whereClause;
    private Object[] whereParams = new Object[0];
    private String orderClause;
    private int limit = -1;
    private int offset = 0;

    private Query() {
    }

    public static Query select() {
        return new Query();
    }

    public static Query select(String fields) {
        Query query = new Query();
        // No getter exposes this field list in this stub, while ActiveObjects' Query offers it
        // through getFields.
        query.fields = fields;
        return query;
    }

    public Query where(String clause, Object... params) {
        this.whereClause = clause;
        this.whereParams = params == null ? new Object[] {null} : params;
        return this;
    }

    public Query order(String clause) {
        this.orderClause = clause;
        return this;
    }

    public Query limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Query offset(int offset) {
        this.offset = offset;
        return this;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public Object[] getWhereParams() {
        return whereParams;
    }

    public String getOrderClause() {
        return orderClause;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
