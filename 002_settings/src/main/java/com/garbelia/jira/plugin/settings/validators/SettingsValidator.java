package com.garbelia.jira.plugin.settings.validators;

import com.atlassian.jira.util.ErrorCollection;

/**
 * Validator to use individually on each setting
 */
public interface SettingsValidator {
	/**
	 * Identifies the validator.
	 */
	String getId();
	
    /**
     * Reports errors into the given collection instead of throwing.
     */
    void validate(ErrorCollection errorCollection, String key, String value);

}
