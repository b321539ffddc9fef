/*
 * Stand-in for the maker's old licence library service com.garbelia.license.directory.LicenseManagerDirectory.
 * The old licence library, as stood in here, ALWAYS refuses: this directory only records which checkers registered
 * (by plug-in key); it offers no licence manager and licenses nothing.
 */
package standin.services.plugins;

import com.garbelia.license.LicenseChecker;
import com.garbelia.license.directory.LicenseManagerDirectory;

import java.util.ArrayList;
import java.util.List;

public final class RefusingOldLicenseManagerDirectory implements LicenseManagerDirectory {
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
