/* Stand-in for the plug-in framework type com.atlassian.plugin.web.api.DynamicWebInterfaceManager: only the members the plug-ins use. */
package com.atlassian.plugin.web.api;

import java.util.Map;

/** The web items of a section, in weight order. */
public interface DynamicWebInterfaceManager {
    Iterable<WebItem> getDisplayableWebItems(String section, Map<String, Object> context);
}
