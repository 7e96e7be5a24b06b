package com.briritix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IDCardTest {

	@Test
	public void acceptsValidNumbersAndRefusesBrokenOnes() throws Exception {
		assertEquals("", IDCard.IDCardValidate("11010519491231002X"));
		assertEquals("", IDCard.IDCardValidate("11010519491231002x"));
		assertEquals("", IDCard.IDCardValidate("110105491231002"));
		// wrong check digit
		assertNotEquals("", IDCard.IDCardValidate("110105194912310021"));
		// 31 February, and a province that does not exist, each with a right check digit
		assertEquals("身份证生日无效", IDCard.IDCardValidate("110105194902310026"));
		assertEquals("身份证地区编码错误", IDCard.IDCardValidate("990105194912310023"));
		// wrong length, empty, letters
		assertNotEquals("", IDCard.IDCardValidate("1101051949123100"));
		assertNotEquals("", IDCard.IDCardValidate(""));
		assertNotEquals("", IDCard.IDCardValidate("11010519491231X02X"));
	}
}
