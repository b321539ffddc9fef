/*
 * Holds the criteria of a filter collector as a bean bound to the element filterCollectorCriteria.
 * The converting constructor copies the scalar values from a CollectorCriteria. It converts three
 * of that object's values through JsonBeanHelper into two string lists and a map of value lists.
 * The no-argument constructor and the setters let the binding framework fill an empty bean. A bean
 * built from criteria keeps minFavouriteCount null, because the constructor never sets it.
 */
package com.garbelia.fae.rest.filterCollector.bean;

import com.garbelia.fae.ao.CollectorCriteria;
import com.garbelia.fae.json.JsonBeanHelper;
import com.garbelia.fae.util.json.exception.MapperException;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "filterCollectorCriteria")
public class CollectorCriteriaBean {

    @XmlAttribute
    private Long id;

    @XmlAttribute
    private Long collectorId;

    @XmlElement
    private String filterOwner;

    @XmlElement
    private String filterNamePattern;

    @XmlElement
    private List<String> projectInBoardFilter;

    @XmlElement
    private List<String> projectsMembersOwned;

    /**
     * Each string key maps to a list of untyped values, filled from the criteria's expected
     * field/value pairs.
     */
    @XmlElement
    private Map<String, List<Object>> expectedKeyValues;

    @XmlElement
    private Boolean onlySharedFilters;

    @XmlElement
    private Boolean onlyValidFilters;

    //Nombre Minimum de Favoris
    @XmlElement
    private Long minFavouriteCount;

    /**
     * The binding framework needs this no-argument constructor to create the bean before setting
     * its fields.
     */
    public CollectorCriteriaBean() {
    }

    /**
     * The three conversions share one try block, so a MapperException only prints its stack trace
     * and skips the conversions after the failing one. For example, a failure on
     * projectsMembersOwned leaves that field and expectedKeyValues null, while
     * projectInBoardFilter keeps the list already converted. The constructor does not throw in
     * that case.
     */
    public CollectorCriteriaBean(CollectorCriteria _filterCollectorCriteria, JsonBeanHelper _jsonHelper) {
        this.id = _filterCollectorCriteria.getId();
        this.collectorId = _filterCollectorCriteria.getCollectorId();
        this.filterOwner = _filterCollectorCriteria.getFilterOwner();
        this.filterNamePattern = _filterCollectorCriteria.getFilterNamePattern();
        try {
            projectInBoardFilter = _jsonHelper.getBeanList(String.class, _filterCollectorCriteria.getProjectsInBoardFilter());
            this.projectsMembersOwned = _jsonHelper.getBeanList(String.class, _filterCollectorCriteria.getProjectsMembersOwned());
            this.expectedKeyValues = _jsonHelper.getBeanMapOfList(String.class, Object.class, _filterCollectorCriteria.getExpectedFieldValuesPairs());
        } catch (MapperException e) {
            e.printStackTrace();
        }
        // The two flags are copied after the try block, so they are set even when a conversion
        // failed.
        this.onlySharedFilters = _filterCollectorCriteria.getOnlyShared();
        this.onlyValidFilters = _filterCollectorCriteria.getOnlyValid();

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(Long _collectorId) {
        this.collectorId = _collectorId;
    }

    public String getFilterOwner() {
        return this.filterOwner;
    }

    public void setFilterOwner(String _filterOwner) {
        this.filterOwner = _filterOwner;
    }

    public String getFilterNamePattern() {
        return this.filterNamePattern;
    }

    public void setFilterNamePattern(String _filterNamePattern) {
        this.filterNamePattern = _filterNamePattern;
    }

    public List<String> getProjectInBoardFilter() {
        return projectInBoardFilter;
    }

    public void setProjectInBoardFilter(List<String> _projectInBoardFilter) {
        this.projectInBoardFilter = _projectInBoardFilter;
    }

    public List<String> getProjectsMembersOwned() {
        return projectsMembersOwned;
    }

    public void setProjectMembersOwned(List<String> _projectsMembersOwned) {
        this.projectsMembersOwned = _projectsMembersOwned;
    }

    /**
     * Returns the held map itself, so changes made by a caller show in the bean.
     */
    public Map<String, List<Object>> getExpectedKeyValues() {
        return expectedKeyValues;
    }

    public void setExpectedKeyValues( Map<String, List<Object>> _expectedKeyValues) {
        this.expectedKeyValues = _expectedKeyValues;
    }

    public Boolean getOnlySharedFilters() {
        return onlySharedFilters;
    }

    public void setOnlySharedFilters(Boolean _onlySharedFilters) {
        this.onlySharedFilters = _onlySharedFilters;
    }

    public Boolean getOnlyValidFilters() {
        return onlyValidFilters;
    }

    public void setOnlyValidFilters(Boolean _onlyValidFilters) {
        this.onlyValidFilters = _onlyValidFilters;
    }

    public Long getMinFavouriteCount() {
        return minFavouriteCount;
    }

    public void setMinFavouriteCount(Long _minFavouriteCount) {
        this.minFavouriteCount = _minFavouriteCount;
    }

}
