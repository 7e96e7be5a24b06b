/*
 * The constructor sets the app type, version code and name, channel and phone type; versionNum,
 * downUrl, description and updateLevel are readable through getters only.
 */
package com.briritix.bean;

public class VersionUpDate {
	private String appType;
	private int versionCode;
	private String versionName;
	private String channel;
	private String phoneType;
	/**
	 * A plain int, so it compares directly with versionCode; left unset it reads as 0.
	 */
	private int versionNum;
	private String downUrl;
	private String description;
	private String updateLevel;

	public VersionUpDate() {
	}

	public VersionUpDate(String appType, int versionCode, String versionName, String channel, String phoneType) {
		this.appType = appType;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.channel = channel;
		this.phoneType = phoneType;
	}

	public int getVersionNum() {
		return versionNum;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getUpdateLevel() {
		return updateLevel;
	}
}
