/*
 * A text field holding a date-time in the layout yyyy-MM-dd HH:mm:ss, with a pop-up month calendar
 * shown under it. One Calendar, selected, is the shared state: arrow keys, the month arrows, day
 * clicks and the footer label change it, the title and day grid are rebuilt from it, and Enter or
 * a commit writes it back into the text. The popup opens on a click, on Up/Down, or 750 ms after
 * focus through a timer. It closes on focus loss, Escape, any unhandled key, a moving ancestor or
 * a commit. Typed or pasted digits overwrite one position at a time while the caret hops over
 * separators.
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
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;

public class CDatetimeTextField extends CFormatTextField {
	private static final long serialVersionUID = 1L;
	private Date initialDate;
	/**
	 * Captured once at construction; day labels compare against it to frame today's cell in red.
	 */
	private Calendar today = Calendar.getInstance();
    /**
     * The date the popup edits; every panel reads it when built or refreshed, so it must exist
     * before initPanels runs.
     */
    private Calendar selected;
    private JPanel popupPanel;
    private NavPanel navPanel;
    private WeekHeaderPanel weekHeader;
    private DayGridPanel dayGrid;
    private FooterPanel footer;
    private Font font = new Font("宋体",Font.PLAIN,12);
    /**
     * Holds the 42 labels of the grid currently shown; cleared and refilled on each refreshDays.
     */
    private final CellManager cells = new CellManager();
    /**
     * Text layout; the caret offsets in replaceSelection assume its fixed positions.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private boolean popupVisible = false;
	private Popup popup;
	/**
	 * Repeating Swing timer, started on focus gain and stopped only in hidePopup.
	 */
	private Timer timer = null;
	
	public CDatetimeTextField(){
		this(new Date());
	}
	
	public CDatetimeTextField(Date date) {
		super(new CDatetimeFormatter());
		initialDate = date;
		// Set before initText and initPanels, because the nav title and day grid read selected
		// while being constructed.
		selected = Calendar.getInstance();
		selected.setTime(initialDate);
		// Runs before initPanels so that initPanels can parse the text just written.
		initText();
		initPanels();
		// Each tick opens the popup unless it is already open, so it appears 750 ms after focus;
		// once hidePopup stops the timer, no later tick reopens it.
		timer = new Timer(750,new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				if(!popupVisible){
					showPopup(CDatetimeTextField.this);
				}
					
			}});
	}
	
	
	@Override
	protected boolean isAllownav(int orientation){
		// Refuses the inherited navigation in any orientation while the popup is open; otherwise
		// defers to the parent rule.
		if(popupVisible)
			return false;
		return super.isAllownav(orientation);
	}

	@Override
	public void setText(String content) {
		super.setText(content);
	}
	
	public void replaceSelection(String content) {
		// A full date-time string is first normalised through the formatter; input that does not
		// parse is kept as is and filtered character by character below.
		try {
			Date d = CDatetimeFormatter.dateFormat.parse(content);
			content = CDatetimeFormatter.dateFormat.format(d);
		} catch (ParseException e1) {
		}
		AbstractDocument doc = (AbstractDocument)getDocument();
		Caret caret = getCaret();
		if (doc == null) {
			return;
		}
		char []ca = content.toCharArray();
		for(int i = 0; i < ca.length; i++){
			char c = ca[i];
			// Recomputed for each character because the caret advances after every digit; writing
			// starts at the lower end of the selection.
			int dot = Math.min(caret.getDot(), caret.getMark());
			// Separators in the input are skipped, since the caret already jumps over the field's
			// own separators; any other non-digit matches neither branch and is dropped.
			if(c == '-' || c == ' ' || c == ':'){
				continue;
			}
			if(isDigit(c)) {
				StringBuffer sb = new StringBuffer();
				sb.append(c);
				int length = 1;
				try {
					// Replacing length 1 overwrites the digit under the caret, so the text keeps
					// its fixed length; a failed replace is ignored.
					doc.replace(dot, length, sb.toString(), null);
				} catch (BadLocationException e1) {
				}
				// skip over the separator that follows these positions
				if(dot == 3 || dot == 6 || dot == 9 || dot == 12 || dot == 15){
					// With yyyy-MM-dd HH:mm:ss, writing at 3 (the last year digit) moves the caret
					// to 5, past the dash at 4; likewise 6→8, 9→11, 12→14 and 15→17.
					int c2 = dot+2;
					caret.setDot(c2);
				}else{
					int c2 = dot+1;
					caret.setDot(c2);
				}
			}
		}
	}
	
	static boolean isDigit(char c){
		if(c >= '0' && c<= '9' ){
			return true;
		}
		return false;
	}
	
	public Date getDate(){
		// Includes the time of day held in selected, not only the date.
		return selected.getTime();
	}
	
	private void initPanels(){
		String content = this.getText();
		// A parse failure leaves selected as the constructor set it.
		if(content != null && content.length() > 0){
			try {
				selected.setTime(dateFormat.parse(content));
			} catch (Exception e) {
			}
		}
		
		
		// Nav bar and weekday header stack in the north, the day grid fills the center, and the
		// footer sits south.
		popupPanel = new JPanel(new BorderLayout());
		this.popupPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		JPanel panel = new JPanel(new BorderLayout());
		navPanel = new NavPanel();
		panel.add(navPanel, BorderLayout.NORTH);
		weekHeader = new WeekHeaderPanel();
		panel.add(weekHeader, BorderLayout.CENTER);
		dayGrid = new DayGridPanel();
		popupPanel.add(dayGrid, BorderLayout.CENTER);
		
		
		popupPanel.add(panel, BorderLayout.NORTH);
		this.footer = new FooterPanel();
		this.popupPanel.add(footer, BorderLayout.SOUTH);
		// The popup sits at fixed screen coordinates, so it is closed whenever an ancestor moves
		// rather than left detached from the field.
		addAncestorListener(new AncestorListener(){

			@Override
			public void ancestorAdded(AncestorEvent event) {
				
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				
			}
	        public void ancestorMoved(AncestorEvent event) {
	        	hidePopup();
	        }
		});
	}
	
	
	private void initText(){
		initView(dateFormat.format(initialDate));
	}
	
	
	
	private void initView(String text) {
		this.setText(text);
		this.setBackground(Color.WHITE);
		setPreferredSize(new Dimension(100, 20));
		this.setRequestFocusEnabled(true);
		// One handler serves mouse, focus and key events so all popup toggling goes through the
		// same state.
		InputHandler h = new InputHandler();
		addMouseListener(h);
		this.addFocusListener(h);
		this.addKeyListener(h);
	}
	
	private class InputHandler extends MouseAdapter implements FocusListener, KeyListener{

		@Override
		public void mousePressed(MouseEvent me) {
			// A press toggles the popup; before opening, selected is reloaded from whatever the
			// text currently holds.
			if(!CDatetimeTextField.this.isEnabled())
				return;
			CDatetimeTextField.this.requestFocusInWindow();
			if(CDatetimeTextField.this.popupVisible){
				CDatetimeTextField.this.hidePopup();
			} else {
				CDatetimeTextField.this.loadDateFromText();
				CDatetimeTextField.this.showPopup(CDatetimeTextField.this);
			}
		}

		@Override
		public void mouseEntered(MouseEvent me) {
			if(CDatetimeTextField.this.isEnabled()){
				CDatetimeTextField.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		}

        @Override
        public void mouseExited(MouseEvent me) {
			if(CDatetimeTextField.this.isEnabled()){
				CDatetimeTextField.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
        }

		@Override
		public void focusLost(FocusEvent e) {
			if(!CDatetimeTextField.this.isEnabled()){
				return;
			}	
			// Also stops the timer, so a focus that is lost before 750 ms never opens the popup.
			CDatetimeTextField.this.hidePopup();
			
		}

		@Override
		public void focusGained(FocusEvent e) {
			if(!CDatetimeTextField.this.isEnabled()){
				return;
			}
			// The popup opens on the timer's first tick unless a click or key opened it first.
			if(CDatetimeTextField.this.timer != null){
				CDatetimeTextField.this.timer.start();
			}
		}

		@Override
		public void keyTyped(KeyEvent e) {
			
		}

		@Override
		public void keyReleased(KeyEvent e) {
			
		}

		@Override
        public void keyPressed(KeyEvent e) {
			if(!CDatetimeTextField.this.isEnabled()){
				return;
			}
			// Enter on empty text, or text starting with an all-zero date, turns the text cyan and
			// toggles the popup; if it is open, the chosen date is written before closing.
			if(e.getKeyCode() == KeyEvent.VK_ENTER && (
					CDatetimeTextField.this.getText() == null || CDatetimeTextField.this.getText().length() == 0
					|| CDatetimeTextField.this.getText().startsWith("0000-00-00"))){
				CDatetimeTextField.this.setForeground(Color.CYAN);
				if(CDatetimeTextField.this.popupVisible){
					CDatetimeTextField.this.setText(CDatetimeTextField.this.dateFormat.format(selected.getTime()));
					CDatetimeTextField.this.hidePopup();
				} else {
					CDatetimeTextField.this.loadDateFromText();
					CDatetimeTextField.this.showPopup(CDatetimeTextField.this);
				}
				
			} else if(e.getKeyCode() == KeyEvent.VK_ENTER && CDatetimeTextField.this.isEnabled()){
				if(CDatetimeTextField.this.popupVisible){
					CDatetimeTextField.this.setText(CDatetimeTextField.this.dateFormat.format(selected.getTime()));
					CDatetimeTextField.this.hidePopup();
				}
			}else if(e.getKeyCode() == KeyEvent.VK_UP){
				if(CDatetimeTextField.this.popupVisible){
					// Up moves the selection one week back; consuming the event keeps the text
					// field from also handling the arrow.
					selected.add(Calendar.WEEK_OF_YEAR, -1);
					CDatetimeTextField.this.setText(CDatetimeTextField.this.dateFormat.format(selected.getTime()));
					CDatetimeTextField.this.setTimeToNow();
					
					CDatetimeTextField.this.popupPanel.revalidate();
					e.consume();
				} else {
					// With the popup closed, Up only opens it and does not change the date.
					CDatetimeTextField.this.loadDateFromText();
					CDatetimeTextField.this.showPopup(CDatetimeTextField.this);
					e.consume();
				}
				
			}else if(e.getKeyCode() == KeyEvent.VK_DOWN){
				if(CDatetimeTextField.this.popupVisible){
					// Down mirrors Up, one week forward.
					selected.add(Calendar.WEEK_OF_YEAR, 1);
					CDatetimeTextField.this.setText(CDatetimeTextField.this.dateFormat.format(selected.getTime()));
					CDatetimeTextField.this.setTimeToNow();
					CDatetimeTextField.this.popupPanel.revalidate();
					e.consume();
				} else {
					CDatetimeTextField.this.loadDateFromText();
					CDatetimeTextField.this.showPopup(CDatetimeTextField.this);
					e.consume();
				}
				
			}else if(e.getKeyCode() == KeyEvent.VK_LEFT && CDatetimeTextField.this.popupVisible){
					// Left/Right shift one day only while the popup is open; otherwise they match
					// no branch and are left to the field's normal caret handling.
					selected.add(Calendar.DAY_OF_YEAR, -1);
					CDatetimeTextField.this.setText(CDatetimeTextField.this.dateFormat.format(selected.getTime()));
					CDatetimeTextField.this.setTimeToNow();
					CDatetimeTextField.this.popupPanel.revalidate();
					e.consume();
			}else if(e.getKeyCode() == KeyEvent.VK_RIGHT && CDatetimeTextField.this.popupVisible){
					selected.add(Calendar.DAY_OF_YEAR, 1);
					CDatetimeTextField.this.setText(CDatetimeTextField.this.dateFormat.format(selected.getTime()));
					CDatetimeTextField.this.setTimeToNow();
					CDatetimeTextField.this.popupPanel.revalidate();
					e.consume();
			}else if(e.getKeyCode() == KeyEvent.VK_ESCAPE && CDatetimeTextField.this.popupVisible){
					CDatetimeTextField.this.hidePopup();
			}else if(CDatetimeTextField.this.popupVisible){
					CDatetimeTextField.this.hidePopup();
			}
        }
		
	}
	
	private void refreshPopup(){
		// Title and grid are rebuilt from selected before the popup is laid out and repainted
		// again.
		navPanel.updateTitle();
		dayGrid.refreshDays();
		SwingUtilities.updateComponentTreeUI(this);
		popupPanel.revalidate();
		popupPanel.repaint();
	}
	
	private void setTimeToNow(){
		// Keeps the selected date but takes hours, minutes and seconds from the current clock,
		// then redraws the title, grid and footer.
		Calendar c = Calendar.getInstance();
		selected.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
		selected.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
		selected.set(Calendar.SECOND, c.get(Calendar.SECOND));
		navPanel.updateTitle();
		dayGrid.refreshDays();
		footer.showTime(c.getTime());
		
	}
	
	private void commitText(){
		// Order matters: the text is written before the popup closes and listeners are notified,
		// so they see the new value.
		this.setText(dateFormat.format(selected.getTime()));
		this.hidePopup();
		this.fireValueChangedEvent();
	}
	
	private void loadDateFromText(){
		String c = getText();
		// Empty text leaves selected and the displayed time untouched.
		if(c == null || c.length() <= 0){
			return;
		}else {
			try {
				// The all-zero placeholder cannot be used as a real date, so it is replaced by
				// now.
				if(!c.equals("0000-00-00 00:00:00")){
					selected.setTime(dateFormat.parse(c));
				}else{
					selected.setTime(new Date());
				}
				// Reached only after a successful load; the time of day in the text is replaced by
				// the current time. A parse failure skips this and keeps the old selection.
				setTimeToNow();
			} catch (ParseException e) {
			}
		}
	}
	
	private void hidePopup(){
		// popupVisible is cleared only when a popup exists, but the timer is stopped in every
		// case.
		if(popup != null){
			popupVisible = false;
			popup.hide();
			popup = null;
		}
		if(timer != null)
			timer.stop();
	}
	
    private void showPopup(Component invoker){
		// Any earlier popup is hidden before a new one is taken from the shared factory.
		if (popup != null) {
            popup.hide();
        }
		// Bottom-left corner of the field, converted to screen coordinates.
		Point point = new Point(0, getHeight());
        SwingUtilities.convertPointToScreen(point, this);
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        int x = point.x;
        int y = point.y;
        // keep the popup on screen, opening it upwards near the bottom edge
        if(x < 0){
        	x = 0;
        }
        // 295 matches the preferred width given to each popup panel, so the popup's right edge
        // stays on screen.
        if(x > size.width-295){
        	x = size.width-295;
        }
        // E.g. on a 1080-pixel-high screen with the field's bottom at y=950: 950 ≥ 910, so y
        // becomes 762 and the popup opens upward.
        if(y >= size.height-170){
        	y -= 188;
        }
		this.popup = PopupFactory.getSharedInstance().getPopup(invoker, popupPanel, x, y);
        popup.show();
        popupVisible = true;
	}
	
	private class NavPanel extends JPanel{
		private static final long serialVersionUID = 1L;
		JLabel prevLabel;
		JLabel nextLabel;
		JLabel titleLabel;
		public NavPanel() {
			super(new BorderLayout());
			this.setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
			initButtons();
		}
		
		
		private void initButtons(){
			prevLabel = new JLabel(" << ",SwingUtilities.CENTER);
			prevLabel.setToolTipText("上一月");
			nextLabel = new JLabel(" >> ", SwingUtilities.CENTER);
			nextLabel.setToolTipText("下一月");
			prevLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			nextLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			titleLabel = new JLabel("", SwingUtilities.CENTER);
			updateTitle();
			add(prevLabel,BorderLayout.WEST);
			add(titleLabel,BorderLayout.CENTER);
			add(nextLabel,BorderLayout.EAST);
			this.setPreferredSize(new Dimension(295, 25));
			prevLabel.addMouseListener(new MouseAdapter(){

				@Override
				public void mouseEntered(MouseEvent me) {
					prevLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
					prevLabel.setForeground(Color.RED);
				}
				
	            public void mouseExited(MouseEvent me) {
	            	prevLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	            	prevLabel.setForeground(Color.BLACK);
	            }

	            public void mousePressed(MouseEvent me) {
	                // Calendar.add clamps the day, so March 31 minus one month gives the last day
	                // of February; only the popup changes, and the text waits for a commit.
	                selected.add(Calendar.MONTH, -1);
	                prevLabel.setForeground(Color.WHITE);
	                refreshPopup();
	            }

	            public void mouseReleased(MouseEvent me) {
	            	prevLabel.setForeground(Color.BLACK);
	            }
			});
			
			nextLabel.addMouseListener(new MouseAdapter(){

				@Override
				public void mouseEntered(MouseEvent me) {
					nextLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
					nextLabel.setForeground(Color.RED);
				}

	            public void mouseExited(MouseEvent me) {
	            	nextLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	            	nextLabel.setForeground(Color.BLACK);
	            }

	            public void mousePressed(MouseEvent me) {
	                selected.add(Calendar.MONTH, 1);
	                nextLabel.setForeground(Color.WHITE);
	                refreshPopup();
	            }

	            public void mouseReleased(MouseEvent me) {
	            	nextLabel.setForeground(Color.BLACK);
	            }
			});
		}
		
		private void updateTitle(){
			// Calendar months are zero-based, hence the +1 in the title.
			titleLabel.setText("" + selected.get(Calendar.YEAR) + "年" + (selected.get(Calendar.MONTH)+1) + "月");
		}
		
	}
	
	private class WeekHeaderPanel extends JPanel{
		
		public WeekHeaderPanel(){
			this.setPreferredSize(new Dimension(295, 20));
			this.setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
		}
		
		protected void paintComponent(Graphics g) {
			g.setFont(font);
	        Color oldColor = g.getColor();
	        g.setColor(getBackground());
	        // Fills a fixed 295-pixel strip whatever the panel's actual width; the separating line
	        // below does use getWidth.
	        int width = 295;
	        g.fillRect(0, 0, width, 20);
	        g.setColor(oldColor);
	        // The day names start at Sunday, matching the first column of the day grid.
	        g.drawString("星期日 星期一 星期二 星期三 星期四 星期五 星期六", 5, 12);
			g.drawLine(0, 15, getWidth(), 15);
		}
		
	}
	
	private class DayGridPanel extends JPanel{
		public DayGridPanel(){
			// Six rows of seven cells hold the 42 days built in refreshDays.
			super(new GridLayout(6, 7));
			this.setPreferredSize(new Dimension(295, 100));
			this.setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
			init();
		}
		
		private void init(){
			refreshDays();
		}
		
		public void refreshDays(){
			this.removeAll();
			cells.clearCells();
			Date today = selected.getTime();
			Calendar cc = Calendar.getInstance();
			cc.setTime(today);
			cc.set(Calendar.DAY_OF_MONTH, 1);
			// Day of week of the 1st, Sunday=1 through Saturday=7.
			int firstDate = cc.get(Calendar.DAY_OF_WEEK);
			// step back so the first increment lands on the Sunday that starts the grid
			cc.add(Calendar.DAY_OF_MONTH, 0 - (firstDate==1?8:firstDate));
			// 42 cells always cover the whole month plus neighbouring days, which show in light
			// gray.
			for(int i = 0; i < 42; i++){
				cc.add(Calendar.DATE, 1);
				DayLabel dl = new DayLabel(cc.get(Calendar.YEAR), cc.get(Calendar.MONTH), cc.get(Calendar.DAY_OF_MONTH));
				cells.addCell(dl);
			}
			for(DayLabel l: cells.getCells()){
				add(l);
			}
			cc.setTime(today);
		}
	}
	
	
	private class FooterPanel extends JPanel{
		private static final long serialVersionUID = 1L;
		JLabel timeLabel;
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分ss秒");
		
		public FooterPanel(){
			super(new BorderLayout());
			this.setPreferredSize(new Dimension(295, 20));
			this.setBackground(UIProperties.getInstance().getColor("formattextfield.helper.tipcolor"));
			this.timeLabel = new JLabel("今天: "+timeFormat.format(new Date()));
			this.timeLabel.setToolTipText("点击回到今天日期");
			add(timeLabel, BorderLayout.CENTER);
			timeLabel.addMouseListener(new MouseAdapter(){

				@Override
				public void mouseEntered(MouseEvent me) {
					timeLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
					timeLabel.setForeground(Color.RED);
					
				}

				@Override
				public void mouseExited(MouseEvent me) {
					timeLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					timeLabel.setForeground(Color.BLACK);
				}

				@Override
				public void mousePressed(MouseEvent me) {
					timeLabel.setForeground(Color.WHITE);
					// Jumps to now, including the time, and commits at once: the text is written,
					// the popup closes and a value-changed event fires.
					selected.setTime(new Date());
					refreshPopup();
					commitText();
				}

				@Override
				public void mouseReleased(MouseEvent me) {
					timeLabel.setForeground(Color.BLACK);
				}
			});
		}
		
		public void showTime(Date date){
			// Replaces the initial label prefix once setTimeToNow has run.
			timeLabel.setText("现在: " + timeFormat.format(date));
			repaint();
		}
		
	}
	
	
	/**
	 * Tracks the grid's labels so a point in grid coordinates can be mapped to the cell containing
	 * it.
	 */
	private class CellManager{
		private List<DayLabel> cells = new ArrayList<DayLabel>();
		
		public CellManager(){}
		
		public List<DayLabel> getCells(){
			return this.cells;
		}
		
		public void addCell(DayLabel dl){
			cells.add(dl);
		}
		
		public void clearCells(){
			cells.clear();
		}
		
		public void selectCell(Point p, boolean drag){
			// While dragging, only the selected marker moves between cells; passing drag=true
			// keeps the edited date unchanged until release.
			if(drag){
				boolean deselect = false;
				boolean selected = false;
				for(DayLabel l: cells){
					if(l.contains(p)){
						selected = true;
						if(l.isSelected()){
							deselect = true;
						} else {
							l.setSelected(true, drag);
						}
					} else {
						if(l.isSelected()){
							deselect = true;
							l.setSelected(false, drag);
						}
					}
					// Stops scanning once the cell under the point has been found and some other
					// marked cell has been seen.
					if(deselect && selected){
						break;
					}
				}				
			}else{
				// On release, the cell containing the point becomes the selected date and every
				// other marked cell is cleared; outside the grid nothing is chosen.
				DayLabel s = null;
				for(DayLabel l:cells){
					if(l.contains(p)){
						s = l;
					}else{
						if(l.isSelected())
							l.setSelected(false, drag);
					}
				}
				if(s != null)
					s.setSelected(true, drag);
			}
		}
		
	}
	
	/**
	 * One grid cell showing a single day; year and month use Calendar numbering, with months
	 * zero-based.
	 */
	private class DayLabel extends JLabel implements MouseListener, MouseMotionListener, Comparator{
		private int year;
		private int month;
		private int day;
		private boolean selected;

		public DayLabel(int year,int month, int day) {
			super(""+day, SwingUtilities.CENTER);
			this.year = year;
			this.day = day;
			this.month = month;
			addMouseListener(this);
			addMouseMotionListener(this);
			this.setFont(font);
			// Days outside the month being edited are drawn in light gray.
			if(month == CDatetimeTextField.this.selected.get(Calendar.MONTH)){
				this.setForeground(Color.BLACK);
			}else{
				this.setForeground(Color.LIGHT_GRAY);
			}
			if(day == CDatetimeTextField.this.selected.get(Calendar.DAY_OF_MONTH)){
				this.setBackground(new Color(160, 185, 215));
			}else{
				this.setBackground(Color.WHITE);
			}
		}
		
		
		
		public boolean isSelected() {
			return selected;
		}

		/**
		 * Only a non-drag selection writes the cell's date into selected, keeping its time of day.
		 * Choosing a gray day from another month rebuilds the whole grid for that month.
		 */
		public void setSelected(boolean selected, boolean drag) {
			this.selected = selected;
			if(selected && !drag){
				int oldMonth = CDatetimeTextField.this.selected.get(Calendar.MONTH);
				CDatetimeTextField.this.selected.set(year, month, day);
				if(oldMonth == month){
					SwingUtilities.updateComponentTreeUI(dayGrid);
				}else{
					refreshPopup();
				}
			}
			this.repaint();
		}

		protected void paintComponent(Graphics g) {
			// Highlights the cell whose day and month equal the selected date, painted before the
			// label text so the number stays on top.
			if(day == CDatetimeTextField.this.selected.get(Calendar.DAY_OF_MONTH) && month == CDatetimeTextField.this.selected.get(Calendar.MONTH)){
				Color c = new Color(160, 185, 215);
				g.setColor(c);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			if(year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) && day == today.get(Calendar.DAY_OF_MONTH)){
					Graphics2D g2 = (Graphics2D)g;
					g2.setColor(Color.RED);
					Polygon polygon = new Polygon();
					polygon.addPoint(0, 0);
					polygon.addPoint(this.getWidth()-1, 0);
					polygon.addPoint(this.getWidth()-1, this.getHeight()-1);
					polygon.addPoint(0, this.getHeight()-1);
					g2.drawPolygon(polygon);
			}
			
			// The dashed frame marks a pressed or dragged cell, except on today's cell, which
			// keeps its red frame.
			if(selected && (year != today.get(Calendar.YEAR) || month != today.get(Calendar.MONTH) || day != today.get(Calendar.DAY_OF_MONTH))){
				BasicStroke bs = new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 1f, new float[] { 2f, 2f }, 1f);
				Graphics2D g2 = (Graphics2D)g;
				g2.setStroke(bs);
				g2.setColor(Color.BLACK);
				
				Polygon polygon = new Polygon();
				polygon.addPoint(0, 0);
				polygon.addPoint(this.getWidth()-1, 0);
				polygon.addPoint(this.getWidth()-1, this.getHeight()-1);
				polygon.addPoint(0, this.getHeight()-1);
				g2.drawPolygon(polygon);
			}
			// Draws the day number last, above the highlight and frames.
			super.paintComponent(g);
		}
		
		/**
		 * getBounds is in the parent's coordinates, so callers must pass points converted to the
		 * day grid's space.
		 */
		public boolean contains(Point p){
			return getBounds().contains(p);
		}
		
		
		private void repaintCell(){
			this.repaint();
		}


		public void mouseClicked(MouseEvent event) {
			
		}


		public void mousePressed(MouseEvent event) {
			// Marks the cell immediately on press; the date itself changes only on release.
			this.selected = true;
			repaintCell();
		}


		public void mouseReleased(MouseEvent event) {
			// The release may happen over another cell, so the point is mapped to grid space and
			// the cell under it is chosen, then the value is committed.
			Point p = SwingUtilities.convertPoint(this, event.getPoint(), dayGrid);
			cells.selectCell(p, false);
			commitText();
		}


		public void mouseEntered(MouseEvent event) {
			
		}

		public void mouseExited(MouseEvent event) {
		}
		
		public void mouseDragged(MouseEvent event) {
			// Drag points are mapped to grid space the same way so the marker follows the pointer
			// across cells.
			Point p = SwingUtilities.convertPoint(this, event.getPoint(), dayGrid);
			cells.selectCell(p, true);
		}


		public void mouseMoved(MouseEvent event) {
			
		}
		
		/**
		 * Orders two cells by the year, month and day they show, set on fresh Calendar instances.
		 */
		public int compareDays(DayLabel a, DayLabel b){
			Calendar ca = Calendar.getInstance();
			ca.set(a.year, a.month, a.day);
			Calendar cb = Calendar.getInstance();
			cb.set(b.year, b.month, b.day);
			return ca.compareTo(cb);
		}
		
		public int compare(Object a, Object b){
			return compareDays((DayLabel) a, (DayLabel) b);
		}
	}
	
	public static void main(String []args){
		// Called before any component is created in this demo window.
		UIFaceManager.installFace();
		CDatetimeTextField s = new CDatetimeTextField();
		JFrame f = new JFrame("test");
		f.add(s, BorderLayout.CENTER);
		f.pack();
		f.setLocationRelativeTo(null);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

}
