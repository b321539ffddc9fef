/* Stand-in for the Jira API type com.atlassian.jira.rest.api.util.ErrorCollection: only the members the plug-ins use. */
package com.atlassian.jira.rest.api.util;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/** The JSON body of a REST error: general messages, field errors and an optional HTTP status. */
@XmlRootElement
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ErrorCollection {
    private final List<String> errorMessages = new ArrayList<>();
    private final Map<String, String> errors = new LinkedHashMap<>();
    private Integer status;

    public ErrorCollection() {
    }

    public static ErrorCollection of(String... messages) {
        return of(Arrays.asList(messages));
    }

    public static ErrorCollection of(Collection<String> messages) {
        ErrorCollection collection = new ErrorCollection();
        if (messages != null) {
            collection.addErrorMessages(messages);
        }
        return collection;
    }

    public static ErrorCollection of(com.atlassian.jira.util.ErrorCollection errorCollection) {
        return new ErrorCollection().addErrorCollection(errorCollection);
    }

    public ErrorCollection addErrorMessage(String message) {
        errorMessages.add(message);
        return this;
    }

    public ErrorCollection addErrorMessages(Collection<String> messages) {
        errorMessages.addAll(messages);
        return this;
    }

    public ErrorCollection addError(String field, String message) {
        errors.put(field, message);
        return this;
    }

    public ErrorCollection addErrors(Map<String, String> fieldErrors) {
        errors.putAll(fieldErrors);
        return this;
    }

    public ErrorCollection addErrorCollection(com.atlassian.jira.util.ErrorCollection errorCollection) {
        if (errorCollection != null) {
            errorMessages.addAll(errorCollection.getErrorMessages());
            errors.putAll(errorCollection.getErrors());
        }
        return this;
    }

    public ErrorCollection status(int status) {
        this.status = status;
        return this;
    }

    @JsonIgnore
    public boolean hasAnyErrors() {
        return !errorMessages.isEmpty() || !errors.isEmpty();
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    public Map<String, String> getErrors() {
        return errors;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ErrorCollection{errorMessages=" + errorMessages + ", errors=" + errors + ", status=" + status + "}";
    }
}
