/*
 * A designable panel built from a prefix and a save handler. It also keeps the given Cardcomp,
 * under its Compbase type, so getHovOtherWheres can fetch HOV column filter conditions from it.
 */
package com.callebex.tpexp.tpclient.smart.editcomp;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.designpanel.IDesignablepaneSave;
import com.callebex.tpexp.tpclient.component.Cardcomp;
import com.callebex.tpexp.tpclient.component.Compbase;

public class DesignableHovPanel extends DesignablePanel {
	private static final long serialVersionUID = 1L;

	Compbase compbase = null;
	
	public DesignableHovPanel(Cardcomp comp, String prefix,
			IDesignablepaneSave savefitler) {
		super(prefix, savefitler);
		this.compbase = comp;
	}

	
	public String getHovOtherWheres(String colname) {
		return compbase.getHovOtherWheres(colname);
	}
}
