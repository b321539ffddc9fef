/*
 * Wraps Jira's managed-configuration service to tell whether a custom field is managed, and
 * whether it is locked for the logged-in user. correctFieldLayout uses these checks to re-show
 * hidden, locked, managed custom fields on a layout object. correctFieldLayoutByName and
 * correctAllFieldLayouts only choose which layouts to pass to it. Changes are made in memory and
 * logged along with the projects using the layout; with isPreview fixed to true, the log says the
 * layout still needs saving.
 */
package com.garbelia.admin.rest.field;

import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItem;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.layout.field.EditableFieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class ManagedConfigurationItemProxy {
	private Logger log = Logger.getLogger(ManagedConfigurationItemProxy.class);

	private final ManagedConfigurationItemService managedConfigurationItemService;
	private final JiraAuthenticationContext jiraAuthenticationContext;
	private final FieldManager fieldManager;
	private final FieldLayoutManager fieldLayoutManager;

	public ManagedConfigurationItemProxy(final ManagedConfigurationItemService _managedConfigurationItemService,
	final JiraAuthenticationContext _jiraAuthenticationContext,
	final FieldManager _fieldManager,
	final FieldLayoutManager _fieldLayoutManager) {
		this.managedConfigurationItemService = _managedConfigurationItemService;
		this.jiraAuthenticationContext = _jiraAuthenticationContext;
		this.fieldManager = _fieldManager;
		this.fieldLayoutManager = _fieldLayoutManager;
	}

	/**
	 * The result depends on the user from the authentication context, so the same field can be
	 * locked for one administrator and not for another.
	 */
	public boolean isFieldLocked(CustomField field) {
		ManagedConfigurationItem item = this.managedConfigurationItemService.getManagedCustomField(field);
	
		// If the field is not managed then it can always be edited
		if (!item.isManaged()) {
			return false;
		}
	
		// Otherwise it is locked unless the logged in user has permission on the item
		return !this.managedConfigurationItemService.doesUserHavePermission(this.jiraAuthenticationContext
																			.getLoggedInUser(), item);
	}

	/**
	 * Unlike isFieldLocked, this ignores the user and is true for any managed field.
	 */
	public boolean isFieldManaged(final CustomField field) {
		final ManagedConfigurationItem item = this.managedConfigurationItemService.getManagedCustomField(field);
		return item.isManaged();
	}		
	
	public boolean correctFieldLayout(EditableFieldLayout _fieldLayout) {
		// Fixed to true, so only the preview message is ever logged below.
		boolean isPreview = true;
		
		final List<FieldLayoutItem> fieldLayoutItems = _fieldLayout.getFieldLayoutItems();
		boolean hasChanges = false;

		for (final Iterator<FieldLayoutItem> iter = fieldLayoutItems.iterator(); iter.hasNext();) {
			final FieldLayoutItem fli = iter.next();

			// Only hidden items are considered. A hidden managed custom field that is locked for
			// the current user is shown on the in-memory layout; every other item stays as it was.
			if(fli.isHidden()) {
				final Field field = fli.getOrderableField();
				final String fieldId = field.getId();
				boolean doShow = false;

				if(this.fieldManager.isExistingCustomField(fieldId)) {
					CustomField customField = (CustomField) field;

					if(isFieldManaged(customField)) {	

						if(isFieldLocked(customField)) {
							doShow = true;
							hasChanges = true;
						}

						if(doShow) {
							log.warn("Show Field [" + fieldId + ", " + customField.getName() + "] in Field Layout [" + _fieldLayout.getName() + "]");					
							_fieldLayout.show(fli);
						} 
					}
				}
			}
		}

		if(hasChanges) {
			log.warn("Processing Field Layout [" + _fieldLayout.getName() + "]");					
			if(isPreview) {
				log.warn("Preview - Field Layout [" + _fieldLayout.getName() + "] will require to be saved !");
			} else {
				log.warn("Saving Field Layout [" + _fieldLayout.getName() + "]");					
			}
			
			// Is the field layout associated to a project?
			for(Project project : this.fieldLayoutManager.getProjectsUsing(_fieldLayout)) {
				log.warn("project  [" + project.getName() + "]");	
			}

		}

		// Returns true whether or not anything changed.
		return true;
	}
	
	public boolean correctFieldLayoutByName(String _fieldLayoutName) {
		final List<EditableFieldLayout> editableFieldLayouts = this.fieldLayoutManager.getEditableFieldLayouts();
		EditableFieldLayout fieldLayout = 
			editableFieldLayouts.stream().filter(editableFieldLayout -> editableFieldLayout.getName().equals(_fieldLayoutName)).collect(Collectors.toList()).iterator().next();

		correctFieldLayout(fieldLayout);
		return true;
	}

	public boolean correctAllFieldLayouts() {
		final List<EditableFieldLayout> editableFieldLayouts = this.fieldLayoutManager.getEditableFieldLayouts();
		// Each editable layout is corrected on its own, and the method returns true in every case.
		for (final EditableFieldLayout fieldLayout : editableFieldLayouts) {	
			correctFieldLayout(fieldLayout);
		}

		return true;
	}
}
