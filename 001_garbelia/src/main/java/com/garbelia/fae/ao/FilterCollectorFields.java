/*
 * These are the column names and accessors for a collector's name and description, plus its link
 * to its criteria.
 */
package com.garbelia.fae.ao;

import net.java.ao.OneToMany;

public interface FilterCollectorFields {

	static final String ID = "ID";

    static final String NAME = "NAME";
    String getName();
    void setName(String _name);

    
    static final String DESCRIPTION = "DESCRIPTION";
    String getDescription();
    void setDescription(String _description);

    /**
     * This returns the criteria whose collector-id getter matches this collector's id.
     */
    @OneToMany(reverse="getCollectorId")
    CollectorCriteria[] geFilterCollectorCriterias();
}
