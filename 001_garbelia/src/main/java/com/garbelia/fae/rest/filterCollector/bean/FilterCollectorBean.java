package com.garbelia.fae.rest.filterCollector.bean;

import com.garbelia.fae.ao.FilterCollector;

import fr.garbelia.common.rest.WebItemBean;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB form of a filter collector, read and written by the REST layer; the no-argument
 * constructor is what JAXB uses to build it. The criterias and operations stay null unless they
 * were expanded.
 */
@XmlRootElement(name = "filterCollector")
public class FilterCollectorBean {

    @XmlAttribute
    private Long id;

    @XmlElement
    private String name;

    @XmlElement
    private String description;

    @XmlElement
    private URI self;

    /** Expand values asked for in the body, comma separated. */
    @XmlAttribute
    private String expand;

    @XmlElement
    private List<CollectorCriteriaBean> criterias;

    @XmlElement
    private ArrayList<WebItemBean> operations;

    public FilterCollectorBean() {
    }

    /**
     * Copies a stored filter collector, then lets subclasses complete the bean through init().
     */
    public FilterCollectorBean(FilterCollector _filterCollector, List<CollectorCriteriaBean> _criterias, URI _self) {
        this.id = _filterCollector.getId();
        this.name = _filterCollector.getName();
        this.description = _filterCollector.getDescription();
        this.criterias = _criterias;
        this.self = _self;
        init();
    }

    /**
     * Hook run at the end of construction from a filter collector.
     */
    protected void init() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public URI getSelf() {
        return self;
    }

    public String getExpand() {
        return expand;
    }

    public void setOperations(ArrayList<WebItemBean> operations) {
        this.operations = operations;
    }
}
