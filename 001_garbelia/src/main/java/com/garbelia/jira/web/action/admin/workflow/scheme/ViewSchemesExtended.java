package com.garbelia.jira.web.action.admin.workflow.scheme;

import com.garbelia.admin.util.ItemCollector;
import com.garbelia.admin.workflow.WorkflowSchemeAccessor;
import com.garbelia.fae.ProductAccessor;
import com.garbelia.jira.workflow.WorkflowSchemeImpl;
import com.atlassian.annotations.security.AdminOnly;
import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.web.action.admin.workflow.scheme.ViewSchemes;
import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.AssignableWorkflowSchemeStore;
import com.atlassian.jira.workflow.WorkflowSchemeManager;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@AdminOnly
public class ViewSchemesExtended extends ViewSchemes {
    static final String PROJECTSINSCHEME_DISABLED = "fae.ViewWorkflowSchemesExtended.projectsInSchemeLoad.disabled";
    private final WorkflowSchemeManager workflowSchemeManager;
    private ApplicationProperties applicationProperties;
    private final ConstantsManager constantsManager;
    private final WorkflowSchemeAccessor workflowSchemeAccessor;
    private final ProductAccessor productAccessor;
    private List<AssignableWorkflowScheme> activeSchemes;
    private List<AssignableWorkflowScheme> inactiveSchemes;
    private boolean projectsInSchemeDisabled;
    private String expand;
    private List<String> expands = Collections.emptyList();
    private boolean expandActive = true;
    private boolean expandInactive = true;
    boolean useNative = true;
    private Integer itemStart = 0;
    private Integer itemPageSize = null;
    private String query = null;
    private boolean insensitiveQuery = false;
    private boolean isLicenseValid;
    private boolean isPaginationEnabled;

    public ViewSchemesExtended(final ProductAccessor _productAccessor, final WorkflowSchemeManager _workflowSchemeManager, final ConstantsManager _constantsManager, final WorkflowSchemeAccessor _workflowSchemeAccessor, final ApplicationProperties _applicationProperties) {
        super(_workflowSchemeManager, _constantsManager);
        workflowSchemeManager = _workflowSchemeManager;
        constantsManager = _constantsManager;
        applicationProperties = _applicationProperties;
        workflowSchemeAccessor = _workflowSchemeAccessor;
        productAccessor = _productAccessor;

        isLicenseValid = productAccessor.isLicenseValid();
        // Pagination needs a valid license and the accessor's enabled flag; it is read once here,
        // so a settings change is seen only by a new action instance.
        isPaginationEnabled = isLicenseValid && workflowSchemeAccessor.getPaginationInfos().isEnabled();
        // Same rule for skipping the project lookup per scheme: without a valid license the option
        // is ignored.
        projectsInSchemeDisabled = isLicenseValid && applicationProperties.getOption(PROJECTSINSCHEME_DISABLED);
    }

    @Override
    @SupportedMethods(RequestMethod.GET)
    public String doExecute() throws Exception {
        // The isLicenseValid check repeats what isPaginationEnabled already requires; either being
        // false falls back to the parent's full listing.
        if (isLicenseValid && isPaginationEnabled) {
            buildAssignableWorkflowSchemesPage();
            return getResult();
        } else {
            return super.doExecute();
        }
    }

