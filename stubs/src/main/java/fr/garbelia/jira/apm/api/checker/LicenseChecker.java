/*
 * Stand-in for the maker's licence library type fr.garbelia.jira.apm.api.checker.LicenseChecker: a plug-in's own
 * licence checker, which it registers with the LicenseManagerDirectory.
 * The maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 * (the stand-in directory records registered checkers and grants nothing).
 */
package fr.garbelia.jira.apm.api.checker;

public interface LicenseChecker {
    boolean validateLicense();

    boolean validateLicense(boolean verbose);

    boolean isLicenseSetup();

    String getPluginKey();
}
