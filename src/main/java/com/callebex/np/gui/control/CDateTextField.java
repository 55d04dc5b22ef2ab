/*
 * A Swing date field that shows a yyyy-MM-dd value and opens a floating month calendar under
 * itself when clicked or when an arrow or Enter key is pressed. One shared Calendar is the working
 * state: the text is parsed into it before the popup opens, the header arrows, day cells, today
 * label and arrow keys all move it, and the chosen value is written back as text. The popup panel
 * is built once, in the constructor, and is only shown or hidden afterwards. The popupShown flag
 * and the popup reference are set and cleared together in showPopup and hidePopup; key handling
 * and navigation checks branch on that flag.
 */
package com.callebex.np.gui.control;

import com.callebex.np.gui.uimanager.UIFaceManager;
import com.callebex.np.gui.uimanager.UIProperties;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;

/**
 * 日期显示输入框
 * <p>点击显示一个可浮动的日历窗口</p>
 * 
 */
public class CDateTextField extends CFormatTextField {

	private static final long serialVersionUID = 1L;

	/**
	 * Captured once when the field is created and never refreshed; it only decides which cell gets
	 * the red today outline.
	 */
	private Calendar today=Calendar.getInstance();			// 用于日历页面显示最高亮的今天日期

	/**
	 * The shared working date. getDate returns it, so after any popup navigation it can differ
	 * from the constructor's date field.
	 */
	private Calendar calendar;			// 用于日历页面操作的日历器

	private JPanel popupPanel;			// 日历弹出容器组件

	private HeaderPanel headerPane;		// header panel

	private WeekHeader weekHeaderPane;	// 星期头部

	private GridPanel gridPane;			// grid panel

	private TodayPanel toadyPane;		// today panel

	/**
	 * Shared by the week header and every day cell so their text matches.
	 */
	private Font font = new Font("宋体",Font.PLAIN,12);

	private final CellManager cellManager = new CellManager();

	/**
	 * Only the initial value: it seeds the text and calendar in the constructor and is not updated
	 * afterwards.
	 */
	private Date date;

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Kept in step with popup: set after show, cleared before hide, so handlers can test the flag
	 * instead of the reference.
	 */
	private boolean popupShown = false;	// 日历窗口显示标记

	private Popup popup;

	private Timer timer=null;

	public CDateTextField() {
		this(new Date());
	}

	/**
	 * Order matters: calendar must be set before buildControls, because HeaderPanel and GridPanel
	 * read it while being built, and resetText must set the text first so buildControls can parse
	 * it back.
	 */
	public CDateTextField(Date date) {
		super(new CDateFormatter());
		this.date = date;
		calendar = Calendar.getInstance();
		calendar.setTime(this.date);
		resetText();
		buildControls();
		getKeyListeners();
		// the timer is created here but never started
		timer=new Timer(750, new ActionListener()
		{
			// Opens the popup only if it is not already shown and the field is enabled.
			public void actionPerformed(ActionEvent e)
			{
				if (popupShown||!isEnabled())return ;
				showPopup(CDateTextField.this);
			}
		});
	}
	/**
	 * While the popup is open, reports that no key navigation is allowed; otherwise it defers to
	 * the superclass rule.
	 */
	protected boolean isAllownav(int keycode){
		if (popupShown) return false;
		return super.isAllownav(keycode);
	}

