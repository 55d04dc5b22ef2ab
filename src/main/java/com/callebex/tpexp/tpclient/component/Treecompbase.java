/*
 * Presents the rows of the inherited dbmodel as a Swing tree shaped by a dotted category code
 * column, so a row coded 01.02.03 sits under nodes for 01 and 01.02, with keyless placeholder
 * nodes standing in for ancestors that have no row. dataChanged rebuilds the whole tree, while
 * dataChanged(row), updateNode and most setItemvalue calls patch single nodes; insertCodeObject
 * does the placement for all of them. Row and tree selection are kept in step both ways: setRow
 * selects the node for a row, and TreeselectListener moves the row when a node is picked, with
 * canfireevent switched off around programmatic changes so the two do not call each other
 * endlessly. The first time a keyed node is reached, its missing ancestors and descendants are
 * fetched from the server and merged into dbmodel and the tree. setEditcomp must run before
 * installListener and any tree access, since both read treecomppane.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.tpexp.tpclient.event.TreeselectEvent;
import com.callebex.tpexp.tpclient.freepage.IComplistener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Treecompbase extends Compbase {

    /**
     * Its dot-separated segments decide a node's depth, and afterDbquery sorts the rows by it.
     */
    protected String codecolname = "";// 树的分类编号字段
    protected String titlecolname = "";// 树的标题字段
    /**
     * While false, setRow stops right after super.setRow and TreeselectListener ignores selection
     * changes.
     */
    protected boolean canfireevent = true;// 存在于避免递归时的事件互相发送
    /**
     * getTree, installListener and the search handlers all read this, so it must be set before
     * they run.
     */
    protected TreecompPane treecomppane = null;// 在执行setEditcomp时进行复制
    // 记录父子节点是否已查询
    protected HashMap<String, String> parentchildfetchedmap = new HashMap<String, String>();
    /**
     * Cached by installListener; getSelectPathCode reads it, so that method needs installListener
     * to have run.
     */
    private TTree treecontrol;

    /**
     * The cast throws ClassCastException for any component that is not a TreecompPane.
     */
    public void setEditcomp(JComponent editcomp) {
        // 在设置editcomp时, 将原来的treecomppane重置为新的treecomppane
        this.treecomppane = (TreecompPane) editcomp;
        super.setEditcomp(editcomp);
    }

    /**
     * Selection handle added to the tree in installListener; it maps a chosen node back to a
     * dbmodel row and forwards the choice as a TreeselectEvent.
     */
    class TreeselectListener implements ITreeselection {

        /**
         * Does nothing in either case and always returns 0; the work is done in
         * beforeSetSelectionPath.
         */
        public int afterSetSelectionPath(javax.swing.tree.TreePath treepath) {
            if (!canfireevent)
                return 0;

            return 0;
        }

        /**
         * Returns the fireEvent result, so a non-zero value from a listener is passed back to the
         * tree's handle.
         */
        public int beforeSetSelectionPath(TreePath treepath) {
            if (!canfireevent)
                return 0;
            // 根据路径确定当前树节点
            CodeObject co = new CodeObject("", "", "");
            if (null != treepath) {
                DefaultMutableTreeNode selectnode = (DefaultMutableTreeNode) treepath
                        .getLastPathComponent();
                // Nodes whose user object is not a CodeObject are ignored without firing.
                if (!(selectnode.getUserObject() instanceof CodeObject)) {
                    return 0;
                }
                co = (CodeObject) selectnode.getUserObject();
            }

            TreeselectEvent event = new TreeselectEvent();
            event.setParamvalue("主键值", co.primaryKey);
            event.setParamvalue("分类编码", co.categoryCode);
            event.setParamvalue("标题", co.title);

            // 当主键有效时, 按主键进行数据定位
            if (co.primaryKey.length() > 0) {
                // 根据主键值查找相关记录的行号
                int rowno = dbmodel.searchColumnvalue(getPkcolname(),
                        co.primaryKey);
                if (rowno >= 0) {
                    // Calling Compbase's setRow directly skips this class's setRow, which would
                    // select the node again; events are also off so tree changes made during the
                    // fetch are ignored.
                    canfireevent = false;
                    Treecompbase.super.setRow(rowno);
                    // 当树控件选中的节点在当前行上子节点未查询时,进行查询并建立树
                    if (!isParentFetched(co.primaryKey)) {
                        // The key is marked only after a fetch, so each keyed node triggers the
                        // remote load once; the map is not cleared anywhere in this class.
                        fetchParentChild(rowno);
                        markParentFetched(co.primaryKey);
                    }
                    canfireevent = true;
                }
            }
            // 当主键无效时, 按分类编号定位, 定位到编号最相匹配的纪录
            else if (co.categoryCode.length() > 0) {
                // A placeholder has a code but no key, so the first row whose code extends it,
                // e.g. 01.02.07 for 01.02, is used to load that branch; the current row is not
                // moved and nothing is marked as fetched.
                for (int rowno = 0; rowno < dbmodel.getRowCount(); rowno++) {
                    String oneCode = dbmodel.getItemValue(rowno, codecolname);
                    if (oneCode.startsWith(co.categoryCode)
                            && oneCode.length() > co.categoryCode.length()) {
                        // 当树控件选中的节点在当前行上子节点未查询时,进行查询并建立树
                        canfireevent = false;
                        fetchParentChild(rowno);
                        canfireevent = true;
                        break;
                    }
                }
            }

            int rt = fireEvent(event);
            if (rt != 0)
                return rt;

            return 0;
        }
    }

    protected TTree getTree() {
        // Throws NullPointerException until setEditcomp has supplied the pane.
        return treecomppane.getTreecontrol();
    }

    /**
     * Builds a new root labelled with getTitle() and one node per row, each placed by
     * insertCodeObject, so placeholders for missing ancestors are created as needed.
     */
    public void dataChanged() {

        // 根据数据重建树结构
        JTree tree = getTree();
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        // Detaches the old root's children directly on the node, without model events; setRoot
        // below then replaces the root and notifies the tree.
        clearChildren(model);

        CodeObject rco = new CodeObject("", "", getTitle());
        DefaultMutableTreeNode rootnode = new DefaultMutableTreeNode(rco);
        model.setRoot(rootnode);
        tree.setRootVisible(true);

        for (int row = 0; row < dbmodel.getRowCount(); row++) {
            // Rows whose db status is 3 get no node.
            if (dbmodel.getdbStatus(row) == 3)
                continue;

            String pkid = dbmodel.getItemValue(row, getPkcolname());
            String categorycode = dbmodel.getItemValue(row, this.codecolname);
            String title = dbmodel.getItemValue(row, this.titlecolname);

            insertCodeObject(new CodeObject(pkid, categorycode, title),
                    rootnode, 0);
        }

        // Row 0 is the root, so the first level is shown expanded.
        tree.expandRow(0);
    }

    private boolean isParentFetched(String pkid) {
        // The map serves as a set of primary keys; only a key's presence is checked.
        if (this.parentchildfetchedmap.get(pkid) != null)
            return true;
        return false;
    }

    private void markParentFetched(String pkid) {
        parentchildfetchedmap.put(pkid, pkid);
    }

    /**
     * Moves one row's node after an edit: the node and its subtree are removed, the node's object
     * takes the row's current key, code and title, and every collected object is reinserted from
     * the root so it lands under its code. Returns early when no node carries the row's key.
     */
    public void dataChanged(int row) {
        // 在对dbmodel进行修改后, 对指定的行进行树结构的更新
        // 当节点的编号字段修改后, 需要对子树整体移动

        // 修改dbmodel
        super.dataChanged(row);
        // 取得dbmodel中的各字段字值
        String pkid = getItemvalue(row, getPkcolname());
        String code = getItemvalue(row, this.codecolname);
        String title = getItemvalue(row, this.titlecolname);

        // 根据主键id寻找该节点
        TreePath selpath = findTreepathbypkid(pkid);
        if (null == selpath)
            return;

        DefaultTreeModel model = (DefaultTreeModel) getTree().getModel();
        DefaultMutableTreeNode thenode = (DefaultMutableTreeNode) selpath
                .getLastPathComponent();

        // removeNodeCollect puts the edited node first and each parent ahead of its descendants,
        // so reinserting in order creates parents before their children.
        Vector<CodeObject> nodes = new Vector<CodeObject>();
        removeNodeCollect(model, nodes, thenode);
        CodeObject lastco = nodes.elementAt(0);
        lastco.primaryKey = pkid;
        lastco.categoryCode = code;
        lastco.title = title;

        DefaultMutableTreeNode rootnode = (DefaultMutableTreeNode) model
                .getRoot();

        Iterator<CodeObject> iter = nodes.iterator();
        while (iter.hasNext()) {
            CodeObject c = iter.next();
            insertCodeObject(c, rootnode, 0);
        }

        TreePath topath = findTreepathbypkid(pkid);

        // Reselection runs with events off, so listeners are not told of this move.
        canfireevent = false;
        getTree().setSelectionPath(topath);
        canfireevent = true;
    }

    /**
     * Depth-first removal that prepends each node's object after its children's; for A with
     * children B and C the vector ends as A, C, B.
     */
    private void removeNodeCollect(DefaultTreeModel model,
            Vector<CodeObject> nodes, DefaultMutableTreeNode thenode) {
        // Children are copied first because removing them from thenode shifts the child indices a
        // direct loop would use.
        Vector<DefaultMutableTreeNode> tds = new Vector<DefaultMutableTreeNode>();
        for (int i = 0; i < thenode.getChildCount(); i++) {
            tds.add((DefaultMutableTreeNode) thenode.getChildAt(i));
        }

        Iterator<DefaultMutableTreeNode> iter = tds.iterator();
        while (iter.hasNext()) {
            DefaultMutableTreeNode td = iter.next();
            removeNodeCollect(model, nodes, td);
        }

        nodes.insertElementAt((CodeObject) thenode.getUserObject(), 0);
        model.removeNodeFromParent(thenode);
    }

    /**
     * Places co one code segment at a time; layer is the depth below the root being matched, so
     * 01.02.03 looks for 01 at layer 0, 01.02 at layer 1 and stops at layer 2, where the truncated
     * code equals the full code. A missing level gets a placeholder with that prefix, no key and
     * an empty title; at the last level an existing placeholder with the same code is filled in
     * place instead of adding a second node.
     */
    private void insertCodeObject(CodeObject co, DefaultMutableTreeNode parent,
            int layer) {
        DefaultTreeModel model = (DefaultTreeModel) getTree().getModel();

        // Leading dots would otherwise give an empty first segment.
        while (co.categoryCode.startsWith(".")) {
            co.categoryCode = co.categoryCode.substring(1);
        }

        String truncatecode = truncateCode(co.categoryCode, layer);
        if (truncatecode.length() < co.categoryCode.length()) {
            boolean found = false;
            int insLoc = -1;
            for (int idx = 0; idx < parent.getChildCount(); idx++) {
                DefaultMutableTreeNode ch = (DefaultMutableTreeNode) parent
                        .getChildAt(idx);
                CodeObject chco = (CodeObject) ch.getUserObject();
                if (chco.categoryCode.equals(truncatecode)) {
                    insertCodeObject(co, ch, layer + 1);
                    found = true;
                    break;
                }
                // Remembers the first sibling whose code sorts at or after the new code; a new
                // node goes there, or at the end when none does.
                if (chco.categoryCode.compareTo(co.categoryCode) >= 0) {
                    if (insLoc < 0)
                        insLoc = idx;
                }
            }
            if (!found) {
                if (insLoc < 0)
                    insLoc = parent.getChildCount();

                CodeObject nco = new CodeObject("", truncatecode, "");
                DefaultMutableTreeNode nd = new DefaultMutableTreeNode(nco);
                // insertNodeInto fires the model's insert event, so the shown tree updates.
                model.insertNodeInto(nd, parent, insLoc);
                insertCodeObject(co, nd, layer + 1);
            }
        } else {
            boolean found = false;
            int insLoc = -1;
            for (int idx = 0; idx < parent.getChildCount(); idx++) {
                DefaultMutableTreeNode ch = (DefaultMutableTreeNode) parent
                        .getChildAt(idx);
                CodeObject chco = (CodeObject) ch.getUserObject();
                if (chco.primaryKey.length() == 0
                        && chco.categoryCode.equals(co.categoryCode)) {
                    found = true;
                    // The placeholder keeps its position and children; only its object's values
                    // change.
                    chco.primaryKey = co.primaryKey;
                    chco.categoryCode = co.categoryCode;
                    chco.title = co.title;
                    break;
                }
                if (chco.categoryCode.compareTo(co.categoryCode) >= 0) {
                    if (insLoc < 0)
                        insLoc = idx;
                }
            }
            if (!found) {
                if (insLoc < 0)
                    insLoc = parent.getChildCount();

                DefaultMutableTreeNode nd = new DefaultMutableTreeNode(co);
                model.insertNodeInto(nd, parent, insLoc);
            }
        }
    }

    /**
     * Node payload; placeholders have an empty primaryKey and title, and the root has an empty key
     * and code.
     */
    public class CodeObject {
        String primaryKey = "";// 主键值
        String title = "";
        String categoryCode = "";// 分类编号

        public CodeObject(String pkid, String categorycode, String title) {
            this.primaryKey = pkid;
            this.categoryCode = categorycode;
            this.title = title;
        }

        public String toString() {
            // JTree labels nodes through this, so placeholders show a blank label.
            return this.title;
        }
    }

    private void clearChildren(DefaultTreeModel model) {
        DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) model.getRoot();
        // 清除原来的树结构
        while (pnode.getChildCount() > 0) {
            pnode.remove(0);
        }
    }

    /**
     * Moves the current row and, unless events are off, selects, expands to and scrolls to the
     * row's node, first loading its relatives once per key; the tree is left alone when no node
     * carries the row's key.
     */
    public void setRow(int r) {
        super.setRow(r);
        if (!canfireevent)
            return;

        JTree tree = getTree();

        // 根据行定位查找pkid
        String pkid = dbmodel.getItemValue(r, getPkcolname());

        // 根据pkid查找对应的相应路径
        TreePath selectpath = findTreepathbypkid(pkid);
        if (selectpath == null)
            return;

        // 检查当前树节点的父子节点是否已查询,当其未查询时,先进行查询并建树
        if (!isParentFetched(pkid)) {
            fetchParentChild(r);
            markParentFetched(pkid);
        }

        // 选中树节点并定位
        tree.setSelectionPath(selectpath);
        tree.makeVisible(selectpath);
        tree.scrollPathToVisible(selectpath);
    }

    /**
     * Loads missing ancestors, then rows under the row's code; both results are discarded and 0 is
     * always returned.
     */
    protected int fetchParentChild(int row) {
        String code = this.getItemvalue(row, this.codecolname);

        loadParents(row);
        loadChildren(row);
        return 0;
    }

    /**
     * Walks up the code one segment at a time, e.g. 01.02.03 checks 01.02 and then 01; it stops at
     * the first ancestor already in dbmodel, otherwise fetches that ancestor, merges it and
     * repeats on its row. Returns -1 after showing a failed query, else 0.
     */
    private int loadParents(int row) {
        String code = this.getItemvalue(row, this.codecolname);

        // A blank code, or below one without a dot, is top level, so there is no parent to load.
        if (code.trim().length() == 0)
            return 0;

        int pos = code.lastIndexOf(".");
        if (pos < 0)
            return 0;

        String pcode = code.substring(0, pos);
        if (dbmodel.searchColumnvalue(codecolname, pcode) >= 0)
            return 0;

        RemoteSelectHelper selhelper = new RemoteSelectHelper(this.getViewname());
        // The direct parent row is fetched by its code; loadParents then runs on that row, so
        // every missing ancestor is loaded in turn.
        selhelper.addparam(codecolname, "=", pcode, 1);
        // With a relate column set, the query is limited to rows sharing this row's value in it,
        // as in loadChildren.
        if (this.relatecolname != null && this.relatecolname.length() > 0) {
            selhelper.addparam(relatecolname,
                    this.getItemvalue(row, relatecolname));
        }

        getRemoteOtherWheres(selhelper);
        try {
            DBTableModel newmodel = selhelper.select();
            DefaultTreeModel dftreemodel = (DefaultTreeModel) getTree()
                    .getModel();
            DefaultMutableTreeNode rootnode = (DefaultMutableTreeNode) dftreemodel
                    .getRoot();
            for (int i = 0; i < newmodel.getRowCount(); i++) {
                String pkid = newmodel.getItemValue(i, getPkcolname());

                int rowno = dbmodel.searchColumnvalue(getPkcolname(), pkid);
                // Rows already held are overwritten from the fetched data and their nodes
                // refreshed in place; new ones are appended to dbmodel and placed in the tree.
                if (rowno >= 0) {
                    this.updateNode(newmodel, i, rowno, pkid);
                } else {
                    rowno = dbmodel.getRowCount();
                    dbmodel.appendRow();
                    dbmodel.bindDbmodel(newmodel, i, rowno);

                    String code1 = newmodel.getItemValue(i, codecolname);
                    String title = newmodel.getItemValue(i, titlecolname);
                    insertCodeObject(new CodeObject(pkid, code1, title),
                            rootnode, 0);
                }
            }

            // If no row with the parent code came back, prow is -1 and the walk ends.
            int prow = dbmodel.searchColumnvalue(codecolname, pcode);
            if (prow >= 0)
                return loadParents(prow);
            return 0;
        } catch (Exception e) {
            logger.error("err", e);
            CMessageDialog.errorMessage("提示", e.getMessage());
            return -1;
        }
    }

    /**
     * olddatarow indexes newmodel and newdatarow indexes dbmodel, as the callers pass them; the
     * node keeps its place in the tree even if its code changed.
     */
    void updateNode(DBTableModel newmodel, int olddatarow, int newdatarow,
            String pkid) {
        dbmodel.bindDbmodel(newmodel, olddatarow, newdatarow);

        TreePath selpath = findTreepathbypkid(pkid);
        if (null != selpath) {
            DefaultTreeModel model = (DefaultTreeModel) getTree().getModel();
            DefaultMutableTreeNode thenode = (DefaultMutableTreeNode) selpath
                    .getLastPathComponent();

            CodeObject co = (CodeObject) thenode.getUserObject();
            co.categoryCode = newmodel.getItemValue(olddatarow, codecolname);
            co.title = newmodel.getItemValue(olddatarow, titlecolname);

            model.nodeChanged(thenode);
        }
    }

    /**
     * Queries with the row's code plus a trailing % under the like operator and merges results the
     * way loadParents does, but runs one query and does not recurse.
     */
    private int loadChildren(int row) {
        String code = this.getItemvalue(row, this.codecolname);
        if (code.trim().length() == 0)
            return 0;

        RemoteSelectHelper selhelper = new RemoteSelectHelper(this.getViewname());
        selhelper.addparam(codecolname, "like", code + "%", 1);
        if (this.relatecolname != null && this.relatecolname.length() > 0) {
            selhelper.addparam(relatecolname, this
                    .getItemvalue(row, relatecolname));
        }
        getRemoteOtherWheres(selhelper);

        try {
            DBTableModel newmodel = selhelper.select();

            DefaultTreeModel dftreemodel = (DefaultTreeModel) getTree()
                    .getModel();
            DefaultMutableTreeNode rootnode = (DefaultMutableTreeNode) dftreemodel
                    .getRoot();
            for (int i = 0; i < newmodel.getRowCount(); i++) {
                String pkid = newmodel.getItemValue(i, getPkcolname());

                int rowno = dbmodel.searchColumnvalue(getPkcolname(), pkid);
                if (rowno >= 0) {
                    this.updateNode(newmodel, i, rowno, pkid);
                } else {
                    rowno = dbmodel.getRowCount();
                    dbmodel.appendRow();
                    dbmodel.bindDbmodel(newmodel, i, rowno);

                    String code1 = newmodel.getItemValue(i, codecolname);
                    String title = newmodel.getItemValue(i, titlecolname);
                    insertCodeObject(new CodeObject(pkid, code1, title),
                            rootnode, 0);
                }
            }

            return 0;
        } catch (Exception e) {
            logger.error("err", e);
            CMessageDialog.errorMessage("提示", e.getMessage());
            return -1;
        }
    }

    /**
     * Returns the path from the root to the first node, in depth-first order, whose code equals
     * code, or null; placeholders can match and the root itself is not compared.
     */
    protected TreePath findTreepathbycode(String code) {
        JTree tree = getTree();
        Vector<DefaultMutableTreeNode> mntreevec = new Vector<DefaultMutableTreeNode>();
        DefaultMutableTreeNode rootnode = (DefaultMutableTreeNode) tree
                .getModel().getRoot();
        if (!collectPathByCode(code, mntreevec, rootnode))
            return null;

        // The collected nodes exclude the root, so it is prepended to make the path start at the
        // model root.
        mntreevec.insertElementAt(rootnode, 0);

        DefaultMutableTreeNode mnarr[] = new DefaultMutableTreeNode[mntreevec
                                                                    .size()];
        int i = 0;
        Iterator<DefaultMutableTreeNode> iter = mntreevec.iterator();
        while (iter.hasNext()) {
            DefaultMutableTreeNode mn = iter.next();
            mnarr[i++] = mn;
        }

        return new TreePath(mnarr);
    }

    // 通过主键id查找树节点路径
    protected TreePath findTreepathbypkid(String pkid) {
        // The root is not compared, so an empty pkid resolves to the first keyless placeholder
        // found depth-first, if any.
        JTree tree = getTree();
        Vector<DefaultMutableTreeNode> mntreevec = new Vector<DefaultMutableTreeNode>();
        DefaultMutableTreeNode rootnode = (DefaultMutableTreeNode) tree
                .getModel().getRoot();
        if (!collectPathByPkid(pkid, mntreevec, rootnode))
            return null;

        mntreevec.insertElementAt(rootnode, 0);

        DefaultMutableTreeNode mnarr[] = new DefaultMutableTreeNode[mntreevec
                                                                    .size()];
        int i = 0;
        Iterator<DefaultMutableTreeNode> iter = mntreevec.iterator();
        while (iter.hasNext()) {
            DefaultMutableTreeNode mn = iter.next();
            mnarr[i++] = mn;
        }

        return new TreePath(mnarr);
    }

    /**
     * Fills mntreevec top-down with the nodes below parent that lead to the match: the match is
     * added first and each ancestor is inserted in front as recursion unwinds, e.g. A then B for
     * root, A, B.
     */
    private boolean collectPathByCode(String code,
            Vector<DefaultMutableTreeNode> mntreevec,
            DefaultMutableTreeNode parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode thenode = (DefaultMutableTreeNode) parent
                    .getChildAt(i);
            CodeObject co = (CodeObject) thenode.getUserObject();
            if (co.categoryCode.equals(code)) {
                mntreevec.add(thenode);
                return true;
            }
            if (thenode.getChildCount() > 0) {
                if (collectPathByCode(code, mntreevec, thenode)) {
                    mntreevec.insertElementAt(thenode, 0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as collectPathByCode, matching primaryKey instead of the code.
     */
    private boolean collectPathByPkid(String pkid,
            Vector<DefaultMutableTreeNode> mntreevec,
            DefaultMutableTreeNode parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode thenode = (DefaultMutableTreeNode) parent
                    .getChildAt(i);
            CodeObject co = (CodeObject) thenode.getUserObject();
            if (co.primaryKey.equals(pkid)) {
                mntreevec.add(thenode);
                return true;
            }
            if (thenode.getChildCount() > 0) {
                if (collectPathByPkid(pkid, mntreevec, thenode)) {
                    mntreevec.insertElementAt(thenode, 0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors a cell write into the tree with events off throughout: a title change relabels the
     * node, a code change rebuilds the whole tree, and other columns change nothing further.
     * setRow runs while canfireevent is still false, so it only moves the current row without
     * reselecting; the finally restores events even on early return.
     */
    public void setItemvalue(int row, String colname, String value) {
        super.setItemvalue(row, colname, value);

        canfireevent = false;
        try {
            String pkid = getItemvalue(row, getPkcolname());
            String code = dbmodel.getItemValue(row, codecolname);
            String title = dbmodel.getItemValue(row, titlecolname);

            JTree tree = getTree();
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            Vector<DefaultMutableTreeNode> mntreevec = new Vector<DefaultMutableTreeNode>();
            DefaultMutableTreeNode rootnode = (DefaultMutableTreeNode) tree
                    .getModel().getRoot();
            // A row whose key has no node ends here.
            if (!collectPathByPkid(pkid, mntreevec, rootnode))
                return;

            mntreevec.insertElementAt(rootnode, 0);
            DefaultMutableTreeNode thenode = mntreevec
                    .lastElement();

            if (colname.equals(this.titlecolname)) {
                // The path comes from the row's code while the edited object comes from the key
                // lookup; DefaultTreeModel sets the user object at the path's end and fires a
                // node-changed event.
                TreePath tp = findTreepathbycode(code);

                CodeObject co = (CodeObject) thenode.getUserObject();
                co.title = title;

                model.valueForPathChanged(tp, co);
            } else if (colname.equals(this.codecolname)) {
                dataChanged();
            } else
                return;

            setRow(row);
        } finally {
            canfireevent = true;
        }
    }

    // 根据预定义的层次缩简code字段
    static String truncateCode(String code, int layer) {
        // Splits on dots and rejoins the first layer+1 segments: 01.02.03 gives 01 at layer 0,
        // 01.02 at layer 1 and the whole code from layer 2 up. A trailing dot adds an empty last
        // segment, so 01. at layer 1 returns 01. again; an empty code returns an empty string.
        Vector<String> codes = new Vector<String>();
        StringBuffer aborcode = new StringBuffer();
        char c;
        int i = 0;
        for (int idx = 0; idx < code.length(); idx++) {
            c = code.charAt(idx);
            if (c == '.') {
                codes.add(aborcode.toString());
                aborcode.delete(0, aborcode.length());
            } else
                aborcode.append(c);
        }
        if (aborcode.length() > 0) {
            codes.add(aborcode.toString());
        }
        if (code.endsWith("."))
            codes.add("");

        StringBuffer result = new StringBuffer();
        i = 0;
        Iterator<String> iter = codes.iterator();
        while (iter.hasNext()) {
            String s = iter.next();
            if (result.length() > 0)
                result.append(".");
            result.append(s);
            i++;
            if (i > layer)
                break;
        }

        return result.toString();
    }

    /**
     * Sorting by code ascending puts a prefix such as 01 before 01.02, so dataChanged meets parent
     * rows before their children; a sort failure is only printed.
     */
    protected void afterDbquery() {
        try {
            dbmodel.sort(codecolname + ":asc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JTree returns indexes of visible tree rows, not dbmodel rows.
     */
    public int[] getSelectedrows() {
        return getTree().getSelectionRows();
    }

    /**
     * Needs treecomppane from setEditcomp; the search listener is added only when the pane has a
     * search table component.
     */
    protected void installListener() {
        super.installListener();
        this.treecontrol = treecomppane.getTreecontrol();
        this.treecontrol.addSelectionhandle(new TreeselectListener());// 树节点改变时
        
        DbcacheSearchtableComp dbcts = treecomppane.getDbcachesearchtablecomp();
        if (dbcts != null) {
            dbcts.addComplistener(new SearchCompListener());// 其他开窗的访问
        }
    }

    /**
     * Reacts to two event names from the search component and ignores the rest; the row parameter
     * goes through Integer.parseInt, which throws on non-numeric text.
     */
    class SearchCompListener implements IComplistener {
        /**
         * 0表示可以进行下一步操作; 非0值表示不能执行新操作
         */
        public int compEvent(CompEventDefine tce) {
            if (tce.getEventname().equals("数据记录已修改")) {
                searchDatachanged();
            } else if (tce.getEventname().equals("当前行变化")) {
                int row = Integer.parseInt(tce.getParamvalue("行"));
                searchRowchanged(row);
            }
            return 0;
        }
    }

    /**
     * Maps a search-table row to the local row with the same key and selects it through setRow;
     * out-of-range rows, empty keys and keys absent from dbmodel are ignored.
     */
    protected void searchRowchanged(int searchrow) {
        if (searchrow < 0
                || searchrow >= treecomppane.getDbcachesearchtablecomp()
                        .getRowcount())
            return;

        String pkid = treecomppane.getDbcachesearchtablecomp().getItemvalue(
                searchrow, getPkcolname());
        if (pkid == null || pkid.length() == 0)
            return;

        int row = search(getPkcolname(), pkid);
        if (row >= 0)
            this.setRow(row);
    }

    /**
     * Order matters: search rows are merged into dbmodel first, the tree is rebuilt from the
     * merged data, and only then is the search table's current row selected, since setRow needs
     * the node to exist.
     */
    protected void searchDatachanged() {
        this.appendDbmodel(treecomppane.getDbcachesearchtablecomp()
                .getDbmodel(), 0);
        dataChanged();

        searchRowchanged(treecomppane.getDbcachesearchtablecomp().getRow());
    }

    // ---------- 方法 -----------//
    /**
     * 获取当前选中对象代表节点
     * 
     * @return 返回一个CodeObject对象,可能为空
     */
    public CodeObject getSelectPathCode() {
        TreePath selpath = treecontrol.getSelectionPath();
        if (selpath == null)
            return null;
        DefaultMutableTreeNode selectnode = (DefaultMutableTreeNode) selpath
                .getLastPathComponent();
        if (!(selectnode.getUserObject() instanceof CodeObject)) {
            return null;
        }
        return (CodeObject) selectnode.getUserObject();

    }

    /**
     * Null-safe, so getSelectPathCode's result can be passed straight in; a placeholder gives an
     * empty key.
     */
    public String getObjectID(CodeObject co) {
        if (co == null)
            return null;
        return co.primaryKey;
    }

    public String getObjectCode(CodeObject co) {
        if (co == null)
            return null;
        return co.categoryCode;
    }

    public void setRowerror(int row, String errormsg) {
        // The message counts rows from 1, so row 0 is reported as the first node; the row is then
        // selected to show it.
        CMessageDialog.errorMessage("错误", "第" + (row + 1) + "个树节点记录错误:"
                + errormsg);
        setRow(row);
    }
}
