/*
 * A Swing panel that positions named child components from per-name Compinfo records (rectangle,
 * row, column, hidden flags) through DesignpanelLayout, and saves and reads those records as
 * tagged text lines. add() reuses a saved record or auto-places a new one, then wires value,
 * selection and can-edit listeners so that edits reach fireValuechanged and the
 * DesignableformChanged listeners. dbmodel2form and form2dbmodel copy values between the editors
 * and row dbmodelrow of a DBTableModel; the settingvalue flag mutes change events while the model
 * is being written into the form. The panel also serves as the HovcondIF for lookup ("hov")
 * columns: HovHelper and HovFocusHandler react to focus and results, and onHov copies the first
 * result row into the mapped columns. createFromDbmodel or createFromDbmodelNew must set dbmodel
 * before calling lock, setEditable(String, boolean), the hov callbacks or getFirstcomp, because
 * these read dbmodel without a null check.
 */
package com.callebex.ide.designpanel;

import com.callebex.ide.balloontip.BalloonTip;
import net.java.balloontip.styles.EdgedBalloonStyle;
import com.callebex.np.gui.control.CCheckBox;
import com.callebex.np.gui.control.CComboBox;
import com.callebex.np.gui.control.CFormatTextField;
import com.callebex.np.gui.control.CFormatTextFieldListener;
import com.callebex.np.gui.control.CLabel;
import com.callebex.np.gui.control.CTextArea;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.HovListener;
import com.callebex.np.gui.control.HovcondIF;
import com.callebex.np.gui.control.ICompcaneditListener;
import com.callebex.np.gui.control.TFormattextfieldBorder;
import com.callebex.np.gui.control.ValueChangeListener;
import com.callebex.np.gui.datepanel.JDatePicker;
import com.callebex.np.gui.editcomp.HovIconLabel;
import com.callebex.np.gui.editcomp.TextfieldBorder;
import com.callebex.np.gui.editcomp.TextfieldFocushandler;
import com.callebex.np.gui.skin.SkinFactory;
import com.callebex.np.gui.ste.Hovdefine;
import com.callebex.np.gui.uimanager.UIProperties;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

import org.apache.log4j.Category;

