/*
 * Stand-in for the maker's licence library service fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory.
 * The maker's licence library, as stood in here, ALWAYS refuses: this directory only records which checkers
 * registered (by plug-in key); it offers no licence manager and licenses nothing.
 */
package standin.services.plugins;

import fr.garbelia.jira.apm.api.checker.LicenseChecker;
import fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory;

import java.util.ArrayList;
import java.util.List;

public final class RefusingLicenseManagerDirectory implements LicenseManagerDirectory {
    private final List<String> registeredPluginKeys = new ArrayList<>();

    @Override
    public synchronized void register(LicenseChecker checker) {
        if (checker != null) {
            registeredPluginKeys.add(checker.getPluginKey());
        }
    }

    /** The plug-in keys of the checkers registered so far (for the host and tests). */
    public synchronized List<String> getRegisteredPluginKeys() {
        return new ArrayList<>(registeredPluginKeys);
    }
}
