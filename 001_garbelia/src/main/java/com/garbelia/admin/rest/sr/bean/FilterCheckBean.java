package com.garbelia.admin.rest.sr.bean;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB-bound body of a filter check: one filter id, a list of them, or both. Either stays null
 * when absent from the request.
 */
@XmlRootElement
public class FilterCheckBean
{
    @XmlElement
    private Long filterId;

    @XmlElement
    private List<Long> filterIds;

    public Long getFilterId()
    {
        return this.filterId;
    }

    public List<Long> getFilterIds()
    {
        return this.filterIds;
    }
}
