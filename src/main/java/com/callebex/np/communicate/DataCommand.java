/*
 * Wraps a DBTableModel as a command of type data, and writeData and readData handle its body in
 * the V3 format. writeDataV2 instead sends both head and body in the V2 format in one call.
 * readDataV2 reads a V2 body into a new model.
 */
package com.callebex.np.communicate;

import com.callebex.np.gui.control.DBTableModel;

import java.io.InputStream;
import java.io.OutputStream;

public class DataCommand extends CommandBase {

	DBTableModel dbmodel = null;

	public DataCommand() {
		commandhead.commandtype = "data";
	}

	public DataCommand(CommandHead commandhead) {
		super(commandhead);
	}



	private void writeDbmodelV3(OutputStream osm) throws Exception {
		dbmodel.writeDataV3(osm);
	}

	public void writeDataV2(OutputStream osm) throws Exception {
		commandhead.write(osm);
		dbmodel.writeDataV2(osm);
	}

	protected void readData(InputStream ism) throws Exception {
		readDataV3(ism);
	}

	protected void readDataV2(InputStream ism) throws Exception {
		this.dbmodel = new DBTableModel();
		dbmodel.readDataV2(ism);
	}

	protected void readDataV3(InputStream ism) throws Exception {
		this.dbmodel = new DBTableModel();
		dbmodel.readDataV3(ism);
	}

	public DBTableModel getDbmodel() {
		return dbmodel;
	}

	public void setDbmodel(DBTableModel dbmodel) {
		this.dbmodel = dbmodel;
	}

	/**
	 * Frees the model's contents but keeps the reference, so getDbmodel still returns the same
	 * object afterwards.
	 */
	public void freeMemory() {
		super.freeMemory();
		if (dbmodel != null)
			dbmodel.freeMemory();
	}

	@Override
	protected void writeData(OutputStream osm) throws Exception {
		writeDbmodelV3(osm);
	}

}
