/*
 * These are the column-name constants and accessors of a collector criteria row. The service
 * passes the constants as DBParam keys when inserting, so each constant must name the column its
 * getter maps to.
 */
package com.garbelia.fae.ao;

public interface CollectorCriteriaFields {
	
	static final String ID = "ID";

    
    /**
     * This holds the id of the owning filter collector. FilterCollectorFields reads criteria back
     * through this getter.
     */
    static final String COLLECTOR_ID = "COLLECTOR_ID";
    Long getCollectorId();
    void setCollectorId(Long _collectorId);

    // Filter owner
    
    static final String FILTER_OWNER = "FILTER_OWNER";
    String getFilterOwner();
    void setFilterOwner(String _owner);

    static final String FILTER_NAME_PATTERN = "FILTER_NAME_PATTERN";
    String getFilterNamePattern();
    void setFilterNamePattern(String _filterNamePattern);

    static final String PROJECTS_IN_BOARD_FILTER = "PROJECTS_IN_BOARD_FILTER";
    String getProjectsInBoardFilter();
    void setProjectsInBoardFilter(String _projectsInBoardFilter);

    static final String PROJECTS_MEMBERS_OWNED = "PROJECTS_MEMBERS_OWNED";
    String getProjectsMembersOwned();
    void setProjectsMembersOwned(String _projectsMembersOwned);

    /**
     * This is stored as a single string column, like the other text criteria.
     */
    static final String EXPECTED_FIELD_VALUES_PAIRS = "EXPECTED_FIELD_VALUES_PAIRS";
    String getExpectedFieldValuesPairs();
    void setExpectedFieldValuesPairs(String _expectedFieldValuesPairs);
    
    /**
     * The two flags use Boolean wrappers, so a row can hold null as well as true or false.
     */
    static final String ONLY_SHARED = "ONLY_SHARED";
    Boolean getOnlyShared();
    void setOnlyShared(Boolean _onlyShared);

    static final String ONLY_VALID = "ONLY_VALID";
    Boolean getOnlyValid();
    void setOnlyValid(Boolean _onlyValid);

}
