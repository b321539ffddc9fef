/*
 * Summary of a Jira workflow for display: name, description, last updater, update date in raw and
 * formatted form, and the number of steps. The constructor copies every value from a JiraWorkflow
 * once, using the given formatter, so the bean does not follow later changes to the workflow. The
 * setters only overwrite these copied values.
 */
package com.garbelia.admin.rest.bean;

import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.workflow.JiraWorkflow;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WorkflowDetailsBean
{

    @XmlElement
    String name;

    @XmlElement
    String description;

    @XmlElement
    String updateAuthor;

    @XmlElement
    Date updateDate;

    @XmlElement
    String updateDateStr;

    @XmlElement
    Integer stepNb;

    public WorkflowDetailsBean(JiraWorkflow _jiraWorkflow, DateTimeFormatter _formatter)
    {
        this.name = _jiraWorkflow.getName();
        this.description = _jiraWorkflow.getDescription();
        // The author falls back in order: the update author's display name when there is one, then
        // System for a system workflow, then ??? for any other workflow.
        if (_jiraWorkflow.getUpdateAuthor() != null)
        {
            this.updateAuthor = _jiraWorkflow.getUpdateAuthor().getDisplayName();
        }
        else
        {
            if (_jiraWorkflow.isSystemWorkflow())
            {
                this.updateAuthor = "System";
            }
            else
            {
                this.updateAuthor = "???";
            }
        }

        this.updateDate = _jiraWorkflow.getUpdatedDate();
        // A null update date yields an empty string rather than being passed to the formatter, so
        // after construction updateDateStr is never null.
        if (this.updateDate != null)
        {
            this.updateDateStr = _formatter.format(this.updateDate);
        }
        else
        {
            this.updateDateStr = "";
        }
        // Counts the steps in the workflow descriptor: for example, a workflow with four steps
        // gives stepNb 4.
        this.stepNb = _jiraWorkflow.getDescriptor().getSteps().size();
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *        the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getUpdateAuthor()
    {
        return updateAuthor;
    }

    public void setUpdateAuthor(String updateAuthor)
    {
        this.updateAuthor = updateAuthor;
    }

    public Date getUpdateDate()
    {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate)
    {
        this.updateDate = updateDate;
    }

    /**
     * @return the stepNb
     */
    public Integer getStepNb()
    {
        return stepNb;
    }

    /**
     * @param stepNb
     *        the stepNb to set
     */
    public void setStepNb(Integer stepNb)
    {
        this.stepNb = stepNb;
    }

    public String getUpdateDateStr()
    {
        return updateDateStr;
    }

    public void setUpdateDateStr(String updateDateStr)
    {
        this.updateDateStr = updateDateStr;
    }
}
