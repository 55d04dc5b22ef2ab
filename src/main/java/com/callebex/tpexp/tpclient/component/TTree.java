/*
 * Extends JTree so that registered ITreeselection handlers can veto selection changes and then
 * observe them. In clearSelection and setSelectionPaths, the inner selection model asks each
 * handler first and stops on the first non-zero answer. It then applies the change and notifies
 * handlers until one returns non-zero; the other selection methods pass straight to
 * DefaultTreeSelectionModel. The UI is replaced by a basic tree UI whose renderer shows one icon
 * for every node.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.skin.SkinFactory;
import javax.swing.plaf.basic.BasicTreeUI;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TTree extends JTree{
	/**
	 * Handlers are consulted in the order they were added; the list accepts duplicates, which are
	 * then asked twice.
	 */
	Vector<ITreeselection> selectionHandles = new Vector<ITreeselection>();
	TreeSelectionModel selectionModel = createSelectionModel();
	
	/**
	 * Installs the model created by the field initializer, so checkBeforeSelection reads the lead
	 * path from the same object the tree uses.
	 */
	public TTree(){
		super.setSelectionModel(selectionModel);
	}
	/**
	 * 可主动触发更新Selection的事件
	 */
	protected TreeSelectionModel createSelectionModel() {
		return new SelectionNotifyModel();
	}
	
	class SelectionNotifyModel extends DefaultTreeSelectionModel{
		@Override
		public void addSelectionPath(TreePath path) {
				super.addSelectionPath(path);
		}

		@Override
		public void addSelectionPaths(TreePath[] paths) {
				super.addSelectionPaths(paths);			
		}

		@Override
		public void clearSelection() {
			// 清空前询问各监听者,任一拒绝则不清空
			for (ITreeselection l : selectionHandles) {
				// Each handler receives null to mean clearing; a non-zero reply from any handler
				// leaves the current selection untouched.
				if (l.beforeSetSelectionPath(null) != 0)
					return;
			}
			super.clearSelection();
			for (ITreeselection l : selectionHandles) {
				if (l.afterSetSelectionPath(null) != 0)
					break;
			}
		}

		@Override
		public void removeSelectionPath(TreePath path) {
				super.removeSelectionPath(path);
		}

		@Override
		public void removeSelectionPaths(TreePath[] paths) {
				super.removeSelectionPaths(paths);
		}

		@Override
		public void resetRowSelection() {
			super.resetRowSelection();
		}

		@Override
		public void setSelectionPath(TreePath path) {
				super.setSelectionPath(path);
		}

		@Override
		public void setSelectionPaths(TreePath[] pPaths) {
			// Only the first path of the array is checked and reported, so in a multi-path
			// selection the other paths are never shown to handlers.
			if (pPaths != null && pPaths.length > 0)
				if (checkBeforeSelection(pPaths[0]) != 0)
					return;
			super.setSelectionPaths(pPaths);
			if (pPaths != null && pPaths.length > 0)
				notifyAfterSelection(pPaths[0]);
		}
	};
	
	int checkBeforeSelection(TreePath path){
		// 判断选择焦点是否确实发生了变化
		if (path == null)
			return 0;
		TreePath old = selectionModel.getLeadSelectionPath();
		// Reselecting the node that is already the lead returns 0 without asking handlers,
		// comparing last path components by identity; e.g. a lead ending at node A and a new path
		// ending at A skips the veto check.
		if (old != null && old.getLastPathComponent() == path.getLastPathComponent())
			return 0;
		for (ITreeselection l : selectionHandles) {
			int r = l.beforeSetSelectionPath(path);
			if (r != 0)
				return r;
		}
		return 0;
	}
	
	/**
	 * Reached only after the selection has been applied; notifies handlers in order and stops at
	 * the first non-zero reply.
	 */
	void notifyAfterSelection(TreePath path){
		if (path == null)
			return;
		for (ITreeselection l : selectionHandles) {
			if (l.afterSetSelectionPath(path) != 0)
				return;
		}
	}
	
	public void addSelectionhandle(ITreeselection l) {
		selectionHandles.add(l);
	}
	
	public void removeSelectionhandle(ITreeselection l) {
		selectionHandles.remove(l);
	}
	@Override
	public void updateUI() {
		// Always installs the basic UI, whatever look and feel is active.
		setUI(new CustomTreeUI());
	}
	
	class CustomTreeUI extends BasicTreeUI{
		/**
	     * 创建默认的CellRenderer
	     * 
	     * @return TreeCellRenderer
	     */
	    @Override
	    protected TreeCellRenderer createDefaultCellRenderer() {
	        return new IconTreeCellRenderer();
	    }
	
	    /**
	     * 图标节点单元格绘制器
	     */
	    class IconTreeCellRenderer extends DefaultTreeCellRenderer {
	
	        public IconTreeCellRenderer() {
	            super();
	            setOpenIcon(SkinFactory.getDefault().getIcon("pics-doc2.png"));
	            setClosedIcon(SkinFactory.getDefault().getIcon(
	                    "pics-doc2.png"));
	            setLeafIcon(SkinFactory.getDefault().getIcon(
	                    "pics-doc2.png"));
	        }
	    }
	}

}
