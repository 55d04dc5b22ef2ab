package com.callebex.ide;

import com.callebex.ide.queryui.simple.SimpleQueryColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Query-card configuration of a component, saved as JSON inside the component model: the query
 * lines (column and operator) shown on the query card, and the query columns offered by the
 * query table.
 */
public class QueryConfig {
	/**
	 * Both lists start empty, never null, and the getters hand out the live lists, so callers edit
	 * the config in place.
	 */
	List<QueryColumn> querycolumns = new ArrayList<QueryColumn>();

	/**
	 * Not transient, so Gson saves this list with the config as well.
	 */
	List<SimpleQueryColumn> simpleQuerycolumns = new ArrayList<SimpleQueryColumn>();

	public QueryConfig() {
	}

	public List<QueryColumn> getQuerycolumns() {
		return querycolumns;
	}

	public List<SimpleQueryColumn> getSimpleQuerycolumns() {
		return simpleQuerycolumns;
	}
}
