/* Stand-in for the Jira API type com.atlassian.jira.workflow.OfBizAssignableWorkflowSchemeStore: only the members the plug-ins use. */
package com.atlassian.jira.workflow;

import java.util.ArrayList;
import java.util.List;

/** Holds no scheme by itself; the stand-in Jira registers an in-memory subclass. */
public class OfBizAssignableWorkflowSchemeStore implements AssignableWorkflowSchemeStore {
    @Override
    public Iterable<AssignableState> getAll() {
        List<AssignableState> none = new ArrayList<>();
        return none;
    }
}
