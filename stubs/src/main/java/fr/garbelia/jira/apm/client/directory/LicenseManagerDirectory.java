/*
 * Stand-in for the maker's licence library type fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory.
 * The maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 * The stand-in Jira's directory (standin.services.plugins.RefusingLicenseManagerDirectory) only records the checkers
 * registered with it; it offers no licence manager and licenses nothing.
 */
package fr.garbelia.jira.apm.client.directory;

import fr.garbelia.jira.apm.api.checker.LicenseChecker;

public interface LicenseManagerDirectory {
    void register(LicenseChecker checker);
}