	public void setText(String s)
   {
		super.setText(s);
   }
   /**
    * Types a pasted or inserted string over the existing date in place instead of inserting it. If
    * the string parses as a date it is reformatted first; then each digit overwrites one character
    * at the caret, and non-digits and '-' are skipped. Nothing changes when canedit is false.
    */
   public void replaceSelection(String str){
	   if(!canedit) return ;
	   try{
		Date d = CDateFormatter.dateFormat.parse(str);
		str=CDateFormatter.dateFormat.format(d);
	}catch (java.text.ParseException e) {
	}
	   AbstractDocument doc = (AbstractDocument) getDocument();
	   Caret cr = getCaret();
	   if (doc != null) {
		   char[] chars = str.toCharArray();
		   int itemMax =  chars.length;
		   for (int k = 0; k < itemMax; k++) {
			   char c=chars[k];
			   // The lower of dot and mark, so a backward selection still starts at its left end.
			   int pos1 = Math.min(cr.getDot(), cr.getMark());
			   if (c=='-') continue;
			   if (!isDigit(c))continue;
			   StringBuffer buffer = new StringBuffer();
			   buffer.append(c);
			   int length = 1;
			   try {
				   // Replacing exactly one character keeps the text length fixed, so the
				   // separators stay where they are.
				   doc.replace(pos1, length, buffer.toString(), null);
			   }catch (javax.swing.text.BadLocationException e) {
			   }
			   // skip over the '-' separators after year and month
			   if (pos1==3||pos1==6) cr.setDot(pos1 + 1+1);
			   else cr.setDot(pos1 + 1);
		   }

	}
	}
    /**
     * Accepts only the ASCII digits '0' to '9'; other Unicode digits are rejected.
     */
    static boolean isDigit(char key) {
        if (key < '0' || key > '9')
            return false;
        return true;
    }
	/**
	 * Returns the working calendar's time, which can differ from the text if the user navigated
	 * but has not committed.
	 */
	public Date getDate() {

		return this.calendar.getTime();

	}

	/**
	 * 日历弹出窗口容器组件
	 */
	private void buildControls() {
		// Re-reads the text so the popup starts on the displayed date; a parse failure leaves
		// calendar unchanged.
		String  selectedValue=getText();
		if (selectedValue!=null&&selectedValue.length()>0) {
	            try {
	            	calendar.setTime(format.parse(selectedValue));
				} catch (Exception e) {
				}
	        }

		// Layout: header and week names stacked in the NORTH part, the 6x7 day grid in CENTER, and
		// the today link in SOUTH.
		popupPanel=new JPanel(new BorderLayout());
		popupPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		JPanel pane=new JPanel(new BorderLayout());
		headerPane=new HeaderPanel();
		pane.add(headerPane,BorderLayout.NORTH);
		weekHeaderPane=new WeekHeader();
		pane.add(weekHeaderPane,BorderLayout.CENTER);
		gridPane=new GridPanel();
		popupPanel.add(gridPane,BorderLayout.CENTER);
		popupPanel.add(pane,BorderLayout.NORTH);
		toadyPane=new TodayPanel();
		popupPanel.add(toadyPane,BorderLayout.SOUTH);
		addAncestorListener(new AncestorListener(){
			public void ancestorAdded(AncestorEvent event){

			}
			// The popup sits at fixed screen coordinates, so it is closed when the field or an
			// ancestor moves rather than left stranded.
			public void ancestorMoved(AncestorEvent event){
					hidePopup();
			}
			public void ancestorRemoved(AncestorEvent event){
			}
		});
	}

	/**
	 * 顶部容器组件类
	 * <p>显示月份，对前后月份进行切换</p>
	 */
	private class HeaderPanel  extends JPanel {
		private static final long serialVersionUID = 1L;

		JLabel l_prevMonth; // 向左切换月按钮

		JLabel l_nextMonth; // 向右切换月按钮

		JLabel l_title;		// 显示当前月份标题

		public HeaderPanel(){
			super(new BorderLayout());
			setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
			buildControls();
		}

