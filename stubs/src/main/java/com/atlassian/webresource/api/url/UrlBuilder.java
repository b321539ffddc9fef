/* Stand-in for the web-resource type com.atlassian.webresource.api.url.UrlBuilder: only the members the plug-ins use. */
package com.atlassian.webresource.api.url;

/** Lets a condition add its state to a web-resource URL. */
public interface UrlBuilder {
}
