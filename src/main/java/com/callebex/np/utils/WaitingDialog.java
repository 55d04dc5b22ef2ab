package com.callebex.np.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Modal "please wait" dialog showing the messages of a running request. It can be closed only
 * after setCanClose(true). Both methods may be called from a worker thread.
 */
public class WaitingDialog extends JDialog {
	JTextArea messages = new JTextArea(8, 40);
	JButton closeButton = new JButton("关闭");

	public WaitingDialog(Frame owner, String title) {
		// Modal, so setVisible(true) blocks the calling thread until the dialog is closed; the
		// work has to run on another thread.
		super(owner, title, true);
		messages.setEditable(false);
		messages.setLineWrap(true);
		JScrollPane sp = new JScrollPane(messages);
		sp.setPreferredSize(new Dimension(420, 180));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(sp, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	public void setCanClose(final boolean canclose) {
		// From a worker thread the change is queued and may not be done yet when this returns.
		onEventthread(new Runnable() {
			public void run() {
				closeButton.setEnabled(canclose);
				// Closing by the window frame follows the button: ignored until the work allows
				// it.
				setDefaultCloseOperation(canclose ? WindowConstants.DISPOSE_ON_CLOSE
						: WindowConstants.DO_NOTHING_ON_CLOSE);
			}
		});
	}

	/**
	 * Adds a line to the messages. The flag is what callers pass for "the dialog stays open when
	 * the work ends"; the line is shown either way.
	 */
	public void appendMessage(final String message, boolean stayopen) {
		onEventthread(new Runnable() {
			public void run() {
				messages.append(message + "\n");
				// Keeps the newest line in view.
				messages.setCaretPosition(messages.getDocument().getLength());
			}
		});
	}

	void onEventthread(Runnable r) {
		// On the event thread the change runs at once, so it stays in order with direct Swing
		// calls made there.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}
}
