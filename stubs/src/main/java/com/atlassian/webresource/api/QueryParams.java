/* Stand-in for the web-resource type com.atlassian.webresource.api.QueryParams: only the members the plug-ins use. */
package com.atlassian.webresource.api;

/** The query parameters of a web-resource URL, as conditions read them. */
public interface QueryParams {
    String get(String key);
}
