/* Stand-in Jira service: the WorkflowService the plug-ins have injected (they call none of its members). */
package standin.services.workflows;

import com.atlassian.jira.bc.workflow.WorkflowService;

public class InMemoryWorkflowService implements WorkflowService {
}
