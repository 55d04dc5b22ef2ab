/*
 * Renders ordinary table cells. Two cached labels, one plain and one bold, are reused for text
 * cells, and checkbox columns get a new label on each call. Each call chooses bold or plain from
 * the row's summary flag and aligns numbers to the right. It then colors the cell by selection and
 * read-only state, maps combo keys to display text and handles the attachment column. Per-cell
 * colors from the table are applied last.
 */
package com.callebex.np.gui.control;

import com.callebex.np.communicate.RecordTrunk;
import com.callebex.np.gui.propstable.Propcolinfo;
import com.callebex.np.gui.skin.SkinFactory;
import com.callebex.np.gui.skin.SkinUIManager;
import com.callebex.np.gui.uimanager.UIProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Category;

public class PlainTablecellRender extends DefaultTableCellRenderer {
	Category logger=Category.getInstance(PlainTablecellRender.class);
	
	/**
	 * The cached labels serve many cells, so each call must set alignment, colors, border and text
	 * again.
	 */
	protected CellTextLabel lbnormal = null;
	
	protected CellTextLabel lbbold = null;

	protected DBColumnDisplayInfo colinfo = null;

	CEditableTable table = null;
	
	/**
	 * cellBackground tints odd checkbox rows, and selectColor marks highlighted selected rows.
	 */
	Color cellBackground=SkinUIManager.getInstance().getCellbggray();
	
	Color selectColor=SkinUIManager.getInstance().getSelectcolor();
	
	Color selectedForeground=Color.black;

	public PlainTablecellRender(CEditableTable table, DBColumnDisplayInfo colinfo) {		
		this.colinfo = colinfo;
		this.table = table;	
	}

	public Component getTableCellRendererComponent(JTable jTable,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		Color readonlyback=table.getReadonlyBackground();
		// Both labels are built on the first render, with plain and bold fonts made from the table
		// font's name and size.
		if (lbnormal == null) {
			lbnormal = new CellTextLabel("");
			lbnormal.setSelected(hasFocus);
			lbnormal.setOpaque(true);
			
			Font f=null;
			f=table.getFont();
			String fontname=f.getFontName();
			int fontsize=f.getSize();
			f=new Font(fontname,Font.PLAIN,fontsize);
			lbnormal.setFont(f);			
		}
		if (lbbold == null) {
			lbbold = new CellTextLabel("");
			lbbold.setSelected(hasFocus);
			lbbold.setOpaque(true);
			Font f=null;
			f=table.getFont();
			String fontname=f.getFontName();
			int fontsize=f.getSize();
			f=new Font(fontname,Font.BOLD,fontsize);
			lbbold.setFont(f);			
		}	
		
		JLabel lb=null;

		DBTableModel tm = (DBTableModel)table.getModel();
		RecordTrunk rec = tm.getRecordThunk(row);
		// Summary rows, marked by sumflag 9999, are drawn with the bold label.
		if(rec.getSumflag()==9999){
			lb=	lbbold;		
		}else{
			lb= lbnormal;
		}
		
		int colindex = table.getColumnModel().getColumn(column)
				.getModelIndex();
		
		if (colinfo.getColtype().equals("number"))
		{
			lb.setHorizontalAlignment(JLabel.RIGHT);
		}else
		{
			lb.setHorizontalAlignment(JLabel.LEFT);
		}

		boolean isreadOnly = !table.isCellEditable(row, column);

		// Selection colors apply only when the table highlights selected rows. Otherwise read-only
		// cells get the table's read-only background.
		if (isSelected&&table.isHighlightselectedrow())
		{		
			lb.setForeground(selectedForeground);
			lb.setBackground(selectColor);			
		}else {
			lb.setForeground(table.getForeground());
			lb.setBackground(table.getBackground());
			if (!table.isCellEditable(row, column)) {
				lb.setBackground(readonlyback);
			}
		}

		Border outerBorder = null;
		// With focus, the focused-selected border is tried first, and the plain focus border is
		// used when the look and feel gives none. Unfocused cells get a one-pixel empty border.
		if (hasFocus) {
			if (isSelected && table.isHighlightselectedrow())
			{
				outerBorder = UIManager
						.getBorder("Table.focusSelectedCellHighlightBorder");
			}
			if (outerBorder == null && true) {
				outerBorder = UIManager
						.getBorder("Table.focusCellHighlightBorder");
			}			
			lb.setBorder(outerBorder);
		} else {
			lb.setBorder(new EmptyBorder(1, 1, 1, 1));
		}

		String str = (String)value;
		String text = null;
		text = colinfo.getFormatvalue(str);
		JComponent editComponent = null;
		if (colinfo instanceof Propcolinfo) {
			editComponent = ((Propcolinfo)colinfo).getEditComponent(row);
		}else {
			editComponent = colinfo.getEditComponent();
		}
		// In combo box columns the stored key is replaced by display text. The row's own dropdown
		// model is used first, then the column's. Column 0 holds the key and column 1 the text,
		// and the first match wins, e.g. a stored "2" with row ("2","Closed") shows "Closed".
		if (editComponent instanceof CComboBox) {
			DBTableModel cbomodel=null;
			CComboBoxModel commodel=tm.getRecordThunk(row).getColumnddlmodel(colinfo.getColname());
			if(commodel !=null)
			{
			cbomodel=commodel.getDbmodel();
			}
			if(cbomodel==null)
			{
				cbomodel=colinfo.getCbdbmodel();
			}
			
			if (text == null)
				text = "";
			if (cbomodel != null) {
				boolean b = false;
				for (int i = 0; i < cbomodel.getRowCount(); i++) {
					if (cbomodel.getItemValue(i,0).equals(text)) {
						b = true;
						text = cbomodel.getItemValue(i,1);
						break;
					}
				}

				if (!b) {
					// falls back to the column's own combo box model
					CComboBoxModel md = (CComboBoxModel) ((CComboBox) colinfo.getEditComponent()).getModel();
					// This loop has no break, so if several entries share the key, the last one's
					// text is shown.
					for (int k = 0; k < md.getSize(); k++) {
						if (text.equals(md.getKeyvalue(k))) {
							text = md.getElementAt(k);
						}
					}
				}
			}
		}

		// Checkbox columns get a new CheckBoxLabel on each call. It is checked only when the
		// formatted text is exactly "1".
		if (editComponent instanceof CCheckBox) {
			CheckBoxLabel ck = null;
			ck = new CheckBoxLabel(row);
			ck.setBorder(outerBorder);
			ck.selected = isSelected;
			ck.readOnly = isreadOnly;		
			
			if (isSelected&&table.isHighlightselectedrow())
			{
				ck.setForeground(selectedForeground);
				ck.setBackground(selectColor);							
			}else {					
				// Unselected odd rows get the alternating gray background, and the read-only color
				// then overrides it.
				if(row!=-1&&(row)%2==1)
				{
				   ck.setBackground(cellBackground);
				}else{
					ck.setForeground(table.getForeground());
					ck.setBackground(table.getBackground());	
				}
				if(isreadOnly){
				   ck.setBackground(readonlyback);
				}
			}			
			boolean bc = false;

			if ((text != null) && (text.length() != 0)) {
				bc = text.equals("1");
				ck.checked=bc;	
			} else {
				bc = false;
			}
			return ck;
		} else {
			// Outside summary rows, the filegroupid column shows one of two fixed labels, chosen
			// by whether the raw value is a non-empty string, instead of the value itself.
			if (rec.getSumflag() != 9999 && colinfo.getColname().equalsIgnoreCase("filegroupid"))
			{
				text="无";
				if (value != null && value instanceof String && ((String)value).length() > 0)
				{
					text = "有附件";
				}
			}
		}

		lb.setText(text);
		
		// Per-cell foreground and background from the table are applied last, so they override the
		// selection and read-only colors.
		Color cellcolor=table.getCellColor(row,column);
		if(cellcolor!=null)
		{
			lb.setForeground(cellcolor);			
		}
		
		Color bcolor=table.getBackground(row, column);
		if(bcolor!=null)
		{
			lb.setBackground(bcolor);			
		}

		return lb;

	}

