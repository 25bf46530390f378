/*
 * Runs Requester.changePassword for one user on a separate thread once started.
 */
package sk.selsavo.framework.requester;

import sk.selsavo.framework.basics.documents.User;

public class ConnectorChangePassword extends Thread {
	private User user;
	
	public ConnectorChangePassword(User user) {
		this.user = user;
	}
	
	public void run() {
		Requester.changePassword(user);
	}
}
