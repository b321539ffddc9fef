/* Stand-in for the Jira API type com.atlassian.query.order.SearchSort: one ORDER BY field with its direction. */
package com.atlassian.query.order;

import com.atlassian.query.operand.JqlText;

import java.util.Objects;

public class SearchSort {
    private final String field;
    private final SortOrder order;

    public SearchSort(String field) {
        this(field, null);
    }

    public SearchSort(String field, SortOrder order) {
        this.field = Objects.requireNonNull(field, "field");
        this.order = order;
    }

    public String getField() {
        return field;
    }

    public String getOrder() {
        return order == null ? null : order.name();
    }

    @Override
    public String toString() {
        String name = field.matches("(?i)cf\\[\\d+\\]") ? field : JqlText.quoteIfNeeded(field);
        return order == null ? name : name + " " + order.name();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchSort && field.equals(((SearchSort) o).field) && order == ((SearchSort) o).order;
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, order);
    }
}
