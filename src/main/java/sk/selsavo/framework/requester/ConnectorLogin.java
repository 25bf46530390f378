/*
 * Runs Requester.login for the given user on its own thread when started.
 */
package sk.selsavo.framework.requester;

import sk.selsavo.framework.basics.documents.User;

public class ConnectorLogin extends Thread {
	private User user;
	
	public ConnectorLogin(User user) {
		this.user = user;
	}
	
	public void run() {
		Requester.login(user);
	}
}
