/*
 * Shows a web resource only when two checks pass in order: the product from ProductAccessor must
 * hold a valid licence, and only then does the inherited setting check run. An unlicensed product
 * hides the resource whatever the setting holds.
 */
package com.garbelia.fae.condition;

import com.garbelia.fae.ProductAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.webresource.api.QueryParams;

/**
 * Checks if the product is licensed (it is a plugin) and if the setting key is enabled.
 */
public class IsLicensedSettingEnabledCondition extends IsSettingEnabledCondition {

  private final ProductAccessor productAccessor;

  public IsLicensedSettingEnabledCondition(ApplicationProperties _applicationProperties, ProductAccessor _productAccessor) {
    super(_applicationProperties);
    this.productAccessor = _productAccessor;
  }

  @Override
  public boolean shouldDisplay(QueryParams _params) {

    // Starts as hidden and stays false when the licence check fails, in which case the setting is
    // never read.
    boolean shouldDisplay = false;
    // Get product & check licence...

    if (productAccessor.getProduct().isLicenseValid()) {

      // Check setting key
      shouldDisplay = super.shouldDisplay(_params);
    }

    return shouldDisplay;
  }

}
