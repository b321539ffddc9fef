/* Stand-in for the Jira API type com.atlassian.jira.config.properties.LookAndFeelBean: only the members the plug-ins use. */
package com.atlassian.jira.config.properties;

public class LookAndFeelBean {
    /** Published when the look and feel changed, so that web resources are refreshed. */
    public static class LookAndFeelChangedEvent {
        public LookAndFeelChangedEvent() {
        }

        @Override
        public String toString() {
            return "LookAndFeelChangedEvent";
        }
    }
}
