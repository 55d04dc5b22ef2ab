/*
 * With multichoice on, choosing a popup item adds the value after the trailing comma instead of
 * replacing the field's text, even when the chosen value is contained in one already there.
 */
package com.callebex.np.gui.editcomp;

import static com.callebex.tpexp.tpclient.actionsetup.Swinghelp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HelpPopupTest {

	@Test
	void multichoiceAddsAValueContainedInAChosenOne() throws Throwable {
		onEdt(() -> {
			CTextfieldwithHelper field = new CTextfieldwithHelper();
			DropdownHelpPopup popup = new DropdownHelpPopup(new String[] { "ab", "abc" });
			popup.setOwner(field);
			field.setHelppopup(popup);
			field.setMultichoice(true);
			// The text "abc," already holds "abc", which contains "ab". The expected "abc,ab"
			// shows that "ab" is still added.
			field.setText("abc,");
			// the first item, "ab", is chosen
			popup.nextRow();
			assertEquals("abc,ab", field.getText());
		});
	}
}
