/*
 * Stand-in for the UPM API type com.atlassian.upm.api.license.PluginLicenseManager: only the members the plug-ins use.
 * The stand-in Jira's managers (standin.services.plugins.StandInPluginLicenseManager) always answer "no licence".
 */
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public interface PluginLicenseManager {
    Option<PluginLicense> getLicense();

    String getPluginKey();
}
