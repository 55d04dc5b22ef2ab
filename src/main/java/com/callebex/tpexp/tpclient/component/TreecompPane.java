/*
 * Panel for a tree component, with a scrollable TTree whose root node is "分类" in the center. When
 * the component model names a db cache, a search component is created for it and its condition
 * panel is placed above the tree.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.ide.designpanel.DesignablePanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Category;

/**
 * 树控件的面板
 */
public class TreecompPane  extends JPanel {
	Category logger = Category.getInstance(TreecompPane.class);
	private TTree treeControl;
	private Treecompbase treecomp;
	CompModel compModel ;
	public TreecompPane(CompModel treecompmodel,Treecompbase treecomp) {
		this.treecomp = treecomp;
		this.compModel = treecompmodel ;
		init();
	}
	DbcacheSearchtableComp searchComp ;

	DesignablePanel searchPane ;

	protected void init(){
		this.setLayout(new BorderLayout());

		String dbcachename = this.compModel.getDbcachename();
		// A null or empty cache name leaves searchComp and searchPane null, and
		// getDbcachesearchtablecomp then returns null.
		if(dbcachename!=null && dbcachename.length()>0){
			searchComp = (DbcacheSearchtableComp)CompFactory.createComp(dbcachename);
			searchPane =searchComp.getSearchcondpane();
			add(searchPane,BorderLayout.NORTH);
		}

		treeControl = new TTree();
		// The cast assumes the TTree uses a DefaultTreeModel.
		DefaultTreeModel model = (DefaultTreeModel)treeControl.getModel();
		model.setRoot(new DefaultMutableTreeNode("分类"));
		add(new JScrollPane(treeControl),BorderLayout.CENTER);
		treeControl.setRootVisible(true);

	}

	public TTree getTreecontrol() {
		return treeControl;
	}

	public DbcacheSearchtableComp getDbcachesearchtablecomp() {
		return this.searchComp;
	}




}
