/*
 * Builds a print preview panel with a toolbar on top and a scrollable canvas of the print plan in
 * the center. The toolbar holds previous, next, print and go-to-page buttons, a page field, a
 * page-count label and a zoom spinner. Previous and next move currentPage within the data
 * provider's size, ask the provider to load that record, then call render, which re-prepares the
 * plan's parts and shows the first page. The panel listens for changes on the plan's parts, so
 * dataChanged keeps the page-count label current.
 */
package com.callebex.np.anyprint;

import com.callebex.np.anyprint.impl.PartschangListener;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.CToolbar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Category;

public class PreviewPaneMuti extends JPanel implements PartschangListener,ActionListener{
	SetCursorIF cursorSetter;
	Printplan plan;
	PreviewcanvasPane canvas=null;
	Category logger=Category.getInstance(PreviewPaneMuti.class);
	private JTextField pageField;
	private JLabel pageCountLabel;
	private JSpinner scaleSpinner;
	private JScrollPane scrollPane;
	/**
	 * Zero-based index of the record the data provider is showing; it is separate from the page
	 * number inside that record, which the page field holds.
	 */
	int currentPage=0;
	PreviewDataPrivoderIF dataProvider;
	public PreviewPaneMuti(SetCursorIF c,Printplan p,PreviewDataPrivoderIF dataProvider) {
		this.cursorSetter= c;
		this.plan=p;
		this.dataProvider=dataProvider;
		
		initLayout();
		// Registration comes after initLayout because dataChanged writes to pageCountLabel, which
		// only exists once createToolbar has run.
		plan.getParts().addChangelistener(this);
		
	}
	void initLayout(){
		setLayout(new BorderLayout());
		this.add(this.createToolbar(), BorderLayout.NORTH);
		canvas=new PreviewcanvasPane(cursorSetter,plan);
		this.scrollPane=new JScrollPane(this.canvas);
		this.add(this.scrollPane, BorderLayout.CENTER);
		
	}
	CToolbar createToolbar(){
		CToolbar tb=new CToolbar();
		Dimension dim=new Dimension(60, 27);
		
		JButton button=new JButton("上一张");
		button.setActionCommand("上一张");
		button.addActionListener(this);
		tb.add(button);
		
		JButton button1=new JButton("下一张");
		button1.setActionCommand("下一张");
		button1.addActionListener(this);
		tb.add(button1);
		
		JButton button2=new JButton("打印");
		button2.setActionCommand("打印");
		button2.addActionListener(this);
		tb.add(button2);
		
		pageField = new JTextField("1", 4);
		pageField.setPreferredSize(new Dimension(40, 27));
        pageField.setMaximumSize(new Dimension(40, 27));
        tb.add(pageField);
        
        tb.add(new JLabel("/"));
        pageCountLabel=new JLabel();
        tb.add(pageCountLabel);
       
        // go 
        JButton goButton = new JButton("跳转");
        goButton.setActionCommand("go");
        goButton.addActionListener(this);
        tb.add(goButton);
        
        // scale
        tb.add(new JLabel("显示比例%"));
        // The zoom percent starts at 100 and is limited to 25 through 300 in steps of 10.
        SpinnerNumberModel ageModel = new SpinnerNumberModel(100, 25, 300, 10);
        this.scaleSpinner=new JSpinner(ageModel);
        tb.add(scaleSpinner);
        scaleSpinner.setPreferredSize(dim);
        scaleSpinner.setMaximumSize(dim);
        scaleSpinner.addChangeListener(new ScaleChangeListener());
        
		return tb;
	}
	class ScaleChangeListener implements ChangeListener{
		public void stateChanged(ChangeEvent evt){
			int factor=(Integer)(scaleSpinner.getValue());
			// For example, 150 becomes a scale rate of 1.5.
			double scalerate=factor/100.0d;
			canvas.setScalerate(scalerate);
			// Setting the canvas as the viewport view again makes the scroll pane lay it out anew
			// at the new scale.
			scrollPane.setViewportView(canvas);
			canvas.repaint();
		}
	}
	public void actionPerformed(ActionEvent evt){
		String cmd = evt.getActionCommand();
		if ("go".equals(cmd)) {
			// The page field is one-based, so "3" leads to showPage(2); text that does not parse
			// falls back to 1, which shows page 0.
			int current = 1;
			try {
				current = Integer.parseInt(pageField.getText());
			} catch (Exception e) {
			}
			this.canvas.showPage(current - 1);
		}else if ("上一张".equals(cmd)) {
			// At index 0 only a message is shown, and the method returns without reloading or
			// rendering.
			if(this.currentPage>0){
				--this.currentPage;
			}else{
				CMessageDialog.infoMessage("提示", "已经是第一张了");
				return;
			}
			dataProvider.updateDatda(this.currentPage);
			this.render();
		}else if ("下一张".equals(cmd)) {
			// The index advances only while the next one is below the provider size: with size 5,
			// index 4 stays put and the message is shown.
			if(this.currentPage+1<this.dataProvider.getSize()){
				++this.currentPage;
			}else{
				CMessageDialog.infoMessage("提示", "已经是最后一张了");
				return;
			}
			dataProvider.updateDatda(currentPage);
			this.render();
		}else if ("打印".equals(cmd)) {
			dataProvider.statrprint();
		}
	}
	public void render(){
		try {
			// prepareData has to run before the page count is read; if either step throws, an
			// error dialog appears and the page field and canvas are left as they were.
			plan.getParts().prepareData();
			pageCountLabel.setText(String.valueOf(plan.getParts().getPagecount()));
		} catch (Exception ex) {
			CMessageDialog.errorMessage("errot",ex.getMessage());
			return;
		}
		// Each render resets the view to the first page of the newly loaded record.
		this.pageField.setText("1");
		canvas.showPage(0);
    	pageCountLabel.setText(String.valueOf(plan.getParts().getPagecount()));
	}
	public void bind(){
		plan.getParts().addChangelistener(this);
		// Reinstalls the canvas as the scroll pane's view, as well as registering for part
		// changes.
		scrollPane.setViewportView(canvas);
	}
	public void dataChanged() {
		System.out.println("dataChanged ,pagect="+plan.getParts().getPagecount());
		pageCountLabel.setText(String.valueOf(plan.getParts().getPagecount()));
	}

}
