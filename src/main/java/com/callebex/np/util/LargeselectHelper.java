/*
 * Runs a large SQL query as a server job and pulls its result back in chunks. doSelect sends the
 * query, then repeatedly appends the returned binary chunk to a temp file and, after a 400 ms
 * pause, asks for more until the server marks the job finished. It then notifies the server in a
 * background thread and imports the file into a bound DBTableModel or a new one. Progress and the
 * end signal go to the current callback, and the running flag, cleared by stopQuery, is checked
 * between steps to abandon the work.
 */
package com.callebex.np.util;

import com.callebex.np.communicate.BinfileCommand;
import com.callebex.np.communicate.ClientRequest;
import com.callebex.np.communicate.ParamCommand;
import com.callebex.np.communicate.RecordTrunk;
import com.callebex.np.communicate.ServerResponse;
import com.callebex.np.gui.control.CMessageDialog;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.np.utils.SendHelper;
import com.callebex.np.utils.StringUtil;

import java.awt.Frame;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * 大数据量查询
 */
public class LargeselectHelper {
    Category logger = Category.getInstance(LargeselectHelper.class);

    private ILargequerycallback callback;
    private LargequeryprocDlg procDlg;
    /**
     * Set by QueryThread from doSelect's return value, and by doSelect itself when no bindModel is
     * set; the threaded methods return it.
     */
    DBTableModel resultModel;
    /**
     * Taken from the first response and sent with each status poll, with notifyJobEnd and by
     * stopQuery; still null before the first reply.
     */
    String jobId;
    Point dialogScreenLocal = null;

    /**
     * Holds the server's msg when it reports haserror=1, or "用户中止" after stopQuery.
     */
    String lastError = "";

    String connectPoolName = "主连接";
    /**
     * 直接绑定到一个dbtablemodel上
     */
    DBTableModel bindModel = null;

    /**
     * Passes 0 for both startrow and maxrowcount and runs on the calling thread.
     */
    public DBTableModel doSelect(String sql) {
        return doSelect(sql, 0, 0);
    }

    public LargeselectHelper() {
        callback = new Simplelargequerycallback();
    }

    /**
     * Blocks the caller on a modal progress dialog while a daemon QueryThread runs doSelect. The
     * setVisible(true) call below returns only once ProcDlgCallback.finished hides the dialog, and
     * the method then returns resultModel as it stands.
     */
    public DBTableModel doSelectThead(String sql, int startrow, int maxrowcount) {
        callback = new ProcDlgCallback();
        procDlg = new LargequeryprocDlg((Frame) null, this);
        procDlg.setScreenlocal(dialogScreenLocal);
        procDlg.pack();
        QueryThread thread = new QueryThread(sql, startrow, maxrowcount);
        thread.setDaemon(true);
        thread.start();
        logger.debug("start procdlg.setVisible(true)");
        procDlg.setVisible(true);
        logger.debug("procdlg.setVisible(true) 返回");
        return resultModel;
    }

    /**
     * Same flow with rows imported straight into binddbmodel. Afterwards it drops the dialog's
     * helper reference, the callback and resultModel, returning what resultModel held.
     */
    public DBTableModel doSelectThead(String sql, int startrow, int maxrowcount, DBTableModel binddbmodel) {
        bindModel = binddbmodel;
        callback = new ProcDlgCallback();
        procDlg = new LargequeryprocDlg((Frame) null, this);
        procDlg.setScreenlocal(dialogScreenLocal);
        procDlg.pack();
        QueryThread thread = new QueryThread(sql, startrow, maxrowcount);
        thread.setDaemon(true);
        thread.start();
        logger.debug("start procdlg.setVisible(true)");
        procDlg.setVisible(true);
        logger.debug("procdlg.setVisible(true) 返回");
        procDlg.clear();
        callback = null;
        DBTableModel result = resultModel;
        resultModel = null;

        return result;
    }


    /**
     * Starts a non-daemon QueryThread and returns at once; the given callback gets progress and
     * finished(), and the result is read later through getResultdbmodel.
     */
    public void doSelectTheadwait(String sql, int startrow, int maxrowcount, ILargequerycallback callback) {
        this.callback = callback;
        QueryThread thread = new QueryThread(sql, startrow, maxrowcount);
        thread.start();
    }

    public DBTableModel getResultdbmodel() {
        return resultModel;
    }


    /**
     * Carries the query arguments to run() so doSelect executes off the caller's thread.
     */
    class QueryThread extends Thread {
        String sql;
        int startRow;
        int maxRowCount;

        public QueryThread(String sql, int startRow, int maxRowCount) {
            this.sql = sql;
            this.startRow = startRow;
            this.maxRowCount = maxRowCount;
        }


        public void run() {
            resultModel = doSelect(sql, startRow, maxRowCount);

        }
    }

    class ProcDlgCallback implements ILargequerycallback {
        public void message(String msg) {
            // Appends CR LF so each message ends a line before the dialog trims to its last lines.
            procDlg.setMessage(msg + "\r\n");

        }

