/*
 * A work unit's province, city and name, written through setters; the class itself has no getters.
 */
package com.briritix.bean;

public class WorkUnitVo {
	private String province;
	private String city;
	private String workUnitName;

	public WorkUnitVo() {
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setWorkUnitName(String workUnitName) {
		this.workUnitName = workUnitName;
	}
}
