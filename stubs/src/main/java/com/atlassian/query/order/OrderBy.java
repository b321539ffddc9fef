/* Stand-in for the Jira API type com.atlassian.query.order.OrderBy: the ORDER BY part of a query. */
package com.atlassian.query.order;

import java.util.List;

public interface OrderBy {
    List<SearchSort> getSearchSorts();
}
