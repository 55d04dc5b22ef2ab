/*
 * Edits one component definition as a set of tabs over a shared CompModel held in compModel. A
 * model arrives from a chosen .compmodel file, a named component file or the new-component dialog.
 * bind pushes it into every panel and enables tabs by component type. reverbind pulls each panel's
 * edits back into that same model.
 */
package com.callebex.tpexp.tpclient.compdesign;

import com.callebex.tpexp.tpclient.component.CompModel;
import com.callebex.tpexp.tpclient.hov.HovSetup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class CompDesignPanel extends JPanel implements ActionListener,ChangeListener {
	JToolBar toolBar = null;
	JTabbedPane tabbedPane = null;
	CommonPanel commonPanel;
	ColPanel colPanel;
	TablePanel tablePanel;
	FormPanel formPanel;
	QueryConfigPanel queryConfigPanel;
	RulePanel rulePanel;

	HovSetup hovSetup;

	CompModel compModel;

	public CompDesignPanel() {
		super(new BorderLayout());
		initLayout();
	}

	private void initLayout() {
		initTabs();

		this.add(tabbedPane, BorderLayout.CENTER);
	}

	private void initTabs() {
		// Runs once, and the order of the tabs fixes the indexes used later: 0 columns, 1 table, 2
		// query, 3 rules, 4 basic, 5 HOV.
		if (this.tabbedPane == null) {
			this.tabbedPane = new JTabbedPane();
			colPanel = new ColPanel(this);
			tabbedPane.addTab("列属性", colPanel);
			tablePanel = new TablePanel(this);
			tabbedPane.addTab("表格属性", tablePanel);
			// the form panel is created and bound but not shown as a tab
			formPanel = new FormPanel(this);
			this.queryConfigPanel = new QueryConfigPanel(this);
			this.tabbedPane.addTab("查询条件", queryConfigPanel);
			this.rulePanel = new RulePanel(this);
			tabbedPane.addTab("规则设置", rulePanel);
			this.commonPanel = new CommonPanel();
			// The basic tab is read-only here, unlike the CommonPanel that CompGenGui lets the
			// user edit.
			commonPanel.setreadonly();
			tabbedPane.addTab("基本属性", commonPanel);
			hovSetup = new HovSetup(this);
			hovSetup.createHovPane(hovSetup);
			tabbedPane.addTab("HOV设置",hovSetup);
			tabbedPane.addChangeListener(this);
		}
	}


	public void bind() {
		 // Without a model, both bind and reverbind do nothing; modify, modifyComp and doNew each
		 // set a model before calling bind.
		 if (this.compModel == null)
			 return;

		 this.colPanel.bind(compModel);
		 // The table panel is only filled for a "表格" component, and reverbind only writes it back
		 // for that type.
		 if (compModel.getComptype().equals("表格"))
			 tablePanel.bind(compModel);
		 this.formPanel.bind(compModel);
		 this.commonPanel.bind(compModel);
		 this.queryConfigPanel.bind(compModel);
		 this.rulePanel.bind(compModel);
		 this.hovSetup.bind(compModel);
		 updateTabStates();
	}

	public CompModel getCompmodel() {
		return compModel;
	}

	public void setCompmodel(CompModel compModel) {
		this.compModel = compModel;
	}

	public void reverbind() {
		 if (this.compModel == null)
			 return;
		 this.commonPanel.reverbind(compModel);
		 this.colPanel.reverbind(compModel);
		 if (compModel.getComptype().equals("表格"))
			 this.tablePanel.reverbind(compModel);
		 this.formPanel.reverbind(compModel);
		 this.queryConfigPanel.reverbind(compModel);
		 this.rulePanel.reverbind(compModel);

		 this.hovSetup.reverbind(compModel);
	}

	private void updateTabStates(){
		// Tab 1 is enabled only for "表格" and tab 2 only for "查询条件卡片". compModel is read here
		// without a null check, which relies on bind having returned early when there is no model.
		boolean isTable = this.compModel.getComptype().equals("表格");
		if (isTable){
			this.tabbedPane.setEnabledAt(1,true);
		}else{
			this.tabbedPane.setEnabledAt(1,false);
		}
		boolean isCond = this.compModel.getComptype().equals("查询条件卡片");
		if (isCond){
			this.tabbedPane.setEnabledAt(2,true);
		}else{
			this.tabbedPane.setEnabledAt(2,false);
		}
	}

	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// Packing CompDesingFrame sizes its content from this fixed 1000 by 680.
		return new Dimension (1000, 680);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("新建")) {
		} else if (cmd.equals("打开")) {
		} else if (cmd.equals("保存")) {
		}
	}
	JFileChooser fileChooser = null;
	/**
	 * The chooser is built lazily and reused, so later opens start in the directory where the last
	 * one ended; the first starts in the working directory.
	 */
	protected void doOpen() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser(".");
			fileChooser.setFileFilter(new CompModelFileFilter());
		}
		if ( fileChooser.showOpenDialog(this)
				 == JFileChooser.APPROVE_OPTION ) {
			modify(fileChooser.getSelectedFile());
		}
	}
	protected void modify(File file) {
		// If create returns null, an empty model is bound instead, so the panels are never bound
		// to null.
		compModel = CompModel.create(file);
		if (compModel == null)
			compModel = new CompModel();
		bind();
	}
	public void modifyComp(String compname){
		compModel = CompModel.create(CompModel.loadCompfile (compname));
		if (compModel == null)
			compModel = new CompModel();
		bind();
	}
	protected void doNew() {
		compModel = new CompModel();
		// The modal dialog blocks here and writes into this same compModel, which is bound only
		// when the user confirmed.
		CompGenGui dlg = new CompGenGui(compModel);
		dlg.pack();
		dlg.setVisible(true);
		if (dlg.isOk())
			bind();
	}
	private final class CompModelFileFilter extends FileFilter {

		public String getDescription() {
			return "元件描述文件（*.compmodel）";
		}

		public boolean accept(File f) {
			// Directories pass so the user can navigate; file names must end in ".compmodel",
			// matched case-sensitively.
			if (f.isDirectory()|| f.getName().endsWith(".compmodel"))
				return true;
				else return false;
		}
	}
	int tabIndex = 0;
	public void stateChanged(ChangeEvent e) {
		 // Switching to tab 2 (or to the rule tab 3, whose dialogs list the model's columns) first
		 // writes the column and query edits back into the model, then rebinds the query panel so
		 // it sees the current columns.
		 if (tabbedPane.getSelectedIndex()==2 || tabbedPane.getSelectedIndex()==3)  {
			this.colPanel.reverbind(compModel);
			this.queryConfigPanel.reverbind(compModel);
			this.queryConfigPanel.bind(compModel);
		 }
	}


}
