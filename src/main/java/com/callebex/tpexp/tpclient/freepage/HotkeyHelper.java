/*
 * Turns hotkey text of the form key, ctrl+key or alt+key into a KeyStroke for key press. The key
 * may be a letter, a digit, ins, or F followed by a number. The modifier and key words are
 * case-insensitive. Bad definitions are logged and shown in an error dialog.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.callebex.np.gui.control.CMessageDialog;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.apache.log4j.Category;

/**
 * 将热键字符串解释为KeyStroke
 */
public class HotkeyHelper {
    public static KeyStroke createHotkey(final String keydef) {
	Category logger = Category.getInstance(HotkeyHelper.class);
	String ctrl = "";
	String key1 = "";
	String key = "";
	// Only the first plus splits the text, so ctrl+alt+x leaves alt+x as the key, which is
	// rejected for its length.
	int pos = keydef.indexOf("+");
	if (pos >= 0) {
	    ctrl = keydef.substring(0, pos);
	    key1 = keydef.substring(pos + 1);
	} else {
	    key1 = keydef;
	}
	int ctrlmask = 0;
	int keycode = 0;
	if (ctrl.equalsIgnoreCase("ctrl")) {
	    ctrlmask = InputEvent.CTRL_MASK;
	} else if (ctrl.equalsIgnoreCase("alt")) {
	    ctrlmask = InputEvent.ALT_MASK;
	} else {
	    if (ctrl.length() > 0) {
		logger.error("错误的热键定义" + keydef + ",控制必须以ctrl或alt+开头");
		CMessageDialog.errorMessage("错误", "错误的热键定义" + keydef
			+ ",控制必须以ctrl或alt+开头");
		return null;
	    }
	}
	String key2 = key1.toUpperCase();
	if (key2.equalsIgnoreCase("ins")) {
	    keycode = KeyEvent.VK_INSERT;
	} else if (key2.startsWith("F") && key2.length() > 1) {
	    // Non-digits after F are reported as an invalid definition.
	    int pos2;
	    try {
		pos2 = Integer.parseInt(key2.substring(1));
	    } catch (NumberFormatException e) {
		logger.error("错误的热键定义" + keydef + ",必须是一个字母或数字");
		CMessageDialog.errorMessage("错误", "错误的热键定义" + keydef
			+ ",必须是一个字母或数字，可以加CTRL+或ALT+组合");
		return null;
	    }
	    // The F-key codes are consecutive, so F5 gives VK_F1 + 5 - 1 = VK_F5.
	    keycode = KeyEvent.VK_F1 + pos2 - 1;
	} else if (key2.length() != 1) {
	    logger.error("错误的热键定义" + keydef + ",必须是一个字母或数字");
	    CMessageDialog.errorMessage("错误", "错误的热键定义" + keydef
		    + ",必须是一个字母或数字，可以加CTRL+或ALT+组合");
	    return null;
	} else {
	    // A lone F lands here and maps to VK_F; VK_A to VK_Z and VK_0 to VK_9 are consecutive, so
	    // C gives VK_A + 2.
	    char ch = key2.charAt(0);
	    if (ch >= 'A' && ch <= 'Z') {
		int pos2 = ch - 'A';
		keycode = KeyEvent.VK_A + pos2;
	    } else if (ch >= '0' && ch <= '9') {
		int pos2 = ch - '0';
		keycode = KeyEvent.VK_0 + pos2;
	    } else {
		CMessageDialog.errorMessage("错误", "错误的热键定义" + keydef
			+ ",必须是一个字母或数字，可以加CTRL+或ALT+组合");
	    }
	}
	return KeyStroke.getKeyStroke(keycode, ctrlmask, false);
    }
}
