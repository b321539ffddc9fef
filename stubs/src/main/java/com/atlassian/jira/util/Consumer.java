/* Stand-in for the Jira API type com.atlassian.jira.util.Consumer: only the members the plug-ins use. */
package com.atlassian.jira.util;

public interface Consumer<T> {
    void consume(T element);
}
