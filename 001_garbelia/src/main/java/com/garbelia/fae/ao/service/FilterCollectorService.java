/*
 * This is the contract for storing filter collectors and their criteria. Collectors are created,
 * updated, listed, looked up and deleted. Criteria are created under a collector id, updated in
 * place, and read singly or per collector. The implementation in this package backs each method
 * with Active Objects calls and returns null for a missing row.
 */
package com.garbelia.fae.ao.service;

import com.garbelia.fae.ao.CollectorCriteria;
import com.garbelia.fae.ao.FilterCollector;

import java.util.Collection;
import java.util.List;

public interface FilterCollectorService {

    FilterCollector createFilterCollector(String _name, String _description);
    FilterCollector updateFilterCollector(Long _id, String _name, String _description);
    FilterCollector getFilterCollectorById(Long _id);
    List<FilterCollector> getFilterCollectors();
    void deleteFilterCollector(FilterCollector _filterCollector);
    void deleteFilterCollectorById(Long _id);

    /**
     * The collector id ties the new criteria to its collector. The remaining values are stored as
     * given.
     */
    CollectorCriteria createCollectorCriteria(
            Long _collectorId, 
            String _filterOwner, 
            String _filterNamePattern,
            String _projectsInBoardFilter,
            String _projectsMemberOwned,
            String _expectedFieldValuesPair,
            Boolean _onlyShared,
            Boolean _onlyValid
            );

    /**
     * This rewrites all seven value fields of an existing criteria. Its collector id stays as it
     * was.
     */
    CollectorCriteria updateCollectorCriteria(
            Long _criteriaId, 
            String _filterOwner, 
            String _filterNamePattern,
            String _projectsInBoardFilter,
            String _projectsMemberOwned,
            String _expectedFieldValuesPair,
            Boolean _onlyShared,
            Boolean _onlyValid
            );
    
    CollectorCriteria findCollectorCriteriaById(Long _criteriaId);

    CollectorCriteria getCollectorCriteriaById(Long _id);
    /**
     * This returns a collector's criteria ordered by ascending id.
     */
    Collection<CollectorCriteria> getCollectorCriteriasOf(Long _collectorId);

}
