/*
 * Lists workflows on the admin page; with a valid license it shows one page of workflows split
 * into active and inactive lists instead of the full listing. The request setters are read first
 * by doExecute and then by buildWorkflowsPage. buildWorkflowsPage runs the first time either list
 * is requested and fills both lists in one pass through WorkflowAccessor.collectWorkflows. When
 * the detail-load option is on, getWorkflows builds proxies from names alone unless the request
 * asks for "native". Setters, then doExecute, then the list getters must run in that order,
 * because the page is built once from the flags set at that moment.
 */
package com.garbelia.jira.web.action.admin.workflow;

import com.garbelia.admin.util.ItemCollector;
import com.garbelia.admin.workflow.WorkflowAccessor;
import com.garbelia.fae.ProductAccessor;
import com.garbelia.jira.web.action.admin.workflow.proxy.JiraWorkflowProxy;
import com.atlassian.annotations.security.AdminOnly;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.bc.workflow.WorkflowService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.ofbiz.OfBizDelegator;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.web.action.admin.workflow.ListWorkflows;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowDescriptorStore;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.jira.workflow.WorkflowSchemeManager;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.ofbiz.core.entity.GenericEntityException;

@AdminOnly
public class ListWorkflowsExtended extends ListWorkflows {

    /**
     * Option key that takes effect only when pagination is enabled, as the constructor shows.
     */
    static final String WORKFLOWDETAILLOAD_DISABLED = "fae.ListWorkflowsExtended.workflowdetailsLoad.disabled";
    private final ApplicationProperties applicationProperties;
    private final WorkflowManager workflowManager;
    private final WorkflowSchemeManager workflowSchemeManager;
    private final WorkflowAccessor workflowAccessor;
    private final ProductAccessor productAccessor;

    private WorkflowDescriptorStore workflowDescriptorStore;
    private Collection<JiraWorkflow> workflows;
    private boolean workflowDetailLoadDisabled;

    /**
     * Null until buildWorkflowsPage runs; the getters' null check is what makes the page be built
     * only once.
     */
    private List<JiraWorkflow> activeWorkflows = null;
    private List<JiraWorkflow> inactiveWorkflows = null;
    private String expand;
    private List<String> expands = Collections.emptyList();
    private boolean expandActive = true;
    private boolean expandInactive = true;
    /**
     * doExecute overwrites this from the expand list, so after doExecute it is true only when
     * "native" was requested.
     */
    boolean useNative = true;
    private Integer itemStart = 0;
    /**
     * Null means the request did not choose a size, and buildWorkflowsPage then resolves it; a
     * negative size means no page limit.
     */
    private Integer itemPageSize = null;
    private String query = null;
    private boolean insensitiveQuery = false;
    private boolean isLicenseValid;
    private boolean isPaginationEnabled;

    public ListWorkflowsExtended(ProductAccessor _productAccessor, WorkflowManager _workflowManager, ProjectService _projectService, WorkflowService _workflowService, WorkflowSchemeManager _workflowSchemeManager,
            OfBizDelegator _ofBizDelegator, ApplicationProperties _applicationProperties, WorkflowAccessor _workflowAccessor) {
        super(_workflowManager, _projectService, _workflowService, _workflowSchemeManager);
        this.workflowManager = _workflowManager;
        this.workflowSchemeManager = _workflowSchemeManager;
        this.applicationProperties = _applicationProperties;
        this.workflowAccessor = _workflowAccessor;
        this.workflowDescriptorStore = ComponentAccessor.getComponentOfType(WorkflowDescriptorStore.class);

        this.productAccessor = _productAccessor;

        this.isLicenseValid = productAccessor.isLicenseValid();

        // Pagination follows the license, so with an invalid license every list getter falls back
        // to the parent's behaviour.
        this.isPaginationEnabled = this.isLicenseValid;
        workflowDetailLoadDisabled = isPaginationEnabled && applicationProperties.getOption(WORKFLOWDETAILLOAD_DISABLED);
    }

    @SupportedMethods(RequestMethod.GET)
    public String doExecute() throws Exception {
        useNative = expands.contains("native");
        // Only an explicit expand narrows the lists. expand="active" gives expandActive true and
        // expandInactive false, while expand="active,native" keeps both true; without expand, both
        // stay true.
        if(this.expand != null && this.isPaginationEnabled){
            expandActive = expands.contains("active") ? true : useNative;
            expandInactive = expands.contains("inactive") ? true : useNative;
        }
        // A native request always loads full workflow details, whatever the option says.
        workflowDetailLoadDisabled = useNative ? false :workflowDetailLoadDisabled;
        return getResult();
    }

    @Override
    public List<JiraWorkflow> getActiveWorkflows() {
        // Building fills both lists, so calling getActiveWorkflows and then getInactiveWorkflows
        // runs buildWorkflowsPage only once.
        if(this.isLicenseValid && this.isPaginationEnabled){
            if(activeWorkflows == null){
                buildWorkflowsPage();
            }
        } else {
            // Without pagination, the parent's list is fetched again on every call rather than
            // cached.
            this.activeWorkflows = super.getActiveWorkflows();
        }
        return activeWorkflows;
    }

    @Override
    public List<JiraWorkflow> getInactiveWorkflows() {
        if(this.isLicenseValid && this.isPaginationEnabled){
            if(inactiveWorkflows == null){
                buildWorkflowsPage();
            }
        } else {
            this.inactiveWorkflows = super.getInactiveWorkflows();
        }
        return inactiveWorkflows;
    }

