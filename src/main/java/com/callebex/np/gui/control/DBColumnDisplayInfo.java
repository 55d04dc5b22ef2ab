package com.callebex.np.gui.control;

import com.callebex.np.communicate.CommandFactory;
import com.callebex.np.gui.datepanel.JDatePicker;
import com.callebex.np.gui.editcomp.CTextfieldwithHelper;
import com.callebex.np.gui.editcomp.DropdownHelpPopup;
import com.callebex.np.gui.ste.Hovdefine;
import com.callebex.np.utils.DecimalHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Category;

/**
 * Definition of one column of a DBTableModel: database name and type ("varchar", "number",
 * "date"), title, flags, number format, and the editor, label and HOV built from them.
 */
public class DBColumnDisplayInfo implements Cloneable {
	private Category logger = Category.getInstance(DBColumnDisplayInfo.class);

	String colname = "";
	String coltype = "";
	String title = "";
	/** primary key column */
	public boolean pk = false;
	/** "" or "textfield" (by coltype), "combobox", "checkbox", "textarea" */
	String editcomptype = "";
	String seqname = "";
	boolean uppercase = false;
	boolean readonly = false;
	boolean focusable = true;
	boolean updateable = true;
	boolean dbcolumn = true;
	boolean nullable = true;
	boolean queryable = true;
	boolean querymust = false;
	boolean linebreak = false;
	boolean hide = false;
	boolean calcsum = false;
	boolean withtime = false;
	boolean yearmonth = false;
	int numberscale = 0;
	String numberDisplayformat = "";
	int tablecolumnwidth = -1;
	boolean hidetitleoncard = false;
	boolean allmatch = false;
	String initvalue = "";
	String subqueryopid = "";
	boolean willpopuphelp = false;
	String helptext = "";
	boolean allowcolumnresize = true;
	boolean nulliszero = true;
	boolean bottomLineBorder = false;

	// built on demand, never copied or sent
	JComponent editComponent = null;
	JComponent editComponent1 = null;
	JLabel label = null;
	DBTableModel cbdbmodel = null;
	DropdownHelpPopup helppopup = null;
	Hovdefine hovdefine = null;
	CHovBase hov = null;
	HovListener hovlistener = null;
	HovcondIF hovcondif = null;

	public DBColumnDisplayInfo(String colname, String coltype) {
		this(colname, coltype, colname);
	}

	public DBColumnDisplayInfo(String colname, String coltype, String title) {
		this.colname = colname;
		this.coltype = coltype;
		this.title = title;
	}

	public DBColumnDisplayInfo(String colname, String coltype, String title,
			boolean linebreak) {
		this(colname, coltype, title);
		this.linebreak = linebreak;
	}

	public String getColname() {		return colname;	}
	public String getColtype() {		return coltype;	}
	public String getTitle() {		return title;	}

