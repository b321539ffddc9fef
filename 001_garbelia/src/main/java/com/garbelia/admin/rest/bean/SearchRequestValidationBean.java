/*
 * Reports the result of validating a saved search filter: the filter's id, name and query, plus a
 * list of error messages and a map of keyed errors. The static of method builds a bean from a
 * SearchRequestEntity and a list of messages, and addErrorCollection can then merge in more
 * errors. A bean can be rendered through JAXB, as a text report by toString or as a Jira
 * JSONObject by toJSON.
 */
package com.garbelia.admin.rest.bean;

import com.atlassian.jira.issue.search.SearchRequestEntity;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.dbc.Assertions;
import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SearchRequestValidationBean
{
    @XmlElement
    private Long filterId;

    @XmlElement
    private String filterName;

    @XmlElement
    private String query;

    /**
     * Both error holders are created eagerly, so of and addErrorCollection can append without null
     * checks.
     */
    @XmlElement
    private Collection<String> errorMessages = Lists.newArrayList();

    @XmlElement
    private Map<String, String> errors = Maps.newHashMap();

    /**
     * Appends the collection's messages and merges its keyed errors, a repeated key taking the
     * later value. The notNull check rejects a null argument before anything changes. Returns this
     * so calls can be chained.
     */
    public SearchRequestValidationBean addErrorCollection(ErrorCollection errorCollection)
    {
        errorMessages.addAll(Assertions.notNull(errorCollection).getErrorMessages());
        errors.putAll(errorCollection.getErrors());
        return this;
    }

    public static SearchRequestValidationBean of(SearchRequestEntity _sre, Collection<String> messages)
    {
        SearchRequestValidationBean bean = new SearchRequestValidationBean();
        bean.filterId = _sre.getId();
        bean.filterName = _sre.getName();
        bean.query = _sre.getRequest();
        bean.errorMessages.addAll(messages);
        return bean;
    }

    @Override
    public String toString()
    {
        StringBuffer str = new StringBuffer();
        str.append("SearchRequets Validation failed for ...\n");
        str.append("filterId = ").append(this.filterId).append("\n");
        str.append("filterName = ").append(this.filterName).append("\n");
        str.append("query = [").append(this.query).append("]\n");
        str.append("Errors :\n");
        // Each message goes on its own line after the Errors header; the keyed errors map is not
        // printed.
        for (String errorMessage : errorMessages)
        {
            str.append(errorMessage).append("\n");
        }
        return str.toString();
    }

    public JSONObject toJSON()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("filterId", this.filterId);
            json.put("filterName", this.filterName);
            json.put("query", this.query);
            // As in toString, only errorMessages go into the JSON; the keyed errors map is not
            // written.
            json.put("errorMessages", this.errorMessages);
            return json;
        }
        catch (JSONException e)
        {
            // Wraps the checked JSONException so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