        public void finished() {
            // Copies the current dialog, because procDlg can be reassigned by a later
            // doSelectThead before the posted task runs.
            final LargequeryprocDlg dlg = procDlg;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    logger.debug("set procdlg invisible");
                    // Runs on the event thread; hiding ends the modal setVisible(true) call so
                    // doSelectThead can return.
                    dlg.hide();
                    dlg.dispose();
                    dlg.setCanclose(true);
                    logger.debug("set procdlg invisible finished");
                }
            });
        }
    }

    private String mdeHideInfo = null;

    public String getMdehideinfo() {
        return mdeHideInfo;
    }

    public void setMdehideinfo(String mdehideinfo) {
        this.mdeHideInfo = mdehideinfo;
    }

    /**
     * 不启动thread.
     *
     * @param sql
     * @param startrow
     * @param maxrowcount
     * @return
     */

    public DBTableModel doSelect(String sql, int startrow, int maxrowcount) {
        // Reset at the start so a helper stopped earlier can run again; stopQuery may clear it
        // while this runs.
        running = true;
        reportMessage("开始发送查询请求...");
        logger.debug("开始发送查询请求...");
        ClientRequest cr = new ClientRequest("np:大数据量查询");
        ParamCommand cmd = new ParamCommand();
        cr.addCommand(cmd);
        cmd.addParam("sql", sql);
        cmd.addParam("startrow", String.valueOf(startrow));
        cmd.addParam("maxrowcount", String.valueOf(maxrowcount));
        cmd.addParam("connectpoolname", connectPoolName);
        cmd.addParam("mdehideinfo", mdeHideInfo);

        try {
            ServerResponse response = SendHelper.sendRequest(cr);
            //servlet中有异常，则显示异常
            String result = response.getCommand();
            // A reply not starting with "+OK" is shown as an error and yields null, while the
            // finally block still calls finished().
            if (!result.startsWith("+OK")) {
                CMessageDialog.errorMessage((Frame) null, "错误", response.getCommand());
                return null;
            }

            if (!running) {
                return null;
            }
            // The second command carries jobid and the first status fields the loop reads: msg,
            // haserror, finished and length.
            cmd = (ParamCommand) response.commandAt(1);
            jobId = cmd.getValue("jobid");
            File temp = File.createTempFile("largequery", ".dat");
            long totalLength = 0;
            String oldDispMessage = "";
            // Each round reports a changed message, appends the chunk if length > 0, and stops on
            // finished=true. Otherwise it pauses and requests from startpos = bytes saved so far;
            // chunks of 1000 and 500 bytes lead to polls with startpos 1000, then 1500.
            while (running) {
                String message = cmd.getValue("msg");
                String hasError=cmd.getValue("haserror");
                // A server-side error ends the query with null and keeps msg in lastError.
                if (hasError!=null&&hasError.equals("1")){
                    lastError=message;
                   return null;
                }

                String finished = cmd.getValue("finished");
                // length must be present and numeric; otherwise the catch block shows an error and
                // returns null.
                long dlen = Long.parseLong(cmd.getValue("length"));
                logger.debug("本次收到length=" + dlen);
                if (dlen==2) {
                    int k=3;
                }
                if (message != null && (!message.equals(oldDispMessage))) {
                    reportMessage(message);
                    oldDispMessage = message;
                }
                if (dlen > 0) {
                    // The chunk is the third command; appending keeps chunks in arrival order in
                    // the temp file.
                    BinfileCommand bcmd = (BinfileCommand) response.commandAt(2);
                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(temp, true);
                        os.write(bcmd.getBindata());
                        totalLength = totalLength + dlen;
                    } finally {
                        if (os != null) {
                            os.close();
                        }
                    }

                    reportMessage("已下载" + StringUtil.bytes2string((int) totalLength));
                }
                if (finished.equals("true")) {
                    break;
                }
                if (!running) {
                    return null;
                }

                Thread.sleep(400);
                if (!running) {
                    return null;
                }

                //要下载后续信息，发出cmd
                ClientRequest cr1 = new ClientRequest("np:大数据量查询状态");
                cr1.putContextvalue("jobid", jobId);
                cmd = new ParamCommand();
                cr1.addCommand(cmd);
                cmd.addParam("jobid", jobId);
                // The running byte total tells the server to resume right after the last stored
                // chunk.
                cmd.addParam("startpos", String.valueOf(totalLength));
                cr1.addCommand(cmd);
                response = SendHelper.sendRequest(cr1);
                result = response.getCommand();
                if (!result.startsWith("+OK")) {
                    CMessageDialog.errorMessage((Frame) null, "错误", response.getCommand());
                    return null;
                }

                cmd = (ParamCommand) response.commandAt(1);
            }

            // Fires the end notice on its own thread; the import below does not wait for it.
            notifyJobEnd(jobId);
            if (!running) {
                return null;
            }

            logger.debug("下载完成，大小" + totalLength);
            reportMessage("下载完成，大小" + StringUtil.bytes2string((int) totalLength) + "，开始导入...");

            // A bound model receives the raw file and the callback through importDownloadfile.
            // Otherwise the file is inflated through a 100 KB buffer and parsed by readRecords.
            if (bindModel != null) {
                bindModel.importDownloadfile(temp, callback);
                temp.delete();
                return bindModel;
            }
            else {
                InputStream is = null;
                try {
                    is = new BufferedInputStream(new InflaterInputStream(
                            new FileInputStream(temp)), 100 * 1024);
                    resultModel = readRecords(is);

                    reportMessage("导入完成，结束");

                    return resultModel;
                }
                finally {
                    if (is != null) {
                        is.close();
                    }
                    temp.delete();
                }

            }
        }
        catch (Exception e) {
            // Any failure, including temp-file I/O, is logged, shown in a dialog and yields null.
            logger.error("error", e);
            CMessageDialog.errorMessage((Frame) null, "错误", e.getMessage());
            return null;
        }
        finally {
            // Runs on every exit, whether success, error or stop, whenever a callback is set; this
            // is what lets ProcDlgCallback close the dialog.
            if (callback != null) {
                logger.debug("begin call finished()");

                callback.finished();
                logger.debug("finish call finished()");

            }
        }

    }

    /**
     * 异步通知server端job结束
     */
    private void notifyJobEnd(final String jobId) {

        // Runs on a separate thread so the caller does not wait; send failures are ignored.
        Runnable r = new Runnable() {
            public void run() {
                ClientRequest cr = new ClientRequest("np:大数据量查询结束");
                cr.putContextvalue("jobid", jobId);
                ParamCommand cmd = new ParamCommand();
                cr.addCommand(cmd);
                cmd.addParam("jobid", jobId);

                try {
                    SendHelper.sendRequest(cr);
                }
                catch (Exception e) {

                }
            }
        };
        new Thread(r).start();
    }


    /**
     * Reads the table header via readData, then RecordTrunk entries while bytes remain, reporting
     * every 10000 rows. A null record or a read exception ends the loop and keeps the rows read so
     * far; a stop returns null.
     */
    DBTableModel readRecords(InputStream is) throws Exception {
        DBTableModel dbModel = new DBTableModel();
        dbModel.readData(is);
        if (!running) {
            return null;
        }

        int count = 0;
        while (is.available() > 0) {
            try {
                if (running) {
                    RecordTrunk record = RecordTrunk.readData(is);
                    if (record == null) {
                        break;
                    }
                    dbModel.addRecord(record);
                    count++;
                    if (count % 10000 == 0) {
                        reportMessage("已导入" + (count) + "条记录");
                    }
                }
                else {
                    return null;
                }
            }
            catch (Exception e) {
                logger.error("error", e);
                break;
            }
        }
        reportMessage("共导入" + dbModel.getRowCount() + "条记录");
        return dbModel;
    }

    public ILargequerycallback getCallback() {
        return callback;
    }

    public void setCallback(ILargequerycallback callback) {
        this.callback = callback;
    }

    private void reportMessage(String msg) {
        if (callback != null) {
            callback.message(msg);
        }
    }

    boolean running = true;


    /**
     * Called by the dialog's stop button. doSelect and readRecords return null at their next
     * running check rather than at once; the server is also told to end the job.
     */
    public void stopQuery() {
        running = false;
        notifyJobEnd(jobId);
        reportMessage("用户中止");
        lastError = "用户中止";
    }

    /**
     * Handed to the dialog's setScreenlocal by the threaded methods; null leaves placement to
     * localCenter.
     */
    public void setDialogscreenlocal(Point dialogscreenlocal) {
        this.dialogScreenLocal = dialogscreenlocal;
    }

    public String getLasterror() {
        return lastError;
    }

    /**
     * 获得选择的数据库连接池名
     *
     * @return
     */
    public String getConnectpoolname() {
        return connectPoolName;
    }

    /**
     * 指定数据库连接池名
     *
     * @param connectpoolname
     */
    public void setConnectpoolname(String connectpoolname) {
        this.connectPoolName = connectpoolname;
    }


    /**
     * Runs a synchronous query with debug settings and prints the row count, the column names and
     * three columns for each row.
     */
    public static void main(String args[]) {
        DefaultNPParam.debug = 1;
        DefaultNPParam.develop = 1;
        DefaultNPParam.debugdbsid = "orcl";
        DefaultNPParam.debugdbip = "203.0.113.15";
        DefaultNPParam.debugdbusrname = "dbuser";
        DefaultNPParam.debugdbpasswd = "DB_PASSWORD_PLACEHOLDER";

        DefaultNPParam.systemrunning = false;
        LargeselectHelper helper = new LargeselectHelper();

        DBTableModel model = helper.doSelect("select * from pub_goods", 0, 1000000);
        System.out.println(model.getRowCount());

        for (int k = 0; k < model.getColumnCount(); k++) {
            String colname = model.getColumnName(k);
            System.out.print(colname + "\t");
        }
        System.out.println();

        for (int i = 0; i < model.getRowCount(); i++) {
            System.out.print(model.getItemValue(i, "Goodsid") + "\t");
            System.out.print(model.getItemValue(i, "GOODSCODE") + "\t");
            System.out.print(model.getItemValue(i, "GOODSNAME") + "\t");
            System.out.println();
        }
    }
}
