/*
 * Stand-in for the maker's old licence library type com.garbelia.license.LicenseChecker: a plug-in's own licence
 * checker, registered with the old LicenseManagerDirectory.
 * This old version of the maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 */
package com.garbelia.license;

public interface LicenseChecker {
    boolean validateLicense();

    boolean validateLicense(boolean verbose);

    boolean isLicenseSetup();

    String getPluginKey();
}
