/*
 * Checks the ErrorManager singleton lookup. A known code yields a line with the code and its
 * description, and an unknown code or a code written with a leading minus yields the not-found
 * message.
 */
package com.pritavel.yhb.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorManagerTest {

	@Test
	public void knownCodeGivesItsDescription() {
		assertEquals("错误代码：100004 错误描述：Error Number:-100004, Error Description: ER_GET_KEY_ERROR(读写证书文件错误)",
				ErrorManager.getInstance().getErrorMsg("100004"));
	}

	@Test
	public void unknownOrSignedCodeFindsNothing() {
		assertEquals("无此错误代码!", ErrorManager.getInstance().getErrorMsg("999999"));
		// The descriptions print codes with a minus sign, but the lookup key does not take one.
		assertEquals("无此错误代码!", ErrorManager.getInstance().getErrorMsg("-100005"));
	}
}
