/*
 * Extends the screens admin view so that, when the product license is valid and an application
 * option is on, the costly searches for the schemes and workflow transitions that use a screen are
 * skipped. Each skipped search returns one entry built on the spot that carries only the screen
 * id. Both options are read from ApplicationProperties on every call, so a change takes effect
 * without rebuilding the action. expandScreenScheme lets one request force the full scheme search
 * anyway.
 */
package com.garbelia.jira.web.action.admin.issuefields.screens;

import com.garbelia.fae.ProductAccessor;
import com.atlassian.annotations.security.AdminOnly;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenFactory;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeImpl;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeManager;
import com.atlassian.jira.web.action.admin.issuefields.screens.ViewFieldScreens;
import com.atlassian.jira.workflow.WorkflowManager;

import java.util.ArrayList;
import java.util.Collection;

@AdminOnly
public class ViewFieldScreensExtended extends AbstractViewFieldScreensExtended {

    /**
     * Option keys read with ApplicationProperties.getOption; when an option is on and the license
     * is valid, the matching search is replaced.
     */
    static final String SCREENSCHEMELOAD_DISABLED = "fae.ViewFieldScreensExtended.screenSchemeLoad.disabled";
    static final String TRANSITIONSCREENSLOAD_DISABLED = "fae.ViewFieldScreensExtended.transitionScreenLoad.disabled";
    private final ApplicationProperties applicationProperties;
    private final FieldScreenSchemeManager fieldScreenSchemeManager;
    private final ProductAccessor productAccessor;
    private boolean expandScreenScheme = false;

    public ViewFieldScreensExtended(ProductAccessor _productAccessor, ApplicationProperties _applicationProperties, FieldScreenManager _fieldScreenManager, FieldScreenFactory _fieldScreenFactory, FieldScreenSchemeManager _fieldScreenSchemeManager, WorkflowManager _workflowManager) {
        super(_fieldScreenManager, _fieldScreenFactory, _fieldScreenSchemeManager, _workflowManager);
        this.productAccessor = _productAccessor;
        this.fieldScreenSchemeManager = _fieldScreenSchemeManager;
        this.applicationProperties = _applicationProperties;
    }

    public boolean isScreenSchemeLoadDisabled() {
        boolean isDisabled = applicationProperties.getOption(SCREENSCHEMELOAD_DISABLED);
        return isDisabled;
    }

    public boolean isTransitionScreenLoadDisabled(){
        boolean isDisabled = applicationProperties.getOption(TRANSITIONSCREENSLOAD_DISABLED);
        return isDisabled;
    }

    public boolean isExpandScreenScheme() {
        return expandScreenScheme;
    }

    public void setExpandScreenScheme(boolean expandScreenScheme) {
        this.expandScreenScheme = expandScreenScheme;
    }

    @Override
    public Collection getFieldScreenSchemes(final FieldScreen _fieldScreen) {
        Collection fieldScreenSchemes;
        // The search runs unless all three hold: the license is valid, the option is on and
        // expandScreenScheme is false. For example, a valid license with the option on and no
        // expand request gives false here and takes the else branch.
        boolean searchReferences = !productAccessor.isLicenseValid() || !isScreenSchemeLoadDisabled() || isExpandScreenScheme();
        if(searchReferences) {
            fieldScreenSchemes = super.getFieldScreenSchemes(_fieldScreen);
        } else {
            // The scheme is built with the scheme manager but not stored by this method. It gets
            // id -1 and a name carrying the screen id, so screen 10100 yields one scheme named
            // "ss.fieldScreenId:10100".
            FieldScreenScheme fieldScreenScheme = new FieldScreenSchemeImpl(fieldScreenSchemeManager);
            fieldScreenScheme.setId(-1L);
            fieldScreenScheme.setName("ss.fieldScreenId:" + _fieldScreen.getId());
            fieldScreenSchemes = new ArrayList<>();
            fieldScreenSchemes.add(fieldScreenScheme);
        }
        return fieldScreenSchemes;
    }

    @Override
    public Collection<ViewFieldScreens.WorkflowTransitionViewHelper> getWorkflowTransitionViews(FieldScreen _fieldScreen) {
        Collection workflowTransitionViews;
        // Unlike the scheme search, there is no per-request override here: only a valid license
        // together with the transition option skips the search.
        boolean searchReferences = !productAccessor.isLicenseValid() || !isTransitionScreenLoadDisabled();
        if(searchReferences) {
            workflowTransitionViews = super.getWorkflowTransitionViews(_fieldScreen);
        } else {
            // The fields are set directly, which the shared package allows. Screen 10100 yields
            // one view named "ts.fieldScreenId:10100" with transition id -1, an empty mode and
            // name, and both flags true.
            WorkflowTransitionView workflowTransitionView = new WorkflowTransitionView();
            workflowTransitionView.workflowName = "ts.fieldScreenId:" + _fieldScreen.getId();
            workflowTransitionView.workflowMode = "";
            workflowTransitionView.transitionName = "";
            workflowTransitionView.transitionId = -1;
            workflowTransitionView.hasSteps = true;
            workflowTransitionView.isGlobalAction = true;
            workflowTransitionViews = new ArrayList<ViewFieldScreens.WorkflowTransitionViewHelper>();
            workflowTransitionViews.add(workflowTransitionView);
        }
        return workflowTransitionViews;
    }

}
