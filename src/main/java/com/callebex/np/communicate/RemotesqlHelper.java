package com.callebex.np.communicate;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.SendHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.log4j.Category;

/**
 * Fetches one page of a SQL query through the large query requests (np:大数据量查询 and its
 * status and end requests). The server sends a deflated stream: the model head with its columns
 * and morepages, then one record after another. A reply that is not +OK throws an exception whose
 * message starts with "服务器返回", which ends the retrieve loop of the model.
 */
public class RemotesqlHelper {
	Category logger = Category.getInstance(RemotesqlHelper.class);

	String connectPoolName = "主连接";
	/** Compressed bytes received by the last doSelect. */
	int retrieveSize = 0;
	/** The same bytes inflated. */
	int inflatSize = 0;

	/**
	 * Rows from startrow on, at most maxrowcount of them (0 = all); hasmore() of the result tells
	 * whether rows remain.
	 */
	public DBTableModel doSelect(String sql, int startrow, int maxrowcount) throws Exception {
		ClientRequest cr = new ClientRequest("np:大数据量查询");
		ParamCommand cmd = new ParamCommand();
		cr.addCommand(cmd);
		cmd.addParam("sql", sql);
		cmd.addParam("startrow", String.valueOf(startrow));
		cmd.addParam("maxrowcount", String.valueOf(maxrowcount));
		cmd.addParam("connectpoolname", connectPoolName);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		String jobid = null;
		ServerResponse response = SendHelper.sendRequest(cr);
		try {
			while (true) {
				String result = response.getCommand();
				// The status is the StringCommand at index 0; anything not starting with +OK ends
				// the loop.
				if (!result.startsWith("+OK"))
					throw new Exception("服务器返回" + result);
				cmd = (ParamCommand) response.commandAt(1);
				// The jobid is taken from the first reply only and reused for every status
				// request.
				if (jobid == null)
					jobid = cmd.getValue("jobid");
				if ("1".equals(cmd.getValue("haserror")))
					throw new Exception("服务器返回" + cmd.getValue("msg"));
				// Bytes carried by this reply; 0 means none arrived this time.
				long len = Long.parseLong(cmd.getValue("length"));
				// The BinfileCommand at index 2 is read only when len > 0.
				if (len > 0)
					bytes.write(((BinfileCommand) response.commandAt(2)).getBindata());
				if ("true".equals(cmd.getValue("finished")))
					break;
				// The server is still working: wait before asking again.
				if (len == 0)
					Thread.sleep(400);
				ClientRequest cr1 = new ClientRequest("np:大数据量查询状态");
				cr1.putContextvalue("jobid", jobid);
				cmd = new ParamCommand();
				cr1.addCommand(cmd);
				cmd.addParam("jobid", jobid);
				// startpos is the count of bytes already received, so after 8192 bytes the server
				// is asked for the rest from 8192 on.
				cmd.addParam("startpos", String.valueOf(bytes.size()));
				response = SendHelper.sendRequest(cr1);
			}
		} finally {
			// Sent once a jobid is known, whether the loop ended normally or threw.
			if (jobid != null)
				notifyJobEnd(jobid);
		}
		// Compressed size; inflatSize is set only after the records are read.
		retrieveSize = bytes.size();

		// The Inflater is passed in so that getBytesWritten gives the inflated size; a stream
		// given its own Inflater does not end it on close, hence the end() below.
		Inflater inflater = new Inflater();
		InputStream is = new BufferedInputStream(new InflaterInputStream(
				new ByteArrayInputStream(bytes.toByteArray()), inflater));
		try {
			DBTableModel dbmodel = new DBTableModel();
			dbmodel.readData(is);
			try {
				while (true) {
					RecordTrunk record = RecordTrunk.readData(is);
					if (record == null)
						break;
					dbmodel.addRecord(record);
				}
			} catch (EOFException e) {
				// a record cut off by the end of the stream is dropped
			}
			// getBytesWritten is a long; only values up to Integer.MAX_VALUE survive the cast.
			inflatSize = (int) inflater.getBytesWritten();
			return dbmodel;
		} finally {
			is.close();
			inflater.end();
		}
	}

	/**
	 * Failures are only logged, so the result or exception of doSelect stands.
	 */
	private void notifyJobEnd(String jobid) {
		ClientRequest cr = new ClientRequest("np:大数据量查询结束");
		cr.putContextvalue("jobid", jobid);
		ParamCommand cmd = new ParamCommand();
		cr.addCommand(cmd);
		cmd.addParam("jobid", jobid);
		try {
			SendHelper.sendRequest(cr);
		} catch (Exception e) {
			logger.error("error", e);
		}
	}

	public int getRetrievesize() {
		return retrieveSize;
	}

	public int getInflatSize() {
		return inflatSize;
	}
}
