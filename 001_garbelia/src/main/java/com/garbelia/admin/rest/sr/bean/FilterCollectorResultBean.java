/*
 * Extends a filter check result with the clause consumer contexts that have something to collect,
 * so one result reports per-consumer findings next to the filter's basic details.
 */
package com.garbelia.admin.rest.sr.bean;

import com.garbelia.admin.sr.consumers.ClauseConsumerContext;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FilterCollectorResultBean extends FilterCheckResultBean {

	@XmlElement
	private List<ClauseConsumerContext> clauseConsumerContexts = new ArrayList<ClauseConsumerContext>();

	public List<ClauseConsumerContext> getClauseConsumerContexts() {
		// Returns null rather than an empty list when nothing was added, so callers must handle
		// null.
		return clauseConsumerContexts.isEmpty() ? null : clauseConsumerContexts;
	}

	public void addClauseConsumerContext(ClauseConsumerContext clauseConsumerContext) {
		this.clauseConsumerContexts.add(clauseConsumerContext);
	}
	
	
}
