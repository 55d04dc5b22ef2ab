package com.callebex.np.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL text helpers.
 */
public class DBHelper {

	/**
	 * \b keeps words like "somewhere" from matching; only the first "where" found is used.
	 */
	static Pattern wherePattern = Pattern.compile("\\bwhere\\b", Pattern.CASE_INSENSITIVE);

	/**
	 * Appends the conditions to the SQL: after " where " when it has none yet, otherwise
	 * the existing conditions are parenthesised and followed by " and (conditions)".
	 */
	public static String addWheres(String sql, String wheres) {
		// Null or blank conditions return the SQL unchanged.
		if (wheres == null || wheres.trim().length() == 0)
			return sql;
		Matcher m = wherePattern.matcher(sql);
		if (m.find())
			return sql.substring(0, m.end()) + " (" + sql.substring(m.end()) + ") and (" + wheres.trim() + ")";
		return sql + " where " + wheres.trim();
	}
}
