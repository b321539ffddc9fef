/*
 * Manages settings that point at a custom field by its numeric id, stored as a string in
 * ApplicationProperties. validate parses the input and checks the id against the
 * CustomFieldManager. getValue parses the stored text back to a Long. The two helper methods
 * expose a single field lookup and the full field list.
 */
package com.garbelia.jira.plugin.settings.managers;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.util.ErrorCollection;

import fr.garbelia.logger.Logger;

import java.util.List;

public class FieldMappingSettingsManager extends ASettingsManager<Long> {

    private static Logger log = Logger.getLogger(FieldMappingSettingsManager.class);
	protected final CustomFieldManager customFieldManager;
	
	public FieldMappingSettingsManager(SettingsProviderDirectory _providerDirectory, CustomFieldManager _customFieldManager) {
        super(_providerDirectory);
        this.customFieldManager = _customFieldManager;
    }

	@Override
	public void validate(ErrorCollection _errorCollection, String _fieldId, String _value) {
		Long value = null;
		// Null or empty input passes with no error, because value stays null and the lookup below
		// is skipped.
		if(_value != null && !_value.equals("")) {
			try {
				value = Long.valueOf(_value);
			} catch(NumberFormatException nfe) {
				_errorCollection.addError(_fieldId, nfe.getLocalizedMessage());
			}
		}
		
		if(value != null) {
			// Example: "10010" parses, but if no custom field has that id an error is added; "abc"
			// adds only the parse message.
			CustomField customField = customFieldManager.getCustomFieldObject(value);
			if(customField == null) {
				_errorCollection.addError(_fieldId, "Unknown customfield ...");
			}
		}

	}
	
	@Override
	public String getResourceEdit() {
		return "com/garbelia/jira/settings/managers/edit/editFieldMappingSetting.vm";
	}
	
	@Override
	public String getResourceView() {
		return "com/garbelia/jira/settings/managers/view/viewFieldMappingSetting.vm";
	}
	
	@Override
	public Long getValue(String _key) {
		Long value = null;
		try {
			// An unset key gives null, which Long.valueOf rejects with NumberFormatException. As
			// with any non-numeric text, the exception is logged and null returned.
			value = Long.valueOf(getApplicationProperties().getString(_key));
		} catch(NumberFormatException nfe) {
			log.error(nfe.getLocalizedMessage() + ", key :"+_key);
		}	
		
		return value;
	}

	@Override
	public void setValue(String _key, String _value) {
		getApplicationProperties().setString(_key, _value);
	}
	
	public CustomField getCustomField(Long _idAsLong) {
		CustomField customField = customFieldManager.getCustomFieldObject(_idAsLong);
		
		return customField;
	}
	
	public List<CustomField> getCustomFields() {
		return this.customFieldManager.getCustomFieldObjects();
	}
	
}
