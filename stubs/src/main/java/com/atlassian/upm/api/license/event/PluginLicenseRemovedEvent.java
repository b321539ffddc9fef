/* Stand-in for the UPM API type com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent: a plug-in's licence was removed. */
package com.atlassian.upm.api.license.event;

public class PluginLicenseRemovedEvent {
    private final String pluginKey;

    public PluginLicenseRemovedEvent(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    @Override
    public String toString() {
        return "PluginLicenseRemovedEvent[" + pluginKey + "]";
    }
}