		/**
		 * Builds the previous-month and next-month arrows and the title between them. Each arrow
		 * turns red and shows a hand cursor on hover, turns white while pressed, and returns to
		 * black on release or exit.
		 */
		private void buildControls() {

			l_prevMonth	= new JLabel(" << ", SwingConstants.CENTER);	// 向左切换月按钮;
			l_prevMonth.setToolTipText("上一月");
			l_nextMonth	= new JLabel(" >> ", SwingConstants.CENTER);	// 向右切换月按钮
			l_nextMonth.setToolTipText("下一月");
			l_prevMonth.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
			l_nextMonth.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
			l_title	= new JLabel("",SwingConstants.CENTER);	// 显示当前月份标题
			updateTitle(); 	// 初始化标题

			add(l_prevMonth,BorderLayout.WEST);
			add(l_title,BorderLayout.CENTER);
			add(l_nextMonth,BorderLayout.EAST);

			setPreferredSize(new Dimension(295, 25));
			l_prevMonth.addMouseListener(new MouseAdapter(){
                public void mouseEntered(MouseEvent me) {
                    l_prevMonth.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    l_prevMonth.setForeground(Color.RED);
                }
                public void mouseExited(MouseEvent me) {
                    l_prevMonth.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    l_prevMonth.setForeground(Color.BLACK);
                }
                public void mousePressed(MouseEvent me) {
                	// Calendar.add clamps the day: going back one month from the 31st into a
                	// 30-day month lands on the 30th.
                	calendar.add(Calendar.MONTH, -1);
                    l_prevMonth.setForeground(Color.WHITE);
                    // Rebuilds the title and grid for the new month; the popup stays open.
                    refreshViews();
                }
                public void mouseReleased(MouseEvent me) {
                	l_prevMonth.setForeground(Color.BLACK);
                }
			});
			l_nextMonth.addMouseListener(new MouseAdapter(){
				public void mouseEntered(MouseEvent me) {
                    l_nextMonth.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    l_nextMonth.setForeground(Color.RED);
				}
                public void mouseExited(MouseEvent me) {
                    l_nextMonth.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    l_nextMonth.setForeground(Color.BLACK);
                }
                public void mousePressed(MouseEvent me) {
                	calendar.add(Calendar.MONTH, 1);
                    l_nextMonth.setForeground(Color.WHITE);
                    refreshViews();
                }
                public void mouseReleased(MouseEvent me) {
                	l_nextMonth.setForeground(Color.BLACK);
                }
			});

		}

