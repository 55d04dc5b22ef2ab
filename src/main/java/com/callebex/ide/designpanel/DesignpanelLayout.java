/*
 * Lays out a DesignablePanel from a GBK text form named prefix + ".form", loaded as a class
 * resource beside the panel class. readformconfig passes the panelsize, scale, fix and comp lines
 * of that form to the panel, which keeps one Compinfo per component. layoutContainer then places
 * components in one of two ways, chosen by dpanel.fix: at the absolute rectangles stored in the
 * Compinfos, or in rows through layoutRows. openSetupDlg shows the design dialog, then calls
 * saveFormUI and reloads with update true. An optional saveFilter is called before and after each
 * load and save, and a nonzero result from a before hook cancels that step.
 */
package com.callebex.ide.designpanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * 数据项编辑组件布局类
 */
public class DesignpanelLayout
		implements LayoutManager {

	/**
	 * Name prefix of the form resource; the layout is read from
	 * "prefix".form next to the panel class.
	 */
	protected String prefix = "";
	/**
	 * Panel whose Compinfo records are read and written here; its class also locates the form
	 * resource and the class file.
	 */
	protected DesignablePanel dpanel = null;
	protected org.apache.log4j.Category logger = Category
			.getInstance(getClass());
	/**
	 * Optional load/save hooks; null means none are called.
	 */
	IDesignablepaneSave saveFilter=null;
	/**
	 * Create a designer for form "prefix".form
	 * 
	 * @param prefix
	 * @param d2
	 */
	public DesignpanelLayout(String prefix, DesignablePanel d2) {
		this.prefix = prefix;
		this.dpanel = d2;
		// The form is read at construction with update false; openSetupDlg is the caller that
		// rereads with true.
		readformconfig(false);
	}
	
	/**
	 * The filter is stored before the first read, so beforeLoad and afterLoad already apply to it.
	 */
	public DesignpanelLayout(String prefix, DesignablePanel d2,IDesignablepaneSave savefitler) {
		this.prefix = prefix;
		this.dpanel = d2;
		this.saveFilter=savefitler;
		readformconfig(false);
	}

	/**
	 * A missing resource returns silently and leaves the panel unchanged; any exception while
	 * reading is logged and swallowed.
	 */
	public void readformconfig(boolean update) {
		if(saveFilter!=null)
			if(saveFilter.beforeLoad(dpanel, prefix)!=0)return;
		BufferedReader br = null;
		InputStream instream = null;
		try {
			String formname = prefix + ".form";
			instream = dpanel.getClass().getResourceAsStream(formname);
			if (instream == null)
				return;
			// GBK matches the encoding DpanestoreHelper.savePanel writes with.
			br = new BufferedReader(new InputStreamReader(instream, "GBK"));
			String s = null;
			// Each line is routed by its prefix, and lines with none of the four prefixes are
			// skipped.
			for (; (s = br.readLine()) != null;) {
				if (s.startsWith("<panelsize>")) {
					dpanel.readPanelsize(s);
					continue;
				}
				
				if (s.startsWith("<scale>")) {
					dpanel.readScale(s);
					continue;
				}
				if (s.startsWith("<fix>")) {
					dpanel.readFix(s);
					continue;
				}

				if (!s.startsWith("<comp>")) {
					continue;
				}
				dpanel.readCreateFromline(s, update);
			}
			// afterLoad runs only when the whole file was read; it is skipped when the resource is
			// missing or an exception occurred.
			if(saveFilter!=null)
				if(saveFilter.afterLoad(dpanel, prefix)!=0)return;
			return;
		} catch (Exception e) {
			logger.error("e", e);
			return;
		} finally {
			// The raw stream is closed on its own too, because br stays null if building the
			// reader failed (for example, an unsupported charset).
			if (instream != null)
				try {
					instream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			if (br != null)
				try {
					br.close();
				} catch (IOException e2) {
				}

		}
	}

	/**
	 * Writes the form to up to two places: beside the compiled class when that is a plain file,
	 * and under ./src in the package's directory when a "src" directory exists in the working
	 * directory.
	 */
	public void saveFormUI() {
		if(saveFilter!=null)
			if(saveFilter.beforeSave(dpanel, this.prefix)!=0)return;
		String classname=dpanel.getClass().getName();
		String ff=prefix;
		// The simple name finds the class file relative to its own package, e.g. "com.a.Panel"
		// gives "Panel.class".
		int k=classname.lastIndexOf(".");
		String shortname;
		if(k<0){
			shortname=classname;	
		}else	{
			shortname=classname.substring(k+1);	
		}
		URL cls= dpanel.getClass().getResource(shortname+".class");
		if(cls!=null){
			String clspath=cls.toString();
			
			// Converting the "file:" URL turns it into a filesystem path. A class loaded from a jar
			// has a "jar:" URL, so nothing is written next to it.
			if(clspath.startsWith("file:")) {
				try {
					clspath=new File(cls.toURI()).getPath();
				} catch (Exception e) {
					clspath=clspath.substring("file:".length());
				}
			}
			// A class inside a jar has a "jar:" URL and is skipped; otherwise the form lands in
			// the class file's directory.
			if(clspath.indexOf("jar:")<0){
				File f1=new File(clspath);
				File f2=f1.getParentFile();
				File  f3=new File(f2,this.prefix+".form");
				f3.getParentFile().mkdirs();
				
				DpanestoreHelper.savePanel(f3, dpanel);
			}

		}
		if(new File("src").exists()){
			// Example: class com.a.Panel with prefix "Panel" gives "com/a/Panel", cut after the
			// last slash to "com/a/", then "com/a/Panel.form" under src.
			String clspath=classname.replaceAll("\\.", "/");
			int h=clspath.lastIndexOf("/");
			if(h>=0)clspath=clspath.substring(0,h+1);
			clspath=clspath+this.prefix+".form";
			File f4=new File(new File("src"),clspath);
			f4.getParentFile().mkdirs();
			DpanestoreHelper.savePanel(f4, dpanel);
			
			
		}
		if(saveFilter!=null)
			if(saveFilter.afterSave(dpanel, this.prefix)!=0)return;
	}

	/**
	 * @param c
	 */
	public void addLayoutComponent(String name, Component c) {
	}

	/**
	 * Both sizes of the parent follow the panel's preferred size before either layout runs.
	 */
	public void layoutContainer(Container parent) {
		parent.setPreferredSize(dpanel.getPreferredSize());
		parent.setMinimumSize(dpanel.getPreferredSize());
		if (dpanel.fix == false) {
			layoutRows(parent);
			return;
		}
		int designpanewidth = dpanel.getPreferredSize().width;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			// Titleborderpane, LableIF and non-JPanel components are placed by their own name; any
			// other JPanel is placed only if it is named "fieldpane", keyed by the name of its
			// first child.
			if ((comp instanceof Titleborderpane) || (comp instanceof LableIF)
					|| (!(comp instanceof JPanel))) {
				if (comp.getName() == null || comp.getName().length() == 0)continue;
			} else {
				if (comp.getName() == null
						|| (!comp.getName().equals("fieldpane")))
					continue;
				// Child 0 of a fieldpane is the field; an optional child 1 widens the pane by its
				// preferred width, e.g. rect width 120 plus 20 gives bounds width 140.
				Component fieldcomp = ((JPanel) comp)
						.getComponent(0);
				Component fieldhov = null;
				if (((JPanel) comp).getComponentCount() > 1)
					fieldhov = ((JPanel) comp).getComponent(1);
				String fieldname = fieldcomp.getName();
				if (fieldname == null || fieldname.length() == 0)
					continue;
				Compinfo corninfo = dpanel.getCompinfo(fieldname);
				if (corninfo != null) {
					Rectangle r = corninfo.rect;
					if (corninfo.rect.x > designpanewidth)
						comp.setVisible(false);
					if (corninfo.hidden) {
						comp.setVisible(false);
						fieldcomp.setVisible(false);
					}
					// The field is pinned to the stored size, so its own layout cannot stretch it.
					fieldcomp.setPreferredSize(new Dimension(r.width, r.height));
					fieldcomp.setMaximumSize(new Dimension(r.width, r.height));
					fieldcomp.setMinimumSize(new Dimension(r.width, r.height));

					if (fieldhov != null)
						comp.setBounds(r.x, r.y, r.width
								+ fieldhov.getPreferredSize().width, r.height);
					else
						comp.setBounds(r.x, r.y, r.width, r.height);
				} else {
					// A field with no Compinfo is parked just right of the design width at 100x25
					// and hidden.
					comp.setBounds(designpanewidth + 10, 0, 100, 25);
					comp.setVisible(false);
				}
				continue;
			}
			String fieldname = comp.getName();
			if (fieldname == null || fieldname.length() == 0)
				continue;
			Compinfo corninfo = null;
			// A "_hoviconlabel" component uses its field's Compinfo and sits 1 pixel to the right,
			// 16 wide: field rect (10,20,100,22) gives (111,20,16,22).
			if (fieldname.endsWith("_hoviconlabel")) {
				String fieldname1 = fieldname.substring(0, fieldname.length()
						- "_hoviconlabel".length());
				corninfo = dpanel.getCompinfo(fieldname1);
			} else
				corninfo = dpanel.getCompinfo(fieldname);

			if (corninfo != null) {
				Rectangle r = null;
				if (fieldname.endsWith("_hoviconlabel")) {
					r = new Rectangle(corninfo.rect.x + corninfo.rect.width + 1,
							corninfo.rect.y, 16, corninfo.rect.height);

				} else
					r = corninfo.rect;
				comp.setBounds(r);

				if (r.x > designpanewidth)
					comp.setVisible(false);
				if (corninfo.hidden) {
					comp.setVisible(false);
				} else {
					comp.setVisible(true);
				}
				// With hiddenTitle the label is hidden and its preferred size set to 0x0, so it
				// takes no space in its LableIF.
				if(comp instanceof LableIF){
					LableIF label=(LableIF)comp;
					if(corninfo.hiddenTitle){
						label.getLabel().setVisible(false);
						label.getLabel().setPreferredSize(new Dimension(0,0));
					}
					else {
						int oldw=label.getLabel().getPreferredSize().width;
						int newh=label.getLabel().getPreferredSize().height;
						label.getLabel().setVisible(true);
						label.getLabel().setPreferredSize(new Dimension(oldw,newh));
					}
				}
			} else {
				comp.setBounds(designpanewidth + 10, 0, 100, 25);
				comp.setVisible(false);
			}
		}

	}

	/**
	 * Groups every Compinfo by row number in a TreeMap, so rows run in ascending order, and lays
	 * each row left to right. Each step advances x by the component width plus a 5-pixel gap, and
	 * each row advances y by its tallest height plus 5. The origin is the rect corner nearest
	 * (0,0). Label widths are then aligned column by column.
	 */
	private void layoutRows(Container c) {
		c.setPreferredSize(dpanel.getPreferredSize());
		c.setMinimumSize(dpanel.getPreferredSize());
		TreeMap tm = new TreeMap();
		Enumeration e = dpanel.getCompinfos();
		int x = 0;
		int y = 0;
		int g = 5;
		int minsum = Integer.MAX_VALUE;
		while (e.hasMoreElements()) {
			Compinfo ci = (Compinfo) e.nextElement();
			// Squared distance from (0,0): (10,40) gives 1700 and (30,5) gives 925, so (30,5)
			// becomes the origin.
			int s1 = ci.rect.x * ci.rect.x + ci.rect.y * ci.rect.y;
			if (s1 < minsum) {
				minsum = s1;
				x = ci.rect.x;
				y = ci.rect.y;
			}
			int rows = ci.row;
			Row row = null;
			if (tm.get(rows) != null)
				row = (Row) tm.get(rows);
			else {
				row = new Row(rows);
				tm.put(rows, row);
			}
			// place moves a Compinfo to the next free column on a clash, so two entries with the
			// same col end up side by side.
			row.place(ci);
		}

		// Must run before the row loop, because it sets the colspan that computeWidth reads.
		ArrayList<ArrayList<Compinfo>> rows = this.buildRowLists(tm);
		int designpanewidth = dpanel.panelSize.width;
		float scale = 1f; // 缩放
		// Actual width over design width, e.g. 800/640 = 1.25; forced to 1 when scaling is off or
		// in design mode.
		scale = (float) c.getSize().width / (float) designpanewidth;
		if (!dpanel.scale)
			scale = 1f;
		if (dpanel.isdesign)
			scale = 1f;
		int initialx = x;
		int g1 = g;
		int g2 = g;
		int hh = 0;

		for (Iterator it = tm.keySet().iterator(); it.hasNext();) {//开始对布局在同一层的组件进行算法调整
			Row row = (Row) tm.get(it.next());
			boolean visible = false;
			x = initialx;
			// Starting at 2 means even a row of zero-height components moves y on by at least 2 +
			// g2.
			hh = 2; // height;
			Row row1 = row;
			Iterator it1 = row1.cols.keySet().iterator();
			for (; it1.hasNext();) {
				Object colindex = it1.next();
				Compinfo ci = row1.cols.get(colindex);
				if (ci == null)
					continue;
				// A row takes vertical space only if some component in it is not hidden, or in
				// design mode.
				if (!ci.hidden)
					visible = true;
				JComponent jc = (JComponent) ci.realcomp;
				if (jc == null)
					continue;
				if (ci.rect.height > hh)
					hh = ci.rect.height;
				// 确定宽度,设置位置
				int w = computeWidth(ci, scale, g1);
				int cols = ci.colspan;
				jc.setBounds(x, y, w, ci.rect.height);
				Dimension pz = new Dimension(w, ci.rect.height);
				jc.setPreferredSize(pz);
				jc.setMinimumSize(pz);
				jc.setMaximumSize(pz);
				// In design mode the computed bounds go back into rect, so a later save records
				// this geometry.
				if (dpanel.isdesign)
					ci.rect = jc.getBounds();
				// 递增x
				if (ci.hidden) {
					jc.setVisible(false);
					x = x + w + scaleValue(g, scale);
				} else {
					x = x + w + scaleValue(g, scale);
					jc.setVisible(true);
				}

				if (jc instanceof LableIF) {
					LableIF li = (LableIF) jc;
					if (ci.hiddenTitle) {
						li.getLabel().setVisible(false);
						li.getLabel().setPreferredSize(new Dimension(0, 0));
					} else {
						li.getLabel().setVisible(true);
						// The UI's preferred size is the label's natural size, independent of any
						// size set earlier.
						li.getLabel().setPreferredSize(
								li.getLabel().getUI().getPreferredSize(
										li.getLabel()));
					}
				}
			}
			if (visible || this.dpanel.isdesign)
				y = y + hh + g2;
		}
		// cc is the length of the longest row list. Alignment happens only if some row starts with
		// a LableIF; otherwise the lists are cleared and the column loop does nothing.
		int cc = 0;
		boolean ok = false;
		for (int i = 0; i < rows.size(); i++) {
			ArrayList al = rows.get(i);
			if (cc < al.size())
				cc = al.size();
			if (al.size() > 0 && ((Compinfo) al.get(0)).realcomp instanceof LableIF) {
				ok = true;
			}
		}
		if (!ok) {
			for (int i = 0; i < rows.size(); i++) {
				rows.get(i).clear();
			}
			rows.clear();
		}
		// First pass: find the widest natural label width in this column, counting a label that is
		// invisible or whose Compinfo is hidden as 0, and the widest field rect.
		for (int col = 0; col < cc; col++) {
			int labelwidth = -1;
			int fieldwidth = -1;
			for (int i = 0; i < rows.size(); i++) {
				ArrayList al = rows.get(i);
				Compinfo comp = null;
				if (col < al.size()) {
					comp = (Compinfo) al.get(col);
				} else
					continue;
				if (comp == null)
					continue;
				if (!(comp.realcomp instanceof LableIF))
					continue;
				LableIF lif = (LableIF) comp.realcomp;
				JLabel label = lif.getLabel();
				int w = label.getUI().getPreferredSize(label).width;
				if(!(label.isVisible()&&(!comp.hidden)))
					w=0;
				if (labelwidth < w)
					labelwidth = w;
				if (fieldwidth < comp.rect.width)
					fieldwidth = comp.rect.width;
			}
			// Second pass: each visible label whose width differs gets labelwidth and keeps its
			// height; in design mode the field and its rect also take fieldwidth. The component
			// and its parent are then re-laid out.
			for (int i = 0; i < rows.size(); i++) {
				ArrayList al = rows.get(i);
				Compinfo comp = null;
				if (col < al.size())
					comp = (Compinfo) al.get(col);
				if (comp == null)
					continue;
				if (!(comp.realcomp instanceof LableIF))
					continue;
				LableIF lif = (LableIF) comp.realcomp;
				JLabel label = lif.getLabel();
				int oldlh=label.getPreferredSize().height;
				if (labelwidth != label.getPreferredSize().width) {
					if(label.isVisible())
						label.setPreferredSize(new Dimension(labelwidth, oldlh));
					System.out.println(label.getPreferredSize().width);
					if (this.dpanel.isdesign) {
						comp.realcomp.setPreferredSize(new Dimension(fieldwidth,
								comp.rect.height));
						comp.rect.width = fieldwidth;
					}
					comp.realcomp.validate();
					comp.realcomp.doLayout();
					comp.realcomp.repaint();
					comp.realcomp.getParent().invalidate();
					
					comp.realcomp.getParent().repaint();
					if (this.dpanel.isdesign) {
						comp.rect = comp.realcomp.getBounds();
					}
					
				}
			}
		}

	}

	/**
	 * Turns the row map into lists in row order, drops "_hoviconlabel" entries and computes each
	 * cell's colspan. computeColspan indexes these lists by ci.row - 1, which matches only for
	 * rows numbered 1, 2, 3 with no gaps.
	 */
	private ArrayList<ArrayList<Compinfo>> buildRowLists(TreeMap<Integer, Row> tm) {
		Iterator<Integer> it = tm.keySet().iterator();
		ArrayList<ArrayList<Compinfo>> rows = new ArrayList<ArrayList<Compinfo>>();
		while (it.hasNext()) {
			Row row = tm.get(it.next());
			ArrayList<Compinfo> rowlist = new ArrayList<Compinfo>();
			Iterator it1 = row.cols.keySet().iterator();
			while (it1.hasNext()) {
				Compinfo ci = row.cols.get(it1.next());
				if (ci.compname.endsWith("_hoviconlabel"))
					continue;
				rowlist.add(ci);
			}
			rows.add(rowlist);
		}
		int rs = rows.size();
		for (int row = 0; row < rs; row++) {
			ArrayList<Compinfo> al = rows.get(row);
			int cs = al.size();
			for (int col = 0; col < cs; col++) {
				Compinfo ci = al.get(col);
				computeColspan(ci, rows);
			}
		}
		return rows;
	}

	/**
	 * Counts how many cells of other rows ci spans. For each other row whose cell in the same
	 * column is narrower than ci, it adds the following cells until their total reaches ci's
	 * width. In rows above, the count includes the cell that reaches it: widths 80, 70, 60 against
	 * w 200 give 150, then 210, so k is 2. Rows below do not count that cell and give 1 here. The
	 * larger count wins.
	 */
	private void computeColspan(Compinfo ci, ArrayList<ArrayList<Compinfo>> rows) {
		if (ci == null)
			return;
		int row = ci.row - 1;
		int col = ci.realcol > -1 ? ci.realcol : ci.col;
		int w = ci.rect.width;
		if (row < 0)
			return;

		int minx = 0;
		for (int row1 = 0; row1 < row; row1++) {
			if (row1 >= rows.size())
				continue;
			ArrayList<Compinfo> rowinfo = rows.get(row1);
			if (rowinfo.size() <= col)
				continue;
			int w1 = rowinfo.get(col)==null?0: rowinfo.get(col).rect.width;
			if (w > w1) {
				int k = 0;
				for (k = 0; k < rowinfo.size() - col; k++) {
					if (col + 1 + k >= rowinfo.size()) {
						break;
					}
					w1 += rowinfo.get(col + 1 + k)==null?0:rowinfo.get(col + 1 + k).rect.width;
					if (w1 >= w) {
						k++;
						break;
					}
				}
				minx = Math.max(minx, k);
			}
		}
		int maxx = 0;
		int len = rows.size();
		for (int row1 = row + 1; row1 < len; row1++) {
			ArrayList<Compinfo> rowinfo = rows.get(row1);
			int colsize = rowinfo.size();
			if(colsize<=col)continue;
			int w1 = rowinfo.get(col)==null?0: rowinfo.get(col).rect.width;
			if (w > w1) {
				int k1 = 0;
				int k = 0;
				for (k1 = 0, k = colsize - col; k1 < k; k1++) {
					if (col + 1 + k1 >= rowinfo.size()) {
						break;
					}
					w1 +=rowinfo.get(col + 1 + k1)==null?0:rowinfo.get(col + 1 + k1).rect.width;
					if (w1 >= w) {
						break;
					}
				}
				maxx = Math.max(maxx, k1);
			}
		}
		int colspan = Math.max(minx, maxx);
		// A colspan of 0 leaves ci.colspan unchanged. Otherwise colspan - 1 nulls go into ci's own
		// row after it, where those indexes exist, shifting later cells right so column indexes
		// line up across rows.
		if (colspan > 0) {
			ci.colspan = colspan;
			ArrayList<Compinfo> rowinfo = rows.get(row);
			int s1 = rowinfo.size();
			for (int k = 1; k <colspan; k++) {
				if(col+k<s1)
				   rowinfo.add(col+k, null);
			}
		}
	}

	/**
	 * Truncates: 5 at scale 1.25 gives 6.
	 */
	private int scaleValue(int x, float scale) {
		return (int) (x * scale);
	}

	/**
	 * Gaps inside a spanning cell are not scaled: width 210, colspan 3, gap 5, scale 1.25 gives
	 * (210 - 10) * 1.25 + 10 = 260.
	 */
	private int computeWidth(Compinfo ci, float scale, int g1) {
		int colspan = ci.colspan;
		int w = 0;
		if (colspan > 1)
			w = ci.rect.width - (colspan - 1) * g1;
		else
			w = ci.rect.width;
		w = (int) (w * scale);
		if (colspan > 1)
			w = w + (colspan - 1) * g1;
		return w;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(640, 480);
	}

	/**
	 * The panel's own preferred size is returned only when it is taller than 480; otherwise
	 * 640x480, whatever the panel's width.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		if (dpanel.getPreferredSize().height > 480) {
			return dpanel.getPreferredSize();
		}
		return new Dimension(640, 480);
	}

	/**
	 * @param c
	 */
	public void removeLayoutComponent(Component c) {
	}

	public void setPrefix(String s) {
		prefix = s;
	}

	/**
	 * Reads the dialog result after setVisible returns; only on OK are the edited size copied, the
	 * form saved and reread with update true, and the panel revalidated.
	 */
	public void openSetupDlg() {
		dpanel.setPreferredSize(dpanel.getPreferredSize());

		DPanedesignDlg gal = new DPanedesignDlg((Frame) null,
				this.dpanel);
		gal.pack();
		gal.setVisible(true);
		if (!gal.isOk())
			return;
		dpanel.panelSize.width = gal.designPanel.sizeEditor.size.width;
		dpanel.panelSize.height = gal.designPanel.sizeEditor.size.height;
		saveFormUI();
		readformconfig(true);
		dpanel.invalidate();
		dpanel.validate();
		dpanel.repaint();

		
	}

	/**
	 * One form row keyed by its row number; cols maps column index to Compinfo in ascending order.
	 * Equality and hash use only index.
	 */
	class Row
			implements Comparable {

		int index;
		TreeMap<Integer, Compinfo> cols = new TreeMap<Integer, Compinfo>();

		public Row(int index) {
			this.index = index;
		}

		/**
		 * Example: with columns 2 and 3 taken, a Compinfo with col 2 is stored at 4 and its col
		 * becomes 4.
		 */
		public void place(Compinfo ci) {
			int pos = ci.col;
			Object found = null;
			while ((found = cols.get(pos)) != null)
				pos++;
			ci.col = pos;
			cols.put(pos, ci);
		}

		public boolean equals(Object o) {
			if (o instanceof Row) {
				Row r = (Row) o;
				if (r.index == this.index)
					return true;
				return false;
			}
			return false;
		}
		public int hashCode() {
			return this.index;
		}

		public int compareRow(Row obj) {
			return index;
		}

		public int compareTo(Object obj) {
			return this.compareRow((Row) obj);
		}

	}

	public  IDesignablepaneSave getSavefitler() {
		return saveFilter;
	}

	public void setSavefitler(IDesignablepaneSave savefitler) {
		this.saveFilter = savefitler;
	}
	
	
}
