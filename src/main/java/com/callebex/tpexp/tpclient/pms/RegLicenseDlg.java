/*
 * Activation dialog. When it is built it fetches the province/city table, lays out the customer
 * and activation-code fields, loads any registration the server already holds, and on the activate
 * button checks the required fields and sends them back. Values move between the Swing widgets and
 * a one-row DBTableModel: form2dbmodel copies widgets into the model and dbmodel2form copies the
 * model into the widgets. Most edits here read the form first, change the model and then write it
 * back, so values already typed are kept. Changing the province refills the city combo box from
 * the table indexed by province id, and the four 5-character code fields also accept a whole
 * pasted code.
 */
package com.callebex.tpexp.tpclient.pms;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.DesignableformChanged;
import com.callebex.ide.dialog.StandardOKCancelDialog;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.DataCommand;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.communicate.StringCommand;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.SendHelper;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * 产品激活界面
 *
 */
public class RegLicenseDlg extends StandardOKCancelDialog{
	/**
	 * 城市数据
	 */
	DBTableModel regionModel;
	
	/**
	 * 产品标识
	 */
	String prodCode;

	/**
	 * 允许客户信息进行编辑
	 */
	boolean editCustomer;
	/**
	 * 构造函数
	 * @param prodcode
	 * @param editcustomer
	 */
	public RegLicenseDlg(String prodcode,boolean editcustomer) {
		super((Frame) null,"产品激活",true);
		prodCode = prodcode;
		// The city table is requested at construction; on a server error it is null, and the
		// province combo box gets no items.
		regionModel = loadCityModel();
		editCustomer = editcustomer;
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}
	
	/**
	 * Set in createContentPanel; pasteRegCode, reloadCities, onOk, submitRegist and
	 * loadLicenseInfo all read it, so they can only work after that.
	 */
	RegLicensePanel panel = null;
	@Override
	public JComponent createContentPanel() {
		panel = new RegLicensePanel();
		
		JLabel label = new JLabel("请填写真实激活信息，否则会影响系统使用以及产品服务！");
		label.setForeground(Color.red);
		label.setName("label");
		panel.add(label);
		
		if (regionModel != null){
			DBColumnDisplayInfo provincedisp = panel.getDbmodel().getDBColumnDisplayInfo("provinceid");
			
			String lastproviceid="-1";
			String lastprovicename="";
			// Rows are expected to be grouped by province: an id is added only when it differs
			// from the row before, starting from the sentinel -1. For rows (1,cityA), (1,cityB),
			// (2,cityC) the list gets provinces 1 and 2 once each.
			for (int i= 0;i< regionModel.getRowCount();i++){
				String pd = regionModel.getItemValue(i, "provinceid");
				if (pd.equals(lastproviceid)){
					continue;
				}
				provincedisp.addComboxBoxItem(pd, regionModel.getItemValue(i, "provincename"));
				lastproviceid = pd;
			}
			// The index on provinceid lets reloadCities find a province's city rows with
			// searchByindex.
			regionModel.createIndex(new String[]{"provinceid"});
		}
		
		// Every field change goes to reloadCities, which only acts on provinceid.
		panel.addDesignableformChangeListener(new FormChangeListener());
		
		// 用户激活码输入框增加可以粘贴的能力
		final String[] regcodecolnames = new String[]{"regcode1","regcode2","regcode3","regcode4"};
		for (int i = 0;i< regcodecolnames.length;i++){
			final JTextField textf = (JTextField)panel.getDbmodel().getColumninfo(regcodecolnames[i]).getEditComponent();
			
			// Stores a new action under the key that ctrl V already maps to in this field's input
			// map, so that keystroke runs pasteRegCode in place of the standard text paste.
			textf.getActionMap().put(textf.getInputMap().get(KeyStroke.getKeyStroke("ctrl V")), new AbstractAction(){
				@Override
				public void actionPerformed(ActionEvent arg0) {
					pasteRegCode();
				}
			});
			
			// Releasing V while Ctrl is held also calls pasteRegCode.
			textf.addKeyListener(new KeyListener(){
				@Override
				public void keyPressed(KeyEvent arg0) {
				}
				@Override
				public void keyReleased(KeyEvent kev) {
					if (kev.isControlDown() && kev.getKeyCode() == KeyEvent.VK_V){
						pasteRegCode();
					}
				}
				@Override
				public void keyTyped(KeyEvent arg0) {
				}});
		}
		// Runs after the province index exists, because restoring a saved province refills the
		// city list through that index.
		loadLicenseInfo();
		return panel;
	}
	
