/*
 * Edits a component's field list as a table backed by a ColDBModel, one row per
 * DBColumnDisplayInfo. bind loads the component's infos into the table. Users then edit cells,
 * delete selected rows, or pull in columns of the component's database table or view through a
 * pick dialog. reverbind turns every row back into a DBColumnDisplayInfo and replaces the
 * component's info list with the result. Boolean properties travel between the two forms as
 * "1"/"0" strings.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.jidesoft.swing.JideButton;
import com.callebex.np.gui.control.CEditTableRowindicate;
import com.callebex.np.gui.control.CEdittableScrollpane;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.YesnoDialog;
import com.callebex.tpexp.tpclient.component.CompModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

public class ColPanel extends JPanel implements ActionListener{
    /**
     * designPanel supplies the current CompModel. dbModel is the ColDBModel the table displays,
     * and every row change goes through it.
     */
    CompDesignPanel designPanel;
    DBTableModel dbModel;
    CEditTableRowindicate table;
    public ColPanel(CompDesignPanel dp){
        designPanel = dp;
        initLayout();
    }

    private void initLayout(){
        setLayout(new BorderLayout());

        add(createButtonPanel(), BorderLayout.NORTH);

         dbModel = new ColDBModel();
         table = new CEditTableRowindicate(dbModel);
        table.setHighlightselectedrow(true);

        // Multi-row selection is what lets deleteSelectedColumns remove several fields at once.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);


        CEdittableScrollpane scrollp = new CEdittableScrollpane(table);
        table.initRowhead();
          add(scrollp, BorderLayout.CENTER);

        JToolBar toolbar = new JToolBar();
        JButton jb = new JButton("新建");
        jb.addActionListener(this);
        toolbar.add(jb);
        toolbar.addSeparator();
        jb = new JButton("打开");
        jb.addActionListener(this);
        toolbar.add(jb);
        toolbar.addSeparator();
        jb = new JButton("保存");
        jb.addActionListener(this);
        toolbar.add(jb);



    }

    private Component createButtonPanel(){
         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
         JideButton jButton = new JideButton(new AbstractAction("新入列"){
             public void actionPerformed(ActionEvent e) {
                addDbColumns();
             }
         });
         buttonPanel.add(jButton);
         jButton = new JideButton(new AbstractAction("成批删除列"){
             public void actionPerformed(ActionEvent e) {
                deleteSelectedColumns();
             }
         });
         buttonPanel.add(jButton);
         return buttonPanel;
     }
     /**
      * Asks for confirmation first. On yes, the table and view names of the design panel's current
      * CompModel go to CompModel.createCols, and addSelectedColumns offers the result in a pick
      * dialog.
      */
     void addDbColumns(){
        if(!YesnoDialog.yesno("确认加入","是否要将数据库的表、视图列重新加入？"))
            return;

        CompModel compModel = designPanel.getCompmodel();
        addSelectedColumns(CompModel.createCols(compModel.getDbtablename(), compModel.getDbviewname()));
     }

    void deleteSelectedColumns(){
        // The method returns without asking when no row is selected.
        int seltotal[] = table.getSelectedRows();
        if (seltotal==null || seltotal.length==0) return ;
        if(!YesnoDialog.yesno("确认删除","是否要删除选中的" + seltotal.length + "个列"))
            return;

        // The loop only flags rows, so each selected index still points at its record;
        // clearDeleted runs once after all rows are flagged. Example: with rows 1 and 3 selected,
        // removing row 1 first would move the old row 3 to index 2.
        for (int j=0;j<seltotal.length;j++){
             int row=seltotal[j];

             dbModel.getRecordThunk(row).setDbdeleted(1);
         }
         dbModel.clearDeleted();
         // Tells the table to redraw from dbModel after rows were removed.
         table.tableChanged(new TableModelEvent(dbModel));
    }

    /**
     * Candidates are built in dm2, taken from dbModel.copyStruct(). Nothing is written to dbModel
     * until the user confirms rows in the dialog.
     */
    void addSelectedColumns(Vector<DBColumnDisplayInfo> colv){
        DBTableModel dm = new DBTableModel();
        DBTableModel dm2 = dbModel.copyStruct();
        for(DBColumnDisplayInfo colinfo : colv){
            String colname = colinfo.getColname();
            // A column whose lower-cased name is already in the colname column is skipped, so
            // importing again adds only new fields. Example: for colv holding ID, NAME and AGE,
            // with "name" already in the table, dm2 gets id as row 0 and age as row 1.
            int row = dbModel.searchColumnvalue("colname",colname.toLowerCase());
            if(row>=0)
                continue;
            // The new row's index is the row count before appendRow, so the setItemValue calls
            // that follow fill the appended row.
            row = dm2.getRowCount();
            dm2.appendRow();
            // Stored lower case, matching the lower-case name used by the duplicate check above.
            dm2.setItemValue(row, "colname", colinfo.getColname().toLowerCase());
            dm2.setItemValue(row, "data_type", colinfo.getColtype());
            dm2.setItemValue(row, "cntitle", colinfo.getTitle());
            dm2.setItemValue(row, "edit_type", colinfo.getEditcomptype());
            // Flags become "1" or "0" to fit ColDBModel's number checkbox columns.
            dm2.setItemValue(row, "ispk", colinfo.isIspk()?"1":"0");
            dm2.setItemValue(row, "sequence", colinfo.getSeqname());
            dm2.setItemValue(row, "uppercase", colinfo.isUppercase()?"1":"0");
            dm2.setItemValue(row, "numberformat", colinfo.getNumberDisplayformat());
            dm2.setItemValue(row, "withtime", colinfo.isWithtime()?"1":"0");
            dm2.setItemValue(row, "nullable", colinfo.isNullable()?"1":"0");
            dm2.setItemValue(row, "readonly", colinfo.isReadonly()?"1":"0");
            dm2.setItemValue(row, "calcsum", colinfo.isCalcsum()?"1":"0");
            dm2.setItemValue(row, "updateable", colinfo.isUpdateable()?"1":"0");
            dm2.setItemValue(row, "dbcolumn", colinfo.isDbcolumn()?"1":"0");
            // Appending "" turns the int scale into text, e.g. 2 becomes "2".
            dm2.setItemValue(row, "data_scale", colinfo.getNumberscale() + "");
        }
        ColInfoDlg dlg = new ColInfoDlg(null,dm2);
        dlg.pack();
        dlg.setVisible(true);
        // isOk is read after setVisible returns. On cancel nothing is added.
        if(dlg.isOk()){
          // The selected indexes refer to rows of dlg.dm, which is dm2. In the example above,
          // selecting row 1 appends the age record to dbModel, and an empty selection adds
          // nothing.
          int rowids[] =  dlg.table.getSelectedRows();
          if(rowids==null || rowids.length<=0)
              return;
          for(int i=0;i<rowids.length;i++){
              dbModel.appendRecord(dlg.dm.getRecordThunk(rowids[i]));
          }
          table.tableChanged(new TableModelEvent(dbModel));
        }

    }



    /**
     * Replaces the whole table content with colv, one row per entry in order, then refreshes the
     * view.
     */
    void reloadColumns(Vector<DBColumnDisplayInfo> colv){
        dbModel.clearAll();
        for(DBColumnDisplayInfo colinfo : colv){
            String colname = colinfo.getColname();
            // The model was just cleared, so a match can only be a row written earlier in this
            // loop. Such an entry overwrites that row instead of adding another.
            int row = dbModel.searchColumnvalue("colname",colname);
            if(row<0){
                row = dbModel.getRowCount();
                dbModel.appendRow();
            }
            // Names are stored lower case, as in addSelectedColumns.
            dbModel.setItemValue(row, "colname", colinfo.getColname().toLowerCase());
            dbModel.setItemValue(row, "data_type", colinfo.getColtype());
            dbModel.setItemValue(row, "cntitle", colinfo.getTitle());
            dbModel.setItemValue(row, "edit_type", colinfo.getEditcomptype());
            dbModel.setItemValue(row, "ispk", colinfo.isIspk()?"1":"0");
            dbModel.setItemValue(row, "sequence", colinfo.getSeqname());
            dbModel.setItemValue(row, "uppercase", colinfo.isUppercase()?"1":"0");
            dbModel.setItemValue(row, "numberformat", colinfo.getNumberDisplayformat());
            dbModel.setItemValue(row, "withtime", colinfo.isWithtime()?"1":"0");
            dbModel.setItemValue(row, "nullable", colinfo.isNullable()?"1":"0");
            dbModel.setItemValue(row, "readonly", colinfo.isReadonly()?"1":"0");
            dbModel.setItemValue(row, "calcsum", colinfo.isCalcsum()?"1":"0");
            dbModel.setItemValue(row, "updateable", colinfo.isUpdateable()?"1":"0");
            dbModel.setItemValue(row, "dbcolumn", colinfo.isDbcolumn()?"1":"0");
            dbModel.setItemValue(row, "data_scale", colinfo.getNumberscale() + "");
        }

        table.tableChanged(new TableModelEvent(dbModel));
    }

    /**
     * A null model leaves the table unchanged. Otherwise the component's infos replace all rows.
     */
    public void bind(CompModel compmodel){
        if(compmodel==null)
            return;

        Vector<DBColumnDisplayInfo> colv = compmodel.getInfos();
        reloadColumns(colv);
    }



    /**
     * A null model is ignored. Otherwise pending edits are ended first, each row in row order
     * becomes one DBColumnDisplayInfo, and the list replaces the contents of compModel's info
     * list.
     */
    public void reverbind(CompModel compModel){
        if(compModel==null)
            return;
        // Runs before any cell is read, so a value still open in a cell editor is ended before the
        // rows are converted.
        table.stopEdit();
        Vector<DBColumnDisplayInfo> colv = new Vector<DBColumnDisplayInfo>();
        for (int row = 0; row < dbModel.getRowCount(); row++) {
            String colname = dbModel.getItemValue(row,"colname");
            String cntitle = dbModel.getItemValue(row,"cntitle");
            String data_type = dbModel.getItemValue(row,"data_type");
            String edit_type = dbModel.getItemValue(row,"edit_type");
            String ispk = dbModel.getItemValue(row,"ispk");
            String sequence = dbModel.getItemValue(row,"sequence");
            String uppercase = dbModel.getItemValue(row,"uppercase");
            String numberformat = dbModel.getItemValue(row,"numberformat");
            String withtime = dbModel.getItemValue(row,"withtime");
            String nullable = dbModel.getItemValue(row,"nullable");
            String readonly = dbModel.getItemValue(row,"readonly");
            String calcsum = dbModel.getItemValue(row,"calcsum");
            String updateable = dbModel.getItemValue(row,"updateable");
            String dbcolumn = dbModel.getItemValue(row,"dbcolumn");
            String data_scale = dbModel.getItemValue(row,"data_scale");

            DBColumnDisplayInfo colinfo = new DBColumnDisplayInfo(colname, data_type, cntitle);
            colinfo.setEditcomptype(edit_type);
            // Only the exact string "1" counts as true; "0", an empty cell and null all give
            // false.
            colinfo.setIspk("1".equals(ispk));
            colinfo.setSeqname(sequence);
            colinfo.setUppercase("1".equals(uppercase));
            colinfo.setNumberDisplayformat(numberformat);
            colinfo.setWithtime("1".equals(withtime));
            colinfo.setNullable("1".equals(nullable));
            colinfo.setReadonly("1".equals(readonly));
            colinfo.setCalcsum("1".equals(calcsum));
            colinfo.setUpdateable("1".equals(updateable));
            colinfo.setDbcolumn("1".equals(dbcolumn));
            // An empty scale leaves the scale as the constructor set it. Text that does not parse
            // as an int is ignored the same way: "2" sets 2, while "2.5" changes nothing.
            if(data_scale.length()>0){
                try{
                    colinfo.setNumberscale(Integer.parseInt(data_scale));
                } catch (Exception e) {
                }
            }
            colv.add(colinfo);
        }
        // The info list is cleared only after every row has been converted into colv.
        compModel.getInfos().clear();
        compModel.getInfos().addAll(colv);
    }


    public void actionPerformed(ActionEvent e) {
    }
}
