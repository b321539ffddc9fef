package com.garbelia.admin.rest.workflows.bean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB-bound short form of a project: its id, key and name.
 */
@XmlRootElement
public class ProjectLinkBean
{
    @XmlElement
    private Long id;

    @XmlElement
    private String key;

    @XmlElement
    private String name;

    public ProjectLinkBean(Long _id, String _key, String _name)
    {
        this.id = _id;
        this.key = _key;
        this.name = _name;
    }
}
