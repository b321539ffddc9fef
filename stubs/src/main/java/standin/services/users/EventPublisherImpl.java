/* Stand-in Jira service: EventPublisher calling the @EventListener methods of registered listeners. */
package standin.services.users;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * publish(event) calls, synchronously and in registration order, every public method annotated
 * {@link EventListener} of each registered listener whose single parameter type is assignable
 * from the event's class. A listener's exception is logged and does not stop the others.
 */
public class EventPublisherImpl implements EventPublisher {
    private static final Logger LOG = LoggerFactory.getLogger(EventPublisherImpl.class);

    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void publish(Object event) {
        if (event == null) {
            throw new NullPointerException("event");
        }
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isBridge() || !method.isAnnotationPresent(EventListener.class)
                        || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    LOG.error("Listener {} failed on {}", listener.getClass().getName(), event, e.getCause());
                } catch (IllegalAccessException | RuntimeException e) {
                    LOG.error("Listener {} could not be called for {}", listener.getClass().getName(), event, e);
                }
            }
        }
    }

    /** Registers the listener once (a second register of the same object is ignored). */
    public void register(Object listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        for (Object known : listeners) {
            if (known == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    public void unregister(Object listener) {
        listeners.removeIf(known -> known == listener);
    }

    public void unregisterAll() {
        listeners.clear();
    }

    public List<Object> getListeners() {
        return listeners;
    }
}
