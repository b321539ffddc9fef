/* Stand-in for the Jira API type com.atlassian.jira.sharing.index.SharedEntityIndexer: the index of shared entities. */
package com.atlassian.jira.sharing.index;

import com.atlassian.jira.sharing.SharedEntity;

import java.util.function.Function;

public interface SharedEntityIndexer {
    /** Runs the function with a searcher over the entities of the given kind and returns its result. */
    <S extends SharedEntity, R> R withSearcher(SharedEntity.TypeDescriptor<S> type, Function<SharedEntitySearcher<S>, R> function);

    /** Re-reads the entity into the index (the stand-in searches the live store, so nothing is kept). */
    void index(SharedEntity entity);

    /** Removes the entity from the index. */
    void deIndex(SharedEntity entity);
}
