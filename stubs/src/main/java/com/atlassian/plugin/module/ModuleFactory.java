/* Stand-in for the plug-in framework type com.atlassian.plugin.module.ModuleFactory: only the members the plug-ins use. */
package com.atlassian.plugin.module;

/** Creates module instances for descriptors; the stand-in's descriptors build their modules themselves. */
public interface ModuleFactory {
}
