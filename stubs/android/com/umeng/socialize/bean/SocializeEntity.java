/*
 * Stand-in for the Umeng share SDK, which cannot be had here: what a share answers besides its status.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
