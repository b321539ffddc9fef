/*
 * Web-resource condition that shows a resource when the application property named by the
 * "setting" init parameter is enabled. init must run before shouldDisplay, because it supplies the
 * key that shouldDisplay reads through getOption on every call. addToUrl contributes nothing, so
 * the QueryParams given to shouldDisplay carry no state from this condition and are ignored.
 */
package com.garbelia.fae.condition;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.webresource.api.QueryParams;
import com.atlassian.webresource.api.url.UrlBuilder;
import com.atlassian.webresource.spi.condition.UrlReadingCondition;

import java.util.Map;

/**
 * Condition witch checks if the settings key in setting parameter is enabled.
 * ie. &lt;condition class="com.garbelia.fae.condition.IsSettingEnabledCondition"&gt;
 * &lt;param name="setting"&gt;garbelia.fae.debug&lt;param&gt;&lt;condition&gt;.
 *
 * ie. So, you add this condition on a &lt; web-resource &gt; or &lt;resource&gt;
 * and it will be added to page (or javascript/css) if &lt;param name="setting"&gt;garbelia.fae.debug&lt;param&gt;
 * is enabled.
 */
public class IsSettingEnabledCondition implements UrlReadingCondition {

  private ApplicationProperties applicationProperties;

  /**
   * Set by init from the "setting" param. It stays null until init runs, or when that param is
   * absent.
   */
  protected String settingKey;

  public IsSettingEnabledCondition(ApplicationProperties _applicationProperties) {
    applicationProperties = _applicationProperties;
  }

  public void init(Map<String, String> params) throws PluginParseException {
    settingKey = params.get("setting");
  }

  public boolean shouldDisplay(QueryParams _params) {
    // Read at each call rather than cached, so a changed property takes effect on the next
    // evaluation.
    boolean isSettingEnabled = applicationProperties.getOption(settingKey);
    return isSettingEnabled;
  }

  public void addToUrl(UrlBuilder urlBuilder) {
    // Nothing to add to the URL.
  }

}
