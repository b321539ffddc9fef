/* Stand-in for the plug-in framework type com.atlassian.plugin.osgi.container.OsgiContainerManager: only the members the plug-ins use. */
package com.atlassian.plugin.osgi.container;

import org.osgi.framework.Bundle;

/** The OSGi container; the stand-in runs none, so it has no bundles. */
public interface OsgiContainerManager {
    Bundle[] getBundles();
}
