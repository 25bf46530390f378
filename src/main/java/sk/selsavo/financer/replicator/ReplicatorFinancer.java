/*
 * Sets the database name used by this application's replicator.
 */
package sk.selsavo.financer.replicator;

import sk.selsavo.framework.requester.ReplicatorNew;

/**
 * Replicator aplikacie
 */
public class ReplicatorFinancer extends ReplicatorNew {

	public ReplicatorFinancer() {
		setDbName("financer");
	}
}
