/*
 * Builds a card-style component from a `CompModel`, showing a single record in a designable panel
 * inside a scroll pane. `createComp` copies the model's names, prepares the table model and its
 * helper settings, builds the panel from that model, and finally hands the scroll pane to
 * `setEditcomp` in the base class.
 */
package com.callebex.tpexp.tpclient.component;

import com.callebex.np.gui.control.DBTableModel;
import com.callebex.tpexp.tpclient.hov.CompHovHelp;
import com.callebex.tpexp.tpclient.smart.editcomp.DesignableHovPanel;

import java.awt.Dimension;

import javax.swing.JScrollPane;

public class Cardcomp extends CardcompBase{
	
	public static Compbase createComp(CompModel model){
		// A null model yields null rather than an empty component.
		if (model ==null){
			return null;
		}
		Cardcomp r = new Cardcomp();
		r.compname = model.getCompname();
		r.compdesc = model.getCompdesc();
		r.comptype = model.getComptype();
		r.dbtablename = model.getDbtablename();
		r.dbviewname = model.getDbviewname();
		
		DesignableHovPanel p = new DesignableHovPanel(r, model.getCompname(), r);
		// `CompHovHelp` and `model.process` both work on this table model before the panel is
		// built from it.
		DBTableModel tmodel = new DBTableModel(model.getInfos());
		
		CompHovHelp h = new CompHovHelp();
		h.SetcompHov(tmodel, model);
		model.process(tmodel);
		
		p.createFromDbmodelNew(tmodel);
		
		// The base `setEditcomp` reads the panel back out of the scroll pane's viewport and takes
		// `getDbmodel()` from it, so this call comes after the panel is built.
		r.setEditcomp(new MyscrollPane(p,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));

		return r;
		
	}
	
	public static class MyscrollPane extends JScrollPane {

		private static final long serialVersionUID = 1L;

		public MyscrollPane(DesignableHovPanel dp, int verticalScrollbarAsNeeded, int horizontalScrollbarAsNeeded) {
			super(dp, verticalScrollbarAsNeeded, horizontalScrollbarAsNeeded);

		}

		public void setBounds(int x, int y, int width, int height) {
			// The preferred size is kept equal to the assigned bounds, and the layout is redone at
			// once so the viewport and scrollbars match the new size in the same call.
			this.setPreferredSize(new Dimension(width, height));
			super.setBounds(x, y, width, height);
			this.getLayout().layoutContainer(this);

		};

	} 		

}
