/*
 * Draws a horizontal toolbar rebuilt from the manager's command item tree. At construction,
 * toolbarhotkey.txt is read into iconNames and hotkeys, both keyed by item title. placeButton
 * clears the panel and adds each root child in code order, as a separator, a plain button, or a
 * split button whose sub-actions are also sorted. Every button runs a ToolbarAction that calls the
 * manager's onToolbarcommand for the main command and then for any extra commands. ToolbarLayout
 * lines the children up from left to right, and ToolbarUI paints a skin image stretched to the
 * panel's height.
 */
package com.callebex.tpexp.tpclient.freepage;

import com.jidesoft.swing.JideSplitButton;
import com.callebex.np.gui.skin.SkinFactory;
import com.callebex.tpexp.tpclient.event.ToolbarcmdItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

import org.apache.log4j.Category;

/**
 * 可定制的工具栏
 */

public class DesignableToolbar extends JPanel {
	SpcompManager compManager;

	/**
	 * 按钮排序器，按代码比较
	 */
	class ItemCodeComparator implements Comparator {
		/**
		 * 返回两个菜单项按菜单代码的字符串顺序比较结果。
		 * 
		 * @param code1
		 *            ToolbarcmdItem
		 * @param code2
		 *            ToolbarcmdItem
		 * @return int
		 */
		public int compareCodes(ToolbarcmdItem code1, ToolbarcmdItem code2) {
			// Uses plain String ordering, so code "10" sorts before "2".
			return code1.getCode().compareTo(code2.getCode());
		}

		@Override
        public int compare(Object o1, Object o2) {
			// Any element that is not a ToolbarcmdItem causes a ClassCastException here.
			return compareCodes((ToolbarcmdItem) o1, (ToolbarcmdItem) o2);
		}
	}

	Category logger = Category.getInstance(DesignableToolbar.class);

	public DesignableToolbar(SpcompManager compmgr) {
		// This label only lasts until the first placeButton call, whose removeAll clears it.
		this.add(new JLabel("工具条"));
		this.compManager = compmgr;
		setOpaque(true);
		setLayout(new ToolbarLayout());
		// The maps used here are already initialized even though they are declared further down,
		// because field initializers run before the constructor body.
		loadHotkeyConfig();
	}

	@Override
    public Dimension getPreferredSize() {
		// Fixed at 600 x 52 regardless of how many buttons are present.
		return new Dimension(600, 52);
	}

	/**
	 * 更新配置后重新放置按钮
	 * 
	 * @param compmgr
	 *            SpcompManager
	 */
	public void placeButton(SpcompManager compmgr) {
		this.removeAll();
		ToolbarcmdItem rootcmditem = compmgr.getRootcmditem();
		Vector<ToolbarcmdItem> itemChildrens = new Vector<ToolbarcmdItem>();
		itemChildrens.addAll(rootcmditem.getChildren());
		Collections.sort(itemChildrens, new ItemCodeComparator());
		for (ToolbarcmdItem item : itemChildrens) {
			addItem(compmgr, item);
		}
		// Revalidating after removeAll and the adds makes ToolbarLayout position the new children.
		invalidate();
		validate();
		repaint();
	}

	void addItem(SpcompManager compmgr, ToolbarcmdItem item) {
		// An item whose title or command is the separator marker becomes a fixed separator instead
		// of a button.
		if (item.getTitle().equals("分割条") || item.getCommand().equals("分割条")) {
			add(new ToolbarsplitVcomp()); // 增加固定分割条
		} else {
			// 如果没有目标图标，则根据默认的来查
			String turl = item.getTargeticon();
			// An explicit target icon wins; otherwise the icon name is looked up by title in
			// iconNames. If neither gives a name, the error is logged and the button is added
			// without an icon.
			if (turl == null || turl.length() < 1) {
				// 从配置中查找默认图标名
				String configicon = iconNames.get(item.getTitle());
				turl = configicon;
			}
			Icon icon = null;
			if (turl != null) {
				icon = SkinFactory.getDefault().getIcon(turl);
			} else {
				logger.error(("找不到按钮:" + item.getTitle() + "，对应的图标文件名，在toolbarhotkey.txt中登记"));
			}
			// 得到快捷键配置
			String hotkey = item.getHotkey();
			// Hotkeys follow the same rule: the item's own hotkey first, otherwise the one loaded
			// for its title.
			if (hotkey == null || hotkey.length() == 0) {
				hotkey = hotkeys.get(item.getTitle());
			}

			ToolbarAction action = this.createAction(item);
			// 如果有子菜单，则采用下拉按钮，否则采用普通按钮
			if (item.getChildren().size() == 0) {
				ToolbarButton btn = new ToolbarButton(action);
				btn.setIcon(icon);
				add(btn);
				if (hotkey != null && hotkey.length() > 0) {
					bindHotkey(btn, hotkey, action);
					btn.setToolTipText("快捷键:" + hotkey.toUpperCase());
				}
			} else {
				// 下拉按钮
				ToolbarsplitButton btn = new ToolbarsplitButton(action);
				btn.setIcon(icon);
				add(btn);
				if (hotkey != null && hotkey.length() > 0) {
					bindHotkey(btn, hotkey, action);
					btn.setToolTipText("快捷键:" + hotkey.toUpperCase());
				}
				this.addSubItems(btn, item.getChildren());
			}
		}
	}

