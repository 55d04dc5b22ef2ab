package com.callebex.np.gui.editcomp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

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
			field.setText("abc,");
			// the first item, "ab", is chosen
			popup.nextRow();
			assertEquals("abc,ab", field.getText());
		});
	}

	static void onEdt(Runnable r) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
