/*
 * Jira admin action that extends the stock field-configuration page so the per-field list of
 * screens can be skipped. The getFieldScreenTabs override delegates to the normal lookup when the
 * product licence is invalid, when the screen-load-disabled application option is off, or when
 * expandScreen is true. Otherwise it returns a single placeholder tab on an unsaved screen named
 * after the field id, so the real screen search is not run.
 */
package com.garbelia.jira.web.action.admin.issuefields.enterprise;

import com.garbelia.fae.ProductAccessor;
import com.atlassian.annotations.security.AdminOnly;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.ReindexMessageManager;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.ProjectFieldLayoutSchemeHelper;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.fields.renderer.HackyFieldRendererRegistry;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenImpl;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenTab;
import com.atlassian.jira.issue.fields.screen.FieldScreenTabImpl;
import com.atlassian.jira.web.action.admin.issuefields.enterprise.ConfigureFieldLayout;
import com.atlassian.jira.web.action.admin.issuefields.enterprise.FieldLayoutSchemeHelper;
import com.atlassian.webresource.api.assembler.PageBuilderService;

import fr.garbelia.jira.apm.api.product.Product;

import java.util.ArrayList;
import java.util.Collection;

@AdminOnly
public class ConfigureFieldLayoutExtended extends ConfigureFieldLayout {
	/**
	 * Application property key, read as a boolean option. When the option is true and the licence
	 * is valid, the placeholder replaces the screen lookup.
	 */
	final static String SCREENLOAD_DISABLED = "fae.ConfigureFieldLayoutExtended.screenLoad.disabled";
	boolean expandScreen = false;
	private FieldScreenManager fieldScreenManager;
	private ApplicationProperties applicationProperties;
	private final Product product;
	
    public ConfigureFieldLayoutExtended(FieldScreenManager fieldScreenManager, RendererManager rendererManager, ReindexMessageManager reindexMessageManager, FieldManager fieldManager, FieldLayoutManager fieldLayoutManager, ProjectFieldLayoutSchemeHelper projectFieldLayoutSchemeHelper, ManagedConfigurationItemService managedConfigurationItemService  , ProductAccessor _productAccessor, ApplicationProperties _applicationProperties, PageBuilderService pageBuilderService) {
        // The scheme helper and renderer registry are not parameters of this constructor; they are
        // fetched from ComponentAccessor to satisfy the superclass constructor.
        super(fieldScreenManager, rendererManager, reindexMessageManager, fieldManager, fieldLayoutManager, ComponentAccessor.getComponentOfType(FieldLayoutSchemeHelper.class), ComponentAccessor.getComponentOfType(HackyFieldRendererRegistry.class), projectFieldLayoutSchemeHelper, managedConfigurationItemService, pageBuilderService);
        this.fieldScreenManager = fieldScreenManager;
        this.applicationProperties = _applicationProperties;
        // The product is resolved once here, but its licence validity is checked again on every
        // getFieldScreenTabs call.
        this.product = _productAccessor.getProduct();
    }
    
	public boolean isScreenLoadDisabled() {
		boolean isDisabled = applicationProperties.getOption(SCREENLOAD_DISABLED);
		return isDisabled;
	}
    
    @Override
    public Collection getFieldScreenTabs(OrderableField _orderableField) {
    	// Runs the full lookup unless all three hold: valid licence, option enabled and
    	// expandScreen false. For example, a valid licence with the option set and expandScreen
    	// true still searches.
    	boolean searchReferences = !this.product.isLicenseValid()  || !this.isScreenLoadDisabled() || this.isExpandScreen();
        Collection fieldScreenTabs;
        
        if( searchReferences ) {
        	fieldScreenTabs = super.getFieldScreenTabs(_orderableField);
        }else{
        	FieldScreen fieldScreen = new FieldScreenImpl(this.fieldScreenManager);
        	// The id -1 and the name "fieldId:<id>" mark a screen that is never stored; e.g. a
        	// field with id summary gives "fieldId:summary".
        	fieldScreen.setId(-1L);
        	fieldScreen.setName("fieldId:"+_orderableField.getId());
        	
        	FieldScreenTab fieldScreenTab = new FieldScreenTabImpl(fieldScreenManager);
        	fieldScreenTab.setName("Main");
        	fieldScreenTab.setFieldScreen(fieldScreen);
        	
        	fieldScreenTabs = new ArrayList<FieldScreenTab>(); 
        	fieldScreenTabs.add(fieldScreenTab);
        }
        return fieldScreenTabs;
    }
    
    public boolean isExpandScreen() {
		return expandScreen;
	}

	/**
	 * Defaults to false. Setting it to true forces the full lookup for this action instance.
	 */
	public void setExpandScreen(boolean expandScreen) {
		this.expandScreen = expandScreen;
	}

}
