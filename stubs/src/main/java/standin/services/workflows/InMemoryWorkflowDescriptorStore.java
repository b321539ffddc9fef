/* Stand-in Jira service: in-memory WorkflowDescriptorStore, the names of the data file's workflows. */
package standin.services.workflows;

import com.atlassian.jira.workflow.WorkflowDescriptorStore;

public class InMemoryWorkflowDescriptorStore implements WorkflowDescriptorStore {
    private final InMemoryWorkflowManager workflows;

    InMemoryWorkflowDescriptorStore(InMemoryWorkflowManager workflows) {
        this.workflows = workflows;
    }

    @Override
    public String[] getWorkflowNames() {
        return workflows.names().toArray(new String[0]);
    }
}
