/* Stand-in for the web-resource type com.atlassian.webresource.api.prebake.Dimensions: only the members the plug-ins use. */
package com.atlassian.webresource.api.prebake;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The query-parameter values a resource may vary by. */
public final class Dimensions {
    private static final Dimensions EMPTY = new Dimensions(Collections.emptyMap());
    private final Map<String, List<String>> values;

    private Dimensions(Map<String, List<String>> values) {
        this.values = values;
    }

    public static Dimensions empty() {
        return EMPTY;
    }
}
