/* Stand-in for the Jira API type com.atlassian.jira.issue.search.SearchRequestStore: where saved filters are kept. */
package com.atlassian.jira.issue.search;

import com.atlassian.jira.util.Visitor;

import java.util.List;

public interface SearchRequestStore {
    /** The filter with the id, or null. */
    SearchRequest getSearchRequest(Long id);

    /** Stores the filter's name, description, query, shares and owner; returns the stored filter. */
    SearchRequest update(SearchRequest request);

    /** Ids of every stored filter, ascending. */
    List<Long> getAllIds();

    /** Calls the visitor with each stored row, by ascending id. */
    void visitAll(Visitor<SearchRequestEntity> visitor);
}
