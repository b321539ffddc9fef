/*
 * Bundles a collector filter, its order clauses and a self URI into one searchRequestContext
 * element for binding. It has no logic: each of the three fields has only a getter and a setter,
 * and any of them may stay null when the input omits it.
 */
package com.garbelia.fae.rest.filterCollector.bean;

import java.net.URI;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Object used to pass context data as part of a search context
 *
 */

@XmlRootElement(name = "searchRequestContext")
public class SearchRequestContext {
    @XmlElement
    private FilterCollectorBean filter;

    @XmlElement
    private List<OrderClauseBean> orderClauses;

    @XmlElement
    private URI self;

    public FilterCollectorBean getFilter() {
        return filter;
    }

    public void setFilter(FilterCollectorBean filter) {
        this.filter = filter;
    }

    public List<OrderClauseBean> getOrderClauses() {
        return orderClauses;
    }

    public void setOrderClauses(List<OrderClauseBean> orderClauses) {
        this.orderClauses = orderClauses;
    }

    public URI getSelf() {
        return self;
    }

    public void setSelf(URI self) {
        this.self = self;
    }
}
