/* Stand-in for the Jira API type com.atlassian.jira.config.properties.ApplicationProperties: only the members the plug-ins use. */
package com.atlassian.jira.config.properties;

/**
 * Jira's application properties. String, option (boolean) and text values are kept apart:
 * a value set with setString is not read by getText, and so on.
 */
public interface ApplicationProperties {
    String getString(String key);

    void setString(String key, String value);

    boolean getOption(String key);

    void setOption(String key, boolean value);

    String getText(String key);

    void setText(String key, String value);

    /** The stored string, else the shipped default of the key, else null. */
    String getDefaultBackedString(String key);
}