	/**
	 * Also updates a label that has already been made.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (label != null)
			label.setText(title);
	}

	public boolean isIspk() {		return pk;	}
	public void setIspk(boolean ispk) {		pk = ispk;	}
	public String getSeqname() {		return seqname;	}
	public void setSeqname(String seqname) {		this.seqname = seqname;	}
	public String getEditcomptype() {		return editcomptype;	}
	public void setEditcomptype(String editcomptype) {		this.editcomptype = editcomptype;	}
	public boolean isUppercase() {		return uppercase;	}
	public void setUppercase(boolean uppercase) {		this.uppercase = uppercase;	}
	public boolean isReadonly() {		return readonly;	}
	public void setReadonly(boolean readonly) {		this.readonly = readonly;	}
	public boolean isFocusable() {		return focusable;	}
	public void setFocusable(boolean focusable) {		this.focusable = focusable;	}
	public boolean isUpdateable() {		return updateable;	}
	public void setUpdateable(boolean updateable) {		this.updateable = updateable;	}
	public boolean isDbcolumn() {		return dbcolumn;	}
	public void setDbcolumn(boolean dbcolumn) {		this.dbcolumn = dbcolumn;	}
	public boolean isNullable() {		return nullable;	}
	public void setNullable(boolean nullable) {		this.nullable = nullable;	}
	public boolean isQueryable() {		return queryable;	}
	public void setQueryable(boolean queryable) {		this.queryable = queryable;	}
	public boolean isQuerymust() {		return querymust;	}
	public void setQuerymust(boolean querymust) {		this.querymust = querymust;	}
	public boolean isLinebreak() {		return linebreak;	}
	public boolean isHide() {		return hide;	}
	public void setHide(boolean hide) {		this.hide = hide;	}
	public boolean isCalcsum() {		return calcsum;	}
	public void setCalcsum(boolean calcsum) {		this.calcsum = calcsum;	}
	public boolean isWithtime() {		return withtime;	}
	public void setWithtime(boolean withtime) {		this.withtime = withtime;	}
	public boolean isYearmonth() {		return yearmonth;	}
	public void setYearmonth(boolean yearmonth) {		this.yearmonth = yearmonth;	}
	public int getNumberscale() {		return numberscale;	}
	public void setNumberscale(int numberscale) {		this.numberscale = numberscale;	}
	public String getNumberDisplayformat() {		return numberDisplayformat;	}

	public void setNumberDisplayformat(String numberDisplayformat) {
		// Null is stored as "", so getFormatvalue can test its length.
		this.numberDisplayformat = numberDisplayformat == null ? "" : numberDisplayformat;
	}

	public int getTablecolumnwidth() {		return tablecolumnwidth;	}
	public void setTablecolumnwidth(int tablecolumnwidth) {		this.tablecolumnwidth = tablecolumnwidth;	}
	public boolean isHidetitleoncard() {		return hidetitleoncard;	}
	public void setHidetitleoncard(boolean hidetitleoncard) {		this.hidetitleoncard = hidetitleoncard;	}
	public boolean isAllmatch() {		return allmatch;	}
	public void setIsAllmatch(boolean allmatch) {		this.allmatch = allmatch;	}
	public String getInitvalue() {		return initvalue;	}
	public void setInitvalue(String initvalue) {		this.initvalue = initvalue;	}
	public String getSubqueryopid() {		return subqueryopid;	}
	public void setSubqueryopid(String subqueryopid) {		this.subqueryopid = subqueryopid;	}
	public boolean isWillpopuphelp() {		return willpopuphelp;	}
	public void setWillpopuphelp(boolean willpopuphelp) {		this.willpopuphelp = willpopuphelp;	}
	public String getHelptext() {		return helptext;	}
	public void setHelptext(String helptext) {		this.helptext = helptext;	}
	public boolean isAllowcolumnresize() {		return allowcolumnresize;	}
	public void setAllowcolumnresize(boolean allowcolumnresize) {		this.allowcolumnresize = allowcolumnresize;	}
	public boolean isNulliszero() {		return nulliszero;	}
	public void setNulliszero(boolean nulliszero) {		this.nulliszero = nulliszero;	}
	public boolean isBottomLineBorder() {		return bottomLineBorder;	}
	public void setBottomLineBorder(boolean bottomLineBorder) {		this.bottomLineBorder = bottomLineBorder;	}

	/**
	 * Number columns use numberDisplayformat (e.g. "#,##0.00") when one is set; dates without
	 * time show only "yyyy-MM-dd". Values that do not parse are returned as they are.
	 */
	public String getFormatvalue(String value) {
		if (value == null)
			return "";
		if (coltype.equalsIgnoreCase("number")) {
			if (value.length() == 0 || numberDisplayformat.length() == 0)
				return value;
			try {
				return new DecimalFormat(numberDisplayformat).format(DecimalHelper.toDec(value));
			} catch (Exception e) {
				return value;
			}
		} else if (coltype.equalsIgnoreCase("date")) {
			if (!withtime && value.length() > 10)
				return value.substring(0, 10);
		}
		return value;
	}

	/** choices of a combobox column: a model with the columns "key" and "value" */
	public DBTableModel getCbdbmodel() {
		if (cbdbmodel == null) {
			Vector<DBColumnDisplayInfo> cols = new Vector<DBColumnDisplayInfo>();
			cols.add(new DBColumnDisplayInfo("key", "varchar", "key"));
			cols.add(new DBColumnDisplayInfo("value", "varchar", "value"));
			cbdbmodel = new DBTableModel(cols);
		}
		return cbdbmodel;
	}

	/**
	 * The key goes to column 0 and the title to column 1, matching the "key" and "value" columns.
	 */
	public void addComboxBoxItem(String key, String title) {
		DBTableModel m = getCbdbmodel();
		int row = m.getRowCount();
		m.appendRow();
		m.setItemValue(row, 0, key);
		m.setItemValue(row, 1, title);
	}

	public JComponent getEditComponent() {
		if (editComponent == null)
			editComponent = createEditComponent();
		return editComponent;
	}

