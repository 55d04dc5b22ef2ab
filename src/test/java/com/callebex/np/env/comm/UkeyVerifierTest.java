package com.callebex.np.env.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Without an ET199 key the USB-key check fails and nothing is reported as passed.
 */
class UkeyVerifierTest {

	@Test
	void checkWithoutKeyIsRefused() {
		// No key is attached here, so check must throw with this message.
		Exception e = assertThrows(Exception.class, () -> new UkeyVerifier().check("1234", "测试客户"));
		assertEquals("找不到ET199", e.getMessage());
	}

	@Test
	void blankConstantsDecodeToNothing() {
		assertEquals("", DesStringDecoder.decrypt("", ""));
		// the report call has no class to go to
		assertEquals("1", Checkidentify.ckvalue(1));
	}
}
