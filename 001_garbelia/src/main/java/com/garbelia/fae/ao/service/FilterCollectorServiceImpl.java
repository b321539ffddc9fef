/*
 * This implements the collector service with Active Objects. Each write creates or loads an
 * entity, sets its values and calls save before returning it. Each lookup runs a Query on the ID
 * or COLLECTOR_ID column and maps a missing row to null. Deletion by id goes through a lookup
 * first, so an unknown id deletes nothing.
 */
package com.garbelia.fae.ao.service;

import com.garbelia.fae.ao.CollectorCriteria;
import com.garbelia.fae.ao.FilterCollector;
import com.atlassian.activeobjects.external.ActiveObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import net.java.ao.DBParam;
import net.java.ao.Query;

public class FilterCollectorServiceImpl implements FilterCollectorService {

	private final ActiveObjects ao;
	
	public FilterCollectorServiceImpl(ActiveObjects _ao) {
		// This fails fast with a NullPointerException when no ActiveObjects instance is given, so
		// later calls can use ao without checks.
		this.ao = Preconditions.checkNotNull(_ao);
	}

	@Override
	public FilterCollector createFilterCollector(String _name, String _description) {
		// Name and description are passed as creation parameters, so they are part of the inserted
		// row. The id comes from the database.
		final FilterCollector filterCollector = ao.create(FilterCollector.class, new DBParam(FilterCollector.NAME, _name),new DBParam(FilterCollector.DESCRIPTION, _description));
        filterCollector.save();
        return filterCollector;
	}

	@Override
	public FilterCollector updateFilterCollector(Long _id, String _name, String _description) {
		// The id must belong to an existing collector, because a missing row is returned as null.
		final FilterCollector filterCollector = this.getFilterCollectorById(_id);
        filterCollector.setName(_name);
        filterCollector.setDescription(_description);
        filterCollector.save();
        return filterCollector;
	}

	@Override
	public List<FilterCollector> getFilterCollectors() {
		// Rows are sorted by ascending id. The array is copied into a new mutable list.
		FilterCollector[] filterCollectors = ao.find(FilterCollector.class, Query.select().order(FilterCollector.ID + " ASC"));
		
        if (filterCollectors == null)
        {
            return null;
        }

        return Lists.newArrayList(filterCollectors);
	}

	@Override
	public FilterCollector getFilterCollectorById(Long _id) {
		// The id is bound as a query parameter. Since ID is the primary key, at most one row
		// matches.
		FilterCollector[] filterCollectors = ao.find(FilterCollector.class, Query.select().where(FilterCollector.ID + "= ?", _id));
		if (filterCollectors == null || filterCollectors.length == 0) {
			return null;
		}
		return filterCollectors[0];
	}

	@Override
	public void deleteFilterCollector(FilterCollector _filterCollector) {
        // A null collector, such as the result of an unknown id, is silently ignored.
        if (_filterCollector != null)
        {
            ao.delete(_filterCollector);
        }
	}

	@Override
	public void deleteFilterCollectorById(Long _id) {
        // The lookup turns the id into an entity for delete. Criteria rows that point at this
        // collector are not touched here.
        this.deleteFilterCollector(this.getFilterCollectorById(_id));
	}
	
    /**
     * Creation d'un CollectorCriteria
     * @param _collectorId l'ID du collecteur
     * @return un CollectorCriteria
     */
    @Override
    public CollectorCriteria createCollectorCriteria(
            Long _collectorId, 
            String _filterOwner, 
            String _filterNamePattern,
            String _projectsInBoardFilter,
            String _projectsMemberOwned,
            String _expectedFieldValuesPair,
            Boolean _onlyShared,
            Boolean _onlyValid
            )
    {
        // All eight values go into the insert, including the owning collector id. The flags are
        // passed as given and may be null.
        final CollectorCriteria criteria =
                ao.create(CollectorCriteria.class, 
                        new DBParam(CollectorCriteria.COLLECTOR_ID, _collectorId),
                        new DBParam(CollectorCriteria.FILTER_OWNER, _filterOwner),
                        new DBParam(CollectorCriteria.FILTER_NAME_PATTERN, _filterNamePattern),
                        new DBParam(CollectorCriteria.PROJECTS_IN_BOARD_FILTER, _projectsInBoardFilter),
                        new DBParam(CollectorCriteria.PROJECTS_MEMBERS_OWNED, _projectsMemberOwned),
                        new DBParam(CollectorCriteria.EXPECTED_FIELD_VALUES_PAIRS, _expectedFieldValuesPair),
                        new DBParam(CollectorCriteria.ONLY_SHARED, _onlyShared),
                        new DBParam(CollectorCriteria.ONLY_VALID, _onlyValid)
                        );
        criteria.save();
        return criteria;
    }

    /**
     * Mise a jour d'un CollectorCriteria
     * @param _criteriaId l'ID du CollectorCriteria
     * @return un CollectorCriteria
     */
    @Override
    public CollectorCriteria updateCollectorCriteria(
            Long _criteriaId, 
            String _filterOwner, 
            String _filterNamePattern,
            String _projectsInBoardFilter,
            String _projectsMemberOwned,
            String _expectedFieldValuesPair,
            Boolean _onlyShared,
            Boolean _onlyValid
            )
    {
        // This is loaded by primary key, so the id must exist, since a miss yields null. The
        // collector id is not reassigned, so an update cannot move a criteria to another
        // collector.
        final CollectorCriteria criteria = this.findCollectorCriteriaById(_criteriaId);
        criteria.setFilterOwner(_filterOwner);
        criteria.setFilterNamePattern(_filterNamePattern);
        criteria.setProjectsInBoardFilter(_projectsInBoardFilter);
        criteria.setProjectsMembersOwned(_projectsMemberOwned);
        criteria.setExpectedFieldValuesPairs(_expectedFieldValuesPair);
        criteria.setOnlyShared(_onlyShared);
        criteria.setOnlyValid(_onlyValid);
        criteria.save();
        return criteria;
    }
    
	@Override
	public CollectorCriteria findCollectorCriteriaById(Long _criteriaId)
	{
		// This is a primary-key lookup that returns zero or one row, with zero mapped to null.
		CollectorCriteria[] criterias = ao.find(CollectorCriteria.class, Query.select().where(CollectorCriteria.ID + "= ?", _criteriaId));
		if (criterias == null || criterias.length == 0) {
			return null;
		}
		return criterias[0];
	}

    @Override
    public CollectorCriteria getCollectorCriteriaById(Long _id)
    {
        // This runs the same ID query as findCollectorCriteriaById and gives the same result.
        CollectorCriteria[] criterias = ao.find(CollectorCriteria.class, Query.select().where(CollectorCriteria.ID + "= ?", _id));
        if (criterias == null || criterias.length == 0)
        {
            return null;
        }
        return criterias[0];
    }

    @Override
    public Collection<CollectorCriteria> getCollectorCriteriasOf(Long _collectorId)
    {
        // This lists all criteria of one collector by ascending id. For example, criteria 9, 4 and
        // 12 under collector 3 come back as 4, 9, 12.
        CollectorCriteria[] criterias = ao.find(CollectorCriteria.class, Query.select().where(CollectorCriteria.COLLECTOR_ID + "= ?", _collectorId).order(CollectorCriteria.ID + " ASC"));
        if (criterias == null)
        {
            return null;
        }
        return Lists.newArrayList(criterias);
    }

    
}
