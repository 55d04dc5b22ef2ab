/*
 * Collects a new component's basic properties in a modal OK/Cancel dialog whose banner is a
 * CommonPanel bound to the model handed in. On OK it writes those fields back and rejects a name
 * CompFactory already lists. It then reads the table's primary key and the column metadata of the
 * table and the view through RemoteSelectHelper queries. Each view column becomes a
 * DBColumnDisplayInfo appended to the model's infos, which the caller binds afterwards.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.ide.dialog.StandardOKCancelDialog;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.util.RemoteSelectHelper;
import com.callebex.tpexp.tpclient.component.CompFactory;
import com.callebex.tpexp.tpclient.component.CompModel;

import java.awt.Frame;

import javax.swing.JComponent;

public class CompGenGui extends StandardOKCancelDialog{
	CompModel model;
	public CompGenGui(CompModel compmodel) {
		super((Frame)null,"新增元件",true);
		this.model = compmodel; 
	}
	public static void gen (String tablename,String viewname, String compname){
	}
	CommonPanel commonPanel = new CommonPanel ();
	public JComponent createBannerPanel() {
		commonPanel.bind(model);
		return commonPanel;
	}
	public void reverbind (CompModel model){
		commonPanel.reverbind(model);
	}
	public void onOk(){
		commonPanel.reverbind(model);
		boolean repeat = false;
		// Names are compared exactly against the compname of every listed component. On a match,
		// super.onOk is skipped so the dialog stays open, and focus moves to the name editor.
		for (int i=0; i<CompFactory.getCompinfos().getRowCount(); ++i){
			if (CompFactory.getCompinfos().getItemValue(i,"compname").equals(model.getCompname())){
				repeat = true;
				break;
			}
		}
		if (repeat == true){
			CMessageDialog.infoMessage("提示","元件名重复,请打开原来的元件或者修改元件名");
			commonPanel.getDbmodel().getColumninfo("compname").getEditComponent().requestFocusInWindow();
			return ;
		}
		RemoteSelectHelper syspkHelper = new RemoteSelectHelper("sys_pk");
		syspkHelper.addparam("tablename",model.getDbtablename().toUpperCase());
		try{
			DBTableModel syspkModel = syspkHelper.select();
			if (syspkModel.getRowCount()>0){
				String s = syspkModel.getItemValue(0,"cols");
				// A key listed with commas spans several columns, so the pk column is set only for
				// a single-column key; with no sys_pk row it stays unset.
				if (s.indexOf(",")<0){
					model.setPkcolname(s);
				}
			}
			RemoteSelectHelper syscolumnHelper = new RemoteSelectHelper("sys_column_cn");
			syscolumnHelper.addparam("tablename",model.getDbtablename());
			DBTableModel syscolumnModel = syscolumnHelper.select();
			syscolumnModel.sort("column_id:asc");
			RemoteSelectHelper viewHelper = new RemoteSelectHelper("sys_column_cn");
			viewHelper.addparam("tablename",model.getDbviewname());
			DBTableModel viewModel = viewHelper.select();
			viewModel.sort("column_id:asc");

			DBColumnDisplayInfo info;

			// Both result sets are sorted by column_id; data_type is read from the view's own row
			// for each view column.
			for (int i=0; i<viewModel.getRowCount(); ++i){
				//查论表并设置info
				String colname = viewModel.getItemValue(i,"colname");
				String cntitle = viewModel.getItemValue(i,"cntitle");
				String updateable = viewModel.getItemValue(i,"updateable");
				String uppercase = viewModel.getItemValue(i,"uppercase");
				String nullable = viewModel.getItemValue(i,"nullable");
				String datasize = viewModel.getItemValue(i,"data_size");
				String numberscale = viewModel.getItemValue(i,"data_scale");
				String displayformat = viewModel.getItemValue(i,"numberformat");
				String withtime = viewModel.getItemValue(i,"withtime");
				String readonly = viewModel.getItemValue(i,"readonly");
				String calcsum = viewModel.getItemValue(i,"calcsum");
				String datatype = viewModel.getItemValue(i,"data_type");
				if (datatype.equals("varchar2"))
					datatype = "varchar";
				info = new DBColumnDisplayInfo (colname, datatype, cntitle);
				info.setNullable("1".equals(nullable));
				// Example: data_type "number" with an empty data_scale and data_size "1" gets a
				// checkbox editor. A column named USESTATUS still ends up with a combobox, since
				// that setter runs later.
				if (datatype.equals ("number")&&numberscale.length()==0 && datasize.equals("1")){
					info.setEditcomptype("checkbox");
				}
				if (colname.equalsIgnoreCase("usestatus")){
					info.setEditcomptype("combobox");
				}
				if (numberscale.length()>0)
					info.setNumberscale(Integer.parseInt(numberscale));
				// A view column also found in the base table is updateable, and becomes a key with
				// that sequence when its sequence is non-empty; columns found only in the view are
				// not updateable.
				int k = syscolumnModel.searchColumnvalue("colname",colname);
				if (k>-1){
					String sequence = syscolumnModel.getItemValue(k,"sequence");
					if (sequence.length()>0){
						info.setIspk(true);
						info.setSeqname(sequence.trim());
					}
					info.setUpdateable(true);
				}else{
					info.setUpdateable(false);
				}
				// Flags count as true only when exactly "1", and "1".equals also yields false for
				// a null value.
				info.setUppercase("1".equals(uppercase));
				info.setNumberDisplayformat(displayformat);
				info.setWithtime("1".equals(withtime));
				info.setReadonly("1".equals(readonly));
				info.setCalcsum("1".equals(calcsum));
				model.getInfos().add(info);
			}
		}catch (Exception ex){
			// Any lookup failure is shown as a message, after which super.onOk runs just as on
			// success.
			CMessageDialog.errorMessage("提示",ex.getMessage());
		}
		super.onOk();
	}
	public JComponent createContentPanel(){
		return null;
	}
}
