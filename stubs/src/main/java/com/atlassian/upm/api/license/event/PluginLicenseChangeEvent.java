/* Stand-in for the UPM API type com.atlassian.upm.api.license.event.PluginLicenseChangeEvent: a plug-in's licence was set or changed. */
package com.atlassian.upm.api.license.event;

import com.atlassian.upm.api.license.entity.PluginLicense;

public class PluginLicenseChangeEvent {
    private final String pluginKey;
    private final PluginLicense license;

    public PluginLicenseChangeEvent(String pluginKey, PluginLicense license) {
        this.pluginKey = pluginKey;
        this.license = license;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public PluginLicense getLicense() {
        return license;
    }

    @Override
    public String toString() {
        return "PluginLicenseChangeEvent[" + pluginKey + "]";
    }
}
