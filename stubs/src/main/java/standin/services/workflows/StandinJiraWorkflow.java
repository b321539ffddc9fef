/* Stand-in Jira service: a JiraWorkflow over an osworkflow descriptor read from the workflow's XML file. */
package standin.services.workflows;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.FunctionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;
import org.ofbiz.core.entity.GenericValue;
import standin.host.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Meta attributes read: "jira.description", "jira.update.author.key" and "jira.updated.date" on the workflow
 * (the data file's values win), "jira.status.id" on steps, "jira.fieldscreen.id" on actions.
 */
public class StandinJiraWorkflow implements JiraWorkflow {
    static final String LIVE = "live";
    static final String DRAFT = "draft";
    static final String STATUS_ID = "jira.status.id";
    static final String SCREEN_ID = "jira.fieldscreen.id";

    private final InMemoryWorkflowManager manager;
    private final WorkflowSource source;
    private final String mode;
    private WorkflowDescriptor descriptor;

    StandinJiraWorkflow(InMemoryWorkflowManager manager, WorkflowSource source, String mode) {
        this.manager = manager;
        this.source = source;
        this.mode = mode;
        this.descriptor = source.load();
    }

    @Override
    public String getName() {
        return source.name;
    }

    @Override
    public String getDisplayName() {
        return source.name;
    }

    @Override
    public String getDescription() {
        return source.description != null ? source.description : meta(descriptor.getMetaAttributes(), "jira.description");
    }

    @Override
    public WorkflowDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public boolean isDraftWorkflow() {
        return DRAFT.equals(mode);
    }

    @Override
    public boolean hasDraftWorkflow() {
        return !isDraftWorkflow() && manager.getDraftWorkflow(source.name) != null;
    }

    @Override
    public boolean isActive() {
        return manager.isActive(this);
    }

    @Override
    public boolean isSystemWorkflow() {
        return source.system;
    }

    @Override
    public boolean isEditable() {
        return !isSystemWorkflow() && (isDraftWorkflow() || !isActive());
    }

    @Override
    public boolean isDefault() {
        return InMemoryWorkflowManager.SYSTEM_WORKFLOW.equals(source.name);
    }

    @Override
    public ApplicationUser getUpdateAuthor() {
        String key = updateAuthorKey();
        UserManager users = Registry.get(UserManager.class);
        return key == null || users == null ? null : users.getUserByKey(key);
    }

    @Override
    public String getUpdateAuthorName() {
        ApplicationUser author = getUpdateAuthor();
        return author != null ? author.getUsername() : updateAuthorKey();
    }

    @Override
    public Date getUpdatedDate() {
        if (source.updatedDate != null) {
            return source.updatedDate;
        }
        return WorkflowSource.parseDate(meta(descriptor.getMetaAttributes(), "jira.updated.date"));
    }

    private String updateAuthorKey() {
        return source.updateAuthorKey != null ? source.updateAuthorKey
                : meta(descriptor.getMetaAttributes(), "jira.update.author.key");
    }

    /** Initial, global and common actions, then the steps' own actions, each once. */
    @Override
    public Collection<ActionDescriptor> getAllActions() {
        Map<Integer, ActionDescriptor> actions = new LinkedHashMap<>();
        addAll(actions, descriptor.getInitialActions());
        addAll(actions, descriptor.getGlobalActions());
        addAll(actions, descriptor.getCommonActions().values());
        for (StepDescriptor step : steps()) {
            addAll(actions, step.getActions());
        }
        return new ArrayList<>(actions.values());
    }

    private static void addAll(Map<Integer, ActionDescriptor> actions, Collection<?> more) {
        for (Object action : more) {
            ActionDescriptor descriptor = (ActionDescriptor) action;
            actions.putIfAbsent(descriptor.getId(), descriptor);
        }
    }

    @Override
    public Collection<ActionDescriptor> getActionsByName(String name) {
        List<ActionDescriptor> found = new ArrayList<>();
        for (ActionDescriptor action : getAllActions()) {
            if (Objects.equals(name, action.getName())) {
                found.add(action);
            }
        }
        return found;
    }

    @Override
    public Collection<ActionDescriptor> getActionsWithResult(StepDescriptor stepDescriptor) {
        List<ActionDescriptor> found = new ArrayList<>();
        for (ActionDescriptor action : getAllActions()) {
            if (action.getUnconditionalResult() != null && action.getUnconditionalResult().getStep() == stepDescriptor.getId()) {
                found.add(action);
            }
        }
        return found;
    }

    /**
     * Throws IllegalArgumentException("Cannot find Screen with id '&lt;id&gt;'") when an action names a screen
     * the FieldScreenManager does not know.
     */
    @Override
    public Collection<ActionDescriptor> getActionsForScreen(FieldScreen fieldScreen) {
        List<ActionDescriptor> found = new ArrayList<>();
        FieldScreenManager screens = Registry.get(FieldScreenManager.class);
        for (ActionDescriptor action : getAllActions()) {
            String value = meta(action.getMetaAttributes(), SCREEN_ID);
            if (value == null || !value.trim().matches("\\d+")) {
                continue;
            }
            Long screenId = Long.valueOf(value.trim());
            if (screens == null || screens.getFieldScreen(screenId) == null) {
                throw new IllegalArgumentException("Cannot find Screen with id '" + screenId + "'");
            }
            if (fieldScreen != null && screenId.equals(fieldScreen.getId())) {
                found.add(action);
            }
        }
        return found;
    }

    @Override
    public boolean removeStep(StepDescriptor stepDescriptor) {
        return descriptor.getSteps().remove(stepDescriptor);
    }

    @Override
    public StepDescriptor getLinkedStep(GenericValue status) {
        return status == null ? null : linkedStep(status.getString("id"));
    }

    @Override
    public StepDescriptor getLinkedStep(Status status) {
        return status == null ? null : linkedStep(status.getId());
    }

    private StepDescriptor linkedStep(String statusId) {
        for (StepDescriptor step : steps()) {
            if (statusId != null && statusId.equals(getLinkedStatusId(step))) {
                return step;
            }
        }
        return null;
    }

    @Override
    public List<GenericValue> getLinkedStatuses() {
        List<GenericValue> statuses = new ArrayList<>();
        for (Status status : getLinkedStatusObjects()) {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("id", status.getId());
            fields.put("name", status.getName());
            fields.put("description", status.getDescription());
            // Each GenericValue here is built on the spot and holds only id, name and description.
            // This differs from Jira, whose status values are the stored Status entities and carry
            // their other fields, such as sequence and icon URL.
            statuses.add(new GenericValue("Status", fields));
        }
        return statuses;
    }

    /** Statuses of the steps, in step order; ids the ConstantsManager does not know are left out. */
    @Override
    public List<Status> getLinkedStatusObjects() {
        List<Status> statuses = new ArrayList<>();
        for (StepDescriptor step : steps()) {
            Status status = getLinkedStatusObject(step);
            if (status != null) {
                statuses.add(status);
            }
        }
        return statuses;
    }

    @Override
    public Set<String> getLinkedStatusIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (StepDescriptor step : steps()) {
            String id = getLinkedStatusId(step);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    @Override
    public Status getLinkedStatus(StepDescriptor stepDescriptor) {
        return getLinkedStatusObject(stepDescriptor);
    }

    @Override
    public Status getLinkedStatusObject(StepDescriptor stepDescriptor) {
        String id = getLinkedStatusId(stepDescriptor);
        ConstantsManager constants = Registry.get(ConstantsManager.class);
        return id == null || constants == null ? null : constants.getStatus(id);
    }

    @Override
    public String getLinkedStatusId(StepDescriptor stepDescriptor) {
        return stepDescriptor == null ? null : meta(stepDescriptor.getMetaAttributes(), STATUS_ID);
    }

    @Override
    public int getNextActionId() {
        int max = 0;
        for (ActionDescriptor action : getAllActions()) {
            max = Math.max(max, action.getId());
        }
        return max + 1;
    }

    /** None for an initial action, every step for a global one, else the steps offering the action. */
    @Override
    public Collection<StepDescriptor> getStepsForTransition(ActionDescriptor action) {
        List<StepDescriptor> found = new ArrayList<>();
        if (action == null || isInitialAction(action)) {
            return found;
        }
        if (isGlobalAction(action)) {
            found.addAll(steps());
            return found;
        }
        for (StepDescriptor step : steps()) {
            for (Object offered : step.getActions()) {
                if (((ActionDescriptor) offered).getId() == action.getId()) {
                    found.add(step);
                    break;
                }
            }
        }
        return found;
    }

    /** The action's own post-functions, then those of its unconditional result. */
    @Override
    public Collection<FunctionDescriptor> getPostFunctionsForTransition(ActionDescriptor actionDescriptor) {
        List<FunctionDescriptor> functions = new ArrayList<>();
        for (Object function : actionDescriptor.getPostFunctions()) {
            functions.add((FunctionDescriptor) function);
        }
        if (actionDescriptor.getUnconditionalResult() != null) {
            for (Object function : actionDescriptor.getUnconditionalResult().getPostFunctions()) {
                functions.add((FunctionDescriptor) function);
            }
        }
        return functions;
    }

    @Override
    public boolean isInitialAction(ActionDescriptor actionDescriptor) {
        return containsId(descriptor.getInitialActions(), actionDescriptor);
    }

    @Override
    public boolean isCommonAction(ActionDescriptor actionDescriptor) {
        return containsId(descriptor.getCommonActions().values(), actionDescriptor);
    }

    @Override
    public boolean isGlobalAction(ActionDescriptor actionDescriptor) {
        return containsId(descriptor.getGlobalActions(), actionDescriptor);
    }

    @Override
    public boolean isOrdinaryAction(ActionDescriptor actionDescriptor) {
        return !isInitialAction(actionDescriptor) && !isGlobalAction(actionDescriptor) && !isCommonAction(actionDescriptor);
    }

    @Override
    public String getActionType(ActionDescriptor actionDescriptor) {
        if (isInitialAction(actionDescriptor)) {
            return "initial";
        }
        if (isGlobalAction(actionDescriptor)) {
            return "global";
        }
        if (isCommonAction(actionDescriptor)) {
            return "common";
        }
        return "ordinary";
    }

    /** Reads the descriptor again from the XML file, dropping changes made to it. */
    @Override
    public void reset() {
        descriptor = source.load();
    }

    /** By name regardless of case, then by name, the live workflow before its draft. */
    @Override
    public int compareTo(JiraWorkflow other) {
        String name = String.valueOf(getName());
        String otherName = String.valueOf(other.getName());
        int byName = name.compareToIgnoreCase(otherName);
        if (byName == 0) {
            byName = name.compareTo(otherName);
        }
        return byName != 0 ? byName : Boolean.compare(isDraftWorkflow(), other.isDraftWorkflow());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof JiraWorkflow)) {
            return false;
        }
        JiraWorkflow workflow = (JiraWorkflow) other;
        return Objects.equals(getName(), workflow.getName()) && isDraftWorkflow() == workflow.isDraftWorkflow();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName(), isDraftWorkflow());
    }

    @Override
    public String toString() {
        return getName() + " (" + mode + ")";
    }

    @SuppressWarnings("unchecked")
    private List<StepDescriptor> steps() {
        return (List<StepDescriptor>) descriptor.getSteps();
    }

    private static boolean containsId(Collection<?> actions, ActionDescriptor actionDescriptor) {
        if (actionDescriptor == null) {
            return false;
        }
        for (Object action : actions) {
            if (((ActionDescriptor) action).getId() == actionDescriptor.getId()) {
                return true;
            }
        }
        return false;
    }

    private static String meta(Map<?, ?> attributes, String key) {
        Object value = attributes == null ? null : attributes.get(key);
        return value == null ? null : value.toString();
    }
}
