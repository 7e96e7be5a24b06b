/*
 * An empty holder with no fields and a no-argument constructor.
 */
package com.briritix.bean;

public class WinAppCommonResultVo {

	public WinAppCommonResultVo() {
	}
}
