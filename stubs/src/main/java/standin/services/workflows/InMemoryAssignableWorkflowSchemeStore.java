/* Stand-in Jira service: in-memory OfBizAssignableWorkflowSchemeStore, the stored state of each workflow scheme. */
package standin.services.workflows;

import com.atlassian.jira.workflow.AssignableWorkflowSchemeStore;
import com.atlassian.jira.workflow.OfBizAssignableWorkflowSchemeStore;

import java.util.ArrayList;
import java.util.List;

public class InMemoryAssignableWorkflowSchemeStore extends OfBizAssignableWorkflowSchemeStore {
    private final InMemoryWorkflowSchemeManager schemes;

    InMemoryAssignableWorkflowSchemeStore(InMemoryWorkflowSchemeManager schemes) {
        this.schemes = schemes;
    }

    /** Every scheme in id order, as a List. */
    @Override
    public Iterable<AssignableWorkflowSchemeStore.AssignableState> getAll() {
        List<AssignableWorkflowSchemeStore.AssignableState> states = new ArrayList<>(schemes.all());
        return states;
    }
}
