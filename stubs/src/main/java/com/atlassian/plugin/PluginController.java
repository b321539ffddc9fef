/*
 * Stand-in for the plug-in framework type com.atlassian.plugin.PluginController.
 * The plug-ins only receive and hold it (their licence checkers keep it and never call it), so it has no members.
 * The host registers standin.services.plugins.StandInPluginController under this interface.
 */
package com.atlassian.plugin;

public interface PluginController {
}
