/*
 * Part of the stand-in for the app's backend server, which cannot be had here: one dietician's
 * account and everything the server keeps for it.
 */
package backend;

public class Account {
	public final String mobile;
	public String password;
	public String clientId;
	public String token;
	/** -1 none, 0 saved without photos, 1 under review, 2 refused, 3 certified */
	public int attestType = -1;

	Account(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
	}
}