	private void bindHotkey(JComponent btn, String hotkey, Action aciton) {
		// register hotkey
		btn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(HotkeyHelper.createHotkey(hotkey), hotkey);
		btn.getActionMap().put(hotkey, aciton);
	}

	/**
	 * 记录按钮图标的名字
	 */
	HashMap<String, String> iconNames = new HashMap<String, String>();
	/**
	 * 记录快捷键
	 */
	HashMap<String, String> hotkeys = new HashMap<String, String>();

	void loadHotkeyConfig() {
		InputStream is = getClass().getResourceAsStream("toolbarhotkey.txt");
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String temp = null;
			iconNames.clear();
			while ((temp = br.readLine()) != null) {
				temp = temp.trim();
				if (temp.startsWith("//")) {
					continue;
				}
				// Each line has the form title,iconname[,hotkey]. For example, "Save,save.png,ctrl
				// S" maps Save to save.png and to the hotkey "ctrl S". Lines with fewer than two
				// fields, including blank lines, are skipped, and individual fields are not
				// trimmed.
				String[] keymap = temp.split(",");
				if (keymap.length < 2) {
					continue;
				}
				iconNames.put(keymap[0], keymap[1]);
				if (keymap.length >= 3) {
					hotkeys.put(keymap[0], keymap[2]);
				}

			}
		} catch (Exception e) {
			logger.error("error", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {

			}
		}
	}

	class ToolbarAction extends AbstractAction {
		SpcompManager manager;
		String title;
		String command;
		String targetMethod;

		Vector<String> otherCommands = null;
		Vector<String> otherMethods = null;

		public ToolbarAction(String title, SpcompManager compmgr, String command, String targetmethod) {
			super(title);
			this.title = title;
			this.manager = compmgr;
			this.command = command;
			this.targetMethod = targetmethod;
			// The action command carries the item title, the same title that is passed to
			// onToolbarcommand.
			super.putValue(ACTION_COMMAND_KEY, title);
		}

		/**
		 * 激活按钮命令，先执行主命令，再依次执行复合命令，
		 * 任一命令返回非0时不再执行后续命令
		 * 
		 * @param e
		 *            ActionEvent
		 */
		@Override
        public void actionPerformed(ActionEvent e) {
			// 先执行主命令
			int r = manager.onToolbarcommand(title, command, targetMethod);
			// The chain stops at the first non-zero result. If the main command returns 0 and the
			// first extra command returns 1, the second extra command never runs.
			if (r != 0) {
				return;
			}
			// 再执行复合命令

			if (otherCommands != null && otherCommands.size() > 0) {
				for (int i = 0; i < otherCommands.size(); i++) {
					String comm = otherCommands.elementAt(i);
					// otherMethods is indexed in step with otherCommands, so it needs at least as
					// many entries.
					String meth = otherMethods.elementAt(i);
					r = manager.onToolbarcommand(title, comm, meth);
					if (r != 0) {
						return;
					}
				}
			}

		}

	}

	/**
	 * 根据条目定义创建对应的Action
	 * 
	 * @param item
	 *            ToolbarcmdItem
	 * @return ToolbarAction
	 */
	ToolbarAction createAction(ToolbarcmdItem item) {
		ToolbarAction action = new ToolbarAction(item.getTitle(), compManager, item.getCommand(), item
				.getTargetmethodname());
		action.otherCommands = item.getOthercommands();
		action.otherMethods = item.getOthermethods();
		return action;
	}

