/*
 * JAXB data holder that pairs a field screen scheme name with a numeric id; both are annotated
 * fields with plain accessors and no checks.
 */
package com.garbelia.admin.rest.bean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FieldScreenSchemeBean
{
    @XmlElement
    private String name;

    public String getName()
    {
        return this.name;
    }

    public void setName(String _name)
    {
        this.name = _name;
    }

    @XmlElement
    private Long id;

    public Long getId()
    {
        return this.id;
    }

    public void setId(Long _fieldScreenSchemeId)
    {
        this.id = _fieldScreenSchemeId;
    }
}
