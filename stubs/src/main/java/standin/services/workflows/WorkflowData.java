/* Stand-in Jira service: reads the "workflows" and "workflowSchemes" sections of the data file and registers the services. */
package standin.services.workflows;

import com.atlassian.jira.bc.workflow.WorkflowService;
import com.atlassian.jira.workflow.AssignableWorkflowSchemeStore;
import com.atlassian.jira.workflow.OfBizAssignableWorkflowSchemeStore;
import com.atlassian.jira.workflow.WorkflowDescriptorStore;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.jira.workflow.WorkflowSchemeManager;
import com.fasterxml.jackson.databind.JsonNode;
import standin.host.DataFile;
import standin.host.Registry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class WorkflowData {
    private WorkflowData() {
    }

    public static void install(JsonNode root) {
        InMemoryWorkflowManager workflows = new InMemoryWorkflowManager();
        InMemoryWorkflowSchemeManager schemes = new InMemoryWorkflowSchemeManager();
        workflows.setSchemes(schemes);

        for (JsonNode node : root.path("workflows")) {
            String name = required(node, "name", "workflow");
            workflows.addLive(source(name, node, false));
            JsonNode draft = node.path("draft");
            if (draft.isObject()) {
                workflows.addDraft(source(name, draft, true));
            }
        }
        for (JsonNode node : root.path("workflowSchemes")) {
            if (!node.path("id").canConvertToLong()) {
                throw new IllegalArgumentException("A workflow scheme of the data has no numeric \"id\"");
            }
            Map<String, String> mappings = new LinkedHashMap<>();
            Iterator<Map.Entry<String, JsonNode>> entries = node.path("mappings").fields();
            while (entries.hasNext()) {
                Map.Entry<String, JsonNode> entry = entries.next();
                mappings.put(entry.getKey(), entry.getValue().asText());
            }
            Set<Long> projectIds = new LinkedHashSet<>();
            for (JsonNode projectId : node.path("projects")) {
                projectIds.add(projectId.asLong());
            }
            schemes.add(new StandinWorkflowScheme(node.path("id").asLong(), required(node, "name", "workflow scheme"),
                    text(node, "description"), text(node, "defaultWorkflow"), mappings, projectIds,
                    node.path("default").asBoolean(false)));
        }

        Registry.register(WorkflowManager.class, workflows);
        Registry.register(WorkflowSchemeManager.class, schemes);
        Registry.register(WorkflowDescriptorStore.class, new InMemoryWorkflowDescriptorStore(workflows));
        InMemoryAssignableWorkflowSchemeStore store = new InMemoryAssignableWorkflowSchemeStore(schemes);
        Registry.register(OfBizAssignableWorkflowSchemeStore.class, store);
        Registry.register(AssignableWorkflowSchemeStore.class, store);
        Registry.register(WorkflowService.class, new InMemoryWorkflowService());
    }

    /** Reads the XML once here, so a missing or invalid file stops the start. */
    private static WorkflowSource source(String name, JsonNode node, boolean draft) {
        String file = required(node, "file", "workflow '" + name + "'");
        boolean system = !draft && (node.has("system") ? node.path("system").asBoolean()
                : InMemoryWorkflowManager.SYSTEM_WORKFLOW.equals(name));
        WorkflowSource source = new WorkflowSource(name, DataFile.resolve(file), text(node, "description"),
                text(node, "updateAuthor"), WorkflowSource.parseDate(text(node, "updatedDate")), system);
        source.load();
        return source;
    }

    private static String required(JsonNode node, String key, String what) {
        String value = text(node, key);
        if (value == null) {
            throw new IllegalArgumentException("A " + what + " of the data has no \"" + key + "\"");
        }
        return value;
    }

    private static String text(JsonNode node, String key) {
        JsonNode value = node.get(key);
        return value == null || value.isNull() ? null : value.asText();
    }
}
