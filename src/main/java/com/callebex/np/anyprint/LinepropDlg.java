/*
 * A modal dialog that edits the two endpoints of a DrawableLine through a form panel backed by a
 * one-row table model. The constructor builds the layout, copies the line's coordinates into row 0
 * of the model and pushes them to the form. On OK the form is pulled back into the model, checked
 * for empty fields and parsed, and only then written into the line's points. isOk reports whether
 * the edit was accepted.
 */
package com.callebex.np.anyprint;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.np.anyprint.impl.DrawableLine;
import com.callebex.np.gui.control.CDialogOkcancel;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class LinepropDlg extends CDialogOkcancel
{	

	private static final long serialVersionUID = 1L;
	/**
	 * The line is edited in place; it may be null, and then nothing is loaded from it or written
	 * to it.
	 */
	private DrawableLine line;
	private DesignablePanel panel;
	
	public LinepropDlg(Frame pf,DrawableLine line) 
	{
        super(pf,"设置线的属性",true);
        this.line=line;
        // initLayout must run before loadFromLine, because loadFromLine uses panel, which is only
        // created there.
        initLayout();
        loadFromLine();
        localCenter();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
	void loadFromLine()
	{
		if (line==null) return;
		// Each coordinate goes into row 0 as text, so a start point at x 40 becomes "40";
		// dbmodel2form then shows these values in the form.
		panel.getDbmodel().setItemValue(0,"x1",""+(line.p1.x));
		panel.getDbmodel().setItemValue(0,"y1",""+(line.p1.y));
		panel.getDbmodel().setItemValue(0,"x2",""+(line.p2.x));
		panel.getDbmodel().setItemValue(0,"y2",""+(line.p2.y));
		panel.dbmodel2form();
	}
	void initLayout()
	{
		Container cp =this.getContentPane();
		panel=new LinepropPanel();
		cp.setLayout(new BorderLayout());
		cp.add(BorderLayout.CENTER,panel);
		cp.add(BorderLayout.SOUTH,super.createOkcancelPane());
	}
	/**
	 * The panel's model comes from buildDbmodel, so its four column names are the ones
	 * loadFromLine and onOk read and write.
	 */
	static class LinepropPanel extends DesignablePanel
	{
		private static final long serialVersionUID = 1L;

		public LinepropPanel()
		{
			super("lineprop");
			initFromDbmodelNew();
		}
		protected DBTableModel createDbmodel() {
			return buildDbmodel();
		}
	}
	private static DBTableModel buildDbmodel() {
		Vector<DBColumnDisplayInfo> v = new Vector<DBColumnDisplayInfo>();		
		v.add(new DBColumnDisplayInfo("x1","number","起始点x坐标"));	
		v.add(new DBColumnDisplayInfo("y1","varchar","起始点y坐标"));	
		v.add(new DBColumnDisplayInfo("x2","number","结束点x坐标"));	
		v.add(new DBColumnDisplayInfo("y2","varchar","结束点y坐标"));	
		return new DBTableModel(v);
	}
	protected void enterkeyConfirm() {
		onOk();
	}
	protected void onOk() {
		// form2dbmodel must come first so the model holds what the user typed rather than the
		// values loaded at start.
		panel.form2dbmodel();
		DBTableModel dbmodel=panel.getDbmodel();
		String x1=dbmodel.getItemValue(0,"x1");
		String y1=dbmodel.getItemValue(0,"y1");
		String x2=dbmodel.getItemValue(0,"x2");
		String y2=dbmodel.getItemValue(0,"y2");
		// Any empty field shows a message and returns, so the dialog stays open and the line is
		// untouched.
		if (x1.length()==0||x2.length()==0||y1.length()==0||y2.length()==0)
		{
			JOptionPane.showMessageDialog(this,"设置错误,坐标不能为空");
			return;
		}
		if (line!=null)
		{
			// Integer.valueOf throws NumberFormatException on text that is not a plain integer, so
			// a value like "12.5" never reaches the line. All four are parsed before any is written,
			// and on such text a message is shown and the dialog stays open.
			int nx1,ny1,nx2,ny2;
			try {
				nx1=Integer.valueOf(x1);
				ny1=Integer.valueOf(y1);
				nx2=Integer.valueOf(x2);
				ny2=Integer.valueOf(y2);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this,"设置错误,坐标必须为整数");
				return;
			}
			line.p1.x=nx1;
			line.p1.y=ny1;
			line.p2.x=nx2;
			line.p2.y=ny2;
		}
		// ok becomes true only once every check has passed; with a null line, OK still closes the
		// dialog with ok true.
		ok=true;
		dispose();
	}
	
	protected void onCancel() {
		ok=false;
		dispose();
		
	}

	/**
	 * Any command other than ok or cancel does nothing.
	 */
	public void actionPerformed(ActionEvent ae) {
		String actionCommand=ae.getActionCommand();
		// the "guide" command is ignored
		if (actionCommand.equals("guide"));
		else if (actionCommand.equals("ok"))
			onOk();
		else if (actionCommand.equals("cancel"))
			onCancel();
	}
	public boolean isOk() {
		return ok;
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}
	/**
	 * Sets debug settings, then opens the dialog with no owner and no line, so the form starts
	 * empty and OK changes no line.
	 */
	static public void main(String args[])
    {
		DefaultNPParam.debug    = 1;
		DefaultNPParam.develop  = 1;
		
		DefaultNPParam.debugdbsid       = "orcl";
		DefaultNPParam.debugdbip        = "203.0.113.15";    
		DefaultNPParam.debugdbusrname   = "demo_user";
		DefaultNPParam.debugdbpasswd    = "<password>";
		DefaultNPParam.systemrunning    = false;
		
		
		DefaultNPParam.debugdbsid       = "orcl";
		DefaultNPParam.debugdbip        = "203.0.113.15";    
		DefaultNPParam.debugdbusrname   = "sample_user";
		DefaultNPParam.debugdbpasswd    = "<password>";
		DefaultNPParam.systemrunning    = false;
		LinepropDlg dlg=new LinepropDlg(null,null);
		dlg.pack();
		dlg.setVisible(true);
    }
}