	/** a second editor of the same kind, for the upper bound of a range condition */
	public JComponent getEditComponent1() {
		if (editComponent1 == null)
			editComponent1 = createEditComponent();
		return editComponent1;
	}

	/**
	 * The editor follows editcomptype first and then coltype. It is named after the column, as
	 * DesignablePanel finds columns by component name.
	 */
	protected JComponent createEditComponent() {
		JComponent comp;
		if (editcomptype.equals("checkbox")) {
			comp = new CCheckBox();
		} else if (editcomptype.equals("combobox")) {
			comp = new CComboBox(new CComboBoxModel(getCbdbmodel(), "key", "value"));
		} else if (editcomptype.equals("textarea")) {
			comp = new CTextArea();
		} else if (coltype.equalsIgnoreCase("number")) {
			// a column without a scale (0) takes any decimals, e.g. a ratio such as 0.3
			comp = new CNumberTextField(numberscale > 0 ? numberscale : Integer.MAX_VALUE);
		} else if (coltype.equalsIgnoreCase("date")) {
			if (withtime)
				comp = new CDatetimeTextField();
			else
				comp = new JDatePicker();
		} else if (helppopup != null) {
			CTextfieldwithHelper tf = new CTextfieldwithHelper(new TextFormatter());
			tf.setHelppopup(helppopup);
			tf.setWillpopuphelp(true);
			comp = tf;
		} else {
			comp = new CPlainTextField(new TextFormatter());
		}
		comp.setName(colname);
		// Only ever turns focus off. A focusable column keeps the component's default.
		if (!focusable)
			comp.setFocusable(false);
		return comp;
	}

	/**
	 * Plain text; for an upper-case column what is typed or pasted is turned into upper case. The
	 * filter goes through the formatter, as JFormattedTextField puts the formatter's filter on the
	 * document each time it installs it.
	 */
	class TextFormatter extends CPlainFormatter {
		protected DocumentFilter getDocumentFilter() {
			// A new filter each time the formatter installs itself. Without upper case there is no
			// filter at all.
			return !uppercase ? null : new DocumentFilter() {
				public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
						throws BadLocationException {
					super.replace(fb, offset, length, text == null ? null : text.toUpperCase(), attrs);
				}
			};
		}
	}

	/** list of values shown under a text field (DBTableModel.putKeytitle) */
	public void setHelppopup(DropdownHelpPopup popup) {
		this.helppopup = popup;
		if (editComponent instanceof CTextfieldwithHelper) {
			((CTextfieldwithHelper) editComponent).setHelppopup(popup);
			((CTextfieldwithHelper) editComponent).setWillpopuphelp(true);
		}
	}

	public JLabel getLabel() {
		if (label == null) {
			label = new JLabel(title);
			// The "lb_" prefix gives each label a name apart from its editor's.
			label.setName("lb_" + colname);
		}
		return label;
	}

	// ******************** HOV (lookup) ********************

	public boolean isUsehov() {
		return hovdefine != null;
	}

	public Hovdefine getHovdefine() {		return hovdefine;	}

	/**
	 * Drops the dialog made from the old definition, so the next getHov makes the new class.
	 */
	public void setHovdefine(Hovdefine hovdefine) {
		this.hovdefine = hovdefine;
		hov = null;
	}

	public void setHovlistener(HovListener hovlistener) {		this.hovlistener = hovlistener;	}
	public void setHovcondif(HovcondIF hovcondif) {		this.hovcondif = hovcondif;	}

	/**
	 * The HOV dialog named by the Hovdefine, made on first use; null without a Hovdefine or
	 * when the class cannot be made.
	 */
	public CHovBase getHov() {
		if (hov == null && hovdefine != null) {
			try {
				hov = (CHovBase) Class.forName(hovdefine.getHovclassname())
						.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				logger.error("cann't create hov " + hovdefine.getHovclassname(), e);
			}
		}
		return hov;
	}

	/**
	 * Runs the HOV with the typed text. The HovcondIF may refuse it and adds its own where
	 * clause to otherwheres.
	 */
	public void invokeHov(String txtvalue, String orgvalue, String otherwheres) {
		if (hovcondif != null && !hovcondif.canInvokehov(colname))
			return;
		CHovBase h = getHov();
		if (h == null)
			return;
		String wheres = otherwheres == null ? "" : otherwheres;
		if (hovcondif != null) {
			String w = hovcondif.getHovOtherWheres(colname);
			if (w != null && w.length() > 0)
				wheres = wheres.length() > 0 ? wheres + " and " + w : w;
		}
		h.showHov(txtvalue, wheres);
	}

