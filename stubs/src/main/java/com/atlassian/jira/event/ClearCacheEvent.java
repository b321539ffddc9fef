/* Stand-in for the Jira API type com.atlassian.jira.event.ClearCacheEvent: only the members the plug-ins use. */
package com.atlassian.jira.event;

import java.util.Collections;
import java.util.Map;

/** Asks every listening cache to empty itself. */
public final class ClearCacheEvent {
    public static final ClearCacheEvent INSTANCE = new ClearCacheEvent(Collections.<String, Object>emptyMap());

    private final Map<String, Object> properties;

    public ClearCacheEvent(Map<String, Object> properties) {
        this.properties = properties == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(properties);
    }

    @Override
    public String toString() {
        return "ClearCacheEvent" + properties;
    }
}
