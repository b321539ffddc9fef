/* Stand-in for the Jira API type com.atlassian.jira.util.Visitor: only the members the plug-ins use. */
package com.atlassian.jira.util;

public interface Visitor<T> {
    void visit(T element);
}
