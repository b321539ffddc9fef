/*
 * Stand-in UPM service: the PluginLicenseManager of one plug-in. It answers "no licence" (getLicense() is empty).
 *
 * The stand-ins never grant a licence. No setting, data key, system property or start option can give one.
 * Only test code may hand in a licence, through the package-private setLicenseFromTest (a test class in package
 * standin.services.plugins, or reflection); that publishes PluginLicenseChangeEvent (or PluginLicenseRemovedEvent
 * when given null) through the EventPublisher, as UPM would.
 */
package standin.services.plugins;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseChangeEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.atlassian.upm.api.util.Option;

import standin.host.Registry;

public final class StandInPluginLicenseManager implements PluginLicenseManager {
    private final String pluginKey;
    private volatile PluginLicense license;

    public StandInPluginLicenseManager(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    @Override
    public Option<PluginLicense> getLicense() {
        return Option.option(license);
    }

    @Override
    public String getPluginKey() {
        return pluginKey;
    }

    /** For test code only: sets (or, with null, removes) the licence and publishes the matching UPM event. */
    void setLicenseFromTest(PluginLicense newLicense) {
        this.license = newLicense;
        EventPublisher publisher = Registry.get(EventPublisher.class);
        if (publisher != null) {
            publisher.publish(newLicense != null
                    ? new PluginLicenseChangeEvent(pluginKey, newLicense)
                    : new PluginLicenseRemovedEvent(pluginKey));
        }
    }

    @Override
    public String toString() {
        return "PluginLicenseManager[" + pluginKey + "]";
    }
}
