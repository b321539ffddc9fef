/* Stand-in for the plug-in framework type com.atlassian.plugin.PluginParseException: only the members the plug-ins use. */
package com.atlassian.plugin;

public class PluginParseException extends RuntimeException {
    public PluginParseException() {
    }

    public PluginParseException(String message) {
        super(message);
    }

    public PluginParseException(Throwable cause) {
        super(cause);
    }

    public PluginParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
