/*
 * Holds one certification profile, read through getters and filled through setters; updateType has
 * a setter and no getter.
 */
package com.briritix.bean;

/**
 * The certification and profile data; attestType is -1 for none, 0 saved without photos,
 * 1 under review, 2 refused and 3 certified.
 */
public class DieticanAuthVo {
	private String realName;
	/**
	 * Integer rather than int, so a sex that was never given stays null instead of reading as 0.
	 */
	private Integer sex;
	private String clinicalExperience;
	private String jobTitle;
	private String location;
	private String city;
	private String company;
	private String tagType;
	private Integer updateType;
	private String images;
	private String img;
	/**
	 * Null when never set, otherwise one of the codes in the class comment, so compare with equals
	 * or check for null before unboxing.
	 */
	private Integer attestType;

	/**
	 * Leaves every field null, so each getter returns null until its setter has run.
	 */
	public DieticanAuthVo() {
	}

	public String getRealName() {
		return realName;
	}

	public Integer getSex() {
		return sex;
	}

	public String getClinicalExperience() {
		return clinicalExperience;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getLocation() {
		return location;
	}

	public String getCity() {
		return city;
	}

	public String getCompany() {
		return company;
	}

	public String getTagType() {
		return tagType;
	}

	public String getImages() {
		return images;
	}

	public String getImg() {
		return img;
	}

	public Integer getAttestType() {
		return attestType;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setClinicalExperience(String clinicalExperience) {
		this.clinicalExperience = clinicalExperience;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public void setUpdateType(Integer updateType) {
		this.updateType = updateType;
	}
}
