/*
 * Pairs one issue id with a list of integer transition ids, both bound as JAXB elements. The
 * setter stores the list reference as given, with no copy or null check.
 */
package com.garbelia.admin.rest.bean;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IssueTransitionBean
{
    public List<Integer> getTranstionIds()
    {
        return this.transtionIds;
    }

    public void setTranstionIds(List<Integer> transtionIds)
    {
        this.transtionIds = transtionIds;
    }

    @XmlElement
    private Long issueId;

    @XmlElement
    private List<Integer> transtionIds;

    public Long getIssueId()
    {
        return this.issueId;
    }

    public void setIssueId(Long issueId)
    {
        this.issueId = issueId;
    }
}
