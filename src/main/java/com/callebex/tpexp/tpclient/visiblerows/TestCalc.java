/*
 * A simulated calculator. It marks the empty target cells of the visible rows with a placeholder.
 * A background thread then waits ten seconds and, on the Swing event thread, writes a result into
 * cells that are still empty or still show the placeholder.
 */
package com.callebex.tpexp.tpclient.visiblerows;

import com.callebex.np.gui.control.DBTableModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * 测试表计算
 *
 */
public class TestCalc implements TableCalcIF {
	
	Category logger = Category.getInstance(TestCalc.class);
	CalcTable table;
	String[] colnames;
	
	/**
	 * Static, so it is shared by all instances; it counts running worker threads and is read for
	 * the thread name before the new thread increments it.
	 */
	private static AtomicInteger threadCount = new AtomicInteger();
	
	public TestCalc(CalcTable table,String[] colnames){
		this.table = table;
		this.colnames = colnames;
	}

	public void calc(final List<Integer> visiblerows) {
		logger.debug("start calc");
		final DBTableModel model = table.getDbmodel();
		//计算可通过设置第几列的值是否为空作为判断依据
		boolean iscalc=false;
		//如果已经在计算状态了，就不要再启动线程了
		for (int row : visiblerows) {
			for(String colname: colnames){
				// Cells already holding the placeholder or a result are skipped, so scrolling back
				// over rows still in progress starts no second thread for them.
				if (model.getItemValue(row, colname).length() == 0){
					model.setItemValue(row, colname, "正在计算");
					table.tableChanged(row);
					iscalc = true;
				}
			}
		}
		
		logger.debug("end set flag");
		if(!iscalc)
			return;
		
		//启动线程进行计算
		Runnable wr = new Runnable() {
			public void run() {
				logger.debug("线程数:"+threadCount.addAndGet(1));
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (int row : visiblerows) {
							for(String colname: colnames){
								String value=model.getItemValue(row, colname);
								if (value.length() == 0 || "正在计算".equals(value)){
									// The model is updated on the Swing event thread.
									model.setItemValue(row, colname, "结果" + row);
									table.tableChanged(row);
									logger.debug("calc row"+row);
								}
							}
						}
					}
				});
				logger.debug("calc end");
				// Decremented once the update is queued, not when the event thread has applied it.
				threadCount.addAndGet(-1);
			}

		};

		Thread workthread = new Thread(wr);
		workthread.setName("线程-"+threadCount.get());
		workthread.start();
		
	}
}
