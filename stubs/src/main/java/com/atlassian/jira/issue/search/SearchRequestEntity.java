/* Stand-in for the Jira API type com.atlassian.jira.issue.search.SearchRequestEntity: a saved filter's stored row. */
package com.atlassian.jira.issue.search;

public class SearchRequestEntity {
    private final Long id;
    private final String name;
    private final String description;
    private final String author;
    private final String user;
    private final String request;
    private final Long favCount;

    public SearchRequestEntity(Long id, String name, String description, String author, String user, String request,
            Long favCount) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.author = author;
        this.user = user;
        this.request = request;
        this.favCount = favCount;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** Key of the user who created the filter. */
    public String getAuthor() {
        return author;
    }

    /** Key of the owner. */
    public String getUser() {
        return user;
    }

    /** The JQL text as stored. */
    public String getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return "SearchRequestEntity[id=" + id + ", name=" + name + ", request=" + request + "]";
    }
}
