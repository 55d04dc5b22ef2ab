/*
 * Checks that the static search icon loads and that a new ImageField's right margin equals its
 * border inset plus the icon width; freeMemory runs even if the check fails.
 */
package com.callebex.tpexp.tpclient.imagefield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class ImageFieldTest {

	@Test
	void searchIconIsLoadedAndTextKeepsClearOfIt() {
		assertNotNull(ImageField.image);
		ImageField field = new ImageField();
		try {
			assertEquals(field.borderRightInset + ImageField.image.getWidth(), field.getMargin().right);
		} finally {
			field.freeMemory();
		}
	}
}
