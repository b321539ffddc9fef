/* Stand-in for the Jira API type com.atlassian.query.order.OrderByImpl: a list of sorts, written "ORDER BY a ASC, b". */
package com.atlassian.query.order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class OrderByImpl implements OrderBy {
    public static final OrderByImpl NO_ORDER = new OrderByImpl();

    private final List<SearchSort> sorts;

    public OrderByImpl(SearchSort... sorts) {
        this(Arrays.asList(sorts));
    }

    public OrderByImpl(Collection<SearchSort> sorts) {
        this.sorts = Collections.unmodifiableList(new ArrayList<>(sorts));
    }

    @Override
    public List<SearchSort> getSearchSorts() {
        return sorts;
    }

    @Override
    public String toString() {
        if (sorts.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("ORDER BY ");
        for (int i = 0; i < sorts.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(sorts.get(i));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrderByImpl && sorts.equals(((OrderByImpl) o).sorts);
    }

    @Override
    public int hashCode() {
        return sorts.hashCode();
    }
}
