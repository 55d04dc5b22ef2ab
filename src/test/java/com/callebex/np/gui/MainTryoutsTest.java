/*
 * Runs the main method of three widget classes on the event thread through Swinghelp.onEdt and
 * checks that each one opens a new showing window. opensWindow records the windows that exist
 * beforehand and polls up to 50 times, 100 ms apart, for a showing window not in that set. It then
 * disposes that window so it does not stay open during later tests.
 */
package com.callebex.np.gui;

import static com.callebex.tpexp.tpclient.actionsetup.Swinghelp.onEdt;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callebex.np.gui.control.CDateTextField;
import com.callebex.np.gui.control.TCheckbox;
import com.callebex.np.gui.editcomp.CTextfieldwithHelper;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The main try-outs of the widgets open their window.
 */
class MainTryoutsTest {

	@Test
	void cdateTextFieldMainOpensWindow() throws Throwable {
		opensWindow(() -> CDateTextField.main(new String[0]));
	}

	@Test
	void tcheckboxMainOpensWindow() throws Throwable {
		opensWindow(() -> TCheckbox.main(new String[0]));
	}

	@Test
	void ctextfieldwithHelperMainOpensWindow() throws Throwable {
		opensWindow(() -> CTextfieldwithHelper.main(new String[0]));
	}

	static void opensWindow(Runnable main) throws Throwable {
		// Taking this snapshot first keeps windows left open by earlier tests from being counted
		// as the new one.
		Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
		onEdt(main);
		Window[] shown = new Window[1];
		for (int i = 0; i < 50 && shown[0] == null; i++) {
			onEdt(() -> {
				for (Window w : Window.getWindows()) {
					// If several new windows show, the last one found is the one checked and
					// disposed.
					if (!before.contains(w) && w.isShowing())
						shown[0] = w;
				}
			});
			if (shown[0] == null)
				Thread.sleep(100);
		}
		assertNotNull(shown[0], "no window shown");
		onEdt(() -> shown[0].dispose());
	}
}
