package com.callebex.tpexp.tpclient.actionsetup;

import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.CommandBase;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.SendHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs frame actions on the event thread and answers the modal dialogs they open, as a user
 * would.
 */
public class Swinghelp {
	/** titles of the dialogs answered by the last run */
	static Vector<String> answered = new Vector<String>();

	/** Runs r on the event thread; what it throws is thrown here as itself. */
	public static void onEdt(Runnable r) throws Exception {
		try {
			// The cause is unwrapped so an assertion failing on the event thread fails the test as
			// itself.
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof Error)
				throw (Error) t;
			if (t instanceof Exception)
				throw (Exception) t;
			// A cause that is neither an Error nor an Exception is thrown still wrapped.
			throw e;
		}
	}

	/**
	 * Starts the action on the event thread and hands every dialog it shows to answer, until it
	 * returns.
	 */
	public static void run(Runnable action, Consumer<Dialog> answer) throws Exception {
		// Cleared on each run, so assertions see only this run's dialogs.
		answered.clear();
		Vector<Window> seen = new Vector<Window>();
		final boolean[] done = { false };
		// invokeLater, not invokeAndWait: a modal dialog keeps the action from returning, and the
		// test thread must stay free to answer it.
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} finally {
				done[0] = true;
			}
		});
		long until = System.currentTimeMillis() + 30000;
		// done is read after each invokeAndWait, which makes the event thread's write visible. The
		// wait ends after 30 s.
		while (!done[0] && System.currentTimeMillis() < until) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					// seen ensures each dialog is answered once, even while it is still closing.
					if (w instanceof Dialog && w.isShowing() && !seen.contains(w)) {
						seen.add(w);
						answered.add(((Dialog) w).getTitle());
						answer.accept((Dialog) w);
					}
				}
			});
		}
		if (!done[0])
			throw new AssertionError("action did not return");
		// An empty task waits until events the action queued have run.
		onEdt(() -> {
		});
	}

	/** Yes / OK of a JOptionPane dialog */
	static void yes(Dialog d) {
		JOptionPane pane = find(d, JOptionPane.class, null);
		// Setting the value closes the option pane's dialog with that answer.
		pane.setValue(JOptionPane.YES_OPTION);
	}

	/** the first component of cls, c itself or inside it, with that name (any name for null) */
	public static <T extends Component> T find(Component c, Class<T> cls, String name) {
		// Depth-first search that checks c itself before its children.
		return findWhere(c, cls, t -> name == null || name.equals(t.getName()));
	}

	/** the button showing text */
	public static AbstractButton button(Component c, String text) {
		return findWhere(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T findWhere(Component c, Class<T> cls, Predicate<T> test) {
		if (cls.isInstance(c) && test.test((T) c))
			return (T) c;
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = findWhere(child, cls, test);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static DBTableModel request(String name, CommandBase... commands) throws Exception {
		ClientRequest req = new ClientRequest(name);
		for (CommandBase c : commands)
			req.addCommand(c);
		// The rows come back in the second command of the response.
		return ((DataCommand) SendHelper.sendRequest(req).commandAt(1)).getDbmodel();
	}
}
