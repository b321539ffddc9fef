/* Stand-in for the Jira API type com.atlassian.jira.issue.search.SearchRequest: a saved filter (query, owner, shares). */
package com.atlassian.jira.issue.search;

import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;
import com.atlassian.query.QueryImpl;

public class SearchRequest implements SharedEntity {
    public static final SharedEntity.TypeDescriptor<SearchRequest> ENTITY_TYPE =
            new SharedEntity.TypeDescriptor<SearchRequest>("SearchRequest");

    private Long id;
    private String name;
    private String description;
    private String ownerUserKey;
    private ApplicationUser owner;
    private Query query;
    private SharePermissions permissions = SharePermissions.PRIVATE;
    private Long favouriteCount = 0L;
    private boolean modified;

    public SearchRequest() {
        this(new QueryImpl());
    }

    public SearchRequest(Query query) {
        this.query = query;
    }

    public SearchRequest(Query query, ApplicationUser owner, String name, String description) {
        this(query);
        setOwner(owner);
        this.name = name;
        this.description = description;
    }

    public SearchRequest(Query query, ApplicationUser owner, String name, String description, Long id,
            long favouriteCount) {
        this(query, owner, name, description);
        this.id = id;
        this.favouriteCount = favouriteCount;
    }

    /** A copy of another filter (same id, new object). */
    public SearchRequest(SearchRequest other) {
        this.id = other.id;
        this.name = other.name;
        this.description = other.description;
        this.ownerUserKey = other.ownerUserKey;
        this.owner = other.owner;
        this.query = other.query;
        this.permissions = other.permissions;
        this.favouriteCount = other.favouriteCount;
        this.modified = other.modified;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public ApplicationUser getOwner() {
        return owner;
    }

    @Override
    public String getOwnerUserKey() {
        return ownerUserKey;
    }

    public void setOwner(ApplicationUser owner) {
        this.owner = owner;
        this.ownerUserKey = owner == null ? null : owner.getKey();
    }

    /** Sets owner and owner key apart (the key is kept when the user no longer exists). */
    public void setOwner(ApplicationUser owner, String ownerUserKey) {
        this.owner = owner;
        this.ownerUserKey = ownerUserKey;
    }

    public Query getQuery() {
        return query;
    }

    /** Replaces the query and marks the filter modified. */
    public void setQuery(Query query) {
        this.query = query;
        this.modified = true;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public SharePermissions getPermissions() {
        return permissions;
    }

    public void setPermissions(SharePermissions permissions) {
        this.permissions = permissions == null ? SharePermissions.PRIVATE : permissions;
    }

    @Override
    public Long getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(Long favouriteCount) {
        this.favouriteCount = favouriteCount == null ? 0L : favouriteCount;
    }

    @Override
    public SharedEntity.TypeDescriptor<SearchRequest> getEntityType() {
        return ENTITY_TYPE;
    }

    /** Filters with an id are equal when their ids are; unsaved ones only to themselves. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return id != null && o instanceof SearchRequest && id.equals(((SearchRequest) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    @Override
    public String toString() {
        return "SearchRequest[id=" + id + ", name=" + name + ", owner=" + ownerUserKey + ", query="
                + (query == null ? null : query.getQueryString() != null ? query.getQueryString() : query) + "]";
    }
}
