/*
 * Read-only evaluation counts: a total and the good, normal and bad tallies, each null until
 * filled.
 */
package com.briritix.bean;

public class DieticanEvaluateVo {
	private Integer total;
	private Integer good;
	private Integer normal;
	private Integer bad;

	public DieticanEvaluateVo() {
	}

	public Integer getTotal() {
		return total;
	}

	public Integer getGood() {
		return good;
	}

	public Integer getNormal() {
		return normal;
	}

	public Integer getBad() {
		return bad;
	}
}
