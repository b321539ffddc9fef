/* Stand-in for the plug-in framework type com.atlassian.plugin.webresource.impl.PrebakeErrorFactory: only the members the plug-ins use. */
package com.atlassian.plugin.webresource.impl;

import com.atlassian.webresource.api.assembler.resource.PrebakeError;

public final class PrebakeErrorFactory {
    private PrebakeErrorFactory() {
    }

    public static PrebakeError from(String message) {
        return new PrebakeError() {
            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "PrebakeError: " + message;
            }
        };
    }
}
