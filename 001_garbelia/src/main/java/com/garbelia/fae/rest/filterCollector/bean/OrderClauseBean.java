package com.garbelia.fae.rest.filterCollector.bean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One sort clause of a search context: the property name and the name of its
 * {@link com.garbelia.fae.util.orderby.OrderBy.Direction} ("Asc" or "Desc").
 */
@XmlRootElement(name = "orderClause")
public class OrderClauseBean {

    @XmlElement
    private String name;

    @XmlElement
    private String direction;

    public String getName() {
        return name;
    }

    public String getDirection() {
        return direction;
    }
}
