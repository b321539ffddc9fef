/* Stand-in for the Jira API type com.atlassian.jira.web.action.admin.issuefields.enterprise.ConfigureFieldLayout: the field configuration page (fields of the configuration `id` with their state and screens). */
package com.atlassian.jira.web.action.admin.issuefields.enterprise;

import com.atlassian.jira.config.ReindexMessageManager;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.ProjectFieldLayoutSchemeHelper;
import com.atlassian.jira.issue.fields.layout.field.EditableFieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.fields.renderer.HackyFieldRendererRegistry;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenTab;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.webresource.api.assembler.PageBuilderService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConfigureFieldLayout extends JiraWebActionSupport {
    private final FieldScreenManager fieldScreenManager;
    private final RendererManager rendererManager;
    private final ReindexMessageManager reindexMessageManager;
    private final FieldManager fieldManager;
    private final FieldLayoutManager fieldLayoutManager;
    private final FieldLayoutSchemeHelper fieldLayoutSchemeHelper;
    private final HackyFieldRendererRegistry hackyFieldRendererRegistry;
    private final ProjectFieldLayoutSchemeHelper projectFieldLayoutSchemeHelper;
    private final ManagedConfigurationItemService managedConfigurationItemService;
    private final PageBuilderService pageBuilderService;

    private Long id;
    private EditableFieldLayout fieldLayout;
    private List<FieldLayoutItem> orderedList;

    public ConfigureFieldLayout(FieldScreenManager fieldScreenManager, RendererManager rendererManager,
            ReindexMessageManager reindexMessageManager, FieldManager fieldManager, FieldLayoutManager fieldLayoutManager,
            FieldLayoutSchemeHelper fieldLayoutSchemeHelper, HackyFieldRendererRegistry hackyFieldRendererRegistry,
            ProjectFieldLayoutSchemeHelper projectFieldLayoutSchemeHelper,
            ManagedConfigurationItemService managedConfigurationItemService, PageBuilderService pageBuilderService) {
        this.fieldScreenManager = fieldScreenManager;
        this.rendererManager = rendererManager;
        this.reindexMessageManager = reindexMessageManager;
        this.fieldManager = fieldManager;
        this.fieldLayoutManager = fieldLayoutManager;
        this.fieldLayoutSchemeHelper = fieldLayoutSchemeHelper;
        this.hackyFieldRendererRegistry = hackyFieldRendererRegistry;
        this.projectFieldLayoutSchemeHelper = projectFieldLayoutSchemeHelper;
        this.managedConfigurationItemService = managedConfigurationItemService;
        this.pageBuilderService = pageBuilderService;
    }

    @Override
    protected String doExecute() throws Exception {
        if (getFieldLayout() == null) {
            addErrorMessage("No field configuration with id " + id + ".");
            return ERROR;
        }
        return SUCCESS;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        this.fieldLayout = null;
        this.orderedList = null;
    }

    /** The configuration named by `id`, the default one when no id is given, null when the id is unknown. */
    public EditableFieldLayout getFieldLayout() {
        if (fieldLayout == null) {
            fieldLayout = id == null ? fieldLayoutManager.getEditableDefaultFieldLayout()
                    : fieldLayoutManager.getEditableFieldLayout(id);
        }
        return fieldLayout;
    }

    /** The configuration's items ordered by field name. */
    public List<FieldLayoutItem> getOrderedList() {
        if (orderedList == null) {
            EditableFieldLayout layout = getFieldLayout();
            orderedList = layout == null ? new ArrayList<>() : new ArrayList<>(layout.getFieldLayoutItems());
            orderedList.sort(Comparator.comparing(item -> String.valueOf(item.getOrderableField().getName()),
                    String.CASE_INSENSITIVE_ORDER));
        }
        return orderedList;
    }

    /** The tabs (of any screen) that hold the field. */
    public Collection getFieldScreenTabs(OrderableField orderableField) {
        Collection<FieldScreenTab> tabs = fieldScreenManager.getFieldScreenTabs(orderableField.getId());
        return tabs == null ? Collections.<FieldScreenTab>emptyList() : tabs;
    }

    public boolean isHideable(FieldLayoutItem item) {
        return fieldManager.isHideableField(item.getOrderableField().getId());
    }

    public boolean isCustomField(FieldLayoutItem item) {
        return fieldManager.isCustomField(item.getOrderableField().getId());
    }

    /** True when the field is a managed custom field the logged-in user may not change. */
    public boolean isLocked(FieldLayoutItem item) {
        OrderableField field = item.getOrderableField();
        if (!(field instanceof CustomField) || managedConfigurationItemService == null) {
            return false;
        }
        return !managedConfigurationItemService.doesUserHavePermission(getLoggedInUser(),
                managedConfigurationItemService.getManagedCustomField((CustomField) field));
    }

    /** Projects using the configuration. */
    public List<Project> getUsedIn() {
        EditableFieldLayout layout = getFieldLayout();
        return layout == null ? Collections.<Project>emptyList() : projectFieldLayoutSchemeHelper.getProjectsForFieldLayout(layout);
    }
}
