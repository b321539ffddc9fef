/* Stand-in for the UPM API type com.atlassian.upm.api.license.event.PluginLicenseCheckEvent: a plug-in's licence, maybe none, was checked. */
package com.atlassian.upm.api.license.event;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public class PluginLicenseCheckEvent {
    private final String pluginKey;
    private final Option<PluginLicense> license;

    public PluginLicenseCheckEvent(String pluginKey, Option<PluginLicense> license) {
        this.pluginKey = pluginKey;
        this.license = license == null ? Option.<PluginLicense>none() : license;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public Option<PluginLicense> getLicense() {
        return license;
    }

    @Override
    public String toString() {
        return "PluginLicenseCheckEvent[" + pluginKey + ", " + license + "]";
    }
}
