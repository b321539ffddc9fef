/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.OrderableField: a field that can be placed on screens and in field configurations. */
package com.atlassian.jira.issue.fields;

public interface OrderableField extends Field {
}
