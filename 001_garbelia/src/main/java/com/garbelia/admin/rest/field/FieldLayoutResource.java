/*
 * Exposes JSON admin endpoints under /fields that hide or show fields in Jira editable field
 * layouts, and that list the screen tabs, screen schemes and workflow transitions tied to a field
 * or a screen. Each endpoint first calls resourcesHelper.assertAdministrator(). The write
 * endpoints then pick one or more layouts and pass each to hideAllFields(layout, ids) or
 * showAllFields(layout, ids), which filter items by hideability and an optional id list, change
 * them, and store the layout. Hiding also keeps managed custom fields that are locked for the
 * current user visible, and it writes an audit record. Write errors become a 500 response, and
 * every response disables caching.
 */
package com.garbelia.admin.rest.field;

import com.garbelia.admin.audit.FieldLayoutAuditor;
import com.garbelia.admin.rest.AbstractResource;
import com.garbelia.admin.rest.bean.FieldLayoutBean;
import com.garbelia.admin.rest.bean.FieldScreenSchemeBean;
import com.garbelia.admin.rest.bean.FieldScreenTabBean;
import com.garbelia.fae.permissions.rest.ResourcesHelper;
import com.garbelia.jira.web.action.admin.issuefields.screens.WorkflowTransitionView;
import com.garbelia.jira.web.action.admin.issuefields.screens.WorkflowTransitionViewFactory;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.layout.field.EditableFieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenTab;
import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.google.common.collect.Lists;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

@Path ("/fields")
@Consumes (MediaType.APPLICATION_JSON)
@Produces (MediaType.APPLICATION_JSON)
public class FieldLayoutResource extends AbstractResource {
	// Every change path logs at WARN level, down to each single field hidden or shown.
	private Logger log = Logger.getLogger(FieldLayoutResource.class);
	
	protected final FieldLayoutAuditor fieldLayoutAuditor;
	protected final CustomFieldManager customFieldManager;
	protected final FieldManager fieldManager;
	protected final FieldLayoutManager fieldLayoutManager;
	protected final FieldScreenManager fieldScreenManager;
	protected final FieldScreenSchemeManager fieldScreenSchemeManager;
	protected final WorkflowManager workflowManager;
	
	private final ResourcesHelper resourcesHelper;

	// Used only by hideAllFields(layout, ids), to keep hidden any managed custom field that is
	// locked for the logged-in user from being hidden.
	private final ManagedConfigurationItemProxy managedConfigurationItemProxy;
	
	// Stores each injected collaborator in a final field; none is checked for null here.
	@Inject
	public FieldLayoutResource(FieldLayoutAuditor _fieldLayoutAuditor,
							   CustomFieldManager _customFieldManager,
							   FieldManager _fieldManager,
							   FieldLayoutManager _fieldLayoutManager,
							   FieldScreenManager _fieldScreenManager,				
							   ResourcesHelper _resourcesHelper,
							   ManagedConfigurationItemProxy _managedConfigurationItemProxy,
	 						   FieldScreenSchemeManager _fieldScreenSchemeManager,
	 						   WorkflowManager _workflowManager) {
		this.fieldLayoutAuditor = _fieldLayoutAuditor;
		this.customFieldManager = _customFieldManager;
		this.fieldManager = _fieldManager;
		this.fieldLayoutManager = _fieldLayoutManager;
		this.fieldScreenManager = _fieldScreenManager;
		
		this.resourcesHelper = _resourcesHelper;
		this.managedConfigurationItemProxy = _managedConfigurationItemProxy;
		this.fieldScreenSchemeManager = _fieldScreenSchemeManager;
		this.workflowManager = _workflowManager;
	}
	
	/**
	 * According to a provided field name or its id, it returns its intrinsic identifier (or id)
	 * @param _fieldName - name or id
	 * @return the intrinsic identifier (or id)
	 */
	protected String getFieldId(String _fieldName) {
		// Starts from the input, so an id, or a name that matches no custom field, comes back
		// unchanged; only a custom-field name match is replaced by that field's id.
		String fieldId = _fieldName;
		CustomField cf = this.customFieldManager.getCustomFieldObjectByName(_fieldName);
		if(cf != null) {
			fieldId = cf.getId();
		}

		return fieldId;
	}

