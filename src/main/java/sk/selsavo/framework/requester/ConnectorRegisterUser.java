/*
 * Runs Requester.registerUser for the given user on a background thread once started.
 */
package sk.selsavo.framework.requester;

import sk.selsavo.framework.basics.documents.User;

public class ConnectorRegisterUser extends Thread {
	private User user;
	
	public ConnectorRegisterUser(User user) {
		this.user = user; 
	}
	
	public void run() {
		Requester.registerUser(user);
	}
}
