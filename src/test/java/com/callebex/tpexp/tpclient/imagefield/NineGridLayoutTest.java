/*
 * Checks that NineGridLayout, with no middle row, places the south row directly under the north
 * row with one gap between them.
 */
package com.callebex.tpexp.tpclient.imagefield;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class NineGridLayoutTest {

	@Test
	void withoutAMiddleRowTheSouthRowStartsOneGapBelowTheNorthRow() {
		JPanel panel = new JPanel(new NineGridLayout(0, 5));
		JPanel north = new JPanel();
		JPanel south = new JPanel();
		north.setPreferredSize(new Dimension(50, 20));
		south.setPreferredSize(new Dimension(50, 20));
		panel.add(north, NineGridLayout.NORTH);
		panel.add(south, NineGridLayout.SOUTH);
		panel.setSize(100, 100);
		panel.doLayout();
		// The expected offset is the 5 passed as the layout's second constructor argument.
		assertEquals(north.getY() + north.getHeight() + 5, south.getY());
	}
}
