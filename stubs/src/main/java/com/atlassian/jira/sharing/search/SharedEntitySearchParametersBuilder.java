/* Stand-in for the Jira API type com.atlassian.jira.sharing.search.SharedEntitySearchParametersBuilder: builds search criteria. */
package com.atlassian.jira.sharing.search;

import com.atlassian.jira.sharing.SharedEntityColumn;
import com.atlassian.jira.sharing.type.ShareType;

public class SharedEntitySearchParametersBuilder {
    private String name;
    private String description;
    private String userName;
    private ShareType.Name shareType;
    private String shareTypeParameter;
    private Boolean favourite;
    private SharedEntityColumn sortColumn = SharedEntityColumn.NAME;
    private boolean ascendingSort = true;
    private SharedEntitySearchContext entitySearchContext = SharedEntitySearchContext.USE;

    public SharedEntitySearchParametersBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public SharedEntitySearchParametersBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public SharedEntitySearchParametersBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public SharedEntitySearchParametersBuilder setShareType(ShareType.Name shareType) {
        this.shareType = shareType;
        return this;
    }

    public SharedEntitySearchParametersBuilder setShareTypeParameter(String shareTypeParameter) {
        this.shareTypeParameter = shareTypeParameter;
        return this;
    }

    public SharedEntitySearchParametersBuilder setFavourite(Boolean favourite) {
        this.favourite = favourite;
        return this;
    }

    public SharedEntitySearchParametersBuilder setSortColumn(SharedEntityColumn sortColumn, boolean ascending) {
        this.sortColumn = sortColumn == null ? SharedEntityColumn.NAME : sortColumn;
        this.ascendingSort = ascending;
        return this;
    }

    public SharedEntitySearchParametersBuilder setEntitySearchContext(SharedEntitySearchContext context) {
        this.entitySearchContext = context == null ? SharedEntitySearchContext.USE : context;
        return this;
    }

    public SharedEntitySearchParameters toSearchParameters() {
        return new Parameters(this);
    }

    private static final class Parameters implements SharedEntitySearchParameters {
        private final String name;
        private final String description;
        private final String userName;
        private final ShareType.Name shareType;
        private final String shareTypeParameter;
        private final Boolean favourite;
        private final SharedEntityColumn sortColumn;
        private final boolean ascendingSort;
        private final SharedEntitySearchContext entitySearchContext;

        Parameters(SharedEntitySearchParametersBuilder b) {
            name = b.name;
            description = b.description;
            userName = b.userName;
            shareType = b.shareType;
            shareTypeParameter = b.shareTypeParameter;
            favourite = b.favourite;
            sortColumn = b.sortColumn;
            ascendingSort = b.ascendingSort;
            entitySearchContext = b.entitySearchContext;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getUserName() {
            return userName;
        }

        public ShareType.Name getShareType() {
            return shareType;
        }

        public String getShareTypeParameter() {
            return shareTypeParameter;
        }

        public Boolean getFavourite() {
            return favourite;
        }

        public SharedEntityColumn getSortColumn() {
            return sortColumn;
        }

        public boolean isAscendingSort() {
            return ascendingSort;
        }

        public SharedEntitySearchContext getEntitySearchContext() {
            return entitySearchContext;
        }

        @Override
        public String toString() {
            return "name=" + name + " description=" + description + " user=" + userName + " share=" + shareType
                    + ":" + shareTypeParameter + " favourite=" + favourite + " sort=" + sortColumn
                    + (ascendingSort ? " asc" : " desc") + " context=" + entitySearchContext;
        }
    }
}
