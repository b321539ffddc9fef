package standin.services.plugins;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;
import standin.services.PluginServices;

/** Test code only: hands a paid UPM licence to a plug-in, or takes it back. */
public final class TestLicences {
    private TestLicences() {
    }

    /**
     * With paid false, null is passed in place of a licence; with paid true, the licence is valid,
     * reports no error and is not an evaluation.
     */
    public static void setPaid(String pluginKey, boolean paid) {
        ((StandInPluginLicenseManager) PluginServices.licenseManagerFor(pluginKey)).setLicenseFromTest(paid ? new PluginLicense() {
            public boolean isValid() {
                return true;
            }

            public Option<LicenseError> getError() {
                return Option.none(LicenseError.class);
            }

            public boolean isEvaluation() {
                return false;
            }

            public String getDescription() {
                return "paid licence set by a test";
            }
        } : null);
    }
}