	/**
	 * Hide all fields allowed in a field layout
	 * @param fieldLayout - a field layout
	 */
	public void hideAllFields(final EditableFieldLayout fieldLayout, List<String> _fieldIds) throws Exception {
		// An item is hidden when its field is hideable and the filter is null (meaning all fields)
		// or contains its id. An empty list therefore hides nothing. Example: with filter [A] and
		// hideable fields A and B, only A is hidden.
		final List<FieldLayoutItem> fieldLayoutItems = fieldLayout.getFieldLayoutItems();
		for (final Iterator<FieldLayoutItem> iter = fieldLayoutItems.iterator(); iter.hasNext();) {
			final FieldLayoutItem fli = iter.next();
			final Field field = fli.getOrderableField();
			final String fieldId = field.getId();

			boolean doHide = this.fieldManager.isHideableField(fieldId)
					      && (_fieldIds == null || _fieldIds.contains(fieldId));

			// The cast holds because the manager has just confirmed the id belongs to an existing
			// custom field. System fields skip the lock check entirely.
			if(this.fieldManager.isExistingCustomField(fieldId)) {
				final CustomField customField = (CustomField) field;

				// Managed fields locked for the current user are never hidden
				if(this.managedConfigurationItemProxy.isFieldManaged(customField)) {
					if(this.managedConfigurationItemProxy.isFieldLocked(customField)) {
						doHide = false;
					}
				}
			}

			if(doHide) {
				log.warn("Hiding Field [" + fieldId + "] in Field Layout ["+fieldLayout.getName() + "]");					
				// This only flags the item on the in-memory layout; nothing is persisted until the
				// store call after the loop.
				fieldLayout.hide(fli);
			}
		}

		// One store persists all hides together. It runs even when no item changed, and the audit
		// record then gets the same filter, which is null when every field was targeted.
		this.fieldLayoutManager.storeEditableFieldLayout(fieldLayout);
		this.fieldLayoutAuditor.addAuditRecord(fieldLayout, _fieldIds);	
	}
	
	/**
	 * Show all the fields allowed in a field layout
	 * @param fieldLayout - a field layout
	 */
	public void showAllFields(final EditableFieldLayout fieldLayout, List<String> _fieldIds) throws Exception {
		// Uses the same filter rule as hideAllFields (null means every hideable field), but this
		// path has no lock check and writes no audit record.
		final List<FieldLayoutItem> fieldLayoutItems = fieldLayout.getFieldLayoutItems();
		for (final Iterator<FieldLayoutItem> iter = fieldLayoutItems.iterator(); iter.hasNext();) {
			final FieldLayoutItem fli = iter.next();
			final String fieldId = fli.getOrderableField().getId();
			if(this.fieldManager.isHideableField(fieldId)
				&& (_fieldIds == null || _fieldIds.contains(fieldId))) {
				log.warn("Showing Field [" + fieldId + "] in Field Layout ["+fieldLayout.getName() + "]");					
				fieldLayout.show(fli);
			}
		}

		// A single store after the loop persists every show at once.
		this.fieldLayoutManager.storeEditableFieldLayout(fieldLayout);
	}

	// Treats _fieldLayoutIds as an exclusion list: every editable layout whose id is not in it is
	// passed to hideAllFields with the same field filter. Each layout is stored and audited inside
	// that call, so an exception midway leaves the earlier layouts already changed.
	public void hideFieldInOther(List<Long> _fieldLayoutIds, List<String> _fieldIds) throws Exception {
		// 1 Retrieve Editable Field Layout
		List<EditableFieldLayout> editableFieldLayouts = this.fieldLayoutManager.getEditableFieldLayouts();
		for(EditableFieldLayout fieldLayout : editableFieldLayouts) {
			log.warn("Processing Field Layout [" + fieldLayout.getName() + "]");
			// Example: with layouts 10, 11 and 12 and exclusions [10], fields are hidden in 11 and
			// 12 only.
			if(!_fieldLayoutIds.contains(fieldLayout.getId())) {
				hideAllFields(fieldLayout, _fieldIds);
			}
		}
	}

	public void hideFieldInOther(Long _fieldLayoutId, List<String> _fieldIds) throws Exception {
		// Wraps the single id in a one-element list, so exactly that layout is skipped.
		hideFieldInOther(Lists.newArrayList(_fieldLayoutId), _fieldIds);
	}
	
