/*
 * A modal OK/cancel dialog for entering a report name. The text field is filled from the canvas
 * frame's current name unless a new report is being created. On OK, a non-empty name is written
 * back to the frame before the base class's onOk runs.
 */
package com.callebex.npbi.client.design;

import com.callebex.np.gui.control.CDialogOkcancel;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.CPlainTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReportopDlg  extends CDialogOkcancel{

	private CPlainTextField opnameField;
	ReportcanvasFrame canvasFrame;
	/**
	 * When true, the field starts empty instead of showing the frame's existing name.
	 */
	boolean isNew;
	public ReportopDlg(ReportcanvasFrame frm,boolean isnew)
	{
		super(frm,"设置报表名称",true);
		this.canvasFrame=frm;
		this.isNew=isnew;
		initLayout();
		this.localCenter();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);		
	}
	 void initLayout()
	{
		JPanel cp=new JPanel();
		this.getContentPane().add(cp,BorderLayout.CENTER);
		cp.setLayout(new GridBagLayout());		 		
		Dimension prefd=new Dimension(260,27);
		int py=0;
		new JLabel("功能ID");
		cp.add(new JLabel("报表名称"), new GridBagConstraints(0, py, 1, 1, 1.0, 1.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		opnameField=new CPlainTextField();
		if (!isNew)
			opnameField.setText(canvasFrame.getOpname());
	    opnameField.setPreferredSize(prefd);
	   
		cp.add(opnameField, new GridBagConstraints(1, py, 1, 1, 1.0, 1.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		
		this.getContentPane().add(this.createOkcancelPane(),BorderLayout.SOUTH);
	}	
	@Override
	protected void onOk() {
		
		// An empty name shows a warning and returns without calling super.onOk, so the frame's
		// name stays as it was.
		if (this.opnameField.getText().length()==0)
		{
			showWarning("提示","必须输入报表名称");
			return;
		}
			
		canvasFrame.setOpname(this.opnameField.getText());	
		super.onOk();
	}
	
	private void showWarning(String title,String msg)
    {
    	CMessageDialog.warnMessage((Frame) null,title ,msg);    	
    	return;
    }
	
}
