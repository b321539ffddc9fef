/*
 * Base for Spring-managed factories whose OSGi service may be absent. A tracker is created in the
 * constructor, opened after properties are set, and closed on destroy.
 */
package com.garbelia.osgi.factory;

import com.google.common.base.Preconditions;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Superclass for factories which optionally depend on OSGi services.
 *
 * @param <T> service type.
 */
public abstract class OptionalService<T> implements InitializingBean, DisposableBean {
  private final Class<T> type;
  private final ServiceTracker tracker;

  public OptionalService(BundleContext bundleContext, Class<T> type) {
    this.type = Preconditions.checkNotNull(type, "type");
    this.tracker = new ServiceTracker(bundleContext, type.getName(), null);
  }

  protected final T getService() {
    // The tracker returns null before `open` or when no matching service is tracked, and the cast
    // passes null through, so callers must handle null.
    return type.cast(tracker.getService());
  }

  public void afterPropertiesSet() throws Exception {
    tracker.open();
  }

  public final void destroy() {
    tracker.close();
  }
}