		/**
		 * Month is 0-based in Calendar, so 1 is added for display.
		 */
		private void updateTitle() {

			l_title.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append("年")
					.append(calendar.get(Calendar.MONTH) + 1).append("月").toString());

		}

	}

	/**
	 * 日期页面组件头，显示星期信息
	 */
	private class WeekHeader extends JPanel {

		public WeekHeader() {

			setPreferredSize(new Dimension(295, 20));
			setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
		}

		/**
		 * Paints a fixed 295x20 area and the seven day names from Sunday to Saturday as one
		 * string, matching the grid's Sunday-first columns.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			g.setFont(font);
			Color oldColor = g.getColor();
			g.setColor(getBackground());
			g.fillRect(0, 0, 295, 20);
			g.setColor(oldColor);
			g.drawString("星期日 星期一 星期二 星期三 星期四 星期五 星期六", 5, 12);
			g.drawLine(0, 15, getWidth(), 15);
		}

	}

	/**
	 * 日历组件类
	 */
	private class GridPanel  extends JPanel {

		public GridPanel() {

			// 6 rows by 7 columns, which is the 42 cells refreshDays always creates.
			super(new GridLayout(6, 7));

			setPreferredSize(new Dimension(295, 100));

			setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));

			reload();

		}

		private void reload() {

			refreshDays();

		}

		/**
		 * Rebuilds all 42 day cells for the month of calendar. It works on a copy, so calendar
		 * itself is not moved.
		 */
		public void refreshDays() {
			this.removeAll();

			cellManager.clearCells();

			Date theDate = calendar.getTime();
			Calendar cal = Calendar
					.getInstance();
			cal.setTime(theDate);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			int day = cal.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Example: if the 1st is a Wednesday
			// (4), cal goes back 4 days, and the first add in the loop lands on the Sunday 3 days
			// before the 1st. If the 1st is a Sunday, going back 8 gives a whole leading row from
			// the previous month.
			cal.add(Calendar.DAY_OF_MONTH, 0 - (day == Calendar.SUNDAY ? 8 : day));
			for (int row = 0; row < 42; row++) {
				cal.add(Calendar.DAY_OF_MONTH, 1);
				// Each add happens before the cell is created, which is why the offset above is
				// one day larger than the gap.
				cellManager.addCell(new DayCell(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH)));
			}
			for (DayCell cell : cellManager.getCells()) {
				add(cell);
			}
			// Acts only on the local copy.
			cal.setTime(theDate);
		}
	}

	/**
	 * DayCell component manager
	 */
	private class CellManager {

		private List<DayCell> cells = new ArrayList<DayCell>();

		public CellManager() {
		}

		public List<DayCell> getCells() {
			return cells;
		}

		public void addCell(DayCell cell) {
			cells.add(cell);
		}

		public void clearCells() {
			cells.clear();
		}

		/**
		 * Brings the selected flags in line with the cell under pt, which must be in gridPane
		 * coordinates because contains tests each cell's bounds in its parent. Dragging only moves
		 * the highlight; the non-dragging branch also commits the date to calendar through
		 * setSelected.
		 */
		public void updateSelection(Point pt,boolean isDragging) {

			if (isDragging) {
				/*
				 * when dragging ,the pt param get from component coverted,
				 * so you can test and operate like this just check if any cell currently selected,
				 * if no , selected the cell who contains the point ;
				 * if some selected ,check if the cell who contains the point selected, if not ,select the cell, if select,
				 * deselect the cell who not selected.
				 * of course ,we assume that only one cell could be selected
				 * at one point.
				 */
                boolean currentSelected = false;
                boolean currentSelectedContains = false;
                for (DayCell cell : cells) {
                    if (cell.contains(pt)) {
                    	currentSelectedContains = true;
                        if (cell.isSelected())
                        	currentSelected = true;
                        else
                            cell.setSelected(true,isDragging);
                    } else {
                        if (cell.isSelected()) {
                        	currentSelected = true;
                        	cell.setSelected(false,isDragging);
                        }
                    }
                    // Stops early once the cell under the point is selected and a selected cell
                    // has been met, so cells after that point are not visited.
                    if (currentSelected ==true&&currentSelectedContains==true) break;
                }
			} else {
				/*
				 * when mouse clicked/pressed/moved , the pt param get from common,
				 * so you can test and operate like this when mouse clicked/pressed ,i just iterate over all cells,
				 * deselect the unselected cell and select the cell who contains the point,
				 * mouse moved also,
				 * of course ,we assume that only one cell could be selected
				 * at one point.
				 */
				DayCell containedCell = null;
				for (DayCell cell : cells) {
					if (cell.contains(pt)) {
						containedCell = cell;
					} else {
						// Clears every other selected cell before the hit cell is selected, so at
						// most one stays selected.
						if (cell.isSelected()) cell.setSelected(false,isDragging);
					}
				}
				if (containedCell != null) {
					// With isDragging false this moves calendar to the cell's date, and it can
					// rebuild the whole grid.
					containedCell.setSelected(true,isDragging);
				}
			}

		}

	}

	@SuppressWarnings("rawtypes")
	private class DayCell extends JLabel implements MouseListener,MouseMotionListener,Comparator{

		private int year;
		private int month;
		private int day;
		private boolean selected;

		/**
		 * The text colour marks membership: black for days of calendar's month, light grey for
		 * spill-over days from the neighbouring months.
		 */
		public DayCell(int y,int m,int d) {
			super(new StringBuilder().append(d).toString(),SwingConstants.CENTER);
			this.year = y;
			this.day= d;
			this.month = m;
			
			this.addMouseListener(this);
			this.addMouseMotionListener(this);

			setFont(font);

			if (m == calendar.get(Calendar.MONTH))
				setForeground(Color.BLACK);
			else
				setForeground(Color.LIGHT_GRAY);

			if (d == calendar.get(Calendar.DAY_OF_MONTH))
				setBackground(new Color(160, 185, 215));
			else
				setBackground(Color.WHITE);

		}

		public boolean isSelected() {
			return selected;
		}

		/**
		 * Selecting outside a drag moves calendar to this cell. If the month is unchanged, only
		 * the grid's UI is refreshed; otherwise refreshViews rebuilds the header and all cells,
		 * replacing this cell.
		 */
		public void setSelected(boolean selected,boolean isDragging) {
			this.selected = selected;
			if(selected&&!isDragging){
				int oldMonth = calendar.get(Calendar.MONTH);
				calendar.set(this.year,this.month,this.day);
				if (oldMonth == this.month) {
					// use the new ui to update page
					SwingUtilities.updateComponentTreeUI(gridPane);
				} else { // month changed
					refreshViews();
				}
			}
			this.repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {


			// Blue fill for the cell matching calendar's day and month; the year is not compared.
			if(this.day == calendar.get(Calendar.DAY_OF_MONTH)&&this.month == calendar.get(Calendar.MONTH)){
				g.setColor(new Color(160, 185, 215));
				g.fillRect(0, 0, getWidth(), getHeight());
			}

			if(this.year==today.get(Calendar.YEAR)&&this.month==today.get(Calendar.MONTH)
					&&this.day==today.get(Calendar.DATE)){
				Graphics2D g2d = (Graphics2D)g;
				g2d.setColor(Color.RED);
				Polygon pol = new Polygon();
				pol.addPoint(0, 0);
				pol.addPoint(getWidth()-1, 0);
				pol.addPoint(getWidth()-1, getHeight()-1);
				pol.addPoint(0, getHeight()-1);
		          g2d.drawPolygon(pol);
			}

			  // Selection is drawn as a dashed black outline, except on today's cell, which keeps
			  // its red outline.
			  if(this.selected){
				  if(this.year==today.get(Calendar.YEAR)&&this.month==today.get(Calendar.MONTH)
				    				&&this.day==today.get(Calendar.DATE)){

				  }else{
			        float[] dash = {2f,2f};
			        BasicStroke bs = new BasicStroke(1f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL,1f,dash,1f);
					Graphics2D g2d = (Graphics2D)g;
			        g2d.setStroke(bs);
			        g2d.setColor(Color.BLACK);
			        Polygon pol = new Polygon();
					pol.addPoint(0, 0);
					pol.addPoint(getWidth()-1, 0);
					pol.addPoint(getWidth()-1, getHeight()-1);
					pol.addPoint(0, getHeight()-1);
				      g2d.drawPolygon(pol);
				  }
			  }
			// Called last, so the day number is drawn on top of the fills and outlines.
			super.paintComponent(g);
		}

		/**
		 * Uses bounds in the parent's coordinates, so callers must pass points converted into
		 * gridPane.
		 */
		public boolean contains(Point pt) {
			return this.getBounds().contains(pt);
		}


		private void repaintCell(){
			this.repaint();
		}

		public void mouseClicked(MouseEvent e) {
	}
		/**
		 * Marks the cell right away for visual feedback; calendar is only changed on release.
		 */
		public void mousePressed(MouseEvent arg0) {
			selected = true ;
			repaintCell();
		}
		public void mouseReleased(MouseEvent arg0) {
			// The release point is converted into grid coordinates so the release picks the cell
			// under the pointer, which may not be the one pressed.
			Point relocatedPoint = SwingUtilities.convertPoint(this,arg0.getPoint(),gridPane);
			cellManager.updateSelection(relocatedPoint,false);
			// Commits the selection: writes the date into the text and closes the popup.
			syncTextFromCalendar();
	}
		public void mouseEntered(MouseEvent arg0){
	}
		public void mouseExited(MouseEvent arg0) {
	}
		public void  mouseDragged(MouseEvent arg0) {
			// Only moves the highlight during a drag; the date is committed on release.
			Point relocatedPoint = SwingUtilities.convertPoint(this,arg0.getPoint(),gridPane);
			cellManager.updateSelection(relocatedPoint,true);
	}
		public void mouseMoved(MouseEvent arg0) {
		}

			/**
			 * Builds two Calendars with the cells' year, month and day set, and orders the cells
			 * by those dates.
			 */
			public int compareDates(DayCell date1, DayCell date2){

				Calendar cal1 = Calendar.getInstance();
				cal1.set(date1.year,date1.month,date1.day);

				Calendar cal2 = Calendar.getInstance();
				cal2.set(date2.year,date2.month,date2.day);

				return cal1.compareTo(cal2);
			}

			public int compare(Object arg0,Object arg1){
				return compareDates((DayCell)arg0,(DayCell)arg1);
			}

	}

	/**
	 * 当前日期显示组件
	 */
	private class TodayPanel  extends JPanel {

		private static final long serialVersionUID = 1L;

	/**
	 * Shows today's date, formatted once at construction. Clicking it jumps calendar to now,
	 * rebuilds the views, writes the text and closes the popup.
	 */
	public TodayPanel() {

			super(new BorderLayout());

			setPreferredSize(new Dimension(295, 20));
			setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
						SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
			final JLabel l = new JLabel(new StringBuilder().append("今天: ").append(f.format(new Date())).toString());
			l.setToolTipText("点击回到今天日期");
			add(l,BorderLayout.CENTER);
			l.addMouseListener(new MouseAdapter(){
                public void mouseEntered(MouseEvent me) {
                    l.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    l.setForeground(Color.RED);
                }
                public void mouseExited(MouseEvent me) {
                    l.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    l.setForeground(Color.BLACK);
                }
                public void mousePressed(MouseEvent me) {
                	l.setForeground(Color.WHITE);
                    calendar.setTime(new Date());
                    refreshViews();
                    syncTextFromCalendar();
                }
                public void mouseReleased(MouseEvent me) {
                	l.setForeground(Color.BLACK);
                }
			});

		}
	}
	private void resetText() {

		initialize(format.format(date));

	}

	/**
	 * Also installs the single InputHandler as mouse, focus and key listener; it runs once from
	 * the constructor.
	 */
	private void initialize(String dd) {

		setText(dd);

		setPreferredSize(new Dimension(100, 20));

		setRequestFocusEnabled(true);

		  InputHandler inputHandler = new InputHandler();
		  addMouseListener(inputHandler);
		  addFocusListener(inputHandler);
		  addKeyListener(inputHandler);

	}


	/**
	 * Like refreshGrid, but also re-applies the UI to the whole field, as used after month changes
	 * by mouse.
	 */
	private void refreshViews() {

    	headerPane.updateTitle();

    	gridPane.refreshDays();

    	SwingUtilities.updateComponentTreeUI(CDateTextField.this);

    }

    /**
     * Used by keyboard navigation and text parsing, where only the title and cells need
     * rebuilding.
     */
    private void refreshGrid() {

    	headerPane.updateTitle();

    	gridPane.refreshDays();

    }

    /**
     * Commit step: the text becomes calendar's date in yyyy-MM-dd and the popup closes.
     */
    private void syncTextFromCalendar() {

        setText(this.format.format(calendar.getTime()));

        hidePopup();
    }

    /**
     * Loads the text into calendar before the popup opens. "0000-00-00" is taken as no date and
     * today is used instead. Empty or unparsable text leaves calendar and the grid as they were,
     * because refreshGrid is inside the try.
     */
    private void parseTextToCalendar() {
        String selectedValue = getText();
        if (selectedValue != null&&selectedValue.length()>0) {
            try {
            	if (!selectedValue.equals("0000-00-00"))
            		calendar.setTime(format.parse(selectedValue));
            	else
            		calendar.setTime(new Date());

            	refreshGrid();
			} catch (ParseException e) {
			}
        }
    }

    /**
     * Safe to call when nothing is shown; the timer is stopped either way.
     */
    private void hidePopup() {

		 if (popup != null)
		 {
			popupShown = false;
			 popup.hide();
			popup = null;
	     	}
		 if (timer!=null)
			{
				 timer.stop();
			}

    }

    /**
     * Places the popup just below the field's bottom-left corner on screen, kept inside the screen
     * bounds. The 295 width matches the popup panels' preferred width.
     */
    private void showPopup(Component component) {
    	// Hides any earlier popup so only one is on screen at a time.
    	if (popup != null) popup.hide();
    	Point popupLocation = new Point(0, getHeight());
        SwingUtilities.convertPointToScreen(popupLocation, this);
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // keep the popup inside the screen
        int popX = popupLocation.x;
        int popY = popupLocation.y;
        if(popX < 0)
            popX = 0;
        if(popX > screenSize.width - 295)
        	popX = screenSize.width - 295;
        // Example: on a 1080-pixel-high screen a field whose bottom is at y=950 gives 950 >= 910,
        // so the popup moves up 188 pixels to y=762, above the field.
        if(popY >= screenSize.height - 170)
        	popY -= 188;
    	popup= PopupFactory.getSharedInstance().getPopup(component, popupPanel,
			popX,
			popY
		);
		popup.show();
 		popupShown = true;
    }

	private class InputHandler extends MouseAdapter implements FocusListener,KeyListener {

		public InputHandler() {

		}



		/**
		 * Clicking toggles the popup. Before it opens, the current text is parsed so the grid
		 * shows the typed date.
		 */
		public void mousePressed(MouseEvent me) {
			if (!CDateTextField.this.isEnabled()) return ;
			requestFocusInWindow();
			if (popupShown)
			{
				 hidePopup();
			}
			else
			{
				parseTextToCalendar();
				showPopup(CDateTextField.this);
			}
		}

		public void mouseEntered(MouseEvent me) {

			if (!CDateTextField.this.isEnabled()) return ;
			setCursor(new Cursor(Cursor.HAND_CURSOR));

		}

		public void mouseExited(MouseEvent me) {

			if (!CDateTextField.this.isEnabled()) return ;
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		}

		public void mouseReleased(MouseEvent me) {
			if (!CDateTextField.this.isEnabled()) return ;
			CDateTextField.this.setForeground(Color.BLACK);

		}

		/**
		 * Closes the popup when the field loses focus.
		 */
		public void focusLost(FocusEvent e) {
			if (!CDateTextField.this.isEnabled()) return ;
			hidePopup();

		}

		public void focusGained(FocusEvent e) {
			if (!CDateTextField.this.isEnabled()) return ;

		}

		public void keyTyped(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

		/**
		 * Enter with empty or "0000-00-00" text toggles the popup, committing calendar when it
		 * closes. Enter with other text only commits if the popup is open. Up/Down move a week and
		 * open the popup if it is closed; Left/Right move a day only while it is open. Any other
		 * key closes it.
		 */
		public void keyPressed(KeyEvent e) {
			if (!CDateTextField.this.isEnabled()) return ;
			if (e.getKeyCode()==KeyEvent.VK_ENTER && (getText()==null || getText().length()==0||getText().equals("0000-00-00")))
				if (popupShown)
				{
					setText(format.format(calendar.getTime()));
					hidePopup();
				}
				else
				{
					parseTextToCalendar();
					showPopup(CDateTextField.this);
				}
			else if (e.getKeyCode()==KeyEvent.VK_ENTER && CDateTextField.this.isEnabled())
			{
				if (popupShown)
				{
					setText(format.format(calendar.getTime()));
					hidePopup();
				}
			}
			else if (e.getKeyCode()==KeyEvent.VK_UP) {
				if (popupShown) {
					// WEEK_OF_YEAR -1 subtracts 7 days, so from the 3rd it lands 7 days earlier in
					// the previous month. The text is rewritten at each step, so the field follows
					// the navigation.
					calendar.add(Calendar.WEEK_OF_YEAR, -1);
					setText(format.format(calendar.getTime()));
					refreshGrid();
					popupPanel.revalidate();
					// Consumed so the arrow does not also move the text caret.
					e.consume();
				}
				else
				{
					parseTextToCalendar();
					showPopup(CDateTextField.this);
					e.consume();
				}
			}
			else if (e.getKeyCode()==KeyEvent.VK_DOWN) {
				if (popupShown) {
					calendar.add(Calendar.WEEK_OF_YEAR, 1);
					setText(format.format(calendar.getTime()));
					refreshGrid();
					popupPanel.revalidate();
					e.consume();
				}
				else
				{
					parseTextToCalendar();
					showPopup(CDateTextField.this);
					e.consume();
				}
			}
			else if (e.getKeyCode()==KeyEvent.VK_LEFT)
			{
				if (popupShown){
					// DAY_OF_YEAR rolls over month and year ends, and refreshGrid redraws
					// whichever month results.
					calendar.add(Calendar.DAY_OF_YEAR, -1);
					setText(format.format(calendar.getTime()));
					refreshGrid();
					popupPanel.revalidate();
					e.consume();
				}
			}
			else if (e.getKeyCode()==KeyEvent.VK_RIGHT)
			{
				if (popupShown) {
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					setText(format.format(calendar.getTime()));
					refreshGrid();
					popupPanel.revalidate();
					e.consume();
				}
			}
			else
			{
				if (popupShown)
					hidePopup();
			}

		}

	}
	/**
	 * Stand-alone demo: installs the look from UIFaceManager and shows one field, set to today, in
	 * a packed frame.
	 */
	public static void main(String[] args) {

		UIFaceManager.installFace();

		CDateTextField df = new CDateTextField();
		JFrame frm = new JFrame("test");
		frm.add(df, BorderLayout.CENTER);
		frm.pack();
		frm.setLocationRelativeTo(null);
		frm.setVisible(true);
		frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

}