	private void addSubItems(JideSplitButton btn, Vector<ToolbarcmdItem> children) {
		Vector<ToolbarcmdItem> itemChildrens = new Vector<ToolbarcmdItem>();
		itemChildrens.addAll(children);
		Collections.sort(itemChildrens, new ItemCodeComparator());
		for (ToolbarcmdItem item : itemChildrens) {
			// Sub-items are built with the constructor rather than createAction, so their extra
			// commands are not set and never run. Their own children are not added either.
			btn.add(new ToolbarAction(item.getTitle(), compManager, item.getCommand(), item.getTargetmethodname()));
		}
	}

	/**
	 * JPanel's constructor calls updateUI before this class's instance fields are set. ToolbarUI
	 * only reads static images and sizes at paint time, so creating it here works.
	 */
	@Override
    public void updateUI() {
		ToolbarUI ui = new ToolbarUI();
		this.setUI(ui);
	}

	static BufferedImage leftCap = (BufferedImage) SkinFactory.getDefault().getImage("bar-1-l.png");
	static BufferedImage middleImage = (BufferedImage) SkinFactory.getDefault().getImage("bar-1-m.png");
	static BufferedImage rightCap = (BufferedImage) SkinFactory.getDefault().getImage("bar-1-r.png");;

	class ToolbarUI extends BasicPanelUI {
		public ToolbarUI() {
		}

		@Override
        public void update(Graphics g, JComponent c) {
			g.setColor(Color.white);
			g.fillRect(0, 0, DesignableToolbar.this.getWidth(), DesignableToolbar.this.getHeight());
			// 变换高度画左边
			float ratio = (float) DesignableToolbar.this.getHeight() / leftCap.getHeight();
			AffineTransform at = new AffineTransform(1.0f, 0.0f, 0.0f, ratio, 0.0f, 0.0f);
			AffineTransformOp op = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			BufferedImage newleftcap = op.filter(leftCap, null);
			g.drawImage(newleftcap, 0, 0, newleftcap.getWidth(null), newleftcap.getHeight(null), null);
			// 画中间
			BufferedImage newmid = op.filter(middleImage, null);
			// The tile count rounds up by one to cover any remainder. For width 600, 10-pixel caps
			// and a 20-pixel middle tile, 580 / 20 + 1 gives 30 tiles, drawn from x=10. The right
			// cap drawn afterwards covers the overrun.
			int x = (DesignableToolbar.this.getWidth() - leftCap.getWidth() - rightCap.getWidth()) / newmid.getWidth()
					+ 1;
			int offset = leftCap.getWidth();
			for (int i = 0; i < x; i++) {
				g.drawImage(newmid, offset, 0, newmid.getWidth(null), newmid.getHeight(null), null);
				offset += newmid.getWidth();
			}
			// 画右边Image
			BufferedImage newrightcap = op.filter(rightCap, null);
			g.drawImage(newrightcap, DesignableToolbar.this.getWidth() - rightCap.getWidth(), 0, newrightcap
					.getWidth(null), newrightcap.getHeight(null), null);

			paint(g, c);
		}
	}

	class ToolbarLayout implements LayoutManager {
		@Override
        public void addLayoutComponent(String name, Component comp) {
		}

		@Override
        protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		@Override
        public boolean equals(Object obj) {
			return super.equals(obj);
		}

		@Override
        protected void finalize() throws Throwable {
			super.finalize();
		}

		@Override
        public int hashCode() {
			return super.hashCode();
		}

		@Override
        public void layoutContainer(Container parent) {
			// Every child is placed at its preferred size, starting at (3, 5), with no gap between
			// children and no wrapping.
			int x = 3;
			int y = 5;
			for (int i = 0; i < DesignableToolbar.this.getComponentCount(); i++) {
				JComponent c = (JComponent) DesignableToolbar.this.getComponent(i);
				Dimension d = c.getPreferredSize();
				c.setBounds(x, y, d.width, d.height);
				x += d.width;
			}
		}

		@Override
        public Dimension minimumLayoutSize(Container parent) {
			return null;
		}

		@Override
        public Dimension preferredLayoutSize(Container parent) {
			return null;
		}

		@Override
        public void removeLayoutComponent(Component comp) {
		}

		@Override
        public String toString() {
			return super.toString();
		}
	}

}
