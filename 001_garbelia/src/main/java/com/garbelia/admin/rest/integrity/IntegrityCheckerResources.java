/*
 * Checks saved Jira filters for JQL that no longer parses or validates, either one filter or all
 * of them, and reports the broken ones over REST. Both GET endpoints lead into one private method,
 * which first requires an administrator and then walks every saved filter through the search
 * request manager's visitor. Each filter's query is parsed as the logged-in user and, if parsing
 * succeeds, validated. Any filter that fails either step becomes a validation bean in a shared
 * list. A non-empty list turns the reply into a 404 that carries those beans; otherwise an empty
 * 200 is sent.
 */
package com.garbelia.admin.rest.integrity;

import com.garbelia.admin.rest.AbstractResource;
import com.garbelia.admin.rest.bean.SearchRequestValidationBean;
import com.garbelia.fae.permissions.rest.ResourcesHelper;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchRequestEntity;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jira.util.Visitor;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

@Path ( "/integrity" )
@Consumes ( MediaType.APPLICATION_JSON )
@Produces ( MediaType.APPLICATION_JSON )
public class IntegrityCheckerResources extends AbstractResource {

	private Logger log = Logger.getLogger(IntegrityCheckerResources.class );
	
	// Injected services, set once in the constructor; the search service does both the parsing and
	// the validation of each filter's query.
	final JiraAuthenticationContext authenticationContext; 
	final SearchRequestManager searchRequestManager;
	final SearchService searchService;
	final ResourcesHelper resourcesHelper;
	
	public IntegrityCheckerResources( JiraAuthenticationContext _authenticationContext,
									  SearchRequestManager _searchRequestManager,
									  SearchService _searchService,
									  ResourcesHelper _resourcesHelper ) {
		super();

		this.authenticationContext = _authenticationContext;
		this.searchRequestManager = _searchRequestManager;
		this.searchService = _searchService;
		this.resourcesHelper = _resourcesHelper;
	}

	@GET
	@Path ( value = "checkFilter" )
	public Response checkFilter( @QueryParam ( "filterId" ) String _filterId, @Context HttpServletRequest _request,
			@Context UriInfo _uriInfo ) {

		// Long.valueOf throws NumberFormatException for a missing or non-numeric filterId, so such
		// a request fails before the administrator check is reached.
		return checkFilters( Long.valueOf( _filterId ) );
	}

	@GET
	@Path ( value = "checkFilters" )
	public Response checkFilters( @Context HttpServletRequest _request, @Context UriInfo _uriInfo ) {

		// Null means no id filter, so every saved filter is checked.
		return checkFilters( null );
	}

	// Checks the saved filter with the given id, or every saved filter when the id is null; the
	// answer shows other users' private filters, so only administrators get it.
	private Response checkFilters( final Long _filterId ) {

		this.resourcesHelper.assertAdministrator();
		final Collection<SearchRequestValidationBean> beans = new ArrayList<SearchRequestValidationBean>();
		final SimpleErrorCollection errors = new SimpleErrorCollection();
		ApplicationUser loggedInUser = authenticationContext.getLoggedInUser();
		
		// visitAll walks all saved filters even when one id is asked for; the id match happens
		// inside visit, so checking a single filter still costs a full scan.
		searchRequestManager.visitAll( new Visitor<SearchRequestEntity>() {

			@Override
			public void visit( SearchRequestEntity _sre ) {
				if ( _filterId != null && !_filterId.equals( _sre.getId() ) ) {
					return;
				}
				try {
					String jqlQuery = _sre.getRequest();
					SearchService.ParseResult parseResult = searchService.parseQuery( loggedInUser, jqlQuery );
					// Validation runs only on a query that parsed; a parse failure is reported
					// with the parser's own error messages instead.
					if ( parseResult.isValid() ) {
						MessageSet result = searchService.validateQuery( loggedInUser, parseResult.getQuery() );
						if ( result.hasAnyErrors() ) {
							SearchRequestValidationBean srvb = SearchRequestValidationBean.of( _sre, result.getErrorMessages() );
							beans.add( srvb );
							log.warn( srvb.toJSON().toString() );
						}
					} else {
						SearchRequestValidationBean srvb = SearchRequestValidationBean.of( _sre, parseResult.getErrors()
								.getErrorMessages() );
						beans.add( srvb );
						log.warn( srvb.toString() );
					}
				} catch ( Exception e ) {
					errors.addErrorMessage( e.getLocalizedMessage() );
					e.printStackTrace();
				}
			}
		} );
		
		// Example: if two of ten filters are broken, the reply is a 404 whose body holds two
		// beans; if none are broken, it is a 200 with no body.
		if ( !beans.isEmpty() ) {
			return Response.status( Response.Status.NOT_FOUND ).entity( beans ).cacheControl( CacheControl.never() ).build();
		}

		return Response.ok().cacheControl( com.atlassian.jira.rest.v1.util.CacheControl.NO_CACHE ).build();
	}	
}
