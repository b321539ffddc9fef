/* Stand-in for the Jira Software API type com.atlassian.greenhopper.service.ServiceOutcome: a value or errors. */
package com.atlassian.greenhopper.service;

public interface ServiceOutcome<T> {
    T getValue();

    boolean isValid();
}
