/* Stand-in for the Jira API type com.atlassian.jira.sharing.search.SharedEntitySearchResult: one page of a shared entity search. */
package com.atlassian.jira.sharing.search;

import com.atlassian.jira.sharing.SharedEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharedEntitySearchResult<E extends SharedEntity> {
    private final List<E> results;
    private final boolean hasNext;
    private final int totalResultCount;

    public SharedEntitySearchResult(List<E> results, boolean hasNext, int totalResultCount) {
        this.results = Collections.unmodifiableList(new ArrayList<E>(results));
        this.hasNext = hasNext;
        this.totalResultCount = totalResultCount;
    }

    /** The entities of this page, in search order. */
    public List<E> getResults() {
        return results;
    }

    public int size() {
        return results.size();
    }

    public boolean isEmpty() {
        return results.isEmpty();
    }
}
