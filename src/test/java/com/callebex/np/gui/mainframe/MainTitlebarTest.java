/*
 * Shows an UndecoratedFrame holding a MainTitlebar whose listener records each action command. It
 * clicks every title bar button and every item of the first menu, then checks the commands and
 * their order. A second test checks that installer mode leaves the login menu with fewer items.
 */
package com.callebex.np.gui.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.callebex.np.gui.mainframe.component.TitlebarButton;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The shell of the main frame: a borderless frame with the title bar, its buttons and the login
 * menu.
 */
class MainTitlebarTest {

	@Test
	void titlebarButtonsAndMenuReportTheirCommands() throws Exception {
		Vector<String> commands = new Vector<String>();
		// One-element arrays carry the frame and the bar out of the invokeAndWait lambdas.
		UndecoratedFrame[] frame = new UndecoratedFrame[1];
		MainTitlebar[] bar = new MainTitlebar[1];
		// invokeAndWait blocks until the frame is built and shown, so the next block on the event
		// dispatch thread always sees the finished bar.
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new UndecoratedFrame("shell");
			bar[0] = new MainTitlebar(frame[0], e -> commands.add(e.getActionCommand()));
			frame[0].getContentPane().add(bar[0], BorderLayout.NORTH);
			frame[0].setSize(800, 300);
			frame[0].setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : bar[0].getComponents()) {
				if (c instanceof TitlebarButton)
					((TitlebarButton) c).doClick();
				// Any JLabel other than the title label must carry an icon.
				if (c instanceof JLabel && c != bar[0].titleLabel)
					assertNotNull(((JLabel) c).getIcon(), "logo");
			}
			JMenu login = bar[0].menuBar.getMenu(0);
			assertEquals("登录", login.getText());
			for (int i = 0; i < login.getItemCount(); i++)
				login.getItem(i).doClick();
			// Disposing the frame inside the same event-thread block keeps it from outliving the
			// test.
			frame[0].dispose();
		});
		// 重新下载授权 does nothing
		assertEquals("[mini, max, close, 修改操作日期, 重新登录, 修改密码, 退出]", commands.toString());
	}

	@Test
	void installerMenuLeavesOutLoginOnlyItems() {
		// isinstall is a static flag, so it is reset in finally to keep other tests in the same
		// JVM seeing false.
		DefaultNPParam.isinstall = true;
		try {
			// With isinstall set, the first menu of a Mainmenubar built with a null argument has
			// exactly three items.
			assertEquals(3, new Mainmenubar(null).getMenu(0).getItemCount());
		} finally {
			DefaultNPParam.isinstall = false;
		}
	}
}
