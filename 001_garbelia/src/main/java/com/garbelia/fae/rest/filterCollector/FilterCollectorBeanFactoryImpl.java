/*
 * Turns FilterCollector entities into FilterCollectorBean REST representations. The list method
 * hands each entity to the single-bean method, which reads the BeanFactoryContext flags to decide
 * whether criteria children are converted and whether displayable operation web items are
 * attached. Self links come from the uriInfo field, which is shared instance state: callers set it
 * through setUriInfo before building beans, and with no UriInfo set the self URI is null.
 */
package com.garbelia.fae.rest.filterCollector;

import com.garbelia.fae.ao.CollectorCriteria;
import com.garbelia.fae.ao.FilterCollector;
import com.garbelia.fae.json.JsonBeanHelper;
import com.garbelia.fae.rest.filterCollector.bean.CollectorCriteriaBean;
import com.garbelia.fae.rest.filterCollector.bean.FilterCollectorBean;
import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.collect.MapBuilder;
import com.atlassian.jira.util.dbc.Assertions;
import com.atlassian.jira.web.ExecutingHttpRequest;
import com.atlassian.plugin.web.api.DynamicWebInterfaceManager;
import com.atlassian.plugin.web.api.WebItem;

import fr.garbelia.common.rest.WebItemBean;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

public class FilterCollectorBeanFactoryImpl implements FilterCollectorBeanFactory {

    /**
     * The authentication context for the current request.
     */
    private final JiraAuthenticationContext authenticationContext;

    /**
     * The web interface manager
     */
    private final DynamicWebInterfaceManager dynamicWebInterfaceManager;

    /**
     * The Base URL of the current instance
     */
    private final JiraBaseUrls jiraBaseUrls;
    
    /**
     * Obtained once in the constructor and handed to every CollectorCriteriaBean this factory
     * builds.
     */
    private JsonBeanHelper jsonBeanHelper;
    /** The current uri_info **/
    private UriInfo uriInfo;

    /**
     * Create a FilterCollectorBeanFactoryImpl instance.
     *
     * @param _authenticationContext the current authentication context for the
     * current user.
     * @param _dynamicWebInterfaceManager the web interface manager.
     * @param _jiraBaseUrls the Jira base url.
     */
    public FilterCollectorBeanFactoryImpl(final JiraAuthenticationContext _authenticationContext,
                                          final DynamicWebInterfaceManager _dynamicWebInterfaceManager, final JiraBaseUrls _jiraBaseUrls) {
        this.authenticationContext = _authenticationContext;
        this.dynamicWebInterfaceManager = _dynamicWebInterfaceManager;
        this.jiraBaseUrls = _jiraBaseUrls;
        jsonBeanHelper = JsonBeanHelper.getInstance(null);
    }

    @Override
    public void setUriInfo(final UriInfo _uriInfo) {
        this.uriInfo = _uriInfo;
    }

    @Override
    public UriInfo getUriInfo() {
        return this.uriInfo;
    }

    /**
     * Returns null when no UriInfo has been set; otherwise appends the resource class's path,
     * "collector" and the id to the base URI, so id 42 gives base +
     * "/filterCollector/collector/42".
     */
    private URI createSelfURI(final FilterCollector _filterCollector) {
        URI uri = null;
        if (getUriInfo() != null) {
            uri = getUriInfo().getBaseUriBuilder().path(FilterCollectorResources.class).path("collector")
                    .path(String.valueOf(_filterCollector.getId())).build();
        }
        return uri;
    }

    @Override
    public List<FilterCollectorBean> createFilterCollectorBeans(final List<FilterCollector> _filterCollectors, BeanFactoryContext _beanCtxt) {
        List<FilterCollectorBean> filterCollectorBeans = new ArrayList<>();
        // Output keeps the input order, and an empty input list gives an empty result list.
        for (FilterCollector entity : _filterCollectors) {
            filterCollectorBeans.add(createFilterCollectorBean(entity, _beanCtxt));
        }       
        return filterCollectorBeans;
    }

    @Override
    public FilterCollectorBean createFilterCollectorBean(final FilterCollector _filterCollector, BeanFactoryContext _beanCtxt) {
        FilterCollectorBean returnBean = null;
        // Fails at once on a null collector, before any bean work starts.
        Assertions.notNull("filterCollector", _filterCollector);
        
        // Stays null unless children are expanded, so the bean then receives null rather than an
        // empty list.
        List<CollectorCriteriaBean> filterCollectorCriteriaBeans = null;
        if (_beanCtxt.isExpandChildren()) {
            filterCollectorCriteriaBeans = new ArrayList<>();
            for (CollectorCriteria filterCollectorCriteria : _filterCollector.geFilterCollectorCriterias()) {
                filterCollectorCriteriaBeans.add(createFilterCollectorCriteriaBean(filterCollectorCriteria, _beanCtxt));
            }
        }
        
        // The anonymous subclass captures the collector and context; its init override sets
        // operations, only when expandOps is on, before the superclass init runs.
        returnBean = new FilterCollectorBean(_filterCollector, filterCollectorCriteriaBeans, this.createSelfURI(_filterCollector)) {
            @Override
            protected void init() {
                if (_beanCtxt.isExpandOps()) {
                    setOperations(FilterCollectorBeanFactoryImpl.this.getOperations(_filterCollector));
                }
                super.init();
            }                                                              
        };
        return returnBean;
    }

    private CollectorCriteriaBean createFilterCollectorCriteriaBean(CollectorCriteria _filterCollectorCriteria, BeanFactoryContext _beanCtxt) {
        CollectorCriteriaBean bean = new CollectorCriteriaBean(_filterCollectorCriteria, jsonBeanHelper);
        return bean;
    }

    private ArrayList<WebItemBean> getOperations(final FilterCollector _filterCollector) {
        ExecutingHttpRequest.get();

        final ApplicationUser loggedInUser = authenticationContext.getLoggedInUser();

        // The collector and current user go in under the CTX_ keys so the web-item conditions
        // evaluated below can read them.
        Map<String, Object> params = MapBuilder.<String, Object>newBuilder()
                .add(FilterCollectorBeanFactory.CTX_FILTER_COLLECTOR, _filterCollector)
                .add(FilterCollectorBeanFactory.CTX_USER, loggedInUser)
                .toMutableMap();

        // Only items at the operations location that the manager reports as displayable for these
        // params come back, and each is wrapped in a WebItemBean in the order returned.
        Iterable<WebItem> displayableWebItems = dynamicWebInterfaceManager.
                getDisplayableWebItems(FILTER_COLLECTOR_OPERATIONS_WEB_LOCATION, params);
        ArrayList<WebItemBean> webItemBeans = new ArrayList<WebItemBean>();
        for (WebItem webItem : displayableWebItems) {
            webItemBeans.add(new WebItemBean(webItem));
        }
        return webItemBeans;
    }

}