    protected void buildWorkflowsPage(){
        this.activeWorkflows = Lists.newArrayList();
        this.inactiveWorkflows = Lists.newArrayList();

        // A size set by the request wins in both modes. Otherwise native mode uses -1 (all
        // workflows on one page), and paged mode uses the accessor's pagination size, or 10 if
        // that is null.
        if(useNative){
            if(this.itemPageSize == null) {
                this.itemPageSize = -1;
            }
        } else {
            if(this.itemPageSize == null) {
                this.itemPageSize = workflowAccessor.getPaginationInfos().getItemPageSize();
                if (this.itemPageSize == null) {
                    this.itemPageSize = 10;
                }
            }
        }

        ItemCollector<JiraWorkflow, JiraWorkflow> jiraWorkflowCollector = new ItemCollector<>();
        if(query != null) {
            if(this.insensitiveQuery) {
                // The query is lower-cased once here; each name is lowered per test, so "bug"
                // matches a workflow named "BUG FLOW".
                String lowerQuery = query.toLowerCase();
                jiraWorkflowCollector.predicate = (jiraWorkflow) -> {
                    // In all three predicates, only a workflow that passes the name filter advances
                    // itemIndex. So itemStart counts positions among matches. With itemStart 20 and
                    // itemPageSize 10, only matches whose advanced index is above 20 pass, and
                    // only while itemCount is below 10.
                    if(!jiraWorkflow.getName().toLowerCase().contains(lowerQuery)){
                        return false;
                    }
                    jiraWorkflowCollector.itemIndex++;
                    if(jiraWorkflowCollector.itemIndex > itemStart && (jiraWorkflowCollector.itemCount < itemPageSize || itemPageSize < 0)){
                        return true;
                    }
                    return false;
                };
            } else {
                jiraWorkflowCollector.predicate = (jiraWorkflow) -> {
                    if(!jiraWorkflow.getName().contains(query)){
                        return false;
                    }
                    jiraWorkflowCollector.itemIndex++;
                    if(jiraWorkflowCollector.itemIndex > itemStart && (jiraWorkflowCollector.itemCount < itemPageSize || itemPageSize < 0)){
                        return true;
                    }
                    return false;
                };
            }
        } else {
            jiraWorkflowCollector.predicate = (jiraWorkflow) -> {
                jiraWorkflowCollector.itemIndex++;
                if(jiraWorkflowCollector.itemIndex > itemStart && (jiraWorkflowCollector.itemCount < itemPageSize || itemPageSize < 0)){
                    return true;
                }
                return false;
            };
        }

        // itemCount grows only for workflows actually added, so one skipped because its group is
        // not expanded uses no page slot. isActive makes a scheme query for every workflow
        // consumed.
        jiraWorkflowCollector.consumer = (jiraWorkflow) -> {
            boolean isActiveWorkflow = isActive(jiraWorkflow.getName());
            if(isActiveWorkflow && expandActive){
                activeWorkflows.add(jiraWorkflow);
                jiraWorkflowCollector.itemCount++;
            } else if(!isActiveWorkflow && expandInactive){
                inactiveWorkflows.add(jiraWorkflow);
                jiraWorkflowCollector.itemCount++;
            }
        };

        this.workflowAccessor.collectWorkflows(getWorkflows(), jiraWorkflowCollector);
    }

    @Override
    public Collection<JiraWorkflow> getWorkflows() {
        if (this.workflows == null) {
            // Each name from the descriptor store is wrapped, together with workflowManager, in a
            // JiraWorkflowProxy, so no workflow is loaded here.
            if(this.isLicenseValid && this.workflowDetailLoadDisabled) {
                List<String> workflowNames = new ArrayList<>(Arrays.asList(workflowDescriptorStore.getWorkflowNames()));
                workflows = workflowNames.stream()
                        .map(workflowName -> createJiraWorkflowProxy(workflowName))
                        .collect(Collectors.toList());
            } else {
                this.workflows = super.getWorkflows();
            }
        }
        return workflows;
    }

    /**
     * On a GenericEntityException or WorkflowException, the stack trace is printed and the
     * workflow counts as inactive.
     */
    private boolean isActive(String _workflowName){
        boolean isActive = false;
        try {
            isActive = workflowSchemeManager.getActiveWorkflowNames().contains(_workflowName);
        } catch (GenericEntityException | WorkflowException e) {
            e.printStackTrace();
        }
        return isActive;
    }

    private JiraWorkflowProxy createJiraWorkflowProxy(String _workflowName){
        return new JiraWorkflowProxy(workflowManager, _workflowName);
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
        if(expand != null){
            // The value is split on commas without trimming, so "Active,NATIVE" gives
            // ["active","native"], but "active, inactive" leaves " inactive", which no check
            // matches. A null expand keeps the previous list, which is empty by default.
            expands = Arrays.asList(expand.toLowerCase().split(","));
        }
    }

    public Integer getItemStart() {
        return itemStart;
    }

    public void setItemStart(Integer itemStart) {
        this.itemStart = itemStart;
    }

    public Integer getItemPageSize() {
        return itemPageSize;
    }

    public void setItemPageSize(Integer itemPageSize) {
        this.itemPageSize = itemPageSize;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isInsensitiveQuery() {
        return insensitiveQuery;
    }

    public void setInsensitiveQuery(boolean insensitiveQuery) {
        this.insensitiveQuery = insensitiveQuery;
    }
}
