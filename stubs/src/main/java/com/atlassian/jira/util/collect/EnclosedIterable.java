/* Stand-in for the Jira API type com.atlassian.jira.util.collect.EnclosedIterable: only the members the plug-ins use. */
package com.atlassian.jira.util.collect;

import com.atlassian.jira.util.Consumer;

/** A collection that is only walked through a consumer. */
public interface EnclosedIterable<T> {
    void foreach(Consumer<T> sink);

    int size();

    boolean isEmpty();
}
