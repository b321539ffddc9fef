/* Stand-in for the plug-in framework type com.atlassian.plugin.Plugin: only the members the plug-ins use. */
package com.atlassian.plugin;

/** A loaded plug-in, as module descriptors see it. */
public interface Plugin {
    String getKey();

    String getName();
}
