/*
 * Stand-in for the maker's old licence library type com.garbelia.license.directory.LicenseManagerDirectory.
 * This old version of the maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 * The stand-in Jira's directory (standin.services.plugins.RefusingOldLicenseManagerDirectory) only records the
 * checkers registered with it; it offers no licence manager and licenses nothing.
 */
package com.garbelia.license.directory;

import com.garbelia.license.LicenseChecker;

public interface LicenseManagerDirectory {
    void register(LicenseChecker checker);
}
