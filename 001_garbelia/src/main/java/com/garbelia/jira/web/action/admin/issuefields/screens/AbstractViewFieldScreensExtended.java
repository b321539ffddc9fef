/*
 * Builds the screens admin action from the four managers its subclass supplies. It fills in the
 * field screen service, authentication context and page builder service that the ViewFieldScreens
 * constructor also needs by looking each one up in the component registry.
 */
package com.garbelia.jira.web.action.admin.issuefields.screens;

import com.atlassian.jira.bc.issue.fields.screen.FieldScreenService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.fields.screen.FieldScreenFactory;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.web.action.admin.issuefields.screens.ViewFieldScreens;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.webresource.api.assembler.PageBuilderService;

public class AbstractViewFieldScreensExtended extends ViewFieldScreens {

    public AbstractViewFieldScreensExtended(FieldScreenManager _fieldScreenManager, FieldScreenFactory _fieldScreenFactory, FieldScreenSchemeManager _fieldScreenSchemeManager, WorkflowManager _workflowManager) {
        // The extra arguments come from static helpers because an expression inside a super call
        // cannot use instance members; each component is fetched once, while the action is being
        // constructed.
        super(_fieldScreenManager, _fieldScreenFactory, _fieldScreenSchemeManager, getFieldScreenService(), _workflowManager, getJiraAuthenticationContext(), getPageBuilderService());
    }

    /**
     * Each helper returns whatever component ComponentAccessor holds for the requested type.
     */
    private static FieldScreenService getFieldScreenService() {
        return ComponentAccessor.getComponentOfType(FieldScreenService.class);
    }

    private static JiraAuthenticationContext getJiraAuthenticationContext() {
        return ComponentAccessor.getComponentOfType(JiraAuthenticationContext.class);
    }

    private static PageBuilderService getPageBuilderService(){
        return ComponentAccessor.getComponentOfType(PageBuilderService.class);
    }

}
