/*
 * Lets the user edit the layout entries of a DesignablePanel in a modal dialog. The constructor
 * takes copies of the panel's entries and its preferred size. The canvas, the entry list and the
 * property spinners all change those same copy objects through the shared selected field. The
 * loading flag keeps the spinners' listeners from writing back while values are being put into
 * them. Only onOk passes the copies to the panel and sets ok; Cancel or closing the window just
 * disposes.
 */
package com.callebex.ide.designpanel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Develop-mode layout editor of a DesignablePanel. The fields are drawn as boxes that can be
 * dragged and sized; the list and the property fields set position, size, row, column and the
 * hidden flags. The dialog works on copies of the layout entries and writes them into the panel
 * only on OK.
 */
public class DPanedesignDlg extends JDialog {
	private static final long serialVersionUID = 1L;

	DesignablePanel dpanel;

	boolean ok = false;

	DesignPane designPanel;

	public DPanedesignDlg(Frame owner, DesignablePanel panel) {
		super(owner, "界面设计", true);
		this.dpanel = panel;
		// The copies are taken once, here. Edits made on the canvas never touch the panel's own
		// rectangles until OK.
		designPanel = new DesignPane(copyCompinfos(panel), panel.getPreferredSize());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnok = new JButton("确定");
		btnok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOk();
			}
		});
		JButton btncancel = new JButton("取消");
		btncancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(btnok);
		buttons.add(btncancel);
		// Enter in the dialog runs OK.
		getRootPane().setDefaultButton(btnok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(designPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing by the window frame leaves ok false, the same as Cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	public boolean isOk() {
		return ok;
	}

	/**
	 * Writes the edited entries into the panel. The caller copies the panel size from
	 * designPanel.sizeEditor.size, then saves and reloads the form.
	 */
	void onOk() {
		// ok is set only after every copy has been handed over. If updateCompinfo throws, isOk
		// stays false.
		for (Compinfo ci : designPanel.infos) {
			dpanel.updateCompinfo(ci);
		}
		ok = true;
		dispose();
	}

	/**
	 * Copies of the panel's entries, one per name, without the hov icons, whose place follows
	 * their field.
	 */
	static Vector<Compinfo> copyCompinfos(DesignablePanel panel) {
		// The set makes the first entry of each name win. For entries "a", "a" and
		// "a_hoviconlabel", one copy "a" results.
		Vector<Compinfo> v = new Vector<Compinfo>();
		Set<String> names = new HashSet<String>();
		Enumeration<Compinfo> em = panel.getCompinfos();
		while (em.hasMoreElements()) {
			Compinfo ci = em.nextElement();
			if (ci.compname == null || names.contains(ci.compname)
					|| ci.compname.endsWith("_hoviconlabel")) {
				continue;
			}
			names.add(ci.compname);
			// The rectangle is new, but realcomp is the same component; it is read only for
			// captions. colspan and realcol are not copied, so they keep 0 and -1.
			Compinfo c = new Compinfo(ci.compname, ci.realcomp, new Rectangle(ci.rect));
			c.hidden = ci.hidden;
			c.hiddenTitle = ci.hiddenTitle;
			c.row = ci.row;
			c.col = ci.col;
			v.add(c);
		}
		return v;
	}

	/** Text shown for an entry: its caption, if any, and its name. */
	static String caption(Compinfo ci) {
		String text = null;
		Component c = ci.realcomp;
		// LableIF is tested first, so a field carrying its own label shows that label's text, not
		// a text of its own.
		if (c instanceof LableIF) {
			text = ((LableIF) c).getLabel().getText();
		} else if (c instanceof Titleborderpane) {
			text = ((Titleborderpane) c).getTitle();
		} else if (c instanceof JLabel) {
			text = ((JLabel) c).getText();
		} else if (c instanceof AbstractButton) {
			text = ((AbstractButton) c).getText();
		}
		// A blank caption, or one equal to the name, shows the name alone. Caption "Name" on entry
		// "name" gives "Name [name]".
		if (text == null || text.trim().length() == 0 || text.equals(ci.compname)) {
			return ci.compname;
		}
		return text + " [" + ci.compname + "]";
	}

	/**
	 * Canvas, entry list and property fields of the selected entry.
	 */
	class DesignPane extends JPanel {
		private static final long serialVersionUID = 1L;

		Vector<Compinfo> infos;

		SizeEditor sizeEditor;

		Canvas canvas = new Canvas();

		JList<Compinfo> list;

		Compinfo selected = null;

		/**
		 * Positions, row and column start at 0 and sizes at 1, each capped at 10000.
		 */
		JSpinner spx = intSpinner(0), spy = intSpinner(0), spw = intSpinner(1),
				sph = intSpinner(1), sprow = intSpinner(0), spcol = intSpinner(0);

		JCheckBox cbhidden = new JCheckBox("隐藏");

		JCheckBox cbhiddentitle = new JCheckBox("隐藏标题");

		/** Set while the property fields are loaded from the selected entry. */
		boolean loading = false;

		DesignPane(Vector<Compinfo> infos, Dimension panelsize) {
			this.infos = infos;
			this.sizeEditor = new SizeEditor(panelsize);
			setLayout(new BorderLayout());

			// The list reads the same Vector the canvas draws, so an entry edited in place shows
			// after a repaint.
			list = new JList<Compinfo>(infos);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;

				public Component getListCellRendererComponent(JList<?> l, Object value,
						int index, boolean isSelected, boolean cellHasFocus) {
					Compinfo ci = (Compinfo) value;
					String text = caption(ci) + (ci.hidden ? " (隐藏)" : "");
					return super.getListCellRendererComponent(l, text, index, isSelected,
							cellHasFocus);
				}
			});
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// select changes the list selection itself. Without this check, the selection
					// event would call select again from inside it.
					if (!loading) {
						select(list.getSelectedValue());
					}
				}
			});

			JPanel props = new JPanel(new GridLayout(0, 2, 4, 4));
			props.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			addProp(props, "X", spx);
			addProp(props, "Y", spy);
			addProp(props, "宽", spw);
			addProp(props, "高", sph);
			addProp(props, "行", sprow);
			addProp(props, "列", spcol);
			props.add(cbhidden);
			props.add(cbhiddentitle);
			ActionListener flagl = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					propsChanged();
				}
			};
			cbhidden.addActionListener(flagl);
			cbhiddentitle.addActionListener(flagl);

			JPanel right = new JPanel(new BorderLayout());
			right.add(new JScrollPane(list), BorderLayout.CENTER);
			JPanel propswrap = new JPanel(new BorderLayout());
			propswrap.add(props, BorderLayout.NORTH);
			right.add(propswrap, BorderLayout.SOUTH);
			right.setPreferredSize(new Dimension(240, 400));

			JScrollPane canvasscroll = new JScrollPane(canvas);
			Dimension cs = canvas.getPreferredSize();
			// The canvas view is limited to 800 by 560; the extra 4 leaves room for the scroll
			// pane border.
			canvasscroll.setPreferredSize(new Dimension(Math.min(cs.width + 4, 800), Math
					.min(cs.height + 4, 560)));
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, canvasscroll, right);
			// Extra width from resizing the dialog goes to the canvas.
			split.setResizeWeight(1.0);
			add(sizeEditor, BorderLayout.NORTH);
			add(split, BorderLayout.CENTER);
			// With nothing selected, all property fields start disabled.
			select(null);
		}

		JSpinner intSpinner(int min) {
			return new JSpinner(new SpinnerNumberModel(min, min, 10000, 1));
		}

		void addProp(JPanel props, String title, JSpinner sp) {
			JPanel p = new JPanel(new BorderLayout(4, 0));
			p.add(new JLabel(title), BorderLayout.WEST);
			p.add(sp, BorderLayout.CENTER);
			props.add(p);
			// Every spinner change goes through propsChanged, which ignores changes made while
			// loading.
			sp.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					propsChanged();
				}
			});
		}

		/** Makes ci the selected entry and shows its values; null clears the selection. */
		void select(Compinfo ci) {
			selected = ci;
			loading = true;
			// try/finally makes sure loading is cleared. A flag left set would make propsChanged
			// drop every later edit.
			try {
				list.setSelectedValue(ci, true);
				if (ci == null) {
					// This makes sure no row stays selected when the selection is cleared.
					list.clearSelection();
				}
				loadProps();
			} finally {
				loading = false;
			}
			canvas.repaint();
		}

		void loadProps() {
			boolean b = selected != null;
			for (JComponent c : new JComponent[] { spx, spy, spw, sph, sprow, spcol, cbhidden,
					cbhiddentitle }) {
				c.setEnabled(b);
			}
			if (!b) {
				return;
			}
			// Stored values below the spinner minimums are raised to them. An x of -5 shows as 0,
			// and any later edit of this entry stores 0, because propsChanged writes all fields.
			spx.setValue(Math.max(0, selected.rect.x));
			spy.setValue(Math.max(0, selected.rect.y));
			spw.setValue(Math.max(1, selected.rect.width));
			sph.setValue(Math.max(1, selected.rect.height));
			sprow.setValue(Math.max(0, selected.row));
			spcol.setValue(Math.max(0, selected.col));
			cbhidden.setSelected(selected.hidden);
			cbhiddentitle.setSelected(selected.hiddenTitle);
		}

		/** Property fields edited by the user: copy them into the selected entry. */
		void propsChanged() {
			if (loading || selected == null) {
				return;
			}
			// All eight fields are written back together from the spinners, not only the one that
			// changed.
			selected.rect.x = ((Number) spx.getValue()).intValue();
			selected.rect.y = ((Number) spy.getValue()).intValue();
			selected.rect.width = ((Number) spw.getValue()).intValue();
			selected.rect.height = ((Number) sph.getValue()).intValue();
			selected.row = ((Number) sprow.getValue()).intValue();
			selected.col = ((Number) spcol.getValue()).intValue();
			selected.hidden = cbhidden.isSelected();
			selected.hiddenTitle = cbhiddentitle.isSelected();
			list.repaint();
			// revalidate is needed because the canvas' preferred size depends on the boxes.
			canvas.revalidate();
			canvas.repaint();
		}

		/** Box under p; the smallest one wins, so fields inside a title frame can be picked. */
		Compinfo hit(Point p) {
			Compinfo found = null;
			long area = Long.MAX_VALUE;
			for (Compinfo ci : infos) {
				if (ci.rect.contains(p)) {
					// The long product keeps large boxes from overflowing int. When two areas are
					// equal, the first entry in list order stays.
					long a = (long) ci.rect.width * ci.rect.height;
					if (a < area) {
						area = a;
						found = ci;
					}
				}
			}
			return found;
		}

		/** Edited panel size. */
		class SizeEditor extends JPanel {
			private static final long serialVersionUID = 1L;

			Dimension size;

			JSpinner spwidth;

			JSpinner spheight;

			SizeEditor(Dimension initial) {
				// A copy, so the panel's own Dimension is not changed. After OK the caller reads
				// this object.
				size = new Dimension(initial);
				setLayout(new FlowLayout(FlowLayout.LEFT));
				// SpinnerNumberModel requires the initial value to lie within 10 to 5000, so a
				// panel size outside that range fails here.
				spwidth = new JSpinner(new SpinnerNumberModel(size.width, 10, 5000, 10));
				spheight = new JSpinner(new SpinnerNumberModel(size.height, 10, 5000, 10));
				add(new JLabel("面板宽"));
				add(spwidth);
				add(new JLabel("高"));
				add(spheight);
				ChangeListener l = new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						size.width = ((Number) spwidth.getValue()).intValue();
						size.height = ((Number) spheight.getValue()).intValue();
						canvas.revalidate();
						canvas.repaint();
					}
				};
				spwidth.addChangeListener(l);
				spheight.addChangeListener(l);
			}
		}

		/**
		 * Side of the square sizing handle at a box's bottom-right corner, in pixels.
		 */
		static final int HANDLE = 6;

		/** Draws the entries as boxes; drag a box to move it, drag its corner handle to size it. */
		class Canvas extends JComponent {
			private static final long serialVersionUID = 1L;

			/**
			 * Offset of the press point from the box's top-left corner, so the box does not jump
			 * under the cursor. A box at (50,40) pressed at (60,45) gives (10,5); dragging to
			 * (100,100) moves it to (90,95).
			 */
			Point pressoffset = null;

			boolean resizing = false;

			Canvas() {
				setOpaque(true);
				MouseInputAdapter ml = new MouseInputAdapter() {
					public void mousePressed(MouseEvent e) {
						DesignPane dp = DesignPane.this;
						Compinfo ci = dp.selected;
						// The handle of the selected box is tried first, it may lie over another box.
						if (ci != null && handle(ci).contains(e.getPoint())) {
							// Resizing keeps the current selection; select is not called.
							resizing = true;
						} else {
							ci = dp.hit(e.getPoint());
							resizing = false;
							dp.select(ci);
						}
						// A press on empty canvas selects nothing and sets no offset, so a
						// following drag does nothing.
						if (ci != null) {
							pressoffset = new Point(e.getX() - ci.rect.x, e.getY() - ci.rect.y);
						}
					}

					public void mouseDragged(MouseEvent e) {
						DesignPane dp = DesignPane.this;
						Compinfo ci = dp.selected;
						if (ci == null || pressoffset == null) {
							return;
						}
						if (resizing) {
							// Width and height run from the box's top-left corner to the cursor,
							// never below 8 pixels.
							ci.rect.width = Math.max(8, e.getX() - ci.rect.x);
							ci.rect.height = Math.max(8, e.getY() - ci.rect.y);
						} else {
							// Only the top and left edges are clamped. A box dragged past the
							// panel grows the canvas through getPreferredSize.
							ci.rect.x = Math.max(0, e.getX() - pressoffset.x);
							ci.rect.y = Math.max(0, e.getY() - pressoffset.y);
						}
						// loadProps puts the dragged values into the spinners; loading keeps those
						// changes from running propsChanged.
						dp.loading = true;
						try {
							dp.loadProps();
						} finally {
							dp.loading = false;
						}
						revalidate();
						repaint();
					}

					public void mouseReleased(MouseEvent e) {
						pressoffset = null;
						resizing = false;
					}
				};
				addMouseListener(ml);
				addMouseMotionListener(ml);
			}

			Rectangle handle(Compinfo ci) {
				Rectangle r = ci.rect;
				return new Rectangle(r.x + r.width - HANDLE, r.y + r.height - HANDLE, HANDLE,
						HANDLE);
			}

			public Dimension getPreferredSize() {
				// Size is the larger of the edited panel size and the farthest box edge, plus a
				// 20-pixel margin. A 400x300 panel with a box at x=380, width 60, gives a width of
				// 460.
				Dimension d = new Dimension(sizeEditor.size.width,
						sizeEditor.size.height);
				for (Compinfo ci : infos) {
					d.width = Math.max(d.width, ci.rect.x + ci.rect.width);
					d.height = Math.max(d.height, ci.rect.y + ci.rect.height);
				}
				return new Dimension(d.width + 20, d.height + 20);
			}

			protected void paintComponent(Graphics g0) {
				// A private copy of the graphics, so colour and stroke changes stay local; it is
				// disposed at the end.
				Graphics2D g = (Graphics2D) g0.create();
				g.setColor(Color.LIGHT_GRAY);
				// Gray marks canvas outside the panel, and white marks the panel area.
				g.fillRect(0, 0, getWidth(), getHeight());
				Dimension size = sizeEditor.size;
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, size.width, size.height);
				// Title frames first, so the fields inside them are drawn on top.
				for (int pass = 0; pass < 2; pass++) {
					for (Compinfo ci : infos) {
						boolean frame = ci.compname.startsWith("titleborder");
						// Pass 0 draws only title frames and pass 1 only the other entries.
						if ((pass == 0) == frame) {
							paintEntry(g, ci, frame);
						}
					}
				}
				// The selection outline and its handle are drawn last, on top of all boxes.
				Compinfo sel = selected;
				if (sel != null) {
					g.setColor(Color.BLUE);
					g.setStroke(new BasicStroke(2));
					g.drawRect(sel.rect.x, sel.rect.y, sel.rect.width, sel.rect.height);
					Rectangle h = handle(sel);
					g.fillRect(h.x, h.y, h.width, h.height);
				}
				g.dispose();
			}

			void paintEntry(Graphics2D g, Compinfo ci, boolean frame) {
				Rectangle r = ci.rect;
				// Frames get only an outline, and fields get a fill.
				if (!frame) {
					g.setColor(ci.hidden ? new Color(225, 225, 225) : new Color(230, 240, 255));
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				g.setColor(ci.hidden ? Color.GRAY : new Color(90, 110, 150));
				// Hidden entries get a gray dashed outline.
				if (ci.hidden) {
					g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
							new float[] { 3, 3 }, 0));
				} else {
					g.setStroke(new BasicStroke(1));
				}
				// One less than the size, so the outline stays inside the box.
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
				// A clip at the box's origin cuts captions at the box edges.
				Graphics2D g2 = (Graphics2D) g.create(r.x, r.y, r.width, r.height);
				g2.setColor(ci.hidden ? Color.GRAY : Color.BLACK);
				int ascent = g2.getFontMetrics().getAscent();
				// A frame's caption sits at its top. A field's caption is centred vertically but
				// never above the top: height 20 and ascent 12 give a baseline of (20+12)/2-1 =
				// 15.
				g2.drawString(caption(ci), 3, frame ? ascent + 1 : Math.max(ascent,
						(r.height + ascent) / 2 - 1));
				g2.dispose();
			}
		}
	}

}
