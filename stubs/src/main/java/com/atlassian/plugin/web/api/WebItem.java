/* Stand-in for the plug-in framework type com.atlassian.plugin.web.api.WebItem: only the members the plug-ins use. */
package com.atlassian.plugin.web.api;

/** A link declared by a {@code <web-item>} module. */
public interface WebItem {
    String getId();

    String getLabel();

    String getUrl();

    String getStyleClass();

    int getWeight();

    String getSection();

    String getCompleteKey();
}
