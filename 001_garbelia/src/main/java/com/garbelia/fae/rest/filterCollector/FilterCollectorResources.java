package com.garbelia.fae.rest.filterCollector;

import com.garbelia.admin.rest.NotFoundWebException;
import com.garbelia.admin.rest.RESTException;
import com.garbelia.fae.ao.FilterCollector;
import com.garbelia.fae.bc.FilterCollectorManager;
import com.garbelia.fae.permissions.rest.ResourcesHelper;
import com.garbelia.fae.rest.filterCollector.bean.CollectorCriteriaBean;
import com.garbelia.fae.rest.filterCollector.bean.FilterCollectorBean;
import com.garbelia.fae.rest.filterCollector.bean.OrderClauseBean;
import com.garbelia.fae.rest.filterCollector.bean.SearchRequestContext;
import com.garbelia.fae.util.orderby.OrderBy;
import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

@Path("/filterCollector")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class FilterCollectorResources {
    
  
    /**
     * Constant used to store the current filter on a filterCollector
     */
    public static String FILTER_ON_FILTERCOLLECTOR = "FILTER_ON_FILTERCOLLECTOR";
    
    
    /**
     * Constant used to store the current order on a filterCollector
     */
    public static String ORDER_ON_FILTERCOLLECTOR  = "ORDER_ON_FILTERCOLLECTOR";

    /**
     * The Authentication context.
     */
    private final JiraAuthenticationContext authContext;

    /**
     * The resources helper.
     */
    private final ResourcesHelper resourcesHelper;

    /**
     * The filterCollector manager
     */
    private final FilterCollectorManager filterCollectorManager;

    /**
     * The entity factory
     */
    private final FilterCollectorBeanFactory filterCollectorBeanFactory;

    /**
     * Constructor.
     *
     * @param _authContext the authentication context for this call.
     * @param _resourcesHelper the resources helper.
     * @param _filterCollectorManager the filterCollector manager.
     * @param _filterCollectorBeanFactory the filterCollector entity factory.
     */
    @Inject
    public FilterCollectorResources(final JiraAuthenticationContext _authContext, final ResourcesHelper _resourcesHelper,
                                    final FilterCollectorManager _filterCollectorManager, final FilterCollectorBeanFactory _filterCollectorBeanFactory) {
        this.resourcesHelper = _resourcesHelper;
        this.authContext = _authContext;
        this.filterCollectorManager = _filterCollectorManager;
        this.filterCollectorBeanFactory = _filterCollectorBeanFactory;
    }

    public I18nHelper getI18nBean() {
        return this.authContext.getI18nHelper();
    }

  
    @POST
    @Path("collector/applyFilter")
    public Response applyFilterCollectorAndOrder(final SearchRequestContext  _bean, 
                                                            @Context final UriInfo _uriInfo,
                                                            @Context final HttpServletRequest request,
                                                            @Context UriInfo uriInfo){
        this.authContext.getLoggedInUser();
        HttpSession session = request.getSession();
        /**
         * First, looking for the filter 
         */
        FilterCollectorBean collectorBean = _bean.getFilter();
        session.setAttribute(FILTER_ON_FILTERCOLLECTOR, collectorBean);
        /**
         * Second, looking for orderBy
         */
         OrderBy orderBy = getOrderBy(_bean.getOrderClauses());
         session.setAttribute(ORDER_ON_FILTERCOLLECTOR, orderBy);
        
        return Response.status(Response.Status.ACCEPTED).entity(_bean)
                           .location(_bean.getSelf())
                           .cacheControl(CacheControl.never()).build();
    }
    
    /**
     * Extract {@link OrderBy} from rest resource parameter
     * @param _orderClauses the order clauses sent by the client
     * @return the OrderBy, or null if there is no clause
     */
    private  OrderBy getOrderBy(List<OrderClauseBean>  _orderClauses){
        OrderBy orderBy = null;
        if(_orderClauses != null && ! _orderClauses.isEmpty()){
            orderBy = new OrderBy();
            for(OrderClauseBean orderClause:_orderClauses){
                try {
                    orderBy.and(orderClause.getName(), OrderBy.Direction.valueOf(orderClause.getDirection()));
                } catch (IllegalArgumentException | NullPointerException e) {
                    // A direction other than Asc or Desc is the client's error.
                    throw new RESTException(Status.BAD_REQUEST, ErrorCollection.of("Unknown order direction [" + orderClause.getDirection() + "]"));
                }
            }
            
        }  
        return orderBy;
    }
    /**
     * Return filterCollector from the HTTP session
     * @param request the current request
     * @return the filterCollector stored in the session
     */
    private FilterCollectorBean getFilterOnFilterCollector(HttpServletRequest request){
       
        HttpSession session = request.getSession();
        FilterCollectorBean collectorBean = (FilterCollectorBean) session.getAttribute(FILTER_ON_FILTERCOLLECTOR);
        return collectorBean;
    }
    /**
     * Return OrderBy from the HTTP session
     * @param _request the current request
     * @return the OrderBy stored in the session
     */
    private OrderBy getOrderBy(HttpServletRequest _request){
       
        HttpSession session = _request.getSession();
        OrderBy orderBy = (OrderBy) session.getAttribute(ORDER_ON_FILTERCOLLECTOR);
        return orderBy;
    }

    /**
     * Provide a list of all the filterCollectors managed by this plugin.
     *
     * @param _request the HttpServletRequest to process.
     * @param _expand list of optional expand values. comma separated
     * @param _orderBy list of optional orderBy values. comma separated
     * @param _uriInfo Possible url parameters
     *
     * @return a Response containing a list of all fieldCollectors
     *
     */
    @GET
    @Path("collector/all")
    public Response getFilterCollectors(@Context final HttpServletRequest _request, @QueryParam("expand") final String _expand,
                                  @QueryParam("orderBy") final String _orderBy, @Context final UriInfo _uriInfo) {
        /// Start processing the request
        this.resourcesHelper.assertAdministrator();
        final BeanFactoryContext beanCtxt = new BeanFactoryContext(_uriInfo, _expand);
        final FilterCollectorManager.FilterCollectorResults results  = this.filterCollectorManager.getFilterCollectors();

        if (!results.isValid()) {
            throw new NotFoundWebException(ErrorCollection.of(results.getErrorCollection()));
        }
        this.filterCollectorBeanFactory.setUriInfo(_uriInfo);
        List<FilterCollectorBean> filterCollectorBeans = this.filterCollectorBeanFactory.createFilterCollectorBeans(results.getEntities(), beanCtxt);
        return Response.ok(filterCollectorBeans)
                       .cacheControl(CacheControl.never()).build();
    }

    /**
     * Create a filterCollector from a FilterCollectorBean.
     *
     * @response.representation.201.doc FilterCollectorBean which represents the created filterCollector
     *
     * @param _bean filterCollector definition
     * @param _expand list of optional expand values. comma separated
     * @param _uriInfo Possible url parameters
     * @return a Response containing the FilterColletorBean that was created.
     */
    @POST
    @Path("collector")
    public Response createFilterCollector(final FilterCollectorBean _bean, @QueryParam("expand") final String _expand, @Context final UriInfo _uriInfo) {
        String expand = (_expand != null ? _expand : "") + "," + (_bean.getExpand() != null ? _bean.getExpand() : "");
        
        // Start processing the request
        this.resourcesHelper.assertAdministrator();
        final BeanFactoryContext beanCtxt =  new BeanFactoryContext(_uriInfo, expand);
        this.filterCollectorBeanFactory.setUriInfo(_uriInfo);
        final FilterCollectorManager.FilterCollectorValidationResult validationResult = this.filterCollectorManager.validateFilterCollector(_bean, true);
        if (!validationResult.isValid()) {
            if (validationResult.getReasons().contains(FilterCollectorManager.EntityReason.FORBIDDEN)) {
                ErrorCollection errors = ErrorCollection.of(getI18nBean().getText("orch.rest.filterCollector.no.create.permission"));
                return Response.status(Status.NOT_FOUND).entity(errors).cacheControl(CacheControl.never()).build();
            } else if (validationResult.getReasons().contains(FilterCollectorManager.EntityReason.MISSING_FIELD)) {
                return Response.status(Status.PRECONDITION_FAILED).entity(ErrorCollection.of(validationResult.getErrorCollection()))
                               .cacheControl(CacheControl.never()).build();
            } else {
                return Response.status(Status.BAD_REQUEST).entity(ErrorCollection.of(validationResult.getErrorCollection()))
                               .cacheControl(CacheControl.never()).build();
            }
        }
        final FilterCollectorManager.FilterCollectorResult createResult = this.filterCollectorManager.createFilterCollector(validationResult.getEntity());
        if(!createResult.isValid()){
            return Response.status(Status.BAD_REQUEST).entity(ErrorCollection.of(createResult.getErrorCollection()))
                    .cacheControl(CacheControl.never()).build();
        }
        final FilterCollectorBean filterCollectorBean = this.filterCollectorBeanFactory.createFilterCollectorBean(createResult.getEntity(), beanCtxt);
        return Response.status(Status.CREATED).entity(filterCollectorBean).location(filterCollectorBean.getSelf())
                .cacheControl(CacheControl.never()).build();
    }

    
    /**
     * Return related usage for a given filterCollector.
     *
     * @param _id the ID of the filterCollector.
     * @param _expand list of optional expand values. comma separated
     * @param _uriInfo Possible url parameters
     *
     * @return an empty OK response.
     */
    @GET
    @Path("collector/{fieldCollectorId}/relatedUsage")
    public Response getRelatedUsage(@PathParam("fieldCollectorId") final Long _id, @QueryParam("expand") final String _expand,
                                    @Context final UriInfo _uriInfo) {
        // Start processing the request
        this.resourcesHelper.assertAdministrator();
        return Response.status(Status.OK).cacheControl(CacheControl.never()).build();
    }
    
    
    /**
     * Assert that a filterCollector exists for the given id.
     *
     * @param _id the ID of the filterCollector.
     * @return the filterCollector if it was found.
     */
    private FilterCollector assertFilterCollector(final Long _id) {
        final FilterCollectorManager.FilterCollectorResult result = this.filterCollectorManager.getFilterCollector(_id);

        if (!result.isValid()) {
            throw new NotFoundWebException(ErrorCollection.of(result.getErrorCollection()));
        }
        return result.getEntity();
    }

    
    /**
     * Return a filterCollector.
     *
     * @response.representation.200.doc the filterCollector instance if it was found.
     *
     * @param _id the ID of the filterCollector.
     * @param _expand list of optional expand values. comma separated
     * @param _uriInfo Possible url parameters
     *
     * @return the filterCollector.
     */
    @GET
    @Path("collector/{fieldCollectorId}")
    public Response getFilterCollector(@PathParam("fieldCollectorId") final Long _id, @QueryParam("expand") final String _expand,
                                 @Context final UriInfo _uriInfo) {
        // Start processing the request
        this.resourcesHelper.assertAdministrator();
        String expand = _expand != null ? _expand : "";
        final BeanFactoryContext beanCtxt = new BeanFactoryContext(_uriInfo, expand);
        this.filterCollectorBeanFactory.setUriInfo(_uriInfo);
        final FilterCollector filterCollector = assertFilterCollector(_id);
        final FilterCollectorBean filterCollectorBean = this.filterCollectorBeanFactory.createFilterCollectorBean(filterCollector, beanCtxt);
        return Response.status(Status.OK).entity(filterCollectorBean).location(filterCollectorBean.getSelf())
                       .cacheControl(CacheControl.never()).build();
    }

    /**
     * Delete a filterCollector and return it.
     *
     * @response.representation.200.doc the filterCollector instance if it was found and deleted.
     *
     * @param _id the ID of the filterCollector.
     * @param _expand list of optional expand values. comma separated
     * @param _uriInfo Possible url parameters
     *
     * @return the filterCollector.
     */
    @DELETE
    @Path("collector/{fieldCollectorId}")
    public Response deleteFilterCollector(@PathParam("fieldCollectorId") final Long _id, @QueryParam("expand") final String _expand,
                                    @Context final UriInfo _uriInfo) {
        // Start processing the request
        this.resourcesHelper.assertAdministrator();
        String expand = _expand != null ? _expand : "";
        final BeanFactoryContext beanCtxt = new BeanFactoryContext(_uriInfo, expand);
        this.filterCollectorBeanFactory.setUriInfo(_uriInfo);
        final FilterCollector filterCollector = assertFilterCollector(_id);
        try {
            this.filterCollectorManager.deleteFilterCollector(filterCollector);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.status(Status.INTERNAL_SERVER_ERROR).entity(ErrorCollection.of(e.getMessage()))
                           .cacheControl(CacheControl.never()).build();
        }
        final FilterCollectorBean filterCollectorBean = this.filterCollectorBeanFactory.createFilterCollectorBean(filterCollector, beanCtxt);
        return Response.status(Status.OK).entity(filterCollectorBean).location(filterCollectorBean.getSelf())
                       .cacheControl(CacheControl.never()).build();
    }
    
    
    /**
     * Updates a filterCollector.
     *
     * @response.representation.200.doc Returns the FilterCollectorBean which has been updated.
     *
     * @param _bean filterCollector update definition.
     * @param _id the id to update.
     * @param _expand list of optional expand values. comma separated
     * @param _uriInfo Possible url parameters
     *
     * @return a Response containing the FilterCollectorBean representing the updated filterCollector.
     */
    @PUT
    @Path("collector/{fieldCollectorId}")
    public Response updateFilterCollectorBean(@PathParam("fieldCollectorId") final Long _id, final FilterCollectorBean _bean, 
            @QueryParam("expand") final String _expand , @Context final UriInfo _uriInfo) {
        String expand = (_expand != null ? _expand : "") + "," + (_bean.getExpand() != null ? _bean.getExpand() : "");
        // Start processing the request
        this.resourcesHelper.assertAdministrator();
        final BeanFactoryContext beanCtxt = new BeanFactoryContext(_uriInfo, expand);
        this.filterCollectorBeanFactory.setUriInfo(_uriInfo);
        // The collector updated is the one of the path.
        _bean.setId(_id);
        final FilterCollectorManager.FilterCollectorValidationResult validationResult = this.filterCollectorManager.validateFilterCollector(_bean, false);
        if (!validationResult.isValid()) {
            if (validationResult.getReasons().contains(FilterCollectorManager.EntityReason.FORBIDDEN)) {
                ErrorCollection errors = ErrorCollection.of(getI18nBean().getText("orch.rest.filterCollector.no.update.permission"));
                return Response.status(Status.NOT_FOUND).entity(errors).cacheControl(CacheControl.never()).build();
            } else if (validationResult.getReasons().contains(FilterCollectorManager.EntityReason.MISSING_FIELD)) {
                return Response.status(Status.PRECONDITION_FAILED).entity(ErrorCollection.of(validationResult.getErrorCollection()))
                               .cacheControl(CacheControl.never()).build();
            } else {
                return Response.status(Status.BAD_REQUEST).entity(ErrorCollection.of(validationResult.getErrorCollection()))
                               .cacheControl(CacheControl.never()).build();
            }
        }
        final FilterCollectorManager.FilterCollectorResult updateResult = this.filterCollectorManager.updateFilterCollector(validationResult.getEntity());
        if(!updateResult.isValid()){
            return Response.status(Status.BAD_REQUEST).entity(ErrorCollection.of(updateResult.getErrorCollection()))
                    .cacheControl(CacheControl.never()).build();
        }
        final FilterCollectorBean filterCollectorBean = this.filterCollectorBeanFactory.createFilterCollectorBean(updateResult.getEntity(), beanCtxt);
        return Response.status(Status.OK).entity(filterCollectorBean).location(filterCollectorBean.getSelf())
                .cacheControl(CacheControl.never()).build();
    }
    
    /**
     * Provide the filterCollector of the given id with its criterias.
     *
     * @param _request the HttpServletRequest to process.
     * @param _id the ID of the filterCollector.
     * @param _expand list of optional expand values. comma separated
     * @param _orderBy list of optional orderBy values. comma separated
     * @param _uriInfo Possible url parameters
     *
     * @return a Response containing a list holding that filterCollector
     *
     */
    @GET
    @Path("collector/{fieldCollectorId}/criteria")
    public Response getFilterCollectorCriterias(@Context final HttpServletRequest _request, @PathParam("fieldCollectorId") final Long _id, @QueryParam("expand") final String _expand,
                                  @QueryParam("orderBy") final String _orderBy, @Context final UriInfo _uriInfo) {
        /// Start processing the request
        this.resourcesHelper.assertAdministrator();
        final BeanFactoryContext beanCtxt = new BeanFactoryContext(_uriInfo, _expand);
        beanCtxt.setExpandChildren(true);
        this.filterCollectorBeanFactory.setUriInfo(_uriInfo);
        List<FilterCollectorBean> filterCollectorBeans = this.filterCollectorBeanFactory.createFilterCollectorBeans(Collections.singletonList(assertFilterCollector(_id)), beanCtxt);
        return Response.ok(filterCollectorBeans)
                       .cacheControl(CacheControl.never()).build();
    }

    /**
     * Create a criteria on a filterCollector.
     *
     * @param _bean the criteria definition
     * @param _expand list of optional expand values. comma separated
     * @param _uriInfo Possible url parameters
     * @return a CREATED response without entity
     */
    @POST
    @Path("collector/{fieldCollectorId}/criteria")
    public Response createFilterCollectorCriteria(@PathParam("fieldCollectorId") final Long _id, CollectorCriteriaBean _bean, @QueryParam("expand") final String _expand, @Context final UriInfo _uriInfo) {
        // Start processing the request
        this.resourcesHelper.assertAdministrator();
        this.filterCollectorBeanFactory.setUriInfo(_uriInfo);
        _bean.setCollectorId(_id);
        final FilterCollectorManager.CriteriaValidationResult validationResult = this.filterCollectorManager.validateFilterCollectorCriteria(_bean, true);
        if (!validationResult.isValid()) {
            Status status = validationResult.getReasons().contains(FilterCollectorManager.EntityReason.MISSING_FIELD) ? Status.PRECONDITION_FAILED : Status.BAD_REQUEST;
            return Response.status(status).entity(ErrorCollection.of(validationResult.getErrorCollection())).cacheControl(CacheControl.never()).build();
        }
        this.filterCollectorManager.createFilterCollectorCriteria(validationResult.getEntity());
 
        return Response.status(Status.CREATED).entity(null).cacheControl(CacheControl.never()).build();
    }
}
