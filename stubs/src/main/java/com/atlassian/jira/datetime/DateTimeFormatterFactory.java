/* Stand-in for the Jira API type com.atlassian.jira.datetime.DateTimeFormatterFactory: only the members the plug-ins use. */
package com.atlassian.jira.datetime;

public interface DateTimeFormatterFactory {
    /** A formatter for the logged-in user, in the RELATIVE style. */
    DateTimeFormatter formatter();
}