    // Goes through assignable states and retrieves the scheme associated to each of them. When schemes are retrieved, they are added in
    // active or inactive workflows lists, depending on schemes status.
    protected void buildAssignableWorkflowSchemesPage() {
        // Holds every assignable scheme; the collector below decides which ones land on the
        // current page.
        Iterable<AssignableWorkflowSchemeStore.AssignableState> allSchemes = workflowSchemeAccessor.getAllAssignableWorkflowSchemes();
        //Set both of this to true by default. If expands is set to null or pagination is disabled, these values will stay to true.
        expandActive = true;
        expandInactive = true;
        //If native option is enabled, we'll use it for projects too.
        useNative = expands.contains("native") ? true : false;

        // The per-list expand flags apply only when an expand parameter was given; otherwise both
        // lists stay shown.
        if (expand != null && isPaginationEnabled) {
            //If native option is enabled, we stay with standard active/inactive processing.
            expandActive = expands.contains("active") ? true : useNative;
            expandInactive = expands.contains("inactive") ? true : useNative;
        }

        //If native option is enabled, we disable extended behavior for projects displaying.
        projectsInSchemeDisabled = useNative ? false : projectsInSchemeDisabled;

        activeSchemes = Lists.newArrayList();
        inactiveSchemes = Lists.newArrayList();

        // A page size of -1 turns off the page limit, because each predicate only enforces the
        // limit when the size is 0 or more.
        if (useNative) {
            if (itemPageSize == null) {
                itemPageSize = -1;
            }
        } else {
            if (itemPageSize == null) {
                // A value set explicitly through setItemPageSize is kept; the configured size is
                // used only when none was given.
                itemPageSize = workflowSchemeAccessor.getPaginationInfos().getItemPageSize();

                //No default page size configured, fall back to 10.
                if (itemPageSize == null) {
                    itemPageSize = 10;
                }
            }
        }

        ItemCollector<AssignableWorkflowSchemeStore.AssignableState, AssignableWorkflowScheme> schemeCollector = new ItemCollector<>();
        if (query != null) {
            // Search query is defined. We'll check if it matches with scheme name.

            // Insensitive search option is enabled. Lowercase both the query and the scheme name before comparing.
            if (insensitiveQuery) {
                String lowerQuery = query.toLowerCase();
                // itemIndex counts only the matching schemes, so itemStart skips by position among
                // matches. For example, itemStart 10 with size 10 keeps matches 11 to 20.
                schemeCollector.predicate = state -> {
                    // Only the scheme name is compared; a null name would throw here.
                    if (!state.getName().toLowerCase().contains(lowerQuery)) {
                        return false;
                    }
                    schemeCollector.itemIndex++;
                    //Filtering before page items (keep checking to get the total count)
                    if (schemeCollector.itemIndex <= itemStart || (schemeCollector.itemCount >= itemPageSize && itemPageSize >= 0)) {
                        return false;
                    }
                    return true;
                };
            } else {
                schemeCollector.predicate = state -> {
                    // Case-sensitive substring match on the name; an empty query matches every
                    // scheme.
                    if (!state.getName().contains(query)) {
                        return false;
                    }
                    schemeCollector.itemIndex++;
                    //Filtering before page items (keep checking to get the total count)
                    if (schemeCollector.itemIndex <= itemStart || (schemeCollector.itemCount >= itemPageSize && itemPageSize >= 0)) {
                        return false;
                    }
                    return true;
                };
            }

        } else {
            // No search query, no need to filter on scheme name.
            schemeCollector.predicate = state -> {
                schemeCollector.itemIndex++;
                //Filtering before page items (keep checking to get the total count)
                if (schemeCollector.itemIndex <= itemStart || (schemeCollector.itemCount >= itemPageSize && itemPageSize >= 0)) {
                    //Out of scope (page not reached or full). Continuing inspection to get total items.
                    return false;
                }
                return true;
            };
        }

        // itemCount rises only for schemes actually kept, so a scheme whose list is not expanded
        // leaves room on the page for the next one.
        schemeCollector.consumer = (AssignableWorkflowScheme scheme) -> {
            // The active check runs for each scheme on the page, not for the skipped ones.
            boolean isActiveScheme = workflowSchemeManager.isActive(scheme);
            if (isActiveScheme && expandActive) {
                activeSchemes.add(scheme);
                schemeCollector.itemCount++;
            } else if (!isActiveScheme && expandInactive) {
                inactiveSchemes.add(scheme);
                schemeCollector.itemCount++;
            }
        };
        workflowSchemeAccessor.collectAssignableWorkflowSchemes(allSchemes, schemeCollector);
    }

    public static AssignableWorkflowScheme toWorkflowScheme(AssignableWorkflowSchemeStore.AssignableState state) {
        // A null state maps to null rather than to an empty scheme.
        if (state == null) {
            return null;
        }
        return new WorkflowSchemeImpl(state);
    }

    @Override
    public List<Project> getProjects(AssignableWorkflowScheme scheme) {
        List<Project> projects = null;
        // With the option on, every scheme shows an empty project list and the per-scheme project
        // lookup is skipped.
        if (isLicenseValid && projectsInSchemeDisabled) {
            projects = Collections.emptyList();
        } else {
            projects = super.getProjects(scheme);
        }
        return projects;
    }

    public String getExpand() {
        return expand;
    }

    @Override
    public List<AssignableWorkflowScheme> getActiveWorkflowSchemes() {
        // With pagination, which needs a valid license, the lists built by
        // buildAssignableWorkflowSchemesPage are returned; otherwise doExecute went to the parent
        // path, which builds the lists.
        if (isPaginationEnabled) {
            if (expandActive) {
                return activeSchemes;
            }
            return Collections.emptyList();
        } else {
            return super.getActiveWorkflowSchemes();
        }
    }

    @Override
    public List<AssignableWorkflowScheme> getInactiveWorkflowSchemes() {
        if (isPaginationEnabled) {
            if (expandInactive) {
                return inactiveSchemes;
            }
            return Collections.emptyList();
        } else {
            return super.getInactiveWorkflowSchemes();
        }
    }

    public boolean isHasScheme() {
        // Reflects only the current page and the expand flags, not whether any scheme exists at
        // all.
        return !getActiveWorkflowSchemes().isEmpty() || !getInactiveWorkflowSchemes().isEmpty();
    }

    public IssueType getIssueType(String type) {
        return constantsManager.getIssueType(type);
    }

    public void setExpand(String expand) {
        this.expand = expand;
        if (expand != null) {
            // Values are lowercased and split on commas without trimming, so " active" with a
            // leading space does not match "active".
            expands = Arrays.asList(expand.toLowerCase().split(","));
        }
    }

    public int getItemStart() {
        return itemStart;
    }

    public void setItemStart(int _itemStart) {
        itemStart = _itemStart;
    }

    public Integer getItemPageSize() {
        return itemPageSize;
    }

    public void setItemPageSize(int _itemPageSize) {
        itemPageSize = _itemPageSize;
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
