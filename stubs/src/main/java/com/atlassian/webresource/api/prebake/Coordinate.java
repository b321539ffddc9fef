/* Stand-in for the web-resource type com.atlassian.webresource.api.prebake.Coordinate: only the members the plug-ins use. */
package com.atlassian.webresource.api.prebake;

/** One point in the space of a resource's dimensions. */
public interface Coordinate {
    String get(String key);
}
