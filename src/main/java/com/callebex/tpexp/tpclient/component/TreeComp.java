/*
 * Tree component built from a CompModel: createComp copies the names, table and view, builds a
 * data model from the column infos and lets the CompModel process it. It then copies the code and
 * title column names and sets a TreecompPane as the edit component.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.DBTableModel;

/**
 * 树控件
 */
public class TreeComp extends  Treecompbase {
	public TreeComp() {

	}




	public static TreeComp createComp(CompModel treecompmodel) {
		TreeComp tree = new TreeComp();
		tree.compname = treecompmodel.getCompname();
		tree.compdesc = treecompmodel.getCompdesc();
		tree.comptype = treecompmodel.getComptype();
		tree.dbtablename = treecompmodel.getDbtablename();
		tree.dbviewname = treecompmodel.getDbviewname();
		tree.dbmodel = new DBTableModel(treecompmodel.getInfos());
		treecompmodel.process(tree.dbmodel);

		tree.codecolname = treecompmodel.codecolname ;
		tree.titlecolname = treecompmodel.titlecolname ;
		tree.setEditcomp(new TreecompPane(treecompmodel,tree));
		return tree;
	}







}
