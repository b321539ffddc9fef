/*
 * Builds assignable workflow schemes. Its state starts empty or is copied from an existing scheme.
 * Setters normalize the text and return the same builder, so calls can be chained. `build`
 * combines the name and description with the id and mappings inherited from
 * `WorkflowSchemeBuilderTemplate` into a `WorkflowSchemeImpl`.
 */
package com.garbelia.jira.workflow;

import com.atlassian.jira.workflow.AssignableWorkflowScheme;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

class AssignableWorkflowSchemeBuilder extends WorkflowSchemeBuilderTemplate<AssignableWorkflowScheme.Builder> implements AssignableWorkflowScheme.Builder {

    private String name;
    private String description;

    AssignableWorkflowSchemeBuilder() {
    }

    AssignableWorkflowSchemeBuilder(final AssignableWorkflowScheme scheme) {
        super(scheme);
        name = scheme.getName();
        description = scheme.getDescription();
    }

    @Override
    AssignableWorkflowScheme.Builder builder() {
        return this;
    }

    @Nonnull
    @Override
    public AssignableWorkflowScheme.Builder setName(@Nonnull String name) {
        // `stripToNull` trims surrounding whitespace and turns a blank result into null, so
        // `setName("  ")` leaves `name` null.
        this.name = StringUtils.stripToNull(name);
        return this;
    }

    @Nonnull
    @Override
    public AssignableWorkflowScheme.Builder setDescription(String description) {
        this.description = StringUtils.stripToNull(description);
        return this;
    }

    @Nonnull
    @Override
    public AssignableWorkflowScheme build() {
        // Every call creates a new scheme object from the current fields.
        return new WorkflowSchemeImpl(getId(), name, description, getMappings());
    }

    /**
     * Schemes from this builder report neither draft nor default.
     */
    @Override
    public boolean isDraft() {
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }
}
