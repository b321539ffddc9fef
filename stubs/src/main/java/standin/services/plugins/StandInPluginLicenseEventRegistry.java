/*
 * Stand-in UPM service: PluginLicenseEventRegistry. Registering a listener registers it with the host's
 * EventPublisher, which then calls its @EventListener methods for the licence events published.
 */
package standin.services.plugins;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.upm.api.license.PluginLicenseEventRegistry;

import standin.host.Registry;

public final class StandInPluginLicenseEventRegistry implements PluginLicenseEventRegistry {

    @Override
    public void register(Object listener) {
        publisher().register(listener);
    }

    @Override
    public void unregister(Object listener) {
        publisher().unregister(listener);
    }

    private static EventPublisher publisher() {
        EventPublisher publisher = Registry.get(EventPublisher.class);
        if (publisher == null) {
            throw new IllegalStateException("No EventPublisher registered");
        }
        return publisher;
    }
}
