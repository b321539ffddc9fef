/* Stand-in Jira services entry point: projects, roles, issue types, statuses, issues, fields, field configurations, screens and screen schemes, from the data file. */
package standin.services;

import com.atlassian.jira.bc.issue.fields.screen.FieldScreenService;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.config.ReindexMessageManager;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.ProjectFieldLayoutSchemeHelper;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.fields.renderer.HackyFieldRendererRegistry;
import com.atlassian.jira.issue.fields.screen.FieldScreenFactory;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenSchemeManager;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.web.action.admin.issuefields.enterprise.FieldLayoutSchemeHelper;
import com.fasterxml.jackson.databind.JsonNode;
import standin.host.Registry;
import standin.services.fields.ConstantsManagerImpl;
import standin.services.fields.CustomFieldManagerImpl;
import standin.services.fields.FieldLayoutManagerImpl;
import standin.services.fields.FieldLayoutSchemeHelperImpl;
import standin.services.fields.FieldManagerImpl;
import standin.services.fields.FieldScreenManagerImpl;
import standin.services.fields.FieldScreenSchemeManagerImpl;
import standin.services.fields.IssueManagerImpl;
import standin.services.fields.ManagedConfigurationItemServiceImpl;
import standin.services.fields.ProjectManagerImpl;
import standin.services.fields.ProjectRoleManagerImpl;
import standin.services.fields.ReindexMessageManagerImpl;
import standin.services.fields.RendererManagerImpl;

public final class FieldServices {
    private FieldServices() {
    }

    public static void install(JsonNode root) {
        ProjectManagerImpl projects = new ProjectManagerImpl(root);
        Registry.register(ProjectManager.class, projects);
        // One object answers as both ProjectManager and ProjectService, whereas Jira has a
        // separate implementation for each. The same sharing is done below for constants, layout
        // scheme helpers, screens and renderers, so state changed through one interface shows
        // through the others.
        Registry.register(ProjectService.class, projects);
        Registry.register(ProjectRoleManager.class, new ProjectRoleManagerImpl(root));

        ConstantsManagerImpl constants = new ConstantsManagerImpl(root);
        Registry.register(ConstantsManager.class, constants);
        Registry.register(IssueTypeManager.class, constants);
        IssueManagerImpl issues = new IssueManagerImpl(root, projects, constants);
        Registry.register(IssueManager.class, issues);

        CustomFieldManagerImpl customFields = new CustomFieldManagerImpl(root);
        FieldManagerImpl fields = new FieldManagerImpl(root, customFields);
        Registry.register(CustomFieldManager.class, customFields);
        Registry.register(FieldManager.class, fields);
        Registry.register(ManagedConfigurationItemService.class, new ManagedConfigurationItemServiceImpl(customFields));

        FieldLayoutManagerImpl layouts = new FieldLayoutManagerImpl(root, fields, projects);
        Registry.register(FieldLayoutManager.class, layouts);
        FieldLayoutSchemeHelperImpl helper = new FieldLayoutSchemeHelperImpl(layouts, issues);
        Registry.register(ProjectFieldLayoutSchemeHelper.class, helper);
        Registry.register(FieldLayoutSchemeHelper.class, helper);

        FieldScreenManagerImpl screens = new FieldScreenManagerImpl(root);
        Registry.register(FieldScreenManager.class, screens);
        Registry.register(FieldScreenFactory.class, screens);
        Registry.register(FieldScreenService.class, screens);
        Registry.register(FieldScreenSchemeManager.class, new FieldScreenSchemeManagerImpl(root, screens));

        RendererManagerImpl renderers = new RendererManagerImpl();
        Registry.register(RendererManager.class, renderers);
        Registry.register(HackyFieldRendererRegistry.class, renderers);
        Registry.register(ReindexMessageManager.class, new ReindexMessageManagerImpl());
    }
}
