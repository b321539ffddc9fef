/* Stand-in for the Jira API type com.atlassian.jira.web.action.util.CalendarResourceIncluder: remembers the locale a page asked the date picker resources for (the stand-in serves no calendar resources). */
package com.atlassian.jira.web.action.util;

import java.util.Locale;

public class CalendarResourceIncluder {
    private Locale locale;

    public CalendarResourceIncluder() {
    }

    public void includeForLocale(Locale locale) {
        this.locale = locale;
    }
}
