/*
 * tranFirstpinyin turns each Chinese character into the first letter of its pinyin and leaves
 * other characters as they are, including punctuation, Latin letters and spaces. The second test
 * shows a forced initial replacing the table's reading for a character.
 */
package com.callebex.np.gui.pinyin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PinyinHelperTest {

	@Test
	void firstLettersComeFromThePinyinTable() {
		assertEquals("zs!my name", PinyinHelper.tranFirstpinyin("张三!my name"));
	}

	@Test
	void forcedInitialsWinOverTheTable() {
		// The expected "x" for "厦" comes from a forced initial, not from the pinyin table.
		assertEquals("xh", PinyinHelper.tranFirstpinyin("厦行"));
	}
}
