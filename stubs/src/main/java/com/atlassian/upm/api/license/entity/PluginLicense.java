/*
 * Stand-in for the UPM API type com.atlassian.upm.api.license.entity.PluginLicense: only the members the plug-ins use.
 * The stand-in Jira never creates one; only test code may implement it to hand a licence in.
 */
package com.atlassian.upm.api.license.entity;

import com.atlassian.upm.api.util.Option;

public interface PluginLicense {
    boolean isValid();

    Option<LicenseError> getError();

    boolean isEvaluation();

    String getDescription();
}
