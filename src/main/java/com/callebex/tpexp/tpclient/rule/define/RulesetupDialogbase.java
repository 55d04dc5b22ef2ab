/*
 * Base for modal rule-setup dialogs: the constructor builds a bottom strip with OK and Cancel
 * buttons and a read-only help area, then binds Enter and Escape to the same "ok" and "cancel"
 * commands. Clicks and key presses both reach onOk or onCancel, which record the outcome in ok and
 * dispose the dialog, so callers read getOk after it closes.
 */
package com.callebex.tpexp.tpclient.rule.define;

import com.callebex.np.gui.control.CButton;
import com.callebex.np.gui.control.CDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class RulesetupDialogbase extends CDialog
{
	RulesetupDialogbase(Frame owner, String title)
	{
		super(owner, title, true);
		// initLayout assigns helpArea through createbottomPanel, so setHelp works only after this
		// step.
		initLayout();
		setHotkey();
		// Closing from the window frame disposes without calling onCancel, so ok keeps its current
		// value, false unless onOk ran.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	private void initLayout()
	{
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		container.add(createbottomPanel(), BorderLayout.SOUTH);
		
	}
	
	protected JPanel createbottomPanel()
	{
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		
		JPanel rightbPanel = new JPanel();
		bottomPanel.add(rightbPanel, BorderLayout.CENTER);
		
		CButton buttn= new CButton("确定");
		rightbPanel.add(buttn);
		buttn.setActionCommand("ok");
		buttn.addActionListener(this);
		
		CButton buttonExit = new CButton("取消");
		rightbPanel.add(buttonExit);
		buttonExit.setActionCommand("cancel");
		buttonExit.addActionListener(this);
		
		// helpArea is private and set only here, so an override of createbottomPanel that skips
		// this method leaves it null and setHelp then throws NullPointerException.
		helpArea = new JTextArea(4,40);
		helpArea.setEditable(false);
		helpArea.setLineWrap(true);
		bottomPanel.add(new JScrollPane(helpArea),BorderLayout.SOUTH);
		
		return bottomPanel;
	}
	
	protected void setHelp(String help)
	{
		helpArea.setText(help);
	}

	
	protected void setHotkey()
	{
		// The cast assumes the content pane is a JComponent.
		JComponent jc = (JComponent) getContentPane();
		// This map makes Enter and Escape fire while focus is anywhere inside the content pane.
		InputMap im = jc.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		jc.getActionMap().put("ok", new CommandAction("ok"));
		jc.getActionMap().put("cancel", new CommandAction("cancel"));
	}
	
	protected boolean ok = false;
	private JTextArea helpArea;
	public boolean getOk()
	{
		return ok;
	}

	public void actionPerformed(ActionEvent arg0)
	{
		// Commands other than "ok" and "cancel" are ignored.
		if (arg0.getActionCommand().equals("ok"))
		{
			onOk();
		}
		else if (arg0.getActionCommand().equals("cancel"))
		{
			onCancel();
		}
	}
	class CommandAction extends AbstractAction
	{
		CommandAction(String command)
		{
			super(command);
			// The key-triggered ActionEvent carries this command string, which the comparison
			// below depends on.
			putValue(Action.ACTION_COMMAND_KEY, command);
		}
		
		public void actionPerformed(ActionEvent arg0)
		{
			if (arg0.getActionCommand().equals("ok"))
			{
				onOk();
			}
			else if (arg0.getActionCommand().equals("cancel"))
			{
				onCancel();
			}
		}
	}
	
	
	protected void onOk()
	{
		ok = true;
		dispose();
	}

	protected void onCancel()
	{
		ok = false;
		dispose();
	}


}
