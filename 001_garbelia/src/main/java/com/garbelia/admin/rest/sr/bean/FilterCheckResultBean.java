/*
 * Carries the outcome of checking one saved filter as an XML/JSON root element: the filter's id,
 * name, query string and favourite count, its owner and the user it was evaluated as, a clause
 * count, and any errors or warnings. Each field is a wrapper or object type that is only filled
 * through its setter, so any field a caller never sets stays null.
 */
package com.garbelia.admin.rest.sr.bean;

import com.atlassian.jira.issue.fields.rest.json.beans.UserJsonBean;
import com.atlassian.jira.rest.api.util.ErrorCollection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FilterCheckResultBean {

	@XmlElement
	private Long filterId;
	
	@XmlElement
	private String filterName;
	
	@XmlElement
	private Long favouriteCount;
	
	/**
	 * The owner is held twice, here as a rendered user bean and below as a bare key, and each is
	 * set by its own setter, so one can be present without the other.
	 */
	@XmlElement
	private UserJsonBean author;

	@XmlElement
	private String authorKey;
	
	@XmlElement
	private UserJsonBean searcher;

	@XmlElement
	private String searcherKey;
	
	@XmlElement
	private String queryString;
	
	/**
	 * Filled from the number of terminal clauses the consumer context consumed, not by parsing
	 * queryString in this class.
	 */
	@XmlElement
	private Long clauseCount;
	
	/**
	 * Stays null when the check produced no messages; otherwise it holds the errors followed by
	 * the warnings, all stored as error messages.
	 */
	@XmlElement
	private ErrorCollection errorCollection;

	public Long getFilterId() {
		return filterId;
	}

	public void setFilterId(Long filterId) {
		this.filterId = filterId;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public ErrorCollection getErrorCollection() {
		return errorCollection;
	}

	public void setErrorCollection(ErrorCollection errorCollection) {
		this.errorCollection = errorCollection;
	}

	public String getAuthorKey() {
		return authorKey;
	}

	public void setAuthorKey(String authorKey) {
		this.authorKey = authorKey;
	}

	public Long getFavouriteCount() {
		return favouriteCount;
	}

	public void setFavouriteCount(Long favouriteCount) {
		this.favouriteCount = favouriteCount;
	}

	public Long getClauseCount() {
		return clauseCount;
	}

	public void setClauseCount(Long clauseCount) {
		this.clauseCount = clauseCount;
	}

	public String getSearcherKey() {
		return searcherKey;
	}

	public void setSearcherKey(String searcherKey) {
		this.searcherKey = searcherKey;
	}

	public UserJsonBean getAuthor() {
		return author;
	}

	public void setAuthor(UserJsonBean author) {
		this.author = author;
	}

	public UserJsonBean getSearcher() {
		return searcher;
	}

	public void setSearcher(UserJsonBean searcher) {
		this.searcher = searcher;
	}
	
}
