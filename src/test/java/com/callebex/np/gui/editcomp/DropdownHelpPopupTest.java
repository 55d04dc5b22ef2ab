/*
 * Checks that one mouse click on an item of a DropdownHelpPopup list calls onConfirm exactly once.
 * The test runs on the event dispatch thread through onEdt and counts calls in an overridden
 * onConfirm.
 */
package com.callebex.np.gui.editcomp;

import static com.callebex.tpexp.tpclient.actionsetup.Swinghelp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class DropdownHelpPopupTest {

	@Test
	void clickOnAnItemConfirmsOnce() throws Throwable {
		onEdt(() -> {
			// A one-element array lets the anonymous class change the count, because it can only
			// capture effectively final locals.
			int[] confirms = new int[1];
			DropdownHelpPopup popup = new DropdownHelpPopup(new String[] { "aaa", "bbb" }) {
				public void onConfirm() {
					confirms[0]++;
				}
			};
			popup.valuelist.setSelectedIndex(1);
			// The click is sent straight to the list with a click count of 1, after item 1 has
			// been selected.
			popup.valuelist.dispatchEvent(new MouseEvent(popup.valuelist, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			assertEquals(1, confirms[0]);
		});
	}
}
