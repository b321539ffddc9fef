/*
 * Describes which filters to collect and how to page through them: explicit ids or names, a name
 * pattern, an author, project-based criteria, sharing and validity switches, a minimum favourite
 * count and expected key/value pairs. Paging starts at offset 0 with a width of 100. Every other
 * criterion starts null, so an unset criterion can be told apart from an explicit false or an
 * empty list. No criterion is checked or applied in this class; it only stores and returns them.
 */
package com.garbelia.admin.rest.sr.bean;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FilterCollectorBean {

	@XmlElement
	private List<Long> filterIds;
	
	@XmlElement
	private List<String> filterNames;
	
	@XmlElement
	private String filterNamePattern;
	
	/**
	 * Unlike the other criteria these are primitive ints, so they can never be null; unless set, a
	 * request asks for the first page of 100 entries.
	 */
	@XmlElement
	private int pageOffset = 0;
	
	@XmlElement
	private int pageWidth = 100;
	
	@XmlElement
	private String authorName;
	
	@XmlElement
	private List<String> projectKeysInBoardFilter;
	
	@XmlElement
	private List<String> ofProjectMembersOf;
	
	/**
	 * A Boolean object rather than a primitive, so it has three states: null for not given, true,
	 * or false.
	 */
	@XmlElement
	private Boolean onlySharedFilters;
	
	/**
	 * Same three-state rule as onlySharedFilters: null means the criterion was not supplied.
	 */
	@XmlElement
	private Boolean onlyValidFilters;

	@XmlElement
	private Long minFavouriteCount;
	
	/**
	 * Each key maps to a list of acceptable values of any type; the map is null when no such
	 * constraint is supplied.
	 */
	@XmlElement
	private Map<String, List<Object>> expectedKeyValues;
	
	
	
	
	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public Boolean isOnlySharedFilters() {
		return onlySharedFilters;
	}

	public void setOnlySharedFilters(Boolean onlySharedFilters) {
		this.onlySharedFilters = onlySharedFilters;
	}

	public Map<String, List<Object>> getExpectedKeyValues() {
		return expectedKeyValues;
	}

	public void setExpectedKeyValues(Map<String, List<Object>> expectedKeyValues) {
		this.expectedKeyValues = expectedKeyValues;
	}

	public Long getMinFavouriteCount() {
		return minFavouriteCount;
	}

	public void setMinFavouriteCount(Long minFavouriteCount) {
		this.minFavouriteCount = minFavouriteCount;
	}

	public List<String> getProjectKeysInBoardFilter() {
		return projectKeysInBoardFilter;
	}

	public void setProjectKeysInBoardFilter(List<String> _projectKeysInBoardFilter) {
		this.projectKeysInBoardFilter = _projectKeysInBoardFilter;
	}

	public Boolean getOnlyValidFilters() {
		return onlyValidFilters;
	}

	public void setOnlyValidFilters(Boolean onlyValidFilters) {
		this.onlyValidFilters = onlyValidFilters;
	}

	public List<String> getOfProjectMembersOf() {
		return ofProjectMembersOf;
	}

	public void setOfProjectMembersOf(List<String> ofProjectMembersOf) {
		this.ofProjectMembersOf = ofProjectMembersOf;
	}

	public List<Long> getFilterIds() {
		return filterIds;
	}

	public void setFilterIds(List<Long> filterIds) {
		this.filterIds = filterIds;
	}

	public List<String> getFilterNames() {
		return filterNames;
	}

	public void setFilterNames(List<String> filterNames) {
		this.filterNames = filterNames;
	}

	public String getFilterNamePattern() {
		return filterNamePattern;
	}

	public void setFilterNamePattern(String filterNamePattern) {
		this.filterNamePattern = filterNamePattern;
	}

	public int getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}
	
	
}
