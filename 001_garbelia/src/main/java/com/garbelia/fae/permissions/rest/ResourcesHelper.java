/*
 * Shared guard routines for REST resources. Each assert method either returns the checked object
 * or throws a web exception carrying a translated message from the current user's I18nHelper.
 * Login is checked through the authentication context, administrator levels through the global
 * permission manager, licence validity through the Product taken from ProductAccessor, and project
 * existence through the project manager.
 */
package com.garbelia.fae.permissions.rest;

import com.garbelia.admin.rest.NotAuthorisedWebException;
import com.garbelia.admin.rest.RESTException;
import com.garbelia.fae.LicenseCheckerImpl;
import com.garbelia.fae.ProductAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

import fr.garbelia.jira.apm.api.product.Product;

import javax.ws.rs.core.Response;

public class ResourcesHelper {

  private final ProjectManager projectManager;
  private final JiraAuthenticationContext authContext;
  private final PermissionManager permissionManager;
  private final GlobalPermissionManager globalPermissionManager;
  /**
   * Fetched once in the constructor, so the same Product object answers every later licence and
   * plugin-key check for this helper's lifetime.
   */
  private final Product product;
  private final ProductAccessor productAccessor;

  public ResourcesHelper(
      JiraAuthenticationContext _authContext,
      ProjectManager _projectManager,
      PermissionManager _permissionManager,
      GlobalPermissionManager _globalPermissionManager,
      LicenseCheckerImpl _licenseChecker,
      ProductAccessor _productAccessor) {

    super();
    this.authContext = _authContext;
    this.projectManager = _projectManager;
    this.permissionManager = _permissionManager;
    this.globalPermissionManager = _globalPermissionManager;
    this.productAccessor = _productAccessor;
    // Depends on productAccessor having been assigned on the line above, and it must be non-null
    // here.
    this.product = productAccessor.getProduct();
  }

  /**
   * Get I18n bean to adapt message to user.
   */
  public I18nHelper getI18nBean() {
    // Messages are translated for the user of the current authentication context.
    return authContext.getI18nHelper();
  }

  /**
   * Check a user is logged in.
   *
   * @return logged application user, if found
   * @throws NotAuthorisedWebException if not logged in
   */
  public ApplicationUser  assertUserLogin() {
  
    ApplicationUser user = authContext.getUser();
    // A null user means an anonymous request. It is rejected here, before any permission lookup is
    // made.
    if (user == null) {
      ErrorCollection errors =
          ErrorCollection.of(getI18nBean().getText("alk.msg.error.login.required"));
      throw new NotAuthorisedWebException(errors);
    }
  
    return user;
  }

  /**
   * Get plugin key.
   *
   * @return this plugin key
   */
  public String getPluginKey() {
    return product.getPluginKey();
  }

  /**
   * Check if the plugin license are valid.
   *
   * @throws NotAuthorisedWebException if license are invalid
   */
  public void assertLicenseValid() {

    // Validity is asked of the Product on every call rather than cached. The plugin key is passed
    // as the message argument.
    if (! product.isLicenseValid()) {
      // Get error
      ErrorCollection errors = ErrorCollection.of(getI18nBean().getText("alk.msg.error.product.without.valid.license", product.getPluginKey()));
      throw new NotAuthorisedWebException(errors);
    }
  
  }

  /**
   * Check the project exists.
   *
   * @param _projectKey
   */
  public Project assertProject(String _projectKey) {

    // Check if the project exists.
    Project project = projectManager.getProjectObjByKey(_projectKey);
    // A missing project gives 400 Bad Request with the key echoed in the message, not an
    // authorisation error.
    if (project == null) {
      // Error  project not found
      ErrorCollection errors =
          ErrorCollection.of(getI18nBean().getText("alk.msg.error.project.not.exists", _projectKey));
      // Send bad request
      throw new RESTException(Response.Status.BAD_REQUEST, errors);
    }

    return project;
  }

  /**
   * Check if a user is jira administrator.
   *
   * @return user if is jira administrator
   * @throws NotAuthorisedWebException if not or if not logged
   */
  public ApplicationUser  assertAdministrator() {
  
    // Check if logged in.
    ApplicationUser loggedApplicationUser = assertUserLogin();
    // Check if administrator.
    boolean isAdministrator = loggedApplicationUser != null && globalPermissionManager.hasPermission(Permissions.ADMINISTER, loggedApplicationUser);
    // Check
    if (!isAdministrator) {
      // Get error
      ErrorCollection errors = ErrorCollection.of(getI18nBean().getText("alk.msg.error.administrator.required", loggedApplicationUser.getKey(), loggedApplicationUser.getDisplayName()));
      // Send NotAuthorisedWebException
      throw new NotAuthorisedWebException(errors);
    }
    // Reached only when the logged-in user holds the global ADMINISTER permission. An anonymous
    // caller has already been rejected by assertUserLogin with the login message, so the
    // administrator message always has a user key and display name to show.
    return loggedApplicationUser;
  }

  /**
   * Check if a user is jira system administrator.
   *
   * @return user if is jira system administrator
   * @throws NotAuthorisedWebException if not or if not logged
   */
  public ApplicationUser assertSystemAdministrator() {
  
    // Check if logged in.
    ApplicationUser loggedApplicationUser = assertUserLogin();
    // Check if administrator.
    boolean isSystemAdministrator = loggedApplicationUser != null && globalPermissionManager.hasPermission(Permissions.SYSTEM_ADMIN, loggedApplicationUser);
  
    // Check
    if (!isSystemAdministrator) {
      // Get error
      ErrorCollection errors = ErrorCollection.of(getI18nBean().getText("alk.msg.error.sysadministrator.required", loggedApplicationUser.getKey(), loggedApplicationUser.getDisplayName()));
      // Send NotAuthorisedWebException
      throw new NotAuthorisedWebException(errors);
    }
    // Reached only for holders of SYSTEM_ADMIN, which is a separate global permission from
    // ADMINISTER and is checked on its own.
    return loggedApplicationUser;
  }

  /**
   * Check if the _value is a bolean, or return _default.
   */
  public boolean assertBoolean(String _value, boolean _default) {
    boolean value = _default;
    if (_value != null) {
      // Any non-null text other than "true" in any letter case gives false, not _default. For
      // example, "TRUE" gives true and "yes" gives false, and only null returns _default.
      value = Boolean.valueOf(_value);
    }
    return value;
  }

}
