/*
 * Shows a modal status dialog while a large query runs, with a stop button that calls the owning
 * LargeselectHelper's stopQuery and a close button. Text pushed through setMessage is appended and
 * then cut to the last few lines. Closing by button or window frame is blocked until
 * setCanclose(true). pack places the dialog relative to a screen point set beforehand, or falls
 * back to localCenter.
 */
package com.callebex.np.util;

import com.callebex.np.gui.control.CDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 大量查询时弹出的对话框，用于显示查询过程中的信息
 */
public class LargequeryprocDlg extends CDialog {
    private JTextArea textArea;
    private JButton closeButton;
    LargeselectHelper selectHelper;
    /**
     * While false, the close button is disabled and WINDOW_CLOSING events are dropped.
     */
    boolean closable = false;
    Point screenLocal = null;

    public LargequeryprocDlg(Dialog owner, LargeselectHelper selecthelper) {
        super(owner, "查询状态", true);
        selectHelper = selecthelper;
        initLayout();

    }

    public LargequeryprocDlg(Frame owner, LargeselectHelper selecthelper) {
        super(owner, "查询状态", true);
        selectHelper = selecthelper;
        initLayout();
    }

    void initLayout() {
        this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setPreferredSize(new Dimension(200, 50));

        contentPane.add(scrollPane,BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        buttonPanel.setLayout(new FlowLayout());
        Dimension buttonDimension = new Dimension(100, 20);

        JButton stopButton = new JButton(new AbstractAction("中止查询") {
            public void actionPerformed(ActionEvent e) {
                selectHelper.stopQuery();
            }
        });
        buttonPanel.add(stopButton);
        stopButton.setPreferredSize(buttonDimension);
        closeButton = new JButton(new AbstractAction("关闭") {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        buttonPanel.add(closeButton);
        closeButton.setPreferredSize(buttonDimension);
        buttonPanel.add(Box.createHorizontalStrut(30));

        contentPane.add(buttonPanel,BorderLayout.SOUTH);
        // Must come after closeButton exists, since setCanclose enables or disables it.
        setCanclose(false);
    }

    protected void processWindowEvent(WindowEvent e) {
        // Dropping the event stops DISPOSE_ON_CLOSE from tearing the dialog down while closing is
        // not allowed.
        if (e.getID() == WindowEvent.WINDOW_CLOSING && !closable){
            return;
        }
        super.processWindowEvent(e);
    }

    public void setMessage(String msg) {

        // Past 32000 characters the old text is cleared first; inserting at the current length
        // then appends msg.
        int length=textArea.getText().length();
        if (length>32000) {
            textArea.setText("");
            length=textArea.getText().length();
        }
        textArea.replaceRange(msg, length, length);
        // Trimming removes the trailing newline so tailLines counts only breaks between lines; one
        // newline is added back.
        String newText=tailLines(textArea.getText().trim());
        textArea.setText(newText);
    }

    /**
     * 只保留最后几行
     */
    private static String tailLines(String s) {
        int count=0;

        int position;
        // Walks backwards; thanks to short-circuiting, ++count runs only on a newline, and the
        // loop stops at the fourth one. For "a\nb\nc\nd\ne" that newline is at index 1, giving
        // "b\nc\nd\ne\n".
        for(position=s.length()-1;(position>=0&&(!((s.charAt(position)=='\n'&& ++count==4)))) ;position--){

        }

        // With fewer than four newlines position ends at -1 and the whole string is kept;
        // otherwise skip past the newline itself.
        if (position<0) {
            position=0;
        }
        else {
            position++;
        }
        return s.substring(position) + "\n";
    }

    public void setCanclose(boolean canClose) {
        this.closable = canClose;
        closeButton.setEnabled(canClose);
    }

    public void setScreenlocal(Point screenlocal) {
        this.screenLocal = screenlocal;
    }

    public void pack() {
        super.pack();
        if (screenLocal == null) {
            localCenter();
        }
        else {
            // Offsets by the packed size so the dialog's bottom-right corner lands on screenLocal;
            // setScreenlocal must therefore come before pack.
            this.setLocation(screenLocal.x-this.getSize().width,screenLocal.y - this.getSize().height);
        }
    }

    /**
     * With only three newlines in the sample, tailLines returns the whole input plus a newline.
     */
    public static void main(String args[]) {
        String s="1234\n456\n789\n";
        s=LargequeryprocDlg.tailLines(s);
        System.out.println(s);

    }

    public void clear() {
        selectHelper=null;
    }
}
