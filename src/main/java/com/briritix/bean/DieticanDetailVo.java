/*
 * An empty holder: no fields, only a no-argument constructor.
 */
package com.briritix.bean;

public class DieticanDetailVo {

	public DieticanDetailVo() {
	}
}
