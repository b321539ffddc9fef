/*
 * Serves the colours and font settings used to highlight an admin menu section, as one JSON bean
 * read from Jira application properties. Each style field is looked up under its own property key.
 * When that property is unset, the field falls back to a built-in default, so all five fields in
 * the reply are non-null.
 */
package com.garbelia.admin.rest.looknfeel;

import com.garbelia.admin.rest.AbstractResource;
import com.garbelia.admin.rest.bean.HighlightedStyleBean;
import com.garbelia.fae.permissions.rest.ResourcesHelper;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.rest.api.http.CacheControl;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

@Path ( "/looknfeel" )
@Consumes ( MediaType.APPLICATION_JSON )
@Produces ( MediaType.APPLICATION_JSON )
public class LookNFeelResource extends AbstractResource {

	// Application property keys, one per style field; getHighlightedStyleBean pairs each key with
	// its default value.
	static final String ADMIN_SECTION_BGCOLOR = "fae.adminMenuSection.bg.color";
	static final String ADMIN_SECTION_FONTCOLOR = "fae.adminMenuSection.fontColor";
	static final String ADMIN_SECTION_BORDERBUTTONSTYLE = "fae.adminMenuSection.borderButtonStyle";
	static final String ADMIN_SECTION_FONTSIZE = "fae.adminMenuSection.fontSize";
	static final String ADMIN_SECTION_FONTSTYLE = "fae.adminMenuSection.fontStyle";

	private Logger log = Logger.getLogger( LookNFeelResource.class );

	private final ResourcesHelper resourcesHelper;
	private ApplicationProperties applicationProperties;

	@Inject
	public LookNFeelResource( ResourcesHelper _resourcesHelper, ApplicationProperties _applicationProperties ) {
		super();

		this.resourcesHelper = _resourcesHelper;
		this.applicationProperties = _applicationProperties;
	}

	@GET
	@Path("highlightedStyle")
	public Response getHighlightedStyle( @Context HttpServletRequest _request, @Context UriInfo _uriInfo ) {

		HighlightedStyleBean bean = getHighlightedStyleBean();

		// CacheControl.never keeps clients from caching the style, so a changed property shows up
		// on the next request.
		return Response.ok(bean).cacheControl( CacheControl.never() ).build();
	}
	
	private HighlightedStyleBean getHighlightedStyleBean() {
		HighlightedStyleBean highlightedStyle = new HighlightedStyleBean();
		// Defaults apply field by field. For example, with only the font size property set to 1em,
		// the bean holds #ffffff, #c0d7ff, ridge, 1em and italic.
		highlightedStyle.setColor( getCSS( ADMIN_SECTION_FONTCOLOR, "#ffffff" ) );
		highlightedStyle.setBackgroundColor( getCSS( ADMIN_SECTION_BGCOLOR, "#c0d7ff" ) );
		highlightedStyle.setBorderButtonStyle( getCSS( ADMIN_SECTION_BORDERBUTTONSTYLE, "ridge" ) ); 
		highlightedStyle.setFontSize( getCSS( ADMIN_SECTION_FONTSIZE, "0.83em" ) ); 
		highlightedStyle.setFontStyle( getCSS( ADMIN_SECTION_FONTSTYLE, "italic" ) ); 
		
		return highlightedStyle;
	}	

	private String getCSS( String _settingKey, String _defaultValue ) {
		String settingValue = applicationProperties.getString( _settingKey );
		// Only a null lookup, meaning no property is stored under the key, falls back to the
		// default.
		if ( settingValue == null ) {
			settingValue = _defaultValue;
		}
		return settingValue;
	}
}
