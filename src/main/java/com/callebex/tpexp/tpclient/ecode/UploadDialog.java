/*
 * Shows a progress dialog whose text area collects messages while a task runs on a background
 * thread. doInbackgroud wraps the task in a DelayedThread that waits half a second, starts that
 * thread, and then shows the dialog. The task reports progress through the Appender returned by
 * getAppender, which moves onto the Swing event thread before touching the text area. Closing the
 * window or pressing the close button disposes the dialog, and the window listener then interrupts
 * the worker if it is still alive.
 */
package com.callebex.tpexp.tpclient.ecode;

import com.jidesoft.dialog.ButtonPanel;
import com.callebex.ide.dialog.StandardDialog;
import com.callebex.np.gui.button.ImageButton;
import com.callebex.np.gui.skin.SkinFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * 
 * 
 * 进度对话框 输入控制台信息  
 * 
 *
 */
public class UploadDialog extends StandardDialog implements WindowListener{
	private JTextArea textArea = new JTextArea();
	private JButton closeButton = null;
	public UploadDialog() {
		super((Frame)null,"药监对码",false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(this);
	}
	
	public class MyAppender implements Appender{
		/**
		 * Callable from any thread: off the event dispatch thread it reschedules itself with
		 * invokeLater and returns, so text area updates happen only on that thread.
		 */
		public void append(final String newMsg) {
			if(!SwingUtilities.isEventDispatchThread()){
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						append(newMsg);
					}
				});
				return;
			}
			System.out.println("MyAppender appened");
			String preStr = textArea.getText();
			if(preStr.length() > ( Integer.MAX_VALUE - 1)){
				preStr = "";
			}
			
			// The first message is written without a leading break; later ones are joined with
			// CRLF, so a then b gives a, CRLF, b.
			if(preStr == null || "".equals(preStr)){
				textArea.setText(newMsg);
			}else{
				textArea.setText(preStr + "\r\n" + newMsg);
			}
			// Moving the caret to the end makes the scroll pane follow the newest line.
			textArea.getCaret().setDot(textArea.getText().length());
		}
	};
	
	public void stop(){
		System.out.println("主动取消，中断线程！！");
		// The worker is interrupted only while alive, so repeated calls from close events do
		// nothing once it has finished.
		if(worker!=null && worker.isAlive()){
			worker.interrupt();
		}
	}
	
	
	
	class CloseListener implements ActionListener{

		/**
		 * Disposing the dialog fires windowClosed, which in turn calls stop.
		 */
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
		
	}
	@Override
	public void localCenter() {
		Dimension windowSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension componentSize = this.getPreferredSize();
		// Centers from the fixed preferred size: on a 1920x1080 screen, x = (1920 - 700) / 2 = 610
		// and y = (1080 - 600) / 2 = 240.
		int x = (int) ((windowSize.getWidth() - componentSize.getWidth()) / 2);
		int y = (int) ((windowSize.getHeight() - componentSize.getHeight()) / 2);
		 
		setLocation(x, y);
	}
	/**
	 * 获取进度信息输入器
	 * @return
	 */
	public Appender getAppender(){
		return new MyAppender();
	}
	
	/**
	 * Holds the thread from the latest doInbackgroud call; stop interrupts only this one.
	 */
	Thread worker = null;
	
	/**
	 * 在延迟启动的后台线程中运行任务并显示对话框
	 * @param run
	 * @throws Exception
	 */
	public void  doInbackgroud(Runnable run) throws Exception{
		worker = new DelayedThread(run);
		
		//启动这个线程
		worker.start();
		//showDialog
		this.showDialog();
	}
	class DelayedThread extends Thread{

		public DelayedThread(Runnable runnable) {
			super(runnable);
			
		}
		@Override
		public void run() {
			try {
				// The task starts about 500 ms after the thread starts; an interrupt during this
				// wait is printed, and the task still runs.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.run();
		}
	};
	
	@Override
	public Dimension getPreferredSize() {
		// This fixed size is used by both pack and localCenter.
		return new Dimension(700, 600);
	}
	public void showDialog() {
		localCenter();
		pack();
		setVisible(true);
	}
	/**
	 * Demo that appends one counter value per second for up to 100 seconds and breaks out when
	 * closing the dialog interrupts the sleep.
	 */
	public static void main(String[] args) {
		
		UploadDialog dialog = new UploadDialog();
		
		
		final Appender appender = dialog.getAppender();
		
		try {
			dialog.doInbackgroud(new Runnable(){

				public void run() {
					appender.append("开始耗时任务：");
				
					for(int i = 0 ; i< 100;i++){
						try {
							Thread.sleep(1000L );
						} catch (InterruptedException e) {
							break;
						}
						
						appender.append(i+"");
					}
				}
				
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
	}
	
	@Override
	public JComponent createBannerPanel() {
		return null;
	}
	
	@Override
	public ButtonPanel createButtonPanel() {
		
		return buildButtonPanel();
	}
	
	ButtonPanel buildButtonPanel() {
		ButtonPanel panel = new ButtonPanel(0);
		
		closeButton = new ImageButton("关闭");
		closeButton.setActionCommand("close");
		closeButton.addActionListener(new CloseListener());
		closeButton.setPreferredSize(new Dimension(100, 30));
		
		panel.add(closeButton);
		
		// The background color comes from the current skin's named color.
		panel.setBackground(SkinFactory.getDefault().getColor("perspectivecontent.background"));
		
		return panel;
	}
	


	@Override
	public JComponent createContentPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(textArea);
		panel.add(scrollPane);
		
		panel.add(scrollPane);
		// The scroll pane holding the text area is what becomes the dialog content.
		return scrollPane;
	}

	public void windowActivated(WindowEvent e) {
		System.out.println(" windowActivated");
		
	}

	public void windowClosed(WindowEvent e) {
		System.out.println(" windowClosed");
		 // Both windowClosing and windowClosed call stop, covering the title-bar close and the
		 // dispose paths.
		 stop();
	}

	public void windowClosing(WindowEvent e) {
		
		stop();
		
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
	
	
}
