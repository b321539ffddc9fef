/* Stand-in for the Jira API type com.atlassian.jira.util.I18nHelper: only the members the plug-ins use. */
package com.atlassian.jira.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Locale;

/** Translated texts of one locale; an unknown key comes back as itself. */
public interface I18nHelper {
    Locale getLocale();

    String getText(String key);

    /**
     * The text with {0}, {1}... replaced by the arguments (java.text.MessageFormat). A single
     * argument that is an array or a List stands for its elements.
     */
    String getText(String key, Object... args);

    /** Makes I18nHelpers for a locale or a user. */
    interface BeanFactory {
        I18nHelper getInstance(Locale locale);

        I18nHelper getInstance(ApplicationUser user);
    }
}
