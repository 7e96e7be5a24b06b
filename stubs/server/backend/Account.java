/*
 * Part of the stand-in for the app's backend server, which cannot be had here: one dietician's
 * account and everything the server keeps for it.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Account {
	public final String mobile;
	public String password;
	public String clientId;
	public String token;
	/** -1 none, 0 saved without photos, 1 under review, 2 refused, 3 certified */
	public int attestType = -1;
	/** The certification and profile data, under the names of the app's DieticanAuthVo. */
	public final JsonObject profile = new JsonObject();
	/** The good-at field ids behind profile's tagType (which holds their names). */
	public String tagIds;
	public String introduce = "";
	/** The wallet: password (MD5), ID card, cards, incomes, withdrawals and the balance. */
	public String walletPassword;
	public String identityCard;
	public final List<JsonObject> cards = new CopyOnWriteArrayList<JsonObject>();
	public final List<JsonObject> incomes = new CopyOnWriteArrayList<JsonObject>();
	public final List<JsonObject> withdrawals = new CopyOnWriteArrayList<JsonObject>();
	public double remainSum;
	String walletCode;
	boolean walletCodeChecked;
	/** The answer templates this dietician wrote, after the fixed ones every account has. */
	public final List<JsonObject> templates = new CopyOnWriteArrayList<JsonObject>();

	Account(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
	}
}
