/* Stand-in for the web-resource type com.atlassian.webresource.spi.condition.UrlReadingCondition: only the members the plug-ins use. */
package com.atlassian.webresource.spi.condition;

import com.atlassian.plugin.PluginParseException;
import com.atlassian.webresource.api.QueryParams;
import com.atlassian.webresource.api.url.UrlBuilder;

import java.util.Map;

/** A {@code <condition>} of a web resource. */
public interface UrlReadingCondition {
    void init(Map<String, String> params) throws PluginParseException;

    void addToUrl(UrlBuilder urlBuilder);

    boolean shouldDisplay(QueryParams params);
}
