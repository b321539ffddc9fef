/*
 * Groups per-filter check results keyed by filter id with the collector definitions used to pick
 * those filters. The type parameter T lets the same container hold either plain check results or
 * collector results.
 */
package com.garbelia.admin.rest.sr.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FilterCheckResultsBean<T> {

	@XmlElement
	private Map<Long, T> results = new HashMap<Long, T>();
	
	@XmlElement
	private List<FilterCollectorBean> filterCollectors = new ArrayList<FilterCollectorBean>();
		
	
	public FilterCheckResultsBean() {}


	public Map<Long, T> getResults() {
		return results;
	}


	public void setResults(Map<Long, T> results) {
		this.results = results;
	}


	public List<FilterCollectorBean> getFilterCollectors() {
		return filterCollectors;
	}


	/**
	 * Appends without any duplicate check, so the same collector can be listed twice.
	 */
	public void addFilterCollector(FilterCollectorBean filterCollector) {
		this.filterCollectors.add(filterCollector);
	}
	
	
}
