/*
 * Evaluates expressions with Exprcalcer over a three-row price/qty model and compares the string
 * results. It covers row arithmetic with {column} and [title] references, sums over rows, and
 * tocn, which writes an amount in Chinese money words.
 */
package com.callebex.tpexp.tpclient.expr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import org.junit.jupiter.api.Test;

class ExprcalcerTest {

	Exprcalcer calcer() {
		DBTableModel model = new DBTableModel();
		model.addDisplayColuminfo(new DBColumnDisplayInfo("price", "number", "单价"));
		model.addDisplayColuminfo(new DBColumnDisplayInfo("qty", "number", "数量"));
		// Row 1 has an empty qty, which row arithmetic reads as 0 (3 - empty gives "3") and which
		// adds nothing to sum(qty): 4 + 0 + 6 = 10.
		String[][] rows = { { "12.5", "4" }, { "3", "" }, { "0.25", "6" } };
		for (int i = 0; i < rows.length; i++) {
			model.appendRow();
			model.setItemValue(i, "price", rows[i][0]);
			model.setItemValue(i, "qty", rows[i][1]);
		}
		return new Exprcalcer(model);
	}

	@Test
	void columnArithmetic() throws Exception {
		Exprcalcer c = calcer();
		assertEquals("51", c.calc(0, "{price}*{qty}+1"));
		// Worked: -12.5 * (2 - 4 / 4) + 5 = -12.5 * 1 + 5 = -7.5.
		assertEquals("-7.5", c.calc(0, "-{price}*(2-{qty}/4)+5"));
		assertEquals("3", c.calc(1, "{price}-{qty}"));
		// A true comparison yields "1": 12.5 * 2 = 25, which is greater than 24.
		assertEquals("1", c.calc(0, "[单价]*2 > 24"));
	}

	@Test
	void sumOverAllRows() throws Exception {
		Exprcalcer c = calcer();
		assertEquals("10", c.calc(0, "sum(qty)"));
		// 12.5 + 3 + 0.25 = 15.75.
		assertEquals("15.75", c.calc(0, "sum({price} for all)"));
	}

	@Test
	void sumForPageOrGroupNumberTakesItsClosingParenthesis() throws Exception {
		Exprcalcer c = calcer();
		// The sum part yields 0 here, so a result of 1 shows that the trailing +1 was still
		// applied after the closing parenthesis.
		assertEquals("1", c.calc(0, "sum(qty for page)+1"));
		assertEquals("1", c.calc(0, "sum(qty for 2)+1"));
	}

	@Test
	void tocnGivesChineseMoney() throws Exception {
		Exprcalcer c = calcer();
		assertEquals("伍拾元整", c.calc(0, "tocn({price}*{qty})"));
		assertEquals("壹仟零伍元叁角整", c.calc(0, "tocn(1005.3)"));
		assertEquals("壹拾万零壹拾元零伍分", c.calc(0, "tocn(100010.05)"));
	}
}
