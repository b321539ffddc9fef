/*
 * Shared constants. The manager keys are the values a Setting carries to look up its settings
 * manager in the directory, and the sample keys are the parameter keys the two providers register.
 */
package com.garbelia.jira.plugin.settings.providers;

public interface ISettings {
   String STRING_SETTING_MANAGER_KEY = "com.garbelia.jira.plugin.settings.managers.StringSettingsManager";
   String COLOR_SETTING_MANAGER_KEY = "com.garbelia.jira.plugin.settings.managers.ColorSettingsManager";
   String INTEGER_SETTING_MANAGER_KEY = "com.garbelia.jira.plugin.settings.managers.IntegerSettingsManager";
   String BOOLEAN_SETTING_MANAGER_KEY = "com.garbelia.jira.plugin.settings.managers.BooleanSettingsManager";
   /**
    * Parameter keys also act as the request parameter names that the edit action matches against
    * submitted form fields.
    */
   String SETTING_SAMPLE_STRING = "setting.sample.string";
   String SETTING_SAMPLE_COLOR = "setting.sample.color";
   String SETTING_SAMPLE_INTEGER = "setting.sample.integer";
   String SETTING_SAMPLE_BOOLEAN = "setting.sample.boolean";
}
