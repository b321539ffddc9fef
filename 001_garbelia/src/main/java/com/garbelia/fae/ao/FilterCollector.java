/*
 * An Active Objects entity for a filter collector, keyed by an auto-incremented primitive long id
 * in column ID.
 */
package com.garbelia.fae.ao;

import net.java.ao.RawEntity;
import net.java.ao.schema.AutoIncrement;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.PrimaryKey;

public interface FilterCollector extends FilterCollectorFields, RawEntity<Long> {
	
	@AutoIncrement
    @NotNull
    @PrimaryKey(ID)
    long getId();

}
