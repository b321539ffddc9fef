/* Stand-in for the Atlassian API type com.atlassian.event.api.EventPublisher: only the members the plug-ins use. */
package com.atlassian.event.api;

public interface EventPublisher {
    void publish(Object event);

    void register(Object listener);

    void unregister(Object listener);

    void unregisterAll();
}
