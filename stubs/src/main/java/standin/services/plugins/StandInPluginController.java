/* Stand-in plug-in framework service: the PluginController handed to the plug-ins (they only hold it). */
package standin.services.plugins;

import com.atlassian.plugin.PluginController;

public final class StandInPluginController implements PluginController {
}