public class DesignablePanel extends JPanel implements CFormatTextFieldListener,
		HovcondIF {
	protected Category logger = Category.getInstance(DesignablePanel.class);

	/**
	 * Layout records in placement order. Records read by readCreateFromline have a null realcomp
	 * until a component with the same name is added. getCompinfo scans this list and returns the
	 * first record whose name matches.
	 */
	protected Vector<Compinfo> compinfos = new Vector<Compinfo>();

	/**
	 * Name-to-record map for added components. A duplicate name is only logged, and the later put
	 * replaces the earlier entry.
	 */
	protected HashMap<String, Compinfo> compmap = new HashMap<String, Compinfo>();

	/**
	 * Told by EditingValueListener about in-progress edits of CFormatTextField children, except
	 * while settingvalue is true.
	 */
	protected Vector<EditingListener> editinglisteners = new Vector<EditingListener>();

	/**
	 * Asked in order by canEdit; the first non-zero answer decides.
	 */
	protected Vector<ICompcaneditListener> caneditlisteners = new Vector<ICompcaneditListener>();

	protected DBTableModel dbmodel = null;

	/**
	 * Row index used for every read and write against dbmodel.
	 */
	protected int dbmodelrow = 0;

	/**
	 * Returned as the preferred, minimum and maximum size. readPanelsize changes this object in
	 * place, while setPreferredSize replaces the reference.
	 */
	Dimension panelSize = new Dimension(320, 240);

	String namePrefix;

	protected DesignpanelLayout dplayout = null;

	Vector<DesignableformChanged> formChangeListeners = new Vector<DesignableformChanged>();

	protected ValueChangeListener valueChangeListener;// 若需要一次性在事件中处理各表单值改变

	/**
	 * The single error balloon that is currently shown. It is closed before a new balloon is
	 * created.
	 */
	protected BalloonTip balloonTip;

	/**
	 * While true, fireValuechanged and EditingValueListener return at once. dbmodel2form sets it
	 * and clears it in a finally block.
	 */
	protected boolean settingvalue = false;// 从dbmodel get value

	/**
	 * Created lazily by the first add call, so addHov can rely on it afterwards.
	 */
	protected HovHelper hovhelper = null;

	/**
	 * Written as T or F by write and restored by readScale. fix is handled the same way through
	 * readFix.
	 */
	protected boolean scale = false;

	protected boolean fix = true;

	protected boolean isdesign = false;// 是否作为设计使用面板

	protected boolean showhidden = false;

	/**
	 * Installs the layout, the double-click setup listener and the skin background.
	 */
	public DesignablePanel(String prefix) {
		super();
		namePrefix = prefix;
		dplayout = new DesignpanelLayout(prefix, this);
		setLayout(dplayout);
		addMouseListener(new DoubleClickListener());
		setBackground(SkinFactory.getDefault().getColor(
				"designablepanel.background"));
	}

	/**
	 * Same as the single-argument constructor, but passes the save filter on to the layout.
	 */
	public DesignablePanel(String prefix, IDesignablepaneSave savefitler) {
		super();
		namePrefix = prefix;
		dplayout = new DesignpanelLayout(prefix, this, savefitler);
		setLayout(dplayout);
		addMouseListener(new DoubleClickListener());
		setBackground(SkinFactory.getDefault().getColor(
				"designablepanel.background"));
	}

	public DesignablePanel(String prefix, ValueChangeListener valueChangeListener) {
		this(prefix);
		this.valueChangeListener = valueChangeListener;
	}

	/**
	 * Position of the last placed component; the next auto-placed component starts nextX pixels to
	 * the right of lastX.
	 */
	private int lastX = 0;

	private int lastY = 0;

	/**
	 * One instance of each listener is shared by all children, so freeMemory can remove them by
	 * identity.
	 */
	TextValueListener valueListener = new TextValueListener();

	ComboItemListener comboListener = new ComboItemListener();

	CheckBoxItemListener checkBoxListener = new CheckBoxItemListener();

	/**
	 * Set to the width of the last placed component plus 1.
	 */
	int nextX = 0;

	int gapHeight = 0;

	/**
	 * Every add overload ends here. The method names the component, attaches it to a saved record
	 * or creates an auto-placed one, maps it by name, adds Enter-key traversal, adds it to the
	 * container, registers listeners, and sets up hov when a model is present.
	 */
	@Override
	public Component add(Component comp) {
		if (hovhelper == null) {
			hovhelper = new HovHelper(this, new HovFocusHandler(), this);
		}
		// All unnamed components end up with the same single-space name and therefore share one
		// map entry.
		if (comp.getName() == null) {
			logger.error("没有用setName( )设置名称," + comp + ". ");
			comp.setName(" ");
		}

		Compinfo compinfo = null;
		if (compmap.get(comp.getName()) != null) {
			logger.error("元件名称必须唯一," + "\"" + comp.getName() + "\"" + "有重名");
		}
		// A record loaded by readCreateFromline keeps its saved rectangle; only names with no
		// record are auto-placed.
		compinfo = getCompinfo(comp.getName());
		if (compinfo == null) {
			// Auto placement example: with the previous component at x=580 and nextX=40, x becomes
			// 620. That is over 600, so the component goes to x=10, 35 pixels lower. A component
			// whose right edge would pass 600 wraps as well, unless it starts the line.
			int x = lastX + nextX;
			int y = lastY;
			if (x > 10 && x + comp.getPreferredSize().width > 600) {
				x = 10;
				y += 35;
			}

			Compinfo hoviconcompinfo = null;
			// The name is paired with the component named by the prefix: "code_hoviconlabel" looks
			// up "code". The icon is then placed 1 pixel right of that component's rectangle, with
			// the same y and height.
			if (comp.getName().endsWith("_hoviconlabel")) {
				hoviconcompinfo = getCompinfo(comp.getName().substring(0,
						comp.getName().length()
								- "_hoviconlabel".length()));
			}
			if (hoviconcompinfo != null) {
				compinfo = new Compinfo(comp.getName(), comp, new Rectangle(
						hoviconcompinfo.rect.x + hoviconcompinfo.rect.width + 1,
						hoviconcompinfo.rect.y, 16,
						hoviconcompinfo.rect.height)); // 16 是hov图标长度
				compinfos.add(compinfo);
				nextX = 17;
			} else {
				compinfo = new Compinfo(comp.getName(), comp, new Rectangle(x,
						y, comp.getPreferredSize().width + 1, comp
								.getPreferredSize().height)); // 新加入的元件默认使用首选大小
				compinfos.add(compinfo);
				nextX = comp.getPreferredSize().width + 1;
			}
		}

		// Records created from saved lines carry a null component until this assignment.
		compinfo.realcomp = comp;

		compmap.put(comp.getName(), compinfo);

		comp.setVisible(true);

		// Enter moves focus forward on every child except hov icons, buttons and LableIF labels.
		// The cast requires the child to be a JComponent.
		if (!(comp instanceof HovIconLabel) && !(comp instanceof JButton)
				&& !(comp instanceof LableIF)) {
			addEnterkeyTraver((JComponent) comp);
		}
		// The next auto-placement follows this record's final rectangle, even when it came from a
		// saved layout.
		lastX = compinfo.rect.x;
		lastY = compinfo.rect.y;
		nextX = compinfo.rect.width + 1;
		if (compinfo.realcomp instanceof EditField) {
			EditField ef = (EditField) compinfo.realcomp;
			// A text area inside an EditField is sized to the recorded rectangle.
			if (ef.getEditcomp() instanceof CTextArea) {
				ef.getEditcomp().setPreferredSize(
						new Dimension(compinfo.rect.width, compinfo.rect.height));
			}
		}
		super.add(comp);

		registerListeners(comp);
		// Hov is wired only when dbmodel is already set, which createFromDbmodel arranges before
		// it adds any components.
		if (dbmodel != null) {
			addHov(dbmodel.getDBColumnDisplayInfo(comp.getName()));
		}

		return comp;

	}

	/** 递归地为元件注册值改变、选择及可编辑监听器 */
	private void registerListeners(Component comp1) {
		// A plain JPanel gets no listeners itself; the method recurses into its children instead.
		if (comp1 instanceof JPanel) {
			for (Component prog : ((JPanel) comp1).getComponents()) {
				registerListeners(prog);
			}
			return;
		}
		// One can-edit listener per leaf component. Its answer comes from canEdit with the name
		// the component passes in.
		CanEditListener canEditListener = new CanEditListener(comp1.getName());
		if (comp1 instanceof CFormatTextField) {
			CFormatTextField cm1 = (CFormatTextField) comp1;
			cm1.addValueChangeListener(valueListener);
			cm1.addEditinglistener(new EditingValueListener(comp1.getName()));
			cm1.addCaneditlistener(canEditListener);
		} else if (comp1 instanceof CComboBox) {
			CComboBox combo = (CComboBox) comp1;
			combo.addItemListener(comboListener);
			combo.addCaneditlistener(canEditListener);
		} else if (comp1 instanceof JCheckBox) {
			JCheckBox checkBox = (JCheckBox) comp1;
			checkBox.addItemListener(checkBoxListener);
			// Only CCheckBox accepts a can-edit listener; a plain JCheckBox gets just the item
			// listener.
			if (comp1 instanceof CCheckBox) {
				((CCheckBox) checkBox)
						.addCaneditlistener(canEditListener);
			}
		} else if (comp1 instanceof EditField) {
			// An EditField is handled through its inner parts: getComp1 always, and getComp2 only
			// when it is not null.
			registerListeners(((EditField) comp1).getComp1());
			JComponent comp2 = ((EditField) comp1).getComp2();
			if (comp2 != null)
				registerListeners(comp2);
		} else if (comp1 instanceof CTextArea) {
			((CTextArea) comp1).addValueChangeListener(valueListener);
		}
	}

	/**
	 * Adds the component to the container only, with no Compinfo, listeners or Enter-key binding.
	 */
	public Component adddirect(Component comp) {
		super.add(comp);
		return comp;
	}

	protected void addHov(DBColumnDisplayInfo dbi) {
		// Columns without display info or without hov are skipped.
		if (dbi == null || !dbi.isUsehov()) {
			return;
		}
		hovhelper.addHov(dbi);
	}

	/**
	 * Reports the full text of a CFormatTextField or CTextArea under the component's name; changes
	 * from other sources are ignored.
	 */
	class TextValueListener implements ValueChangeListener {

		@Override
		public void valueChanged(JComponent comp, String newvalue) {
			if (comp instanceof CFormatTextField) {
				CFormatTextField tf = (CFormatTextField) comp;
				fireValuechanged(tf.getName(), tf.getText());
			} else if (comp instanceof CTextArea) {
				CTextArea tf = (CTextArea) comp;
				fireValuechanged(tf.getName(), tf.getText());
			}

		}
	}

	class ComboItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.DESELECTED) {// 反选时也会有ItemListener被调到
				return;
			}
			// A CComboBox reports its getValue. A plain JComboBox reports only when the selected
			// item is a String.
			JComboBox comp = (JComboBox) e.getSource();
			if (comp instanceof CComboBox) {
				CComboBox combo = (CComboBox) comp;
				fireValuechanged(comp.getName(), combo.getValue());
			} else {
				Object obj0 = comp.getSelectedItem();
				if (obj0 instanceof String) {
					fireValuechanged(comp.getName(), (String) obj0);
				}
			}
		}
	}

	class CheckBoxItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			JCheckBox checkbox = (JCheckBox) e.getSource();
			// Uses the same "1"/"0" encoding that dbmodel2form and form2dbmodel use for check
			// boxes.
			String value = (checkbox.isSelected()) ? "1" : "0";
			fireValuechanged(checkbox.getName(), value);
		}
	}

	/**
	 * Constraints and index are ignored, so every child is positioned only by its Compinfo.
	 */
	@Override
	public void add(Component comp, Object constraints, int index) {
		add(comp);
	}

	@Override
	public void add(Component comp, Object constraints) {
		add(comp);
	}

	@Override
	public Component add(String name, Component comp) {
		add(comp);
		return comp;
	}

	public Dimension getPreferredSize() {
		return panelSize;
	}

	public void setPreferredSize(Dimension preferredSize) {
		this.panelSize = preferredSize;
	}

	public Dimension getMaximumSize() {
		return panelSize;
	}

	public Dimension getMinimumSize() {
		return panelSize;
	}

	/**
	 * Linear search that returns the first match. Records with a null name never match.
	 */
	@SuppressWarnings("unchecked")
	public Compinfo getCompinfo(String compname) {
		if (compinfos == null) {
			return null;
		}
		Enumeration<Compinfo> em = compinfos.elements();
		while (em.hasMoreElements()) {
			Compinfo ci = em.nextElement();
			if (ci.compname != null && ci.compname.equals(compname)) {
				return ci;
			}
		}
		return null;

	}

	@SuppressWarnings("unchecked")
	public void write(PrintWriter dps) throws Exception {
		dps.println("<panelsize>" + panelSize.width + ":" + panelSize.height
				+ "</panelsize>");
		dps.println("<scale>" + (scale ? "T" : "F") + "</scale>");
		dps.println("<fix>" + (fix ? "T" : "F") + "</fix>");
		Enumeration<Compinfo> em = compinfos.elements();
		Set<String> compNamesSet = new HashSet<String>();
		while (em.hasMoreElements()) {
			Compinfo ci = em.nextElement();
			if (compNamesSet.contains(ci.compname)) {
				continue;
			}
			compNamesSet.add(ci.compname);
			ci.write(dps);
		}

	}

	public void readCreateFromline(String line, boolean readallcomps) {
		// Expected form: <comp>name:x:y:w:h[:title]:hidden:row:col:hiddenTitle</comp>. For
		// example, "<comp>amount:10:35:120:22:F:1:2:F</comp>" gives rect (10,35,120,22), hidden
		// false, row 1 and col 2. Fields are split on ':', so a name or title that contains ':'
		// shifts every later field.
		if (line.startsWith("<comp>")) {
			int basepos = "<comp>".length();
			// The line must contain "</" after the tag; otherwise end is -1 and substring throws.
			int end = line.indexOf("</", basepos);
			String compinfo = line.substring(basepos, end);
			String[] infos = compinfo.split(":");
			String compname = infos[0];
			Rectangle rect = new Rectangle();
			// A number that is missing or not a number, including an index past the array, is
			// caught and leaves the field at 0.
			try {
				rect.x = Integer.parseInt(infos[1]);
			} catch (Exception ex) {
			}
			try {
				rect.y = Integer.parseInt(infos[2]);
			} catch (Exception ex) {
			}
			try {
				rect.width = Integer.parseInt(infos[3]);
			} catch (Exception ex) {
			}
			try {
				rect.height = Integer.parseInt(infos[4]);
			} catch (Exception ex) {
			}

			Compinfo ci = new Compinfo(compname, null, rect);
			int i = 5;
			// The title field exists only for names starting with "titleborder". The pane is added
			// straight to the container, so it gets no listeners and no compmap entry.
			if (compname.startsWith("titleborder")) {
				if (infos.length >= 6) {
					String title = infos[i];
					ci.realcomp = new Titleborderpane(title);
					ci.realcomp.setName(compname);
					super.add(ci.realcomp);
					i += 1;
				}
			}

			// The trailing fields are optional and are read in order. Each one moves i forward
			// only when it is present.
			if (infos.length >= i + 1) {
				ci.hidden = "T".equals(infos[i]);
				i += 1;
			}

			if (infos.length >= i + 1) {
				try {
					ci.row = Integer.parseInt(infos[i]);
				} catch (Exception ex) {
				}
				i += 1;
			}

			if (infos.length >= i + 1) {
				try {
					ci.col = Integer.parseInt(infos[i]);
				} catch (Exception ex) {
				}
				i += 1;
			}

			if (infos.length >= i + 1) {
				try {
					ci.hiddenTitle = "T".equals(infos[i]);
				} catch (Exception ex) {
				}
				i += 1;
			}

			// When readallcomps is true, an existing record with the same name is updated in place
			// and the parsed record is dropped. Otherwise the parsed record is appended, even if
			// the name is already present.
			if (readallcomps) {
				for (Compinfo compInfo : compinfos) {
					if (compInfo.compname.equals(ci.compname)) {
						compInfo.rect.x = ci.rect.x;
						compInfo.rect.y = ci.rect.y;
						compInfo.rect.width = ci.rect.width;
						compInfo.rect.height = ci.rect.height;
						compInfo.col = ci.col;
						compInfo.hidden = ci.hidden;
						compInfo.row = ci.row;
						compInfo.hiddenTitle = ci.hiddenTitle;
						return;
					}
				}

			}
			compinfos.add(ci);
		}
	}

	/**
	 * The enumeration runs over the live vector.
	 */
	public Enumeration<Compinfo> getCompinfos() {
		return compinfos.elements();
	}

	/**
	 * Copies the geometry and flags into the first record with the same name and leaves its
	 * component unchanged; unknown names are ignored.
	 */
	public void updateCompinfo(Compinfo ci2) {
		if (ci2 == null) {
			return;
		}
		for (Compinfo compInfo : compinfos) {
			if (compInfo.compname.equals(ci2.compname)) {
				compInfo.rect.x = ci2.rect.x;
				compInfo.rect.y = ci2.rect.y;
				compInfo.rect.width = ci2.rect.width;
				compInfo.rect.height = ci2.rect.height;
				compInfo.col = ci2.col;
				compInfo.hidden = ci2.hidden;
				compInfo.row = ci2.row;
				compInfo.hiddenTitle = ci2.hiddenTitle;
				return;
			}
		}

	}

	public void addPanel(JPanel panel) {
		addPanelComponents(0, 0, panel);
	}

	/**
	 * Offsets add up through nested panels. A field at (5,5) in a panel at (100,40), inside a
	 * panel at (10,10), gets (115,55).
	 */
	void addPanelComponents(int xadd, int yadd, JPanel panel) {
		for (int i = 0; i < panel.getComponentCount(); i++) {
			Component comp = panel.getComponent(i);
			// Labels named "lbicon" are left out.
			if (comp instanceof JLabel && comp.getName() != null
					&& comp.getName().equals("lbicon"))
				continue;
			if (comp instanceof JTextArea || comp instanceof CTextArea
					|| comp instanceof JComboBox
					|| comp instanceof JComboBox || comp instanceof JLabel
					|| comp instanceof JTextField || comp instanceof JButton
					|| comp instanceof Titleborderpane
					|| comp instanceof JRadioButton
					|| comp instanceof JCheckBox || comp instanceof JScrollPane) {
				Rectangle rect = comp.getBounds();
				rect.x += xadd;
				rect.y += yadd;
				comp.setBounds(rect);
				add(comp);
			} else if (comp instanceof JPanel) {
				Rectangle r = comp.getBounds();
				addPanelComponents(xadd + r.x, yadd + r.y, (JPanel) comp);
			} else {
				// Types not listed above are logged and skipped.
				logger.error("cann't add " + comp.getClass().getName());
			}
		}
	}

	@SuppressWarnings("unchecked")
	public Vector<Compinfo> getTitleborderpanes() {
		Vector<Compinfo> v = new Vector<Compinfo>();
		Enumeration<Compinfo> em = compinfos.elements();
		while (em.hasMoreElements()) {
			Compinfo ci = em.nextElement();
			if (ci.compname.startsWith("titleborder")) {
				v.add(ci);
			}
		}
		return v;
	}

	/**
	 * The tag may appear anywhere in the line; "<panelsize>640:480</panelsize>" gives 640x480. If
	 * the height fails to parse, the width already read is kept.
	 */
	public void readPanelsize(String line) {
		int basepos = line.indexOf("<panelsize>");
		if (basepos < 0)
			return;
		basepos = basepos + "<panelsize>".length();
		int end = line.indexOf("</", basepos);
		String str = line.substring(basepos, end);
		String[] strs = str.split(":");
		try {
			this.panelSize.width = Integer.parseInt(strs[0]);
			this.panelSize.height = Integer.parseInt(strs[1]);
		} catch (Exception ex) {
		}
	}

	/**
	 * Any text other than exactly "T" yields false.
	 */
	public void readScale(String line) {
		int basepos = line.indexOf("<scale>");
		if (basepos < 0)
			return;
		basepos = basepos + "<scale>".length();
		int end = line.indexOf("</", basepos);
		String str = line.substring(basepos, end);
		scale = "T".equals(str);

	}

	public void readFix(String line) {
		int basepos = line.indexOf("<fix>");
		if (basepos < 0)
			return;
		basepos = basepos + "<fix>".length();
		int end = line.indexOf("</", basepos);
		String str = line.substring(basepos, end);
		fix = "T".equals(str);

	}

	/**
	 * Revalidates and repaints after the dialog so the new geometry takes effect.
	 */
	public void openSetupDlg() {
		dplayout.openSetupDlg();
		invalidate();
		validate();
		repaint();
	}

	class DoubleClickListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			// The setup dialog opens on a double click only when the develop parameter is 1.
			if (DefaultNPParam.develop == 1) {
				if (e.getClickCount() > 1) {
					openSetupDlg();
				}
			}

		}
	}

	/**
	 * Pushes the formatted value of each display column in row dbmodelrow into its editor. Equal
	 * values are not set again, and the model must return a non-null value because value.equals is
	 * called on it.
	 */
	public void dbmodel2form() {
		if (dbmodel == null) {
			return;
		}

		// Reset in finally, so an exception cannot leave change events muted.
		settingvalue = true;
		try {
			Enumeration em = dbmodel.getDisplaycolumninfos().elements();
			while (em.hasMoreElements()) {
				DBColumnDisplayInfo cdi = (DBColumnDisplayInfo) em
						.nextElement();
				String colname = cdi.getColname();
				String value = dbmodel.getItemValueWithformat(dbmodelrow,
						colname);
				JComponent realcomp = cdi.getEditComponent();
				if (realcomp instanceof JFormattedTextField) {
					Object oldValue = ((JFormattedTextField) realcomp).getValue();
					if (!value.equals(oldValue)) {
						((JFormattedTextField) realcomp).setValue(value);
					}

				} else if (realcomp instanceof JCheckBox) {
					((JCheckBox) realcomp).setSelected(value.equals("1"));
				} else if (realcomp instanceof JDatePicker) {
					JDatePicker p = (JDatePicker) realcomp;
					if (!p.getValue().equals(value)) {
						p.setValue(value);
					}
				} else if (realcomp instanceof CComboBox) {
					CComboBox combo = (CComboBox) realcomp;
					String oldValue = combo.getValue();
					if (!value.equals(oldValue)) {
						combo.setValue(value);
					}

				} else if (realcomp instanceof CTextArea) {
					((CTextArea) realcomp).setText(value);
				} else if (realcomp instanceof JPasswordField) {
					((JPasswordField) realcomp).setText(value);
				} else {
					logger.error("unkown editcomp type="
							+ realcomp.getClass().getName());
				}
			}

		} finally {
			settingvalue = false;
		}
	}

	/**
	 * Commits the focused editor first, then reads every column's editor as a string. A value is
	 * written back only when its formatted form differs from the model's formatted value.
	 */
	public void form2dbmodel() {
		if (dbmodel == null||dbmodel.getRowCount()==0) {
			return;
		}
		stopEdit();

		Enumeration em = dbmodel.getDisplaycolumninfos().elements();
		while (em.hasMoreElements()) {
			DBColumnDisplayInfo cdi = (DBColumnDisplayInfo) em.nextElement();
			String colname = cdi.getColname();
			JComponent realcomp = cdi.getEditComponent();
			String value = "";
			if (realcomp instanceof JFormattedTextField) {
				// On a ParseException the stack trace is printed and getValue returns the last
				// valid value.
				try {
					((JFormattedTextField) realcomp).commitEdit();
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
				Object obj = ((JFormattedTextField) realcomp).getValue();
				// A BigDecimal is written in plain form, so 1E+3 becomes "1000"; any other
				// non-null value must be a String.
				if (obj instanceof BigDecimal) {
					value = ((BigDecimal) obj).toPlainString();
				} else {
					value = (String) obj;
				}
			} else if (realcomp instanceof JCheckBox) {
				boolean b = ((JCheckBox) realcomp).isSelected();
				value = (b) ? "1" : "0";
			} else if (realcomp instanceof JDatePicker) {
				JDatePicker p = (JDatePicker) realcomp;
				p.commitEdit();
				value = p.getValue();
			} else if (realcomp instanceof CComboBox) {
				CComboBox combo = (CComboBox) realcomp;
				value = combo.getValue();
			} else if (realcomp instanceof CTextArea) {
				value = ((CTextArea) realcomp).getText();
			} else if (realcomp instanceof JTextField) {
				value = ((JTextField) realcomp).getText();
			} else {
				logger.error("unkown editcomp type="
						+ realcomp.getClass().getName());
			}
			// A null editor value leaves the column unchanged.
			if (value != null) {
				String formatvalue =cdi.getFormatvalue(value);
				// 与实际值相同，不动
				if (formatvalue.equals(dbmodel.getItemValueWithformat(dbmodelrow, colname))) {
					continue;
				}
				formatvalue=cdi.getFormatvalue(value);
				String oldvalue=dbmodel.getItemValueWithformat(dbmodelrow, colname);
				if (realcomp instanceof JCheckBox) {
					// An empty stored value counts as "0", so an unchecked box over an empty
					// column writes nothing.
					if(oldvalue==null||oldvalue.length()==0)
						oldvalue="0";
					if(value.equals(oldvalue))
						continue;
				}
				// 空日期与空值视为相同，不动
				if((formatvalue.equals("0000-00-00") && oldvalue.equals(""))||
						formatvalue.equals("0000-00-00 00:00:00") && oldvalue.equals("") || 
						oldvalue.equals("0000-00-00") && formatvalue.equals("") || 
						oldvalue.equals("0000-00-00 00:00:00") && formatvalue.equals(""))
				{
					continue;
				}
				dbmodel.setItemValue(dbmodelrow, colname, value);
			}
		}
	}

	/**
	 * Rows outside 0..rowCount-1 are ignored. The call goes through the current dbmodel, so one
	 * must already be set; the form is then refreshed.
	 */
	public void bindDbmodel(DBTableModel model, int row) {
		if (row < 0 || row >= model.getRowCount()) {
			return;
		}
		dbmodel.bindDbmodel(model, row, dbmodelrow);
		dbmodel2form();
	}

	public DBTableModel getDbmodel() {
		return dbmodel;
	}

	public int getDbmodelrow() {
		return dbmodelrow;
	}

	public void setDbmodelrow(int dbmodelrow) {
		this.dbmodelrow = dbmodelrow;
	}

	class FocusNextAction extends AbstractAction {

		JComponent component;

		public FocusNextAction(JComponent comp) {
			component = comp;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Moves focus to the next component in the window's traversal order.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
		}

	}

	public void addEnterkeyTraver(JComponent component) {

		// The new map uses the old one as its parent, so existing bindings still work while Enter
		// (on press) is overridden.
		InputMap im = component.getInputMap(JComponent.WHEN_FOCUSED);
		InputMap im2 = new InputMap();
		im2.setParent(im);
		im2.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
				"transferFocus");
		component.setInputMap(JComponent.WHEN_FOCUSED, im2);
		component.getActionMap().put("transferFocus",
				new FocusNextAction(component));

	}

	public void addDesignableformChangeListener(DesignableformChanged l) {
		formChangeListeners.add(l);
	}

	public Vector<DesignableformChanged> getChangeListeners() {
		return formChangeListeners;
	}

	boolean firing = false;

	@SuppressWarnings("unchecked")
	protected void fireValuechanged(String itemname, String value) {
		if (settingvalue) { // 从dbmodel置值时不触发
			return;
		}
		if (formChangeListeners == null) {
			return;
		}
		if (firing) { // 防止循环触发
			return;
		}
		try {
			firing = true;
			Enumeration em = formChangeListeners.elements();
			while (em.hasMoreElements()) {
				DesignableformChanged l = (DesignableformChanged) em
						.nextElement();
				l.valueChanged(itemname, value);
			}

		} finally {
			firing = false;
		}
	}

	/**
	 * Closes the error balloon if one is open.
	 */
	public void showSuccess(JComponent target) {
		if (balloonTip != null) {
			balloonTip.closeBalloon();
		}
	}

	/**
	 * Shows one white, red-edged balloon at a time next to the target. errorText is placed inside
	 * HTML unescaped, so any markup it holds is rendered. The close button only hides the balloon;
	 * it is closed for good on the next call.
	 */
	public void showError(JComponent target, String errorText) {
		if (balloonTip != null) {
			balloonTip.closeBalloon();
		}
		EdgedBalloonStyle style = new EdgedBalloonStyle(Color.WHITE, Color.RED);
		balloonTip = new BalloonTip(target, "<html><font color=\"#000000\">"
				+ errorText + "</font></html>", style,
				BalloonTip.Orientation.LEFT_ABOVE, BalloonTip.AttachLocation.ALIGNED, 30, 10, true);

		// Set the custom action for this close button
		balloonTip.setCloseButtonActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				balloonTip.setVisible(false);
			}
		});

		balloonTip.setVisible(true);
		// Focus goes back to the field that has the error.
		target.requestFocusInWindow();
	}

	public ValueChangeListener getValueChangeListener() {
		return valueChangeListener;
	}

	public void setValueChangeListener(ValueChangeListener valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}

	/**
	 * Enables (false) or disables (true) the editor of every display column.
	 */
	public void lock(boolean b) {
		Enumeration em = dbmodel.getDisplaycolumninfos().elements();
		while (em.hasMoreElements()) {
			DBColumnDisplayInfo c = (DBColumnDisplayInfo) em.nextElement();
			JComponent comp = c.getEditComponent();
			comp.setEnabled(!b);
		}
	}

	protected void initFromDbmodel() {
		// createDbmodel returns null in this class, so a subclass has to supply a model before
		// this call can work.
		DBTableModel model = createDbmodel();
		createFromDbmodel(model);
	}

	/**
	 * Sets dbmodel before adding anything, so add() wires hov for each column. The method appends
	 * one row and adds each label and each editor as separate, individually placed children.
	 */
	public void createFromDbmodel(DBTableModel model) {
		this.dbmodel = model;
		dbmodel.appendRow();

		TFormattextfieldBorder textfieldFocusBorder = new TFormattextfieldBorder();
		TextfieldBorder textfieldBorder = new TextfieldBorder(UIProperties
				.getInstance().getColor("table.grid.color"));
		Enumeration em = model.getDisplaycolumninfos().elements();
		while (em.hasMoreElements()) {
			DBColumnDisplayInfo colinfo = (DBColumnDisplayInfo) em.nextElement();
			JLabel label = colinfo.getLabel();
			add(label);
			JComponent comp = colinfo.getEditComponent();
			add(comp);
			if (colinfo.isReadonly()) {
				// A read-only CFormatTextField stays enabled but cannot be edited; other read-only
				// editors are disabled.
				if (comp instanceof CFormatTextField) {
					CFormatTextField ftf = (CFormatTextField) comp;
					ftf.setCanedit(false);
				} else {
					comp.setEnabled(false);
				}
			}
			// Bottom-line columns get the grid-coloured border, a focus handler and a transparent
			// background.
			if (colinfo.isBottomLineBorder()) {
				comp.setBorder(textfieldBorder);
				comp.addFocusListener(new TextfieldFocushandler(comp));
				comp.setOpaque(false);
			}
		}
	}

	protected DBTableModel createDbmodel() {
		return null;
	}

	public void addHovIcon(DBColumnDisplayInfo dbi) {
		// No icon is added for non-hov columns or once createFromDbmodelNew has run.
		if (!dbi.isUsehov()) {
			return;
		}
		if(creatingNew)
			return ;
		HovIconLabel lb = new HovIconLabel(dbi);
		add(lb);

	}
	
	@Override
	public void cancelHov(String itemname,String txtvalue,String orgvalue){
		DBColumnDisplayInfo hovinfo = dbmodel
				.getDBColumnDisplayInfo(itemname);
		if (txtvalue.length() == 0 && hovinfo != null
				&& hovinfo.getEditComponent().isVisible()) {
			clearHovColumns(hovinfo);
			hovinfo.getHov().hide();
		}
	}

	@Override
	public boolean confirmHov(String itemname,String txtvalue,String orgvalue) {
		// Delegates to the column's display info; the column must exist.
		return dbmodel.getDBColumnDisplayInfo(itemname).confirmHov();
	}

	@Override
	public void invokeHov(String itemname, String txtvalue,String orgvalue) {
		DBColumnDisplayInfo hovinfo = dbmodel.getDBColumnDisplayInfo(itemname);
		// Empty text clears the mapped columns instead of searching. Other text starts a lookup
		// with the current and original values.
		if (txtvalue.length() == 0) {
			clearHovColumns(hovinfo);
			if (hovinfo != null) {
				hovinfo.getHov().hide();
			}
			return;
		}
		hovinfo.invokeHov(txtvalue,orgvalue,"");
	}

	boolean clearingHov = false;

	Timer hovTimer;

	@SuppressWarnings("unchecked")
	private void clearHovColumns(DBColumnDisplayInfo hovinfo) {
		if (clearingHov) {
			return;
		}
		clearingHov = true;
		try {
			Hovdefine hovdefine = hovinfo.getHovdefine();
			if (hovdefine == null) {
				return;
			}
			for (String hovcolname : hovdefine.getColpairmap().keySet()) {
				String dbcolname = hovdefine.getColpairmap().get(
						hovcolname);
				if (dbcolname.length() == 0) {
					continue;
				}
				dbmodel.setItemValue(dbmodelrow, dbcolname, "");
				// 置操作值
				JComponent editComp = dbmodel.getDBColumnDisplayInfo(dbcolname)
						.getEditComponent();
				if (editComp instanceof JFormattedTextField) {
					Object oldValue = ((JFormattedTextField) editComp)
							.getValue();
					if (!"".equals(oldValue)) {
						((JFormattedTextField) editComp).setValue("");
					}

				} else if (editComp instanceof JCheckBox) {
					((JCheckBox) editComp).setSelected("".equals("1"));
				} else if (editComp instanceof CComboBox) {
					CComboBox combo = (CComboBox) editComp;
					String oldValue = combo.getValue();
					if (!"".equals(oldValue)) {
						combo.setValue("");
					}

				} else if (editComp instanceof CTextArea) {
					((CTextArea) editComp).setText("");
				} else {
					logger.error("unkown editcomp type="
							+ editComp.getClass().getName());
				}
			}
			// 置显示值
			for (String hovcolname : hovdefine.getColpairmap().keySet()) {
				String dbcolname = hovdefine.getColpairmap().get(
						hovcolname);
				if (dbcolname.length() == 0) {
					continue;
				}
				fireValuechanged(dbcolname, "");
			}
		} finally {
			clearingHov = false;
		}
	}

	@Override
	public boolean isHov(String itemname) {
		if (dbmodel == null)
			return false;
		DBColumnDisplayInfo hovinfo = dbmodel.getDBColumnDisplayInfo(itemname);
		if (hovinfo == null) {
			return false;
		}
		return hovinfo.isUsehov();
	}

	/**
	 * Empty HovcondIF hooks and defaults: every column may invoke hov, and no extra filter text is
	 * added.
	 */
	@Override
	public void onchanged(CFormatTextField newcontrol, String newvalue,
			String oldvalue) {

	}

	@Override
	public boolean canInvokehov(String itemname) {
		return true;
	}

	@Override
	public String getHovOtherWheres(String itemname) {
		return "";
	}

	@Override
	public void invokeMultimdehov(String itemname) {

	}

	/**
	 * Saves typed values first, so the later dbmodel2form does not wipe them. Then copies row 0 of
	 * the result into the mapped columns. For a pair a→b, the result's column a is written to the
	 * model's column b.
	 */
	public void onHov(String itemname, DBTableModel result) {

		form2dbmodel();

		if (result == null || result.getRowCount() == 0)
			return;
		DBColumnDisplayInfo displayInfo = dbmodel
				.getDBColumnDisplayInfo(itemname);
		if (displayInfo == null) {
			return;
		}
		Hovdefine hovdefine = displayInfo.getHovdefine();
		if (hovdefine == null) {
			return;
		}
		// 置操作值
		Iterator<String> em = hovdefine.getColpairmap().keySet().iterator();
		while (em.hasNext()) {
			String hovcolname = em.next();
			String dbcolname = hovdefine.getColpairmap().get(
					hovcolname);
			if (dbcolname.length() == 0) {
				continue;
			}
			String newValue = result.getItemValue(0, hovcolname);
			dbmodel.setItemValue(dbmodelrow, dbcolname, newValue);
		}
		// Refreshes the display text for keys and then reloads every editor from the model.
		dbmodel.transKey2title();
		dbmodel2form();

		// 置显示值，在置操作值后触发
		em = hovdefine.getColpairmap().keySet().iterator();
		while (em.hasNext()) {
			String hovcolname = em.next();
			final String dbcolname = hovdefine.getColpairmap().get(
					hovcolname);
			if (dbcolname.length() == 0) {
				continue;
			}
			final String newValue = result.getItemValue(0, hovcolname);
			// Change events are queued on the event thread, so they run after the current event
			// has finished, once all editors hold their new values.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					fireValuechanged(dbcolname, newValue);
				}

			});

		}
	}

	/**
	 * Focus on an empty hov text field starts a 750 ms timer. When it fires, the lookup dialog
	 * opens if the field still has focus and the popup is not visible. The timer stops after it
	 * fires once.
	 */
	class HovFocusHandler implements HovListener, ActionListener {
		boolean focused = false;

		DBColumnDisplayInfo hovInfo = null;

		@Override
		public void on_hov(DBColumnDisplayInfo dispinfo, DBTableModel hovmodel) {
			onHov(dispinfo.getColname(), hovmodel);
		}

		@Override
		public void gainFocus(DBColumnDisplayInfo dispinfo) {
			Enumeration em = dbmodel.getDisplaycolumninfos().elements();

			while (em.hasMoreElements()) {
				DBColumnDisplayInfo dbi = (DBColumnDisplayInfo) em
						.nextElement();
				if (dbi.isUsehov()) {
				}
			}
			focused = true;
			JComponent clicked = dispinfo.getEditComponent();
			if (dispinfo.isUsehov() && clicked instanceof CFormatTextField) {
				CFormatTextField ftf = (CFormatTextField) clicked;
				// The timer starts only for a null or empty text, so fields that already hold a
				// value do not open the dialog automatically.
				if (ftf.getText() == null || ftf.getText().length() == 0) {
					// Only the most recently focused field keeps a pending timer.
					if (hovTimer != null) {
						hovTimer.stop();
					}
					hovTimer = new Timer(750, this);
					hovInfo = dispinfo;
					hovTimer.start();
				}
			}
		}

		@Override
		public void lostFocus(DBColumnDisplayInfo hovinfo) {
			// Clearing focused makes a pending timer fire without effect.
			focused = false;
			hovinfo = null;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (focused && hovInfo != null && hovInfo.isUsehov()) {
				if (!hovInfo.getHov().isVisible()) {
					hovInfo.showHovDialog();
				}
			}
			if (hovTimer != null) {
				hovTimer.stop();
			}
		}
	}

	boolean stopping = false;

	/**
	 * Commits whichever editor has focus, searching through all children. The guard stops nested
	 * calls.
	 */
	public void stopEdit() {
		if (stopping)
			return;
		stopping = true;
		// 重复触发保护
		try {
			for (int i = 0; i < getComponentCount(); i++) {
				commitFocused(getComponent(i));
			}

		} finally {
			stopping = false;
		}
	}

	private void commitFocused(Component comp) {
		if (comp instanceof EditField) {
			// An EditField is handled through its inner editor.
			comp = ((EditField) comp).getEditcomp();
		}
		if (comp instanceof CFormatTextField) {
			CFormatTextField filed = (CFormatTextField) comp;
			if (filed.isFocusOwner()) {
				// The focused field runs its input verifier, which must not be null.
				filed.getInputVerifier().verify(filed);
			}
		} else if (comp instanceof JDatePicker) {
			// JDatePicker 不需处理
		} else if (comp instanceof JPanel) {
			JPanel panel = (JPanel) comp;
			for (int tmpi = 0; tmpi < panel.getComponentCount(); tmpi++) {
				commitFocused(panel.getComponent(tmpi));
			}
		} else if (comp instanceof CTextArea) {
			CTextArea area = (CTextArea) comp;
			// A focused text area reports its current text as a value change.
			if (area.isFocusOwner()) {
				area.fireValueChangedEvent();
			}
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, Compinfo> getCompMap() {
		return compmap;
	}

	/**
	 * Returns the first record, in compinfos order, whose component fits inside the panel's
	 * current size and whose column is editable. Records without a component are skipped.
	 */
	public Component getFirstcomp() {
		if (compinfos == null || compinfos.size() == 0) {
			return null;
		}
		Rectangle vr = new Rectangle(getSize());
		for (Iterator it = compinfos.iterator(); it.hasNext();) {
			Compinfo element0 = (Compinfo) it.next();
			if (element0.realcomp == null)// 有可能未创建
				continue;
			Rectangle compvr = element0.realcomp.getBounds();
			if (compvr != null && !vr.contains(compvr)) {
				continue;
			}
			String colname = element0.compname;
			DBColumnDisplayInfo cdi = this.dbmodel
					.getDBColumnDisplayInfo(colname);
			if (cdi != null && !cdi.isReadonly())// 得到面板一个可编辑的控件
				return element0.realcomp;
		}
		return null;
	}

	/**
	 * Picks the editable, in-bounds column with the lowest row, and then the lowest column within
	 * that row; title panes are skipped. For records (2,1), (1,3), (1,0) the picks go (2,1), then
	 * (1,3), then (1,0). Read-only or unknown records leave minrow at -1, so the next record is
	 * treated as the first again.
	 */
	public DBColumnDisplayInfo getFirstDBColumnDisplayInfo() {
		if (compinfos == null || compinfos.size() == 0) {
			return null;
		}
		Rectangle vr = new Rectangle(getSize());
		int minrow = -1, mincol = -1;
		DBColumnDisplayInfo rtnfcdi = null;
		for (Iterator it = compinfos.iterator(); it.hasNext();) {
			Compinfo element0 = (Compinfo) it.next();
			if (element0.realcomp == null || // 有可能未创建
					element0.realcomp instanceof Titleborderpane)// 排除标题框面板
				continue;
			Rectangle compvr = element0.realcomp.getBounds();
			if (compvr != null && !vr.contains(compvr)) {
				continue;
			}
			if (minrow == -1 && mincol == -1) {
				DBColumnDisplayInfo cdi = this.dbmodel.getDBColumnDisplayInfo(element0.compname);
				if (cdi != null &&
						!cdi.isReadonly()) {
					rtnfcdi = cdi;
					minrow = element0.row;
					mincol = element0.col;
				}
				continue;
			} else if (minrow > element0.row) {
				DBColumnDisplayInfo cdi = dbmodel.getDBColumnDisplayInfo(element0.compname);
				if (cdi != null &&
						!cdi.isReadonly()) {
					rtnfcdi = cdi;
					minrow = element0.row;
					mincol = element0.col;
				}
				continue;
			} else if (minrow == element0.row) {
				if (mincol > element0.col) {
					DBColumnDisplayInfo cdi = dbmodel.getDBColumnDisplayInfo(element0.compname);
					if (cdi != null &&
							!cdi.isReadonly()) {
						rtnfcdi = cdi;
						minrow = element0.row;
						mincol = element0.col;
					}
				}
			}
		}
		return rtnfcdi;
	}

	@SuppressWarnings("unchecked")
	public void freeMemory() {
		for (int i = 0; i < this.getComponentCount(); i++) {
			// Every child must be a JComponent.
			JComponent control = (JComponent) this.getComponent(i);
			// 移除监听器
			if (control instanceof CFormatTextField) {
				((CFormatTextField) control).removeValueChangeListener(valueListener);
				((CFormatTextField) control).freeMemory();
			} else if (control instanceof JComboBox) {
				((JComboBox) control).removeItemListener(comboListener);
			} else if (control instanceof JCheckBox) {
				((JCheckBox) control).removeItemListener(checkBoxListener);
			}
			this.remove(control);
		}
		if (this.dbmodel != null) {
			this.dbmodel.freeMemory();
		}
		this.dbmodel = null;
		if (compinfos != null) {
			for (Compinfo compinfo : this.compinfos) {
				compinfo.freeMemory();
			}
			this.compinfos.clear();
			this.compinfos = null;
		}
		if (this.compmap != null) {
			for (Compinfo compinfo : this.compmap.values()) {
				compinfo.freeMemory();
			}
			this.compmap.clear();
			this.compmap = null;
		}
		this.valueChangeListener = null;
		if (this.formChangeListeners != null) {
			this.formChangeListeners.clear();
			this.formChangeListeners = null;
		}
	}

	protected void initFromDbmodelNew() {
		DBTableModel model = createDbmodel();
		createFromDbmodelNew(model);
	}

	boolean creatingNew = false;

	/**
	 * When true, createFromDbmodelNew widens labels to the widest title.
	 */
	boolean calcLabel = true;

	public void setCalcLabel(boolean calcLabel) {
		this.calcLabel = calcLabel;
	}

	/**
	 * The first pass styles each editor and measures the widest title, using a spare label, among
	 * columns that have a record, are not check boxes and are not hidden. The second pass wraps
	 * each column in an EditField and gives non-check-box labels that width. Titles of 60, 95 and
	 * 80 pixels give labels 95 pixels wide.
	 */
	public void createFromDbmodelNew(DBTableModel model) {
		creatingNew = true;
		this.dbmodel = model;
		dbmodel.appendRow();
		int maxLblW = 0;
		CLabel fictiousLbl = new CLabel();
		Border border = BorderFactory.createLineBorder(UIProperties.getInstance().getColor("table.grid.color"));
		TextfieldBorder textfieldBorder = new TextfieldBorder(UIProperties.getInstance().getColor("table.grid.color"));
		Enumeration em = model.getDisplaycolumninfos().elements();
		JComponent editComp;
		while (em.hasMoreElements()) {
			DBColumnDisplayInfo colinfo = (DBColumnDisplayInfo) em.nextElement();
			editComp = colinfo.getEditComponent();
			if (editComp instanceof CCheckBox) {
				((CCheckBox) editComp).setText(colinfo.getTitle());
			}
			// The line border is set first; a bottom-line column then replaces it below.
			editComp.setBorder(border);

			if (colinfo.isReadonly()) {
				if (editComp instanceof CFormatTextField) {
					CFormatTextField ftf = (CFormatTextField) editComp;
					ftf.setCanedit(false);
				} else {
					editComp.setEnabled(false);
				}
			}
			if (colinfo.isBottomLineBorder()) {
				editComp.setBorder(textfieldBorder);
				editComp.addFocusListener(new TextfieldFocushandler(editComp));
				editComp.setOpaque(false);
			}
			if (getCompinfo(colinfo.getColname()) != null &&
					!colinfo.getEditcomptype().equals("checkbox") &&
					!getCompinfo(colinfo.getColname()).hidden) { 
				fictiousLbl.setText(colinfo.getTitle());
				int curLblW = fictiousLbl.getPreferredSize().width;
				if (curLblW > maxLblW){
					maxLblW = curLblW;
				}
			}
		}
		Iterator iterator = dbmodel.getDisplaycolumninfos().iterator();
		EditField field = null;
		while (iterator.hasNext()) {
			DBColumnDisplayInfo dispinfo = (DBColumnDisplayInfo) iterator.next();
			if (dispinfo.getEditComponent() instanceof CCheckBox) {
				field = new EditField("", dispinfo); // CCheckBox自身带有自身文本，不需要额外label
			} else {
				field = new EditField(dispinfo);
			}
			if(maxLblW!=0 && calcLabel && !(dispinfo.getEditComponent() instanceof CCheckBox)) { // 默认标题所占最大长度作为标题文本框长度
				int curLblH = field.label.getPreferredSize().height;
				field.label.setPreferredSize(new Dimension(maxLblW, curLblH));
			}
			add(field);
			// add() binds Enter on the EditField itself, so the inner editor is bound here as
			// well.
			addEnterkeyTraver(field.getEditcomp());
		}
	}

	public boolean isFix() {
		return fix;
	}

	public void setFix(boolean fix) {
		this.fix = fix;
	}

	/**
	 * Forwards in-progress edits under the item name fixed at registration.
	 */
	class EditingValueListener implements ValueChangeListener {

		String itemname;

		public EditingValueListener(String itemname) {
			this.itemname = itemname;
		}

		@Override
		public void valueChanged(JComponent comp, String value) {
			if (settingvalue)
				return; // set value 不触发事件
			for (EditingListener l : editinglisteners) {
				l.editing(itemname,value);
			}
		}

	}

	public void addEditinglistener(EditingListener l) {
		editinglisteners.add(l);
	}

	/**
	 * A CFormatTextField uses setCanedit and a CComboBox uses setEditable; any other editor is
	 * enabled or disabled. Unknown items are ignored.
	 */
	public void setEditable(String itemname, boolean editable) {
		DBColumnDisplayInfo dbi = dbmodel.getDBColumnDisplayInfo(itemname);
		if (dbi == null)
			return;
		JComponent c = dbi.getEditComponent();
		if (c instanceof CFormatTextField) {
			((CFormatTextField) c).setCanedit(editable);
		} else if (c instanceof CComboBox) {
			((CComboBox) c).setEditable(editable);
		} else {
			c.setEnabled(editable);
		}
	}

	protected boolean formeditable=true;

	/**
	 * Only stores the flag, which callers read through isFormeditable.
	 */
	public void setEditable(boolean editable) {
		formeditable=editable;
	}
	
	public boolean isFormeditable()
	{
		return formeditable;
	}
	public void setSavefilter(IDesignablepaneSave savefilter) {
		dplayout.setSavefitler(savefilter);
	}

	class CanEditListener implements ICompcaneditListener {

		String itemname;

		public CanEditListener(String itemname) {
			this.itemname = itemname;
		}

		@Override
		public int beforeEdititem(String comname) {
			// Uses the name passed in by the component, not the stored itemname.
			return DesignablePanel.this.canEdit(comname);
		}

	}

	public void addCaneditlistener(ICompcaneditListener l) {
			caneditlisteners.add(l);
	}
	
	
	/**
	 * Returns 0 when there are no listeners or when all of them answer 0. Otherwise it returns the
	 * first non-zero answer without asking the rest: answers 0, 2, 1 give 2.
	 */
	int canEdit(String comname)
	{
		if(caneditlisteners==null)
			return 0;
		for(ICompcaneditListener l:caneditlisteners)
		{
			int r=l.beforeEdititem(comname);
			if(r!=0)
			{
				return r;
			}
		}
		return 0;
	}
	
}
