/* Stand-in Jira service: an issue read from the data file; project, type and status are looked up when asked. */
package standin.services.fields;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;

final class IssueImpl implements MutableIssue {
    private final Long id;
    private final String key;
    private final Long projectId;
    private final String issueTypeId;
    private final ProjectManagerImpl projects;
    private final ConstantsManagerImpl constants;
    private String statusId;
    private String summary;

    IssueImpl(Long id, String key, Long projectId, String issueTypeId, String statusId, String summary,
            ProjectManagerImpl projects, ConstantsManagerImpl constants) {
        this.id = id;
        this.key = key;
        this.projectId = projectId;
        this.issueTypeId = issueTypeId;
        this.statusId = statusId;
        this.summary = summary;
        this.projects = projects;
        this.constants = constants;
    }

    /** A copy, so changes through MutableIssue stay off the stored issue. */
    IssueImpl copy() {
        return new IssueImpl(id, key, projectId, issueTypeId, statusId, summary, projects, constants);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public Long getProjectId() {
        return projectId;
    }

    @Override
    public Project getProjectObject() {
        return projects.getProjectObj(projectId);
    }

    @Override
    public String getIssueTypeId() {
        return issueTypeId;
    }

    @Override
    public IssueType getIssueTypeObject() {
        return constants.getIssueType(issueTypeId);
    }

    @Override
    public String getStatusId() {
        return statusId;
    }

    @Override
    public Status getStatus() {
        return constants.getStatus(statusId);
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    @Override
    public String toString() {
        return "Issue[" + id + ", " + key + "]";
    }
}
