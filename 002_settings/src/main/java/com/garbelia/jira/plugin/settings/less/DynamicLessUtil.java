package com.garbelia.jira.plugin.settings.less;

import java.net.URI;

/**
 * Helpers for the dynamic settings less URI.
 */
public class DynamicLessUtil {
    /**
     * Compared against the whole scheme-specific part, so "dynamic:garbelia.settings.less" matches
     * and any prefix or suffix does not.
     */
    static String SUFFIX = "garbelia.settings.less";

    /**
     * Check if the given uri is the dynamic settings less URI.
     *
     * @param uri The URI to check
     * @return true if this uri is the dynamic settings less URI.
     */
    static boolean isDynamicSettingsURI(URI uri) {
        // The literal comes first so a URI without a scheme returns false rather than failing.
        if ("dynamic".equals(uri.getScheme())) {
            String special = uri.getSchemeSpecificPart();
            if(special.equals(SUFFIX)){
            	return true;
            }
        }
        return false;
    }
}
