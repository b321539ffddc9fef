/* Stand-in for the Jira API type com.atlassian.jira.datetime.DateTimeFormatter: only the members the plug-ins use. */
package com.atlassian.jira.datetime;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Formats dates in a style; the with* methods return new formatters. */
public interface DateTimeFormatter {
    String format(Date date);

    DateTimeFormatter withStyle(DateTimeStyle style);

    DateTimeFormatter withLocale(Locale locale);

    DateTimeFormatter withZone(TimeZone zone);

    DateTimeFormatter forUser(ApplicationUser user);

    DateTimeFormatter forLoggedInUser();

    DateTimeStyle getStyle();

    Locale getLocale();

    TimeZone getZone();
}
