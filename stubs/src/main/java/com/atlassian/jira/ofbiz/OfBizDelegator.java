/* Stand-in for the Jira API type com.atlassian.jira.ofbiz.OfBizDelegator: only the members the plug-ins use. */
package com.atlassian.jira.ofbiz;

import org.ofbiz.core.entity.GenericValue;

import java.util.List;
import java.util.Map;

/** Generic access to entity rows. */
public interface OfBizDelegator {
    List<GenericValue> findAll(String entityName);

    List<GenericValue> findByAnd(String entityName, Map<String, ?> fields);

    GenericValue createValue(String entityName, Map<String, Object> fields);
}
