/*
 * Lays out one QueryEditor per SimpleQueryColumn and backs them with a one-row DBTableModel built
 * from the columns' display info. form2dbmodel copies each editor's current value into that row,
 * converting by component type and writing only when the formatted value differs. The panel paints
 * a skin image tiled across its width as background, and hov where-clauses come from an optional
 * QuerycondComp.
 */
package com.callebex.ide.queryui.simple;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.IDesignablepaneSave;
import com.callebex.np.gui.control.CComboBox;
import com.callebex.np.gui.control.CTextArea;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.datepanel.JDatePicker;
import com.callebex.np.gui.skin.SkinFactory;
import com.callebex.tpexp.tpclient.component.QuerycondComp;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicPanelUI;

public class SimpleQueryPanel extends DesignablePanel {

	/**
	 * The list order sets the order of the editors and of the columns in dbmodel.
	 */
	List<SimpleQueryColumn> querylines;

	public List<SimpleQueryColumn> getQuerylines() {
		return querylines;
	}

	private static final long serialVersionUID = 1L;

	public SimpleQueryPanel(List<SimpleQueryColumn> querylines) {
		super("querypanel");
		this.querylines = querylines;
		this.initEditors();
		this.fix = false;
	}

	public SimpleQueryPanel(List<SimpleQueryColumn> querylines, String predefined) {
		super(predefined);
		this.querylines = querylines;
		this.initEditors();
		this.fix = false;
	}

	public SimpleQueryPanel(List<SimpleQueryColumn> querylines, String predefined, IDesignablepaneSave savefitler) {
		super(predefined, savefitler);
		this.querylines = querylines;
		this.initEditors();
		this.fix = false;
	}
	QuerycondComp comp = null;
	/**
	 * Only this constructor sets comp; without it getHovOtherWheres adds no condition.
	 */
	public SimpleQueryPanel(QuerycondComp comp,List<SimpleQueryColumn> querylines, String predefined, IDesignablepaneSave savefitler) {
		super(predefined, savefitler);
		this.querylines = querylines;
		this.comp = comp;
		this.initEditors();
		this.fix = false;
	}
	@Override
	public void form2dbmodel() {
		// Returns without work when no model exists to receive values.
		if (dbmodel == null) {
			return;
		}
		// Pending edits are committed first so the components report their latest values.
		stopEdit();
		Enumeration enumdisplaycolpos = dbmodel.getDisplaycolumninfos().elements();
		while (enumdisplaycolpos.hasMoreElements()) {
			DBColumnDisplayInfo colpos = (DBColumnDisplayInfo) enumdisplaycolpos.nextElement();
			String col = colpos.getColname();
			JComponent editcomp = colpos.getEditComponent();
			JComponent editcomp1 = colpos.getEditComponent1();
			// Stays "" for an unknown component type, and since only null skips the write, "" is
			// then stored if it differs.
			String newValue = "";
			if (editcomp instanceof JFormattedTextField) {
				JFormattedTextField inputfield = (JFormattedTextField) editcomp;
				try {
					inputfield.commitEdit();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Object newobj = inputfield.getValue();
				// toPlainString avoids exponent notation, so a value of 1E+3 is stored as "1000";
				// any other value is cast to String.
				if (newobj instanceof BigDecimal) {
					BigDecimal blvalue = (BigDecimal) newobj;
					newValue = blvalue.toPlainString();
				} else {
					newValue = (String) newobj;
				}
			} else if (editcomp instanceof JCheckBox) {
				JCheckBox checkbox = (JCheckBox) editcomp;
				newValue = checkbox.isSelected() ? "1" : "0";
			} else if (editcomp instanceof JDatePicker) {
				JDatePicker datapicker = (JDatePicker) editcomp;

				JDatePicker datapickerUp = null;
				if (editcomp1 != null && editcomp1 instanceof JDatePicker) {
					datapickerUp = ((JDatePicker) editcomp1);
					String newValueUp = datapickerUp.getValue();
				}
				// The date value is written here and continue skips the shared write below, so it
				// is not done twice.
				datapicker.commitEdit();
				newValue = datapicker.getValue();

				if (newValue != null) {
					if (!colpos.getFormatvalue(newValue).equals(dbmodel.getItemValueWithformat(dbmodelrow, col))) {
						dbmodel.setItemValue(dbmodelrow, col, newValue);
					}
				}
				continue;

			} else if (editcomp instanceof CComboBox) {
				CComboBox combo = (CComboBox) editcomp;
				newValue = combo.getValue();
			} else if (editcomp instanceof CTextArea) {
				CTextArea textarea = (CTextArea) editcomp;
				newValue = textarea.getText();
			} else if (editcomp instanceof JTextField) {
				JTextField field = (JTextField) editcomp;
				newValue = field.getText();
			} else {
				logger.error("unkown editcomp type=" + editcomp.getClass().getName());
			}
			if (newValue != null) {
				// Comparing formatted forms means a value that only differs in format does not
				// trigger setItemValue.
				if (!colpos.getFormatvalue(newValue).equals(dbmodel.getItemValueWithformat(dbmodelrow, col))) {
					dbmodel.setItemValue(dbmodelrow, col, newValue);
				}
			}
		}

	}

	private void initEditors() {

		// The display infos are gathered in editor order, and appendRow gives the model the single
		// row the editors write into.
		Vector vc = new Vector();
		for (SimpleQueryColumn qc : querylines) {
			QueryEditor subeditor = new QueryEditor(qc);
			subeditor.setOpaque(false);
			this.add(subeditor);
			vc.add(qc.getInfo());
		}
		dbmodel = new DBTableModel(vc);
		dbmodel.appendRow();
	}

	@Override
	public void setFix(boolean fix) {
	}

	@Override
	public void updateUI() {
		setUI(new TiledBackgroundUI());
	}

	class TiledBackgroundUI extends BasicPanelUI {
		// Scales the skin image to the panel height and tiles it across the width
		@Override
		public void update(Graphics g, JComponent c) {
			// The image is stretched vertically only: panel height 40 and image height 20 give
			// ratio 2.
			BufferedImage img = (BufferedImage) SkinFactory.getDefault().getImage("search-bar_n.png");
			float ratio = (float) SimpleQueryPanel.this.getHeight() / img.getHeight();
			AffineTransform at = new AffineTransform(1, 0, 0, ratio, 0, 0);
			AffineTransformOp bio = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			img = bio.filter(img, null);
			g.drawImage(img, 0, 0, img.getWidth(null), img.getHeight(null), null);
			// One extra tile covers the remainder: width 250 with 100-pixel tiles gives 250/100+1
			// = 3 tiles, 300 pixels.
			int c_times = SimpleQueryPanel.this.getWidth() / img.getWidth() + 1;
			int x = 0;
			for (int i = 0; i < c_times; i++) {
				g.drawImage(img, x, 0, img.getWidth(), img.getHeight(), null);
				x += img.getWidth();
			}
			// Called after the tiles so the background lies under whatever paint draws.
			paint(g, c);
		}
	}
	 @Override
	   public void createFromDbmodelNew(DBTableModel dm) {
		 // Set before delegating so it is in effect while the superclass builds from dm.
		 setCalcLabel(false);
		super.createFromDbmodelNew(dm);
	 }
	 @Override
	public String getHovOtherWheres(String hovname) {
		// Without comp the superclass supplies the conditions.
		if (comp == null) {
			return super.getHovOtherWheres(hovname);
		}
		return comp.getHovOtherWheres(hovname);
	}
}
