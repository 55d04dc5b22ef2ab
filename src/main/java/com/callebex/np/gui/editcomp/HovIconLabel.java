package com.callebex.np.gui.editcomp;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.skin.SkinFactory;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Search icon placed next to a HOV field of a card or a query line; a click opens the column's HOV.
 */
public class HovIconLabel extends JLabel {
	DBColumnDisplayInfo dbi;

	public HovIconLabel(DBColumnDisplayInfo dbi) {
		super(SkinFactory.getDefault().getIcon("hovsearch.png"));
		this.dbi = dbi;
		// Named after the column so it can be found by column name.
		setName("hovicon_" + dbi.getColname());
		setToolTipText("检索" + dbi.getTitle());
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The icon still shows for a column whose HOV is off; clicks on it are just
				// ignored.
				if (!HovIconLabel.this.dbi.isUsehov())
					return;
				// the HOV hands its choice back to the field focused when it opens: this column's editor
				HovIconLabel.this.dbi.getEditComponent().requestFocusInWindow();
				// Focus requests complete asynchronously; opening the dialog later lets this
				// column's editor hold the focus first.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						HovIconLabel.this.dbi.showHovDialog();
					}
				});
			}
		});
	}
}
