/*
 * Serves the LESS stylesheet behind the single URI "dynamic:garbelia.settings.less" to the
 * web-resource LESS compiler. Both exists and supports accept only that URI. open builds the
 * variable declarations fresh from the stored settings through a LessProvider. Both encodeState
 * overloads return the settings hash from the provider directory, so the compiled output is keyed
 * to the current settings. The coordinate-aware overload also attaches a prebake error, and no
 * dimensions are declared.
 */
package com.garbelia.jira.plugin.settings.less;

import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.jira.plugin.settings.managers.SettingsAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.lesscss.spi.DimensionAwareUriResolver;
import com.atlassian.lesscss.spi.EncodeStateResult;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.plugin.webresource.WebResourceIntegration;
import com.atlassian.plugin.webresource.impl.PrebakeErrorFactory;
import com.atlassian.webresource.api.assembler.resource.PrebakeError;
import com.atlassian.webresource.api.prebake.Coordinate;
import com.atlassian.webresource.api.prebake.Dimensions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * Resolves the "dynamic:garbelia.settings.less" URI to LESS variable declarations built from the
 * stored settings, so stylesheets can import the current settings.
 */
public class DynamicLessUriResolver implements DimensionAwareUriResolver {
	/**
	 * Built in the constructor from the same directory, so the text it generates and the hash it
	 * reports come from the same settings providers.
	 */
	private LessProvider lessGenerator;
	private SettingsProviderDirectory settingsProviderDirectory;
	
    public DynamicLessUriResolver(
    		@ComponentImport WebResourceIntegration webResourceIntegration,
    		@ComponentImport ApplicationProperties applicationProperties,
    		@ComponentImport SettingsProviderDirectory _settingsProviderDirectory,
    		@ComponentImport SettingsAccessor _settingsAccessor) {
		lessGenerator = new LessProvider(applicationProperties, _settingsProviderDirectory, _settingsAccessor);
		settingsProviderDirectory =_settingsProviderDirectory;
    }
	
	public boolean exists(URI uri) {
		return DynamicLessUtil.isDynamicSettingsURI(uri);
	}

	public String encodeState(URI uri) {
		return lessGenerator.encodeState();
	}

	
	/*
	 * Returns the generated less variables as a UTF-8 stream.
	 */
	public InputStream open(URI uri) throws IOException {
		// Regenerated on every call with no caching here; the stream is an in-memory copy of the
		// text encoded as UTF-8.
		String less = lessGenerator.makeLookAndFeelLess();
		return new ByteArrayInputStream(less.getBytes(StandardCharsets.UTF_8));

	}

	public boolean supports(URI uri) {
		return DynamicLessUtil.isDynamicSettingsURI(uri);
	}

	public Dimensions computeDimensions() {
		return Dimensions.empty();
	}
	
	/**
	 * Returns the same hash as the single-argument overload, with a prebake error alongside it
	 * that gives the reason: this resource depends on the settings.
	 */
	public EncodeStateResult encodeState(URI uri, Coordinate coord) {
		PrebakeError prebakeError = PrebakeErrorFactory.from("Less resource makes use of Garbelia Settings");
		String encodedState = lessGenerator.encodeState();
		return new EncodeStateResult(encodedState, Optional.of(prebakeError));
	}

	


}
