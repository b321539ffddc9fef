/* Stand-in for the Atlassian API type com.atlassian.application.api.ApplicationKey: only the members the plug-ins use. */
package com.atlassian.application.api;

import java.util.Objects;

/** The key of an application, e.g. "jira-core". */
public final class ApplicationKey {
    private final String key;

    private ApplicationKey(String key) {
        this.key = Objects.requireNonNull(key, "key");
    }

    public static ApplicationKey valueOf(String key) {
        return new ApplicationKey(key);
    }

    public String value() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApplicationKey && ((ApplicationKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
