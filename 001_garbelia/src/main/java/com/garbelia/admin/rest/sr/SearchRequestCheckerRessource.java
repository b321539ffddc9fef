/*
 * Admin REST endpoints that run saved Jira filters through a search request checker and return
 * per-filter results keyed by filter id. Both POST endpoints require a valid licence and then an
 * administrator. Both also look up a user by the searcherName query parameter and hand that user
 * to the checker as the alternative searcher. collectFilters builds one collector clause consumer
 * per request bean and lets the checker feed each matching filter through it, while checkFilters
 * checks a list of filter ids directly. In both endpoints, a ConsumerContextAppender callback
 * turns each consumed filter's context into a result bean, stored once per filter id in a shared
 * results bean.
 */
package com.garbelia.admin.rest.sr;

import com.garbelia.admin.rest.AbstractResource;
import com.garbelia.admin.rest.sr.bean.FilterCheckBean;
import com.garbelia.admin.rest.sr.bean.FilterCheckResultBean;
import com.garbelia.admin.rest.sr.bean.FilterCheckResultsBean;
import com.garbelia.admin.rest.sr.bean.FilterCollectorBean;
import com.garbelia.admin.rest.sr.bean.FilterCollectorResultBean;
import com.garbelia.admin.rest.sr.bean.factory.FilterCheckResultBeanFactory;
import com.garbelia.admin.sr.SearchRequestChecker;
import com.garbelia.admin.sr.SearchRequestCheckerProxy;
import com.garbelia.admin.sr.consumers.AbstractClauseConsumer;
import com.garbelia.admin.sr.consumers.CollectorClauseConsumer;
import com.garbelia.admin.sr.consumers.ConsumerContext;
import com.garbelia.fae.permissions.rest.ResourcesHelper;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.jql.resolver.ResolverManager;
import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.MessageSet;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

@Path ( "/sr" )
@Consumes ( MediaType.APPLICATION_JSON )
@Produces ( MediaType.APPLICATION_JSON )
public class SearchRequestCheckerRessource extends AbstractResource {

	private Logger log = Logger.getLogger( SearchRequestCheckerRessource.class );

	private SearchRequestChecker searchRequestChecker;
	private final ResourcesHelper resourcesHelper;
	private final FilterCheckResultBeanFactory filterCheckResultBeanFactory;
	private UserManager userManager;

	@Inject
	public SearchRequestCheckerRessource( ResourcesHelper _resourcesHelper,
										  SearchRequestCheckerProxy _searchRequestCheckerFactory,
										  FilterCheckResultBeanFactory _filterCheckResultBeanFactory, 
										  UserManager _userManager ) {
		super();

		this.resourcesHelper = _resourcesHelper;
		// The checker is taken from the proxy once, here, and is reused by every request this
		// instance serves.
		this.searchRequestChecker = _searchRequestCheckerFactory.get();
		this.filterCheckResultBeanFactory = _filterCheckResultBeanFactory;
		this.userManager = _userManager;
	}

	/**
	 * Builds a CollectorClauseConsumer and registers the collector bean in the given results.
	 * 
	 * @param _filterCheckResults all results 
	 * @param _filterCollectorBean bean that shall be used for creating the collector.
	 * @return the instance of the CollectorClauseConsumer. 
	 */
	public CollectorClauseConsumer buildCollectorClauseConsumer( FilterCheckResultsBean<FilterCollectorResultBean> _filterCheckResults,
																 FilterCollectorBean _filterCollectorBean ) {
		// The collector bean is registered in the results before its consumer is built, which is
		// before any filter is consumed for it.
		_filterCheckResults.addFilterCollector( _filterCollectorBean );
		CollectorClauseConsumer collectorClauseConsumer = new CollectorClauseConsumer( "defaultCollector",
				ComponentAccessor.getComponentOfType( ResolverManager.class ) );

		// Expected key values are copied into the consumer key by key; a null map adds nothing.
		if ( _filterCollectorBean.getExpectedKeyValues() != null ) {
			for ( Map.Entry<String, List<Object>> entry : _filterCollectorBean.getExpectedKeyValues().entrySet() )
				collectorClauseConsumer.addKeyValues( entry.getKey(), entry.getValue() );
		}

		// A null onlyValidFilters leaves the consumer's own ignore-invalid-filter setting
		// untouched.
		if ( _filterCollectorBean.getOnlyValidFilters() != null ) {
			collectorClauseConsumer.setIgnoreInvalidFilter( _filterCollectorBean.getOnlyValidFilters() );
		}
		
		return collectorClauseConsumer;
	}