	private void pasteRegCode(){
		logger.info("==========================Ctrl+V");
		// 出现粘贴操作,此时值还没有进入panel
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				panel.form2dbmodel();
				String value = null;
				try {
					value = readClipboardText();
				} catch (Exception e) {
					e.printStackTrace();
				}
				logger.info("==========================value:"+value);
				// A full code is four 5-character groups joined by three hyphens, 4*5+3 = 23; for
				// example ABCDE-FGHIJ-KLMNO-PQRST splits into four parts. Any other text only
				// refreshes the form, and onOk later checks that each part has exactly 5
				// characters.
				if (value != null && value.length() == 23){
					logger.info("==========================value.length:"+value.length());
					// 长度符合完整激活码
					String[] ss = value.split("-");
					logger.info("==========================ss.length:"+ss.length);
					if (ss.length == 4){
						// 是激活码
						logger.info("==========================清空regcode");
						// The four fields are emptied, pushed to the widgets and read back before
						// the parts are written, so text already shown in them is dropped and not
						// combined with the new parts.
						panel.getDbmodel().setItemValue(0, "regcode1", "");
						panel.getDbmodel().setItemValue(0, "regcode2", "");
						panel.getDbmodel().setItemValue(0, "regcode3", "");
						panel.getDbmodel().setItemValue(0, "regcode4", "");
						panel.dbmodel2form();
						panel.form2dbmodel();
						logger.info("==========================设置regcode");
						panel.getDbmodel().setItemValue(0, "regcode1", ss[0]);
						panel.getDbmodel().setItemValue(0, "regcode2", ss[1]);
						panel.getDbmodel().setItemValue(0, "regcode3", ss[2]);
						panel.getDbmodel().setItemValue(0, "regcode4", ss[3]);
					}
				}
				// Runs in both cases and writes the model, with or without the new parts, back
				// into the widgets.
				panel.dbmodel2form();
			}
		});
	}
	
	class FormChangeListener implements DesignableformChanged{
		/**
		 * 处理省份下拉框的变化
		 */
		@Override
		public void valueChanged(String columnname , String value) {
			reloadCities(columnname,value);
		}
	}
	
	/**
	 * 重新加载城市
	 * @param columnname
	 * @param value
	 */
	private void reloadCities(String columnname , String value) {
		// Only a province change does anything; other columns are ignored.
		if (columnname.equals("provinceid")){
			// 如果省份发生变化
			panel.form2dbmodel();
			panel.getDbmodel().setItemValue(0, "cityid","");
			panel.dbmodel2form();
			panel.form2dbmodel();
			DBColumnDisplayInfo info = panel.getDbmodel().getDBColumnDisplayInfo("cityid");
			// The city list is rebuilt from scratch; a null or empty province leaves it empty.
			info.getCbdbmodel().clearAll();
			if (value != null && value.length() > 0){
				// Returns the row numbers whose provinceid equals value, using the index that
				// createContentPanel built.
				int[] idx = regionModel.searchByindex(new String[]{value});
				for (int i=0; i<idx.length; i++) {
					info.addComboxBoxItem(regionModel.getItemValue(idx[i], "cityid"), regionModel.getItemValue(idx[i], "cityname"));//将该省的城市添加到市下拉框
				}
			}
			panel.dbmodel2form();
		}
	}
	@Override
	public void onOk() {
		// Ends any edit still in progress and copies the widgets into the model, so the checks
		// below see the latest input.
		panel.stopEdit();
		panel.form2dbmodel();
		// Required fields are checked in form order, and the first empty one stops with a message;
		// address is the only field not checked.
		String customcode = panel.getDbmodel().getItemValue(0, "customcode");//企业代码
		if (customcode == null || customcode.length() == 0){
			CMessageDialog.infoMessage("提示", "企业组织机构代码必填！");
			return;
		}
		
		String customname = panel.getDbmodel().getItemValue(0, "customname");//企业名称
		if (customname == null || customname.length() == 0){
			CMessageDialog.infoMessage("提示", "企业名称必填！");
			return;
		}
		
		String provinceid = panel.getDbmodel().getItemValue(0, "provinceid");//所在省
		if (provinceid == null || provinceid.length() == 0){
			CMessageDialog.infoMessage("提示", "企业所处省份必填！");
			return;
		}
		
		String cityid = panel.getDbmodel().getItemValue(0, "cityid");//所在市
		if (cityid == null || cityid.length() == 0){
			CMessageDialog.infoMessage("提示", "企业所处城市必填！");
			return;
		}

		String registname = panel.getDbmodel().getItemValue(0, "registname");//注册人
		if (registname == null || registname.length() == 0){
			CMessageDialog.infoMessage("提示", "系统激活人必填！");
			return;
		}
		
		String registtel = panel.getDbmodel().getItemValue(0, "registtel");//注册人电话
		if (registtel == null || registtel.length() == 0){
			CMessageDialog.infoMessage("提示", "系统激活人电话必填！");
			return;
		}
		
		
		String email = panel.getDbmodel().getItemValue(0, "email");//email
		if (email == null || email.length() == 0){
			CMessageDialog.infoMessage("提示", "电子邮箱必填！");
			return;
		}
		
		String regcode1 = panel.getDbmodel().getItemValue(0, "regcode1");//注册码1
		String regcode2 = panel.getDbmodel().getItemValue(0, "regcode2");//注册码2
		String regcode3 = panel.getDbmodel().getItemValue(0, "regcode3");//注册码3
		String regcode4 = panel.getDbmodel().getItemValue(0, "regcode4");//注册码4
		// Each of the four code parts must be exactly 5 characters, and this is checked before any
		// server call.
		if (regcode1 == null || regcode1.length() != 5
				|| regcode2 == null || regcode2.length() !=5
				|| regcode3 == null || regcode3.length() !=5
				|| regcode4 == null || regcode4.length() !=5){
			CMessageDialog.infoMessage("提示", "激活码不完整！");
			return;
		}
		
		// Only a registration the server accepts reaches super.onOk; on failure the dialog stays
		// open with the entered data.
		int r = submitRegist();
		if (r != 0){
			return;
		}
		
		
		super.onOk();
	}

	@Override
	public String getOkName() {
		return "激活";
	}
	
	/**
	 * 用户注册信息
	 *
	 */
	class RegLicensePanel extends DesignablePanel{
		public RegLicensePanel() {
			super("RegLicensePane");
			initFromDbmodelNew();
		}
		
		/**
		 * 创建客户注册信息
		 */
		@Override
		protected DBTableModel createDbmodel() {
			// The column names here are the keys that onOk, submitRegist and loadLicenseInfo use;
			// the provinceid and cityid combo boxes get their items at runtime from the city
			// table.
			Vector<DBColumnDisplayInfo> cinfos = new Vector<DBColumnDisplayInfo>();
			
			DBColumnDisplayInfo dispinfo=null;
			
			
			
			dispinfo=new DBColumnDisplayInfo("customcode", "varchar", "企业组织机构代码*");
			cinfos.add(dispinfo);
			
			dispinfo=new DBColumnDisplayInfo("customname", "varchar", "企业名称*");
			cinfos.add(dispinfo);
			
			// 省
			dispinfo=new DBColumnDisplayInfo("provinceid", "number", "省*");
			dispinfo.setEditcomptype("combobox");
			cinfos.add(dispinfo);
			
			// 市
			dispinfo=new DBColumnDisplayInfo("cityid", "number", "市*");
			dispinfo.setEditcomptype("combobox");
			cinfos.add(dispinfo);
			
			
			dispinfo=new DBColumnDisplayInfo("address", "varchar", "企业地址");
			cinfos.add(dispinfo);
			
			dispinfo=new DBColumnDisplayInfo("registname", "varchar", "注册人*");
			cinfos.add(dispinfo);
			
			
			dispinfo=new DBColumnDisplayInfo("registtel", "number", "注册人电话*");
			cinfos.add(dispinfo);
			
			dispinfo=new DBColumnDisplayInfo("email", "varchar", "电子邮箱*");
			cinfos.add(dispinfo);
			
			dispinfo=new DBColumnDisplayInfo("regcode1", "varchar", "激活码*");
			dispinfo.setUppercase(true);
			cinfos.add(dispinfo);
			
			dispinfo=new DBColumnDisplayInfo("regcode2", "varchar", "-");
			dispinfo.setUppercase(true);
			cinfos.add(dispinfo);
			
			dispinfo=new DBColumnDisplayInfo("regcode3", "varchar", "-");
			dispinfo.setUppercase(true);
			cinfos.add(dispinfo);
			
			dispinfo=new DBColumnDisplayInfo("regcode4", "varchar", "-");
			dispinfo.setUppercase(true);
			cinfos.add(dispinfo);
			
			
			DBTableModel m=new DBTableModel(cinfos);
			return m;
		}
		
		
	}
	
	/**
	 * 注册该软件用户
	 * @return
	 * 	0:注册成功
	 * 	-1:注册失败
	 */
	private int submitRegist(){
		ParamCommand pcmd = new ParamCommand();
		pcmd.addParam("customcode", panel.getDbmodel().getItemValue(0, "customcode"));//企业代码
		pcmd.addParam("customname", panel.getDbmodel().getItemValue(0, "customname"));//企业名称
		pcmd.addParam("provinceid", panel.getDbmodel().getItemValue(0, "provinceid"));//所在省
		pcmd.addParam("cityid", panel.getDbmodel().getItemValue(0, "cityid"));//所在市
		pcmd.addParam("address", panel.getDbmodel().getItemValue(0, "address"));//企业地址
		
		pcmd.addParam("registname", panel.getDbmodel().getItemValue(0, "registname"));//注册人
		pcmd.addParam("registtel", panel.getDbmodel().getItemValue(0, "registtel"));//注册人电话
		pcmd.addParam("email", panel.getDbmodel().getItemValue(0, "email"));//email
		
		
		String regcode1 = panel.getDbmodel().getItemValue(0, "regcode1");//注册码
		String regcode2 = panel.getDbmodel().getItemValue(0, "regcode2");//注册码
		String regcode3 = panel.getDbmodel().getItemValue(0, "regcode3");//注册码
		String regcode4 = panel.getDbmodel().getItemValue(0, "regcode4");//注册码
		// Joins the parts back into the pasted form, for example ABCDE-FGHIJ-KLMNO-PQRST, and
		// sends it as the single regcode parameter.
		String regcode = regcode1+"-"+regcode2+"-"+regcode3+"-"+regcode4;
		pcmd.addParam("regcode", regcode);//注册码
		
		ClientRequest req = new ClientRequest("Smart:在线授权");
		req.addCommand(new StringCommand("regist"));
		req.addCommand(new StringCommand(prodCode));
		// The commands go in this order: action word, product code, then the parameter block.
		req.addCommand(pcmd);
		ServerResponse resp=null;
		try {
			resp =SendHelper.sendRequest(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String returncode = resp.getCommand();
		if (!returncode.equals("+OK")) {
			CMessageDialog.errorMessage("错误", returncode);
			return -1;
		}
		// On success the second reply command holds a message, which is shown to the user before 0
		// is returned.
		CMessageDialog.infoMessage("提示", ((StringCommand)resp.commandAt(1)).getString());
		return 0;
	}
	
	/**
	 * 加载用户的注册信息
	 */
	private void loadLicenseInfo(){
		ClientRequest req = new ClientRequest("Smart:在线授权");
		req.addCommand(new StringCommand("init"));
		req.addCommand(new StringCommand(prodCode));
		ServerResponse resp=null;
		try {
			resp =SendHelper.sendRequest(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String returncode = resp.getCommand();
		if (!returncode.equals("+OK")) {
			CMessageDialog.errorMessage("错误", returncode);
			return;
		}
		// The init reply's second command holds the stored registration, with the code already
		// split into regcode1 to regcode4.
		ParamCommand pcmd = (ParamCommand)resp.commandAt(1);
		String v_customcode = pcmd.getValue("customcode");
		String v_customname = pcmd.getValue("customname");
		String v_cityid = pcmd.getValue("cityid");
		String v_provinceid = pcmd.getValue("provinceid");
		String v_address = pcmd.getValue("address");
		
		String v_registname = pcmd.getValue("registname");
		String v_registtel = pcmd.getValue("registtel");
		String v_email = pcmd.getValue("email");
		
		String v_regcode1 = pcmd.getValue("regcode1");
		String v_regcode2 = pcmd.getValue("regcode2");
		String v_regcode3 = pcmd.getValue("regcode3");
		String v_regcode4 = pcmd.getValue("regcode4");
		
		
		panel.getDbmodel().setItemValue(0, "customcode", v_customcode);
		panel.getDbmodel().setItemValue(0, "customname", v_customname);
		// Pushed to the widgets before reloadCities, because that method starts with form2dbmodel
		// and would otherwise overwrite these two values with the empty form.
		panel.dbmodel2form();
		
		// 需要重新加载省份、城市
		if (v_provinceid != null && v_provinceid.length() > 0){
			// The city list for the saved province is filled before cityid is set, so the saved
			// city matches an item in the combo box.
			reloadCities("provinceid",v_provinceid);
		}
		
		panel.getDbmodel().setItemValue(0, "provinceid", v_provinceid);
		panel.getDbmodel().setItemValue(0, "cityid", v_cityid);
		
		panel.getDbmodel().setItemValue(0, "address", v_address);
		
		panel.getDbmodel().setItemValue(0, "registname", v_registname);
		panel.getDbmodel().setItemValue(0, "registtel", v_registtel);
		panel.getDbmodel().setItemValue(0, "email", v_email);
		
		panel.getDbmodel().setItemValue(0, "regcode1", v_regcode1);
		panel.getDbmodel().setItemValue(0, "regcode2", v_regcode2);
		panel.getDbmodel().setItemValue(0, "regcode3", v_regcode3);
		panel.getDbmodel().setItemValue(0, "regcode4", v_regcode4);
		
		panel.dbmodel2form();
		
		// When editing is off and a customer name is already on file, only customname becomes
		// read-only and every other field stays editable; otherwise it is set back to editable.
		if (!this.editCustomer
			&& v_customname != null && v_customname.length() > 0){
			// 不允许编辑
			panel.getDbmodel().getDBColumnDisplayInfo("customname").setReadonly(true);
		}else{
			panel.getDbmodel().getDBColumnDisplayInfo("customname").setReadonly(false);
		}
	}
	
	/**
	 * 加载注册城市信息
	 * @return
	 * 	返回城市信息表
	 * 		provinceid 省份标识
	 * 		provincename 省份名称
	 * 		cityid 城市标识
	 * 		cityname 城市名称
	 */
	private DBTableModel loadCityModel(){
		ClientRequest req = new ClientRequest("Smart:在线授权");
		req.addCommand(new StringCommand("city"));
		ServerResponse resp=null;
		try {
			resp =SendHelper.sendRequest(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String returncode = resp.getCommand();
		if (!returncode.equals("+OK")) {
			CMessageDialog.errorMessage("错误", returncode);
			return null;
		}
		// The second reply command holds the table whose provinceid, provincename, cityid and
		// cityname columns the combo boxes read.
		DataCommand dc = (DataCommand)resp.commandAt(1);
		return dc.getDbmodel();
	}
	
	/**
	 * 从剪贴板获取字符串
	 * @return
	 * @throws Exception
	 */
	private String readClipboardText() throws Exception
	{
	    String text = null;
	    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    // Gives null when the clipboard is empty or has no plain-text flavor; pasteRegCode then
	    // only refreshes the form.
	    Transferable clipT = clipboard.getContents(null);
	    if (clipT != null)
	    {
	        if (clipT.isDataFlavorSupported(DataFlavor.stringFlavor))
	            text = (String) clipT.getTransferData(DataFlavor.stringFlavor);
	    }
	    return text;
	}
}
