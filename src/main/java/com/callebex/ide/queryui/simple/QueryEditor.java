/*
 * Lays out one search condition as a right-aligned caption and a first editor, plus a second
 * editor when the condition's op is the range entry. For a date range it also adds a split button
 * of preset periods and starts both pickers at today. Both editors come from the column's display
 * info, and pressing Enter in either one moves keyboard focus onward. The inner layout manager
 * places the pieces left to right, and the presets write yyyy-MM-dd strings into the two date
 * pickers.
 */
package com.callebex.ide.queryui.simple;

import com.callebex.ide.designpanel.LableIF;
import com.jidesoft.swing.JideSplitButton;
import com.callebex.np.gui.control.CLabel;
import com.callebex.np.gui.datepanel.JDatePicker;
import com.callebex.np.gui.skin.SkinFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class QueryEditor extends JPanel implements LableIF {
	JLabel label = null;
	JComponent leftEditor = null;
	JComponent rightEditor = null;
	SimpleQueryColumn queryLine=null;

	public SimpleQueryColumn getQueryline() {
		return queryLine;
	}

	int rowIndex = -1;

	JComponent extraButton = null;// 额外的控件，日期范围时为默认查询选项按钮

	public QueryEditor(SimpleQueryColumn row) {
		this.queryLine = row;
		label = new CLabel(row.getInfo().getTitle());
		label.setForeground(SkinFactory.getDefault().getColor(
				"search.font.color"));
		label.setOpaque(false);		
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		
		leftEditor = row.getInfo().getEditComponent();
		rightEditor = row.getInfo().getEditComponent1();
		
		// Keeps the label out of focus traversal, so it is skipped when Enter moves focus.
		label.setFocusable(false);	
		
		setLayout(new EditorLayout());
		add(label);
		add(leftEditor);
		addEnterkeyTraver(leftEditor);
		// Outside the range op only the first editor is added and the second is hidden. The layout
		// checks this visibility to give the first editor the full width.
		if (!"范围".equals(row.getOp())) {
			if (rightEditor != null) {
				rightEditor.setVisible(false);
			}
		} else {
			add(rightEditor);
			addEnterkeyTraver(rightEditor);
			if(row.getInfo().getColtype().equals("date")){
				JideSplitButton button = new JideSplitButton();						
				button.setPreferredSize(new Dimension(45,22));						
				button.setForeground(SkinFactory.getDefault().getColor(
						"search.font.color"));
				add(button);				
				button.setAction(new AbstractAction("今日"){

					public void actionPerformed(ActionEvent arg0) {
						setToday();						
					}
					
				});				
				Action thisMonth = new AbstractAction("本会计期"){

					public void actionPerformed(ActionEvent arg0) {
						setThisMonth();
					}
					
				};					
				button.add(thisMonth);						
				
				Action monthToDate= new AbstractAction("本会计期至今"){

					public void actionPerformed(ActionEvent arg0) {
						setMonthToDate();
					}
					
				};
				button.add(monthToDate);
				
				
				Action yearToDate= new AbstractAction("本年至今"){
					
					public void actionPerformed(ActionEvent arg0) {
						setThisYear();
					}
					
				};
				button.add(yearToDate);
				this.extraButton =  button;			
				// Runs in the constructor, so a date range starts as today to today. df is usable
				// here because field initializers run before the constructor body.
				setToday();			
			}
		}
		this.setName(row.getColname());		
	}
	SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd");
	
	void setToday(){		
		Calendar cal = Calendar.getInstance();
		String value = df.format(cal.getTime());		
		((JDatePicker)this.leftEditor).setValue(value);
		((JDatePicker)this.rightEditor).setValue(value);
	}
	
	/**
	 * The left picker gets day -01 of the current month. For the right picker, today is formatted
	 * and parsed back to midnight, then its month's actual maximum day is taken, so a 30-day month
	 * yields -30 and a leap-year February yields -29.
	 */
	void setThisMonth(){
		SimpleDateFormat ymDf =new SimpleDateFormat("yyyy-MM");
		String yearMonth = ymDf.format(new Date());
		String firstDayOfMonth = yearMonth+"-01";
		
		Date dt = null;
		Calendar cal = Calendar.getInstance();
		String today = df.format(cal.getTime());
		try {
			dt = new SimpleDateFormat("yyyy-MM-dd").parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		Calendar dtc = Calendar.getInstance();
		dtc.setTime(dt);
		int lastday = dtc.getActualMaximum(Calendar.DAY_OF_MONTH);
		dtc.set(Calendar.DAY_OF_MONTH, lastday);
		Date lastday1 = dtc.getTime();
		SimpleDateFormat day =new SimpleDateFormat("dd");
		String lastDayOfMonth = yearMonth+"-"+day.format(lastday1);
		System.out.println(lastDayOfMonth);		
		((JDatePicker)this.rightEditor).setValue(lastDayOfMonth);
		((JDatePicker)this.leftEditor).setValue(firstDayOfMonth);
	}
	
	void setMonthToDate(){		
		Calendar cal = Calendar.getInstance();
		String today = df.format(cal.getTime());		
		SimpleDateFormat ymDf =new SimpleDateFormat("yyyy-MM");
		String firstDayOfMonth = ymDf.format(new Date())+"-01";		
		((JDatePicker)this.leftEditor).setValue(firstDayOfMonth);
		((JDatePicker)this.rightEditor).setValue(today);		
	}
	/**
	 * The left picker gets January first of the year read from Calendar.YEAR, and the right picker
	 * gets today.
	 */
	void setThisYear(){
		Calendar cal =Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		String firstDayOfYear = String.valueOf(y)+"-01-01";
		((JDatePicker)this.leftEditor).setValue(firstDayOfYear);
		String today = df.format(cal.getTime());		
		((JDatePicker)this.rightEditor).setValue(today);		
	}
		

	/**
	 * Preferred size comes directly from EditorLayout.
	 */
	public Dimension getPreferredSize() {
		return getLayout().preferredLayoutSize(this);
	}

	public JLabel getLabel() {
		return label;
	}

	class EditorLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {

		}

		/**
		 * Each piece is centred vertically at its preferred height. If that height is taller than
		 * the panel, y would go negative, so it is pinned to 0 and given the full height. The
		 * label keeps its preferred width, 2-pixel gaps separate the pieces, and the editors split
		 * what remains.
		 */
		public void layoutContainer(Container parent) {
			Dimension size = parent.getSize();

			int y = (size.height - label.getPreferredSize().height) / 2;
			int height = label.getPreferredSize().height;
			if (y < 0) {
				y = 0;
				height = size.height;
			}
			label.setBounds(0, y, label.getPreferredSize().width, height);
			int x = label.getPreferredSize().width;
			// Example: a width of 300 with a 60-pixel label and a 45-pixel button gives 300-60-2 =
			// 238, then 238-2-45-2 = 189. With the right editor visible, each editor gets
			// (189-2)/2 = 93, so the left editor sits at 62, the right at 157 and the button at
			// 252.
			int editorWidth = size.width - x - 2;
			if (extraButton != null) {
				editorWidth = editorWidth - 2
						- extraButton.getPreferredSize().width - 2;
			}
			if(rightEditor.isVisible())
				editorWidth=(editorWidth-2)/2;
			y = (size.height - leftEditor.getPreferredSize().height) / 2;
			height = leftEditor.getPreferredSize().height;
			if (y < 0) {
				y = 0;
				height = size.height;
			}
			leftEditor.setBounds(x + 2, y, editorWidth, height);

			// x tracks the right edge of the last placed piece, so the next piece starts 2 pixels
			// after it.
			x = leftEditor.getBounds().x + editorWidth;
			if (rightEditor.isVisible()) {
				y = (size.height - rightEditor.getPreferredSize().height) / 2;
				height = rightEditor.getPreferredSize().height;
				if (y < 0) {
					y = 0;
					height = size.height;
				}
				rightEditor.setBounds(x + 2, y, editorWidth, height);

				x = rightEditor.getBounds().x + editorWidth;
			}

			if (extraButton != null) {

				y = (size.height - extraButton.getPreferredSize().height) / 2;
				height = extraButton.getPreferredSize().height;
				if (y < 0) {
					y = 0;
					height = size.height;
				}
				extraButton.setBounds(x + 2, y, extraButton
						.getPreferredSize().width, extraButton
						.getPreferredSize().height);
			}

		}

		/**
		 * Minimum and preferred sizes are identical: the preferred widths are summed without the
		 * 2-pixel gaps, and the height is the first editor's alone.
		 */
		public Dimension minimumLayoutSize(Container parent) {
			int width = label.getPreferredSize().width
					+ leftEditor.getPreferredSize().width	;
			if(rightEditor.isVisible())
				width+=  rightEditor.getPreferredSize().width;

			if (extraButton != null) {
				width += extraButton.getPreferredSize().width;
			}
			int height = leftEditor.getPreferredSize().height;
			return new Dimension(width, height);
		}

		public Dimension preferredLayoutSize(Container parent) {
			int width = label.getPreferredSize().width
					+ leftEditor.getPreferredSize().width	;
			if(rightEditor.isVisible())
				width+=  rightEditor.getPreferredSize().width;

			if (extraButton != null) {
				width += extraButton.getPreferredSize().width;
			}
			int height = leftEditor.getPreferredSize().height;
			return new Dimension(width, height);
		}

		public void removeLayoutComponent(Component comp) {

		}

	}
	
    public void addEnterkeyTraver(JComponent c) {
    	// The new map chains to the existing one as its parent, so the component keeps its other
    	// key bindings while a pressed Enter maps to the transferFocus key.
    	InputMap inputMap = c.getInputMap(JComponent.WHEN_FOCUSED);
		InputMap newInputMap = new InputMap();
		newInputMap.setParent(inputMap);		
		newInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),			
				"transferFocus");		
		c.setInputMap(JComponent.WHEN_FOCUSED, newInputMap);
		// The action is registered under the same key in the component's action map, which is
		// where the input map lookup resolves.
		c.getActionMap().put("transferFocus",
						new FocusNextAction(c));   	
    }
    class FocusNextAction extends AbstractAction {		
		JComponent target=null;
		public FocusNextAction(JComponent tar) {
			target=tar;
		}	
		/**
		 * Moves focus on from the current focus owner, which for this WHEN_FOCUSED binding is the
		 * component where Enter was pressed.
		 */
		public void actionPerformed(ActionEvent e) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager()								 
			.focusNextComponent();
		}
	}	
}
