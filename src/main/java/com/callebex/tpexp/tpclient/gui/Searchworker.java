package com.callebex.tpexp.tpclient.gui;

import com.callebex.np.gui.control.DBTableModel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Background search of a table model: the rows whose value in any column contains the query text
 * (case-insensitive) are moved to the top, so the owner's refresh selects the first match. The
 * thread sleeps until setQueryText gives it work; a burst of texts is searched once, for the last.
 */
public class Searchworker implements Runnable {
	private Category logger = Category.getInstance(Searchworker.class);
	private DBTableModel dbmodel;
	private NotifyIF notify;
	private String queryText = null;

	public Searchworker(DBTableModel dm, NotifyIF n) {
		this.dbmodel = dm;
		this.notify = n;
	}

	public synchronized void setQueryText(String text) {
		queryText = text;
		// Wakes the worker waiting in takeQueryText.
		notifyAll();
	}

	private synchronized String takeQueryText() throws InterruptedException {
		while (queryText == null) {
			wait();
		}
		String t = queryText;
		// Clearing marks the text as taken. Texts set during a search overwrite one another, so
		// only the last is searched next.
		queryText = null;
		return t;
	}

	public void run() {
		while (true) {
			final String text;
			try {
				text = takeQueryText();
			} catch (InterruptedException e) {
				// An interrupt ends the worker thread.
				return;
			}
			try {
				// The model is rebuilt on the event thread while this thread waits, so the next
				// text is taken only after the table is refreshed.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						notify.setStatus("搜索:" + text);
						int found = moveMatchesUp(text);
						notify.setStatus("找到" + found + "行");
						notify.dataRetrieved();
					}
				});
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				// Any other failure is logged, and the loop waits for the next text.
				logger.error("error", e);
			}
		}
	}

	/**
	 * Runs on the event thread, as the model belongs to a table. The order is stable within both
	 * groups: for "ab" over rows [x, abc, y, cab] the model becomes [abc, cab, x, y].
	 *
	 * @return the number of rows that matched
	 */
	int moveMatchesUp(String text) {
		// An empty text matches every row with at least one non-null cell, because indexOf("") is
		// 0.
		String lower = text.toLowerCase();
		Vector<Vector> data = dbmodel.getDataVector();
		ArrayList<Vector> matches = new ArrayList<Vector>();
		ArrayList<Vector> others = new ArrayList<Vector>();
		for (Vector row : data) {
			boolean hit = false;
			// Stops at the first matching column.
			for (int c = 0; c < row.size() && !hit; c++) {
				Object v = row.elementAt(c);
				hit = v != null && v.toString().toLowerCase().indexOf(lower) >= 0;
			}
			(hit ? matches : others).add(row);
		}
		// The rows are reordered inside the model's own data vector. No table event is fired here.
		data.clear();
		data.addAll(matches);
		data.addAll(others);
		return matches.size();
	}
}
