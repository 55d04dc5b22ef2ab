/*
 * Sorts a list of Chinese names with PinyinComparator and expects the order of their pinyin
 * readings (an, li, wang, zhang), not the order of their character codes.
 */
package com.callebex.np.gui.pinyin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PinyinComparatorTest {

	@Test
	void chineseSortsByPinyin() {
		List<String> names = Arrays.asList("张三", "李四", "王五", "安");
		names.sort(new PinyinComparator());
		assertEquals(Arrays.asList("安", "李四", "王五", "张三"), names);
	}
}