	/** F12: the HOV with no text typed */
	public void showHovDialog() {
		invokeHov("", "", "");
	}

	/**
	 * Takes the rows chosen in the open HOV, hides it and hands them to the HovListener; false
	 * when the HOV is not open or nothing is chosen.
	 */
	public boolean confirmHov() {
		if (hov == null || !hov.isVisible())
			return false;
		DBTableModel selected = hov.getSelectedModel();
		// Hidden even when nothing was chosen.
		hov.setVisible(false);
		if (selected == null || selected.getRowCount() == 0)
			return false;
		// Without a listener it still returns true when rows were chosen.
		if (hovlistener != null)
			hovlistener.on_hov(this, selected);
		return true;
	}

	// ******************** copy, wire, memory ********************

	/** the definition only; editors, label and HOV are made again by the copy */
	public DBColumnDisplayInfo copy() {
		try {
			DBColumnDisplayInfo c = (DBColumnDisplayInfo) clone();
			c.editComponent = null;
			c.editComponent1 = null;
			c.label = null;
			c.hov = null;
			// own choices, so freeing one model leaves the other's intact
			c.cbdbmodel = null;
			if (cbdbmodel != null) {
				for (int i = 0; i < cbdbmodel.getRowCount(); i++)
					c.addComboxBoxItem(cbdbmodel.getItemValue(i, 0), cbdbmodel.getItemValue(i, 1));
			}
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, as the class is Cloneable.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Strings colname, coltype, title, editcomptype, seqname, numberDisplayformat, then ispk,
	 * readonly, dbcolumn, updateable, nullable, withtime, hide, calcsum as 0/1 and numberscale,
	 * tablecolumnwidth; readData reads the same order.
	 */
	public void writeData(OutputStream out) throws Exception {
		CommandFactory.writeString(colname, out);
		CommandFactory.writeString(coltype, out);
		CommandFactory.writeString(title, out);
		CommandFactory.writeString(editcomptype, out);
		CommandFactory.writeString(seqname, out);
		CommandFactory.writeString(numberDisplayformat, out);
		boolean[] flags = { pk, readonly, dbcolumn, updateable, nullable, withtime, hide, calcsum };
		for (int i = 0; i < flags.length; i++)
			CommandFactory.writeShort(flags[i] ? 1 : 0, out);
		CommandFactory.writeShort(numberscale, out);
		// Sent as a short, so the default -1 and widths up to 32767 fit.
		CommandFactory.writeShort(tablecolumnwidth, out);
	}

	public void readData(InputStream in) throws Exception {
		colname = CommandFactory.readString(in);
		coltype = CommandFactory.readString(in);
		title = CommandFactory.readString(in);
		editcomptype = CommandFactory.readString(in);
		seqname = CommandFactory.readString(in);
		numberDisplayformat = CommandFactory.readString(in);
		// Only 1 reads as true. Any other value is false.
		pk = CommandFactory.readShort(in) == 1;
		readonly = CommandFactory.readShort(in) == 1;
		dbcolumn = CommandFactory.readShort(in) == 1;
		updateable = CommandFactory.readShort(in) == 1;
		nullable = CommandFactory.readShort(in) == 1;
		withtime = CommandFactory.readShort(in) == 1;
		hide = CommandFactory.readShort(in) == 1;
		calcsum = CommandFactory.readShort(in) == 1;
		numberscale = CommandFactory.readShort(in);
		tablecolumnwidth = CommandFactory.readShort(in);
	}

	/**
	 * After this the getters build new editors, label, HOV and choices. hovdefine is kept, so the
	 * HOV can be made again. The help popup and listeners are gone.
	 */
	public void freeMemory() {
		if (editComponent instanceof CFormatTextField)
			((CFormatTextField) editComponent).freeMemory();
		if (editComponent1 instanceof CFormatTextField)
			((CFormatTextField) editComponent1).freeMemory();
		editComponent = null;
		editComponent1 = null;
		label = null;
		if (hov != null)
			hov.dispose();
		hov = null;
		if (cbdbmodel != null)
			cbdbmodel.freeMemory();
		cbdbmodel = null;
		helppopup = null;
		hovlistener = null;
		hovcondif = null;
	}
}