	/**
	 * Hide the custom fields from all Editable Field Layouts except the field layout supplied as a parameter.
	 * The ids of the specified field layout is provided by its bean .field_layout_id or .field_layout_ids function
	 * call (multiple values)
	 * @param _fieldLayoutBean - provides the id of a field layout or a list of field layout ids
	 * @param _request - the current HTTP Servlet Request
	 * @param _uriInfo - the current URL Info
	 * @return a response
	 */
	@POST
	@Path ("hideInOthers")
	public Response hideFieldInOthers(final FieldLayoutBean _fieldLayoutBean,
			@Context final HttpServletRequest _request, @Context final UriInfo _uriInfo) {
		// Runs before the try block, so anything it throws is not turned into a 500 by the catch
		// below.
		resourcesHelper.assertAdministrator();
		
		FieldLayoutBean beans = null;
		
		try {
			log.warn("Field Layout Bean [" + _fieldLayoutBean + "]");

			// A non-empty id list takes precedence; a null or empty list falls back to the single
			// fieldLayoutId.
			if(_fieldLayoutBean.getFieldLayoutIds() != null && !_fieldLayoutBean.getFieldLayoutIds().isEmpty()) {
				hideFieldInOther(_fieldLayoutBean.getFieldLayoutIds(), _fieldLayoutBean.getFieldIds());
			} else {
				hideFieldInOther(_fieldLayoutBean.getFieldLayoutId(), _fieldLayoutBean.getFieldIds());
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Any failure in lookup, hiding, storing or auditing ends here. Layouts stored before
			// the failure keep their changes.
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}
		
		// beans is never assigned, so a success returns 200 with a null entity; the other write
		// endpoints do the same.
		return Response.ok (beans).cacheControl(CacheControl.never()).build();
	}
	
	// Query-string form of hideInOthers for one layout to skip and one field to hide.
	@GET
	@Path ("hideFieldInOther")
	public Response hideFieldInOther(@QueryParam ("fieldLayoutId") final Long _fieldLayoutId,
							  @QueryParam ("fieldId") final String _fieldId,
								@Context final HttpServletRequest _request, @Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();
		
		FieldLayoutBean beans = null;
		
		try {
			log.warn("Field Layout Id [" + _fieldLayoutId + "], _fieldId [" + _fieldId + "]");
			List<String> fieldIds = new ArrayList<String>();
			// The single fieldId becomes a one-element filter. If the parameter is absent, the
			// list holds null, which matches no field id: every other layout is still stored and
			// audited, but nothing is hidden.
			fieldIds.add(_fieldId);
			hideFieldInOther(_fieldLayoutId, fieldIds);
		} catch (final Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}
		
		return Response.ok (beans).cacheControl(CacheControl.never()).build();
	}

	/**
	 * Hide all the fields allowed in a field layout
	 * @param _fieldLayoutId - the id of a field layout
	 * @return a response
	 */
	public Response hideAllFields(final Long _fieldLayoutId) {
		// Shared by the GET and POST hideAll endpoints. It passes a null filter, so every
		// hideable, unlocked field in the layout is hidden.
		FieldLayoutBean beans = null;
		
		try {
			final EditableFieldLayout fieldLayout = this.fieldLayoutManager.getEditableFieldLayout(_fieldLayoutId);	
			// If the manager returns null for the id, this getName call throws and the catch maps
			// the failure to a 500.
			log.warn("Show all field for Field Layout ["+fieldLayout.getName() + "]");					
			
			this.hideAllFields(fieldLayout, null);

		} catch (final Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}
		
		return Response.ok (beans).cacheControl(CacheControl.never()).build();
	}
	
	/**
	 * Hide all the fields allowed in a field layout
	 * @return a response
	 */
	@GET
	@Path ("hideAll")
	public Response hideAllFields(@QueryParam ("fieldLayoutId") final Long _fieldLayoutId,
			@Context final HttpServletRequest _request, @Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();
		
		log.warn("Field Layout Id [" + _fieldLayoutId + "]");					
		// The admin check is done here, because the helper it delegates to does not do it.
		return this.hideAllFields(_fieldLayoutId);
	}
	
	/**
	 * Hide all the fields allowed in a field layout
	 * @param _fieldLayoutBean - provide the field layout id using its bean
	 * @return a response
	 */
	@POST
	@Path ("hideAll")
	public Response hideAllFields(final FieldLayoutBean _fieldLayoutBean, @Context final HttpServletRequest _request,
			@Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();
		log.warn("Field Layout Bean [" + _fieldLayoutBean + "]");					
		// Only the bean's single layout id is read; its field ids and id list are ignored by
		// hideAll.
		return this.hideAllFields(_fieldLayoutBean.getFieldLayoutId());
	}
	

	// Hides only the bean's listed field ids in one layout; a null id list behaves like hideAll.
	@POST
	@Path ("hide")
	public Response hideFields(final FieldLayoutBean _fieldLayoutBean, @Context final HttpServletRequest _request,
			@Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();
		
		FieldLayoutBean beans = null;

		log.warn("FieldLayoutBean [" + _fieldLayoutBean + "]");

		try {
			final EditableFieldLayout fieldLayout = this.fieldLayoutManager.getEditableFieldLayout(_fieldLayoutBean.getFieldLayoutId());
			this.hideAllFields(fieldLayout, _fieldLayoutBean.getFieldIds());
		} catch (final Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}
		
		return Response.ok (beans).cacheControl(CacheControl.never()).build();
	}

	/**
	 * Show all the fields allowed in a field layout
	 * @param _fieldLayoutId - the id of a field layout
	 * @return a response
	 */
	public Response showAllFields(final Long _fieldLayoutId) {
		// Unlike hideAllFields(Long), this helper asserts administrator itself, so the endpoints
		// that call it run the check twice.
		resourcesHelper.assertAdministrator();
		
		FieldLayoutBean beans = null;
		
		try {
			final EditableFieldLayout fieldLayout = this.fieldLayoutManager.getEditableFieldLayout(_fieldLayoutId);	
			log.warn("Show all field for Field Layout ["+fieldLayout.getName() + "]");					

			// A null filter shows every hideable field in the layout.
			this.showAllFields(fieldLayout, null);
		} catch (final Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}
		
		return Response.ok (beans).cacheControl(CacheControl.never()).build();
	}

	/**
	 * Show all the fields allowed in a field layout
	 * @return a response
	 */
	@POST
	@Path ("showAll")
	public Response showAllFields(final FieldLayoutBean _fieldLayoutBean, @Context final HttpServletRequest _request,
			@Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();
		log.warn("FieldLayoutBean [" + _fieldLayoutBean + "]");

		// Only the bean's single layout id is used; any field ids it carries are ignored.
		return this.showAllFields(_fieldLayoutBean.getFieldLayoutId());
	}
	
	/**
	 * Show all the fields allowed in a field layout
	 * @return a response
	 */
	@GET
	@Path ("showAll")
	public Response showAllFields(@QueryParam ("fieldLayoutId") final Long _fieldLayoutId,
			@Context final HttpServletRequest _request, @Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();
		log.warn("Field Layout Id [" + _fieldLayoutId + "]");					
		
		return this.showAllFields(_fieldLayoutId);
	}

	// Shows only the bean's listed field ids in one layout; a null list shows every hideable
	// field.
	@POST
	@Path ("show")
	public Response showFields(final FieldLayoutBean _fieldLayoutBean, @Context final HttpServletRequest _request,
			@Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();
		
		FieldLayoutBean beans = null;

		log.warn("FieldLayoutBean [" + _fieldLayoutBean + "]");

		try {
			final EditableFieldLayout fieldLayout = this.fieldLayoutManager.getEditableFieldLayout(_fieldLayoutBean.getFieldLayoutId());	
			log.warn("About to hide Fields from Field Layout [" + fieldLayout.getName() + "]");
			this.showAllFields(fieldLayout, _fieldLayoutBean.getFieldIds());
		} catch (final Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}
		
		return Response.ok (beans).cacheControl(CacheControl.never()).build();
	}

	// Copies the owning screen's id and name along with the tab name, so each bean identifies its
	// screen as well as the tab.
	private FieldScreenTabBean createFieldScreenTabBean(FieldScreenTab _fieldScreenTab) {
		FieldScreenTabBean bean = new FieldScreenTabBean();
		
		bean.setFieldScreenId(_fieldScreenTab.getFieldScreen().getId());
		bean.setFieldScreenName(_fieldScreenTab.getFieldScreen().getName());
		bean.setName(_fieldScreenTab.getName());
		
		return bean;
	}

	// Output order follows the iteration order of the collection passed in.
	private List<FieldScreenTabBean> createFieldScreenTabBeans(Collection<FieldScreenTab> _fieldScreenTabs) {
		List<FieldScreenTabBean> fieldScreenTabBeans = new ArrayList<FieldScreenTabBean>();

		for(FieldScreenTab fieldScreenTab : _fieldScreenTabs) {
			fieldScreenTabBeans.add(createFieldScreenTabBean(fieldScreenTab));
		}

		return fieldScreenTabBeans;
	}

	@GET
	@Path ("relevantFieldScreenTabs")
	public Response getRelevantFieldScreenTabs(@QueryParam ("fieldId") final String _fieldId,
										   @Context final HttpServletRequest _request, @Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();

		// The id is resolved through FieldManager, and the resolved field's own id is used to find
		// every tab on any screen that holds the field. There is no try block here, so lookup
		// failures are not mapped to a 500.
		Field field = this.fieldManager.getField(_fieldId);

		Collection<FieldScreenTab> fieldScreenTabs = this.fieldScreenManager.getFieldScreenTabs(field.getId());
		List<FieldScreenTabBean> fieldScreenTabBeans = this.createFieldScreenTabBeans(fieldScreenTabs);

		return Response.ok (fieldScreenTabBeans).cacheControl(CacheControl.never()).build();
	}

	// Only id and name are exposed, which is enough for a client to identify the scheme.
	private FieldScreenSchemeBean createFieldScreenSchemeBean(FieldScreenScheme _fieldScreenScheme) {
		FieldScreenSchemeBean bean = new FieldScreenSchemeBean();
		
		bean.setId(_fieldScreenScheme.getId());
		bean.setName(_fieldScreenScheme.getName());
		
		return bean;
	}

	private List<FieldScreenSchemeBean> createFieldScreenSchemeBeans(Collection<FieldScreenScheme> _fieldScreenSchemes) {
		List<FieldScreenSchemeBean> fieldScreenSchemeBeans = new ArrayList<FieldScreenSchemeBean>();

		for(FieldScreenScheme fieldScreenScheme : _fieldScreenSchemes) {
			fieldScreenSchemeBeans.add(createFieldScreenSchemeBean(fieldScreenScheme));
		}

		return fieldScreenSchemeBeans;
	}


	@GET
	@Path ("relevantFieldScreenSchemes")
	public Response getRelevantFieldScreenSchemes(@QueryParam ("fieldScreenId") final Long _fieldScreenId,
										   @Context final HttpServletRequest _request, @Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();

		FieldScreen fieldScreen = this.fieldScreenManager.getFieldScreen(_fieldScreenId);

	    // Returns the schemes that reference this screen, each reduced to an id and name bean.
	    Collection<FieldScreenScheme> fieldScreenSchemes = this.fieldScreenSchemeManager.getFieldScreenSchemes(fieldScreen);
		List<FieldScreenSchemeBean> fieldScreenSchemeBeans = this.createFieldScreenSchemeBeans(fieldScreenSchemes);

		return Response.ok (fieldScreenSchemeBeans).cacheControl(CacheControl.never()).build();
	}

	@GET
	@Path ("relevantTransitionViews")
	public Response getRelevantTransitionViews(@QueryParam ("fieldScreenId") final Long _fieldScreenId,
										   @Context final HttpServletRequest _request, @Context final UriInfo _uriInfo) {
		resourcesHelper.assertAdministrator();

		FieldScreen fieldScreen = this.fieldScreenManager.getFieldScreen(_fieldScreenId);

		// Collect the transitions of every workflow that use this screen
		List<WorkflowTransitionView> workflowTransitionViews = new ArrayList<WorkflowTransitionView>();
        // Scans every workflow and adds one view per (workflow, transition) pair whose screen is
        // this one. A null or empty action collection adds nothing.
        for (JiraWorkflow workflow : this.workflowManager.getWorkflows()) {
			Collection<ActionDescriptor> actions = workflow.getActionsForScreen(fieldScreen);

			if(actions != null && !actions.isEmpty()) {
				for (ActionDescriptor action : actions) {
					workflowTransitionViews.add(WorkflowTransitionViewFactory.createWorkflowTransitionView(workflow, action));
				}
			}
		}
		
		// Collections.sort relies on WorkflowTransitionView's natural ordering, which decides the
		// response order.
		Collections.sort(workflowTransitionViews);
		return Response.ok (workflowTransitionViews).cacheControl(CacheControl.never()).build();
	}
}
