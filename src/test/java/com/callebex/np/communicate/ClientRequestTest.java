/*
 * Checks that a ClientRequest written with writeData and read into a new ClientRequest with
 * readData keeps its command name, its context values and its commands. The commands are a
 * StringCommand, a ParamCommand, and a DataCommand carrying a DBTableModel with row statuses.
 * roundTrip passes the bytes through a file in the JUnit temporary directory. Chinese text in the
 * name, the SQL and the data checks that the text survives the trip.
 */
package com.callebex.np.communicate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientRequestTest {

	/**
	 * JUnit creates this directory for each test and deletes it afterwards.
	 */
	@TempDir
	File dir;

	/** The round trip of SendHelper's debug path: write to a file, read a new request. */
	ClientRequest roundTrip(ClientRequest req) throws Exception {
		File f = new File(dir, "send.test");
		OutputStream os = new FileOutputStream(f);
		req.writeData(os);
		os.close();
		ClientRequest copy = new ClientRequest();
		InputStream is = new FileInputStream(f);
		copy.readData(is);
		is.close();
		return copy;
	}

	@Test
	void requestWithStringParamAndDataComesBackEqual() throws Exception {
		DBTableModel model = new DBTableModel();
		model.addDisplayColuminfo(new DBColumnDisplayInfo("id", "number", "编号"));
		model.addDisplayColuminfo(new DBColumnDisplayInfo("name", "varchar", "名称"));
		for (int i = 0; i < 3; i++) {
			model.appendRow();
			model.setItemValue(i, "id", String.valueOf(i + 1));
			model.setItemValue(i, "name", "名称" + i);
			// Status 0 marks each row as saved, so the edit to row 1 below raises its status to 2,
			// which is checked at the end.
			model.setdbStatus(i, 0);
		}
		model.setItemValue(1, "name", "改过");

		ClientRequest req = new ClientRequest("tp:测试请求");
		req.putContextvalue("jobid", "42");
		ParamCommand param = new ParamCommand();
		param.addParam("sql", "select * from t where a='中文'");
		// A null parameter value comes back as an empty string, as asserted below.
		param.addParam("mdehideinfo", null);
		req.addCommand(param);
		DataCommand data = new DataCommand();
		data.setDbmodel(model);
		req.addCommand(data);

		ClientRequest copy = roundTrip(req);

		// Three commands: the StringCommand made from the request name, ahead of the two commands
		// added.
		assertEquals(3, copy.getCommandcount());
		assertEquals("tp:测试请求", copy.getCommand());
		assertEquals("42", copy.getContextvalue("jobid"));
		assertTrue(((StringCommand) copy.commandAt(0)).equals((StringCommand) req.commandAt(0)));
		ParamCommand param2 = (ParamCommand) copy.commandAt(1);
		assertEquals("select * from t where a='中文'", param2.getValue("sql"));
		assertEquals("", param2.getValue("mdehideinfo"));

		DBTableModel model2 = ((DataCommand) copy.commandAt(2)).getDbmodel();
		assertEquals(model.getColumnCount(), model2.getColumnCount());
		assertEquals(3, model2.getRowCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(model.getItemValue(i, "id"), model2.getItemValue(i, "id"));
			assertEquals(model.getItemValue(i, "name"), model2.getItemValue(i, "name"));
			assertEquals(model.getdbStatus(i), model2.getdbStatus(i));
		}
		// Row 1 keeps its modified status of 2, not only the 0 of the untouched rows.
		assertEquals(2, model2.getdbStatus(1));
	}
}
