/*
 * JAXB data holder for a field screen tab, carrying the tab name together with a field screen id
 * and a field screen name; every value is a serialized field with a plain getter and setter.
 */
package com.garbelia.admin.rest.bean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FieldScreenTabBean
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

    /**
     * Boxed Long, so it stays null until setFieldScreenId is called or a value is bound.
     */
    @XmlElement
    private Long fieldScreenId;

    public Long getFieldScreenId()
    {
        return this.fieldScreenId;
    }

    public void setFieldScreenId(Long _fieldScreenId)
    {
        this.fieldScreenId = _fieldScreenId;
    }

    @XmlElement
    private String fieldScreenName;

    public String getFieldScreenName()
    {
        return this.fieldScreenName;
    }

    public void setFieldScreenName(String _fieldScreenName)
    {
        this.fieldScreenName = _fieldScreenName;
    }

}
