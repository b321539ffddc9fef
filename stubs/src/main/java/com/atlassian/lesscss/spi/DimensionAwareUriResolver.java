/* Stand-in for the LESS type com.atlassian.lesscss.spi.DimensionAwareUriResolver: only the members the plug-ins use. */
package com.atlassian.lesscss.spi;

import com.atlassian.webresource.api.prebake.Coordinate;
import com.atlassian.webresource.api.prebake.Dimensions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/** Resolves URIs imported by LESS files (e.g. {@code @import "dynamic:x.less";}). */
public interface DimensionAwareUriResolver {
    boolean supports(URI uri);

    boolean exists(URI uri);

    InputStream open(URI uri) throws IOException;

    String encodeState(URI uri);

    Dimensions computeDimensions();

    EncodeStateResult encodeState(URI uri, Coordinate coordinate);
}
