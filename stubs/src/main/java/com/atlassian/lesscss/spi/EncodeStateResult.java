/* Stand-in for the LESS type com.atlassian.lesscss.spi.EncodeStateResult: only the members the plug-ins use. */
package com.atlassian.lesscss.spi;

import com.atlassian.webresource.api.assembler.resource.PrebakeError;

import java.util.Optional;

/** The state a LESS URI encodes to, and why it could not be prebaked if so. */
public class EncodeStateResult {
    private final String state;
    private final Optional<PrebakeError> prebakeError;

    public EncodeStateResult(String state, Optional<PrebakeError> prebakeError) {
        this.state = state;
        this.prebakeError = prebakeError;
    }

    public String getState() {
        return state;
    }

    public Optional<PrebakeError> getPrebakeError() {
        return prebakeError;
    }
}
