/*
 * Modal dialog that shows a live preview of the simple query panel above a QueryGuiConfigPanel and
 * OK/exit buttons. Every cell change in the config panel's table rebuilds the preview from the
 * current columns. Callers show the dialog, then check isOk and, if it is set, read the result
 * through saveconfig or getSimpleQueryCols.
 */
package com.callebex.ide.queryui.simple;

import com.callebex.ide.QueryConfig;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.control.EditableTableListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QueryConfigDlg extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	boolean ok = false;

	QueryGuiConfigPanel configPanel;

	public QueryConfigDlg(DBTableModel master, DBTableModel detail,
			QueryConfig config) {
		super((Frame) null, "界面设计", true);
		// configPanel must exist before initLayout runs, because initLayout reads its columns and
		// table. queryPanel is already set at this point because field initializers run before the
		// constructor body.
		configPanel = new QueryGuiConfigPanel(master, detail, config);
		initLayout();
	}

	JPanel queryPanel = new JPanel();

	private void initLayout() {
		queryPanel.setLayout(new BorderLayout());
		queryPanel.setPreferredSize(new Dimension(500, 250));
		queryPanel.add(new JScrollPane(new SimpleQueryPanel(configPanel
				.getSimpleQueryColumns())));
		add(queryPanel, BorderLayout.NORTH);

		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(configPanel, BorderLayout.CENTER);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panel.setBorder(BorderFactory.createLineBorder(new Color(220, 227, 236)));
		JButton button = new JButton("确定");
		button.setActionCommand("确定");
		button.addActionListener(this);
		panel.add(button);

		JButton button1 = new JButton("退出");
		button1.setActionCommand("退出");
		button1.addActionListener(this);
		panel.add(button1);
		buttons.add(panel, BorderLayout.SOUTH);

		getContentPane().add(buttons);
		// On any cell change the preview is discarded and rebuilt from scratch. Both the preview
		// panel and the dialog are then revalidated so the new contents and size show.
		configPanel.table.addTablelistener(new EditableTableListener() {

			public void onItemchanged(int rowIndex, String colName,
					String oldValue, String newValue) {
				queryPanel.removeAll();
				queryPanel.add(new JScrollPane(new SimpleQueryPanel(configPanel
						.getSimpleQueryColumns())));
				queryPanel.invalidate();
				queryPanel.validate();
				queryPanel.repaint();

				invalidate();
				validate();
				doLayout();
				repaint();
			}
		});
	}

	/**
	 * ok is set before closing, so isOk reports true once the modal show returns. The exit button
	 * closes without setting it, which leaves it false.
	 */
	private void confirm() {
		ok = true;
		this.dispose();
		this.setVisible(false);
	}

	public boolean isOk() {
		return ok;
	}

	public void saveconfig(PrintWriter pw) {
		if (configPanel != null) {
			configPanel.saveConfig(pw);
		}
	}

	public List<String> getSimpleQueryCols() {
		return configPanel.getSimpleQueryCols();
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Matches the action commands assigned to the two buttons in initLayout.
		if ("确定".equals(cmd)) {
			confirm();
		} else if ("退出".equals(cmd)) {
			this.dispose();
			this.setVisible(false);
		}
	}
}