	/**
	 * lbnormal is built again on the next render call.
	 */
	public void freeMemory() {
		lbnormal = null;		
		colinfo = null;
	}

	/**
	 * The checkbox icons are loaded once, when the class initializes, and all renderers share
	 * them.
	 */
	public static Icon iconcheckbox = SkinFactory.getDefault().getIcon("checkbox.png");
	public static Icon iconcheckboxselect =SkinFactory.getDefault().getIcon("checkboxselect.png");
	
	class CheckBoxLabel extends JLabel
	{
		boolean selected=false;
		boolean readOnly=false;
		boolean checked=false;
		
		
		int row=-1;
		
		public CheckBoxLabel(int row)
		{
			this.row=row;
			this.setOpaque(true);
			this.setHorizontalAlignment(JLabel.CENTER);
		}
		
		protected void paintComponent(Graphics g) {					
			
			// The icon is chosen at paint time from checked, so checked must be set before the
			// label is painted.
			if(this.checked)
			{
				this.setIcon(iconcheckboxselect);
			}else{
				this.setIcon(iconcheckbox);
			}
			
			
			super.paintComponent(g);
		}
		
	}
	

	protected class CellTextLabel extends JLabel {

		boolean selected=false;
		
		public CellTextLabel(Icon image) {
			super(image);
		}

		public CellTextLabel(String text, Icon icon, int horizontalAlignment) {
			super(text, icon, horizontalAlignment);
		}
		

		public CellTextLabel(String text) {
			super(text);
		}
		

		protected void paintComponent(Graphics g) {
			
			// When the selected flag is set, a vertical gradient in the header colors is filled
			// before the normal label painting runs.
			if(this.isSelected())
			{			
				Rectangle r =getBounds();
				Point p1=new Point(0,0);
				Point p2=new Point(0,r.height);
				Color c0=UIProperties.getInstance().getColor("table.head.background.light");
				Color c1=UIProperties.getInstance().getColor("table.head.background.gray");
				
				GradientPaint gp = new GradientPaint(p1, c0,p2,c1);
				Graphics2D g2 = (Graphics2D)g;
				g2.setPaint(gp);
				g2.fillRect(0,0,r.width,r.height);
			}
			super.paintComponent(g);
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		
	   
	}
}
