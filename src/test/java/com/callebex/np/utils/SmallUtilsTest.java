/*
 * Checks four small utilities by calling them directly: MD5 digests of a file and of a string,
 * copying bean properties to and from DataSet rows, MemoryfreeHelper clearing an object's fields,
 * and CString hashing and equality.
 */
package com.callebex.np.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * MD5Helper, BeanUtils and MemoryfreeHelper as their mains use them, and CString's hashes.
 */
class SmallUtilsTest {

	@Test
	void md5OfAFileAndAString() throws Exception {
		// The temp file holds exactly the three UTF-8 bytes of abc, so the file digest and the
		// string digest below must come out the same.
		File f = File.createTempFile("md5", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), "abc".getBytes("UTF-8"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Helper.MD5(f));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Helper.MD5("abc"));
	}

	@Test
	void beanRoundTrip() {
		DataSet ds = new DataSet();
		ds.appendRow();
		ds.setItemValue(0, "id", "100");
		ds.setItemValue(0, "name", "test");
		ds.setItemValue(0, "time", "2009-12-01 13:52:01");
		ds.setItemValue(0, "istrue", "1");
		ds.appendRow();
		ItemBean bean = new ItemBean();
		// Row 0 fills the bean, and row 1 was appended empty, so the id and time read back from
		// row 1 can only have come from copy.
		BeanUtils.setValue(bean, ds, 0);
		assertEquals("test", bean.getName());
		BeanUtils.copy(bean, ds, 1);
		assertEquals("100", ds.getItemValue(1, "id"));
		assertEquals("2009-12-01 13:52:01", ds.getItemValue(1, "time"));
	}

	@Test
	void freeMemoryReleasesFields() throws Exception {
		MemoryfreeHelper.Testclass tc = new MemoryfreeHelper.Testclass();
		new MemoryfreeHelper().freeMemory(tc);
		// Polls up to 50 times at 100 ms each, about five seconds, so the assertion still passes
		// if the field is cleared after freeMemory has returned.
		for (int i = 0; i < 50 && tc.largeObject != null; i++)
			Thread.sleep(100);
		assertNull(tc.largeObject);
	}

	@Test
	void cStringHashDependsOnTheTextAloneAndEqualsKeepsToItsContract() {
		for (int mode : new int[] { 1, 2, 7, 9, 12 }) {
			int first = new CString("abc", mode).hashCode();
			// Puts another CString call between the two hashes, so the check fails if the hash for
			// one mode changes from call to call.
			CString.valueOf(5L);
			assertEquals(first, new CString("abc", mode).hashCode(), "mode " + mode);
		}
		assertEquals(new CString("abc", 1), new CString("abc", 1));
		assertFalse(new CString("abc", 1).equals(new CString("abc", 2)));
		assertFalse(new CString("abc", 1).equals("abc"));
		assertFalse(new CString("abc", 1).equals(null));
	}
}
