/* Stand-in for the Jira API type com.atlassian.jira.util.dbc.Assertions: only the members the plug-ins use. */
package com.atlassian.jira.util.dbc;

/** Design-by-contract checks that throw on a broken precondition and return the checked value. */
public final class Assertions {
    private Assertions() {
    }

    public static <T> T notNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static <T> T notNull(String name, T object) {
        if (object == null) {
            throw new IllegalArgumentException(name + " should not be null!");
        }
        return object;
    }

    public static void not(String description, boolean condition) {
        if (condition) {
            throw new IllegalArgumentException(description);
        }
    }
}
