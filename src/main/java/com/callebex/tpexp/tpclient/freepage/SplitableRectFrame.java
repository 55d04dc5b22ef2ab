/*
 * Opens a test window with a DesignPane filling the centre at a preferred 640 by 480 and a toolbar
 * of two buttons above it, which call the pane's addSplit and delSplit. Closing disposes only this
 * frame rather than exiting the program.
 */
package com.callebex.tpexp.tpclient.freepage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SplitableRectFrame extends JFrame {
	DesignPane designPane = null;

	public SplitableRectFrame() {
		super("可分割矩阵Layout验证");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		initLayout();
	}

	void initLayout() {
		// 初始化本窗口（使用BorderLayout）
		Container ct = this.getContentPane();
		ct.setLayout(new BorderLayout());

		designPane = new DesignPane();
		ct.add(designPane, BorderLayout.CENTER);
		designPane.setPreferredSize(new Dimension(640, 480));

		// 添加工具条
		ct.add(createToolbar(), BorderLayout.NORTH);
	}

	private void onSplitClicked() {
		designPane.addSplit();
	}

	private void onUnsplitClicked() {
		designPane.delSplit();
	}

	/**
	 * Each button wraps an anonymous action whose name becomes the button text.
	 */
	JPanel createToolbar() {
		JPanel toolbar = new JPanel();
		toolbar.add(new JButton(new AbstractAction("分割") {
			@Override
			public void actionPerformed(ActionEvent e) {
				onSplitClicked();
			}
		}));
		toolbar.add(new JButton(new AbstractAction("取消分割") {
			@Override
			public void actionPerformed(ActionEvent e) {
				onUnsplitClicked();
			}
		}));
		return toolbar;
	}

}
