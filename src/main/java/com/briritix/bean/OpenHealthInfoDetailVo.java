/*
 * A read-only health profile: body measures, illness history, job, pregnancy, habits, diet and
 * work pressure, all kept as text.
 */
package com.briritix.bean;

public class OpenHealthInfoDetailVo {
	private String tall;
	private String weight;
	/**
	 * Stored as given text, not computed from tall and weight here.
	 */
	private String bmi;
	private String diease;
	private String familyDiease;
	private String operation;
	private String job;
	private String pregnant;
	/**
	 * Text as well, so any week count arrives as a string that the reader has to parse.
	 */
	private String pregnantWeeks;
	private String drink;
	private String smoke;
	private String sleep;
	private String sport;
	private String dietaryIntake;
	private String dietaryStatus;
	private String workPressure;

	/**
	 * Leaves all sixteen fields null; the class has getters and no setters.
	 */
	public OpenHealthInfoDetailVo() {
	}

	public String getTall() {
		return tall;
	}

	public String getWeight() {
		return weight;
	}

	public String getBmi() {
		return bmi;
	}

	public String getDiease() {
		return diease;
	}

	public String getFamilyDiease() {
		return familyDiease;
	}

	public String getOperation() {
		return operation;
	}

	public String getJob() {
		return job;
	}

	public String getPregnant() {
		return pregnant;
	}

	public String getPregnantWeeks() {
		return pregnantWeeks;
	}

	public String getDrink() {
		return drink;
	}

	public String getSmoke() {
		return smoke;
	}

	public String getSleep() {
		return sleep;
	}

	public String getSport() {
		return sport;
	}

	public String getDietaryIntake() {
		return dietaryIntake;
	}

	public String getDietaryStatus() {
		return dietaryStatus;
	}

	public String getWorkPressure() {
		return workPressure;
	}
}