	@POST
	@Path ( value = "collectFilters" )
	public Response collectFilters( List<FilterCollectorBean> _filterCollectorBeans,
			@QueryParam ( "searcherName" ) String _searcherName,
			@Context HttpServletRequest _request, @Context UriInfo _uriInfo ) {

		resourcesHelper.assertLicenseValid();
		// The licence is checked before the administrator; the administrator returned here is the
		// user the result beans are built for.
		final ApplicationUser loggedInUser = resourcesHelper.assertAdministrator();
		final FilterCheckResultsBean<FilterCollectorResultBean> filterCheckResults = new FilterCheckResultsBean<FilterCollectorResultBean>();

		ConsumerContextAppender consumerContextAppender = new ConsumerContextAppender() {

			@Override
			public void append( ConsumerContext _consumerContext ) {
				Long filterId = _consumerContext.getSearchRequest().getId();
				// Results are keyed by filter id and created lazily. The first context for a
				// filter makes its bean, and later contexts for the same id are ignored. A null
				// bean from the factory is not stored, so a later context for that filter can try
				// again.
				FilterCollectorResultBean filterCheckResult = filterCheckResults.getResults().get( filterId );
				if ( filterCheckResult == null ) {
					filterCheckResult = filterCheckResultBeanFactory.createFilterCollectorResultBean( filterId, _consumerContext,
							loggedInUser );
					if ( filterCheckResult != null ) {
						filterCheckResults.getResults().put( filterId, filterCheckResult );
					}
				}
			}
		};

		// The searcher name is taken from the query string and looked up as given; the resulting
		// user, null if no user has that name, is passed to the checker for every collector bean.
		ApplicationUser alternativeSearcher = userManager.getUserByName( _searcherName );

		for ( FilterCollectorBean filterCollectorBean : _filterCollectorBeans ) {

			// Each collector bean gets a fresh consumer, but all of them share filterCheckResults
			// and the appender, so a filter matched by two beans keeps only the result made for
			// the first.
			CollectorClauseConsumer collectorClauseConsumer = buildCollectorClauseConsumer( filterCheckResults, filterCollectorBean );
			Collection<SearchRequest> searchRequests = searchRequestChecker.getSearchRequestsFor( filterCollectorBean );
	
			ArrayList<AbstractClauseConsumer> clauseConsumers = Lists.<AbstractClauseConsumer>newArrayList( collectorClauseConsumer );
			searchRequestChecker.consumeSearchRequests( searchRequests, clauseConsumers, consumerContextAppender, alternativeSearcher );
		}

		return Response.ok( filterCheckResults ).cacheControl( CacheControl.never() ).build();
	}

	@POST
	@Path ( value = "checkFilters" )
	public Response checkFilters( FilterCheckBean _filterCheckBean,
			@QueryParam ( "searcherName" ) String _searcherName,
			@Context HttpServletRequest _request, @Context UriInfo _uriInfo ) {

		
		resourcesHelper.assertLicenseValid();
		final ApplicationUser loggedInUser = resourcesHelper.assertAdministrator();
		final FilterCheckResultsBean<FilterCheckResultBean> filterCheckResults = new FilterCheckResultsBean<FilterCheckResultBean>();
		
		ConsumerContextAppender consumerContextAppender = new ConsumerContextAppender() {

			@Override
			public void append( ConsumerContext _consumerContext ) {
				Long filterId = _consumerContext.getSearchRequest().getId();
				FilterCheckResultBean filterCheckResult = filterCheckResults.getResults().get( filterId );
				if ( filterCheckResult == null ) {
					filterCheckResult = filterCheckResultBeanFactory.createFilterCollectorResultBean( filterId, _consumerContext,
							loggedInUser );
					if ( filterCheckResult != null ) {
						filterCheckResults.getResults().put( filterId, filterCheckResult );
					}
				}
			}
		}; 
		
		ApplicationUser alternativeSearcher = userManager.getUserByName( _searcherName );
		
		try {

			List<Long> filterIds = new ArrayList<Long>();
			// The list ids and the single id are merged, with the single id last. For example,
			// filterIds [10, 11] and filterId 12 are checked in the order 10, 11, 12. A repeated
			// id is checked again and its entry is replaced.
			if ( null != _filterCheckBean.getFilterIds() ) {
				filterIds.addAll( _filterCheckBean.getFilterIds() );
			}
			if ( null != _filterCheckBean.getFilterId() ) {
				filterIds.add( _filterCheckBean.getFilterId() );
			}

			for ( Long filterId : filterIds ) {
				log.debug( "Checking Filter Id [" + filterId + "], " );
				// No clause consumers are passed here; the appender may already store a bean for
				// this id while the request is consumed.
				ConsumerContext consumerContext = searchRequestChecker.consumeSearchRequest( filterId, null, consumerContextAppender, alternativeSearcher ); 
				MessageSet messageSet = consumerContext.getMessageSet();
				ErrorCollection.of( messageSet.getErrorMessages() ).addErrorMessages(
						messageSet.getWarningMessages() );
				// This bean replaces any entry the appender put under the same id, so each listed
				// id ends up with its check result.
				FilterCheckResultBean filterCheckResult = filterCheckResultBeanFactory.createFilterCheckResultBean( filterId,
						consumerContext, loggedInUser );
				filterCheckResults.getResults().put( filterId, filterCheckResult );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			return Response.status( Response.Status.INTERNAL_SERVER_ERROR ).cacheControl( CacheControl.never() ).build();
		}

		return Response.ok( filterCheckResults ).cacheControl( CacheControl.never() ).build();
	}

	/**
	 * Callback invoked with the context of each consumed search request.
	 */
	public interface ConsumerContextAppender {
		/**
		 * Both endpoints implement this to record one result per consumed filter in their own
		 * results bean.
		 */
		void append( ConsumerContext _consumerContext );
	}
}
