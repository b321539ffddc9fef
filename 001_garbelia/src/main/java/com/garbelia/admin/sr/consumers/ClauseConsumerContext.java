/*
 * Per-consumer state whose hasContextToCollect flag starts false until a consumer raises it.
 */
package com.garbelia.admin.sr.consumers;

public abstract class ClauseConsumerContext {
	public boolean hasContextToCollect ;

	public ClauseConsumerContext() {
		hasContextToCollect = false;
	}
}
