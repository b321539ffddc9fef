/* Stand-in for the Jira API type com.atlassian.jira.datetime.DateTimeStyle: only the members the plug-ins use. */
package com.atlassian.jira.datetime;

public enum DateTimeStyle {
    TIME, DATE, COMPLETE, RELATIVE, DATE_TIME_PICKER, DATE_PICKER, ISO_8601_DATE_TIME, ISO_8601_DATE, RSS_RFC822_DATE_TIME
}
