/*
 * JAXB-annotated data holder for field layout requests and replies. It carries a single layout id,
 * a list of layout ids, a list of field id strings and a query string, and each of these is bound
 * as an XML element through its field annotation.
 */
package com.garbelia.admin.rest.bean;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FieldLayoutBean
{
    /**
     * @return the fieldIds
     */
    public List<String> getFieldIds()
    {
        return fieldIds;
    }

    /**
     * @param fieldIds
     *        the fieldIds to set
     */
    public void setFieldIds(List<String> fieldIds)
    {
        this.fieldIds = fieldIds;
    }

    /**
     * @return the fieldLayoutId
     */
    public Long getFieldLayoutId()
    {
        return fieldLayoutId;
    }

    /**
     * @param fieldLayoutId
     *        the fieldLayoutId to set
     */
    public void setFieldLayoutId(Long fieldLayoutId)
    {
        this.fieldLayoutId = fieldLayoutId;
    }

    @XmlElement
    private String query;

    @XmlElement
    private Long fieldLayoutId;

    /**
     * Independent of fieldLayoutId: setting one leaves the other unchanged, so a bean can hold
     * both.
     */
    @XmlElement
    private List<Long> fieldLayoutIds;

    @XmlElement
    private List<String> fieldIds;

    public List<Long> getFieldLayoutIds()
    {
        return fieldLayoutIds;
    }

    public void setFieldLayoutIds(List<Long> fieldLayoutIds)
    {
        this.fieldLayoutIds = fieldLayoutIds;
    }

}
