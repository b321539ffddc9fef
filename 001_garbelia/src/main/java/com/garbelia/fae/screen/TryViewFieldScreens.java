/*
 * Finds, for a field screen, the workflows whose transitions use it. Workflows that refer to
 * screens that no longer exist are recorded instead of stopping the search. getWorkflows walks the
 * workflows that getJiraWorkflows loads once: live ones only, or drafts too when the constructor
 * flag is set. It keeps those with at least one action for the screen. It turns an
 * IllegalArgumentException starting "Cannot find Screen with id" into an entry of
 * invalidWorkflowsByScreen, keyed by the id taken from the message. The cached list and the map
 * last as long as the instance, so entries build up across calls.
 */
package com.garbelia.fae.screen;

import com.garbelia.jira.web.action.admin.issuefields.screens.AbstractViewFieldScreensExtended;
import com.atlassian.jira.bc.issue.fields.screen.FieldScreenService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenFactory;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class TryViewFieldScreens extends AbstractViewFieldScreensExtended {
    Logger log = Logger.getLogger(TryViewFieldScreens.class);

    protected WorkflowManager workflowManager;

    /**
     * Stays null until the first getJiraWorkflows call and is never reloaded afterwards.
     */
    private Collection<JiraWorkflow> jiraWorkflows;
    /**
     * Maps the id of a missing screen to the names of the workflows that refer to it.
     */
    public Map<Long, Set<String>> invalidWorkflowsByScreen = new HashMap<>();

    boolean includeDraftWorkflows = Boolean.FALSE;
    public TryViewFieldScreens(
            Logger _log,
            boolean _includeDraftWorkflows,
            final FieldScreenManager _fieldScreenManager,
            final FieldScreenFactory _fieldScreenFactory,
            final FieldScreenSchemeManager _fieldScreenSchemeManager,
            final WorkflowManager _workflowManager,
            final FieldScreenService _fieldScreenService,
            final JiraAuthenticationContext _jiraAuthenticationContext,
            final PageBuilderService _pageBuilderService
    ) {
        super(_fieldScreenManager, _fieldScreenFactory, _fieldScreenSchemeManager, _workflowManager);

        // The logger passed in replaces the one created for this class, so all later messages go
        // to the caller's logger.
        this.log = _log;
        this.workflowManager = _workflowManager;
        this.includeDraftWorkflows = _includeDraftWorkflows;

        log.warn("includeDraftWorkflows : " + includeDraftWorkflows);
    }

    @Override
    public ApplicationProperties getApplicationProperties() {
        return super.getApplicationProperties();
    }

    /**
     * The first call picks the source from includeDraftWorkflows. Later calls return the same
     * collection even if workflows have changed since.
     */
    private Collection<JiraWorkflow> getJiraWorkflows() {
        if (jiraWorkflows == null) {
            if (includeDraftWorkflows) {

                jiraWorkflows = workflowManager.getWorkflowsIncludingDrafts();

                log.warn("Checking " + jiraWorkflows.size() + " Workflows including Draft Workflows");
            } else {

                jiraWorkflows = workflowManager.getWorkflows();

                log.warn("Checking " + jiraWorkflows.size() + " Live Workflows");
            }
        }
        return jiraWorkflows;
    }

    private void addInconsistency(
            Long _fieldScreenId,
            JiraWorkflow _workflow,
            String _errorMessage
    ) {
        // Creates the set for a screen id on first use. Because it is a HashSet, reporting the
        // same workflow twice for one screen keeps a single name.
        Set<String> workflows = invalidWorkflowsByScreen.get(_fieldScreenId);
        if (workflows == null) {
            workflows = new HashSet<String>();
            invalidWorkflowsByScreen.put(_fieldScreenId, workflows);
        }
        workflows.add(_workflow.getName());
    }

    public Map<JiraWorkflow, Collection<ActionDescriptor>> getWorkflows(final FieldScreen fieldScreen, boolean isPreview) {
        // TreeMap orders the result by the natural ordering of JiraWorkflow, not by the order in
        // which workflows were loaded.
        Map<JiraWorkflow, Collection<ActionDescriptor>> workflows = new TreeMap<JiraWorkflow, Collection<ActionDescriptor>>();
        for (JiraWorkflow workflow : getJiraWorkflows()) {
            try {
                final Collection<ActionDescriptor> actions = workflow.getActionsForScreen(fieldScreen);
                // Workflows with no action for this screen are left out of the result.
                if (actions != null && !actions.isEmpty()) {
                    workflows.put(workflow, actions);
                }
            } catch (IllegalArgumentException iae) {
                if (iae.getMessage().startsWith("Cannot find Screen with id")) {
                    // Splitting on apostrophes takes the quoted id. For example, a message "Cannot
                    // find Screen with id '10200' ..." gives msgPart[1] = "10200". That id is the
                    // missing screen's, not fieldScreen's.
                    String msgPart[] = iae.getMessage().split("'");
                    Long fieldScreenId = Long.valueOf(msgPart[1]);

                    addInconsistency(fieldScreenId, workflow, iae.getMessage());
                } else {
                    // This catch runs before the generic one, so any other
                    // IllegalArgumentException is rethrown even in preview.
                    throw iae;
                }
            } catch (Exception e) {
                // Other failures are logged first. Outside preview they end the loop by being
                // rethrown. In preview that workflow is skipped and the remaining ones are still
                // checked.
                log.warn("Failed on getWorkflows for workflow " + workflow.getName(), e);
                if (!isPreview) {
                    throw e;
                }
            }
        }
        return workflows;
    }

    /**
     * Returns the live map rather than a copy, so it includes every inconsistency found so far by
     * this instance.
     */
    public Map<Long, Set<String>> getInvalidWorkflowsByScreen() {
        return invalidWorkflowsByScreen;
    }
}
