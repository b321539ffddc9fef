/*
 * Writes one audit record when fields are hidden in a field layout. The record is filed in the
 * fields category against the layout's name and id. Its description lists the display name of each
 * given field id, each followed by a comma.
 */
package com.garbelia.admin.audit;

import com.atlassian.jira.auditing.AssociatedItem;
import com.atlassian.jira.auditing.AuditingCategory;
import com.atlassian.jira.auditing.AuditingManager;
import com.atlassian.jira.auditing.RecordRequest;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.layout.field.EditableFieldLayout;

import java.util.List;

public class FieldLayoutAuditor {

    protected final AuditingManager auditingManager;
    protected FieldManager fieldManager;

    public FieldLayoutAuditor(final AuditingManager _auditingManager, final FieldManager _fieldManager) {
        this.auditingManager = _auditingManager;
        this.fieldManager = _fieldManager;
    }

    /**
     * A null or empty id list stores nothing. Example: ids for fields named A and B give the
     * description "Fields hidden : A,B,".
     */
    public void addAuditRecord(EditableFieldLayout fieldLayout, List<String> _fieldIds) {
        if(_fieldIds != null && !_fieldIds.isEmpty()) {
            RecordRequest recordRequest = (new RecordRequest(AuditingCategory.FIELDS, "jira.auditing.field.layout.updated"))
                    .forObject(AssociatedItem.Type.SCHEME, fieldLayout.getName(), fieldLayout.getId());
            StringBuffer description=new StringBuffer("Fields hidden : ");
            for (String fieldId : _fieldIds) {
                description.append(fieldManager.getField(fieldId).getName()).append(",") ;
            }
            recordRequest.withDescription(description.toString());
            auditingManager.store(recordRequest);
        }
    }


}
