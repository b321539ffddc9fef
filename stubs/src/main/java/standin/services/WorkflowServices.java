/* Stand-in Jira service: creates the in-memory workflow and workflow scheme services from the data file. */
package standin.services;

import com.fasterxml.jackson.databind.JsonNode;
import standin.services.workflows.WorkflowData;

/**
 * Data keys: "workflows" (each: name, file, description, updateAuthor, updatedDate, system, draft) and
 * "workflowSchemes" (each: id, name, description, defaultWorkflow, mappings, projects, default).
 */
public final class WorkflowServices {
    private WorkflowServices() {
    }

    public static void install(JsonNode root) {
        WorkflowData.install(root);
    }
}
