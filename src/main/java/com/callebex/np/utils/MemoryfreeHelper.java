/*
 * Walks an object graph by reflection on a background thread, asking each object to release its
 * resources and then clearing or nulling its reference fields. For each object, freeObject calls
 * any public no-argument freeMemory, then the typed freeMemory of known table and panel classes,
 * and then hands the object's declared fields to freeFields, which recurses into child objects.
 * The visited map, shared by both methods through the instance, stops the walk from re-entering an
 * object it has already processed, so cyclic references end.
 */
package com.callebex.np.utils;

import com.callebex.ide.designpanel.DesignablePanel;
import com.callebex.ide.freezetable.CFreezecolTable;
import com.callebex.np.gui.control.CTable;
import com.callebex.np.gui.control.DBTableModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.RenderingHints;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class MemoryfreeHelper {
	public MemoryfreeHelper() {
	}

	/**
	 * Keyed and valued by the object itself; created afresh at the start of each background run
	 * and emptied when it ends.
	 */
	HashMap visited = null;

	/**
	 * 调用该方法回收内存，用户可继承该类改方法
	 */
	public void freeMemory(Object obj) {
		// The walk runs on its own thread, so freeMemory returns at once and the caller cannot
		// tell when freeing has finished.
		Runnable t = new Runnable() {
			public void run() {
				visited = new HashMap();
				freeObject(obj);
				visited.clear();
			}
		};
		new Thread(t).start();

	}

	Category logger = Category.getInstance(MemoryfreeHelper.class);

	private void freeObject(Object obj) {
		if (obj == null)
			return;
		if (!(obj instanceof Object))
			return;
		try {
			// Any failure, including the class having no public freeMemory, is ignored so the walk
			// continues.
			obj.getClass().getMethod("freeMemory", null).invoke(obj, null);
		} catch (Exception e) {
		}
		if (obj instanceof DBTableModel) {
			((DBTableModel) obj).freeMemory();
		} else if (obj instanceof CTable) {
			((CTable) obj).freeMemory();
		} else if (obj instanceof CFreezecolTable) {
			((CFreezecolTable) obj).freeMemory();
		} else if (obj instanceof DesignablePanel) {
			((DesignablePanel) obj).freeMemory();
		}
		// The freeMemory calls above run before this check, so an object reached twice is asked to
		// free itself twice, but its fields are walked only once.
		if (visited.get(obj) != null)
			return;
		visited.put(obj, obj);
		Class cls = obj.getClass();
		freeFields(obj, cls);
		Class parent = null;
		try {
			parent = cls.getSuperclass();
			// getDeclaredFields covers only one class, so for JPanel subclasses the direct
			// superclass's own fields are also freed, unless that superclass is JPanel itself;
			// deeper ancestors are not walked.
			if (obj instanceof JPanel
					&& !parent.getName().startsWith("javax.swing.JPanel")) {
				freeFields(obj, parent);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	void freeFields(Object obj, Class cls) {
		try {

			Field[] fs = null;
			try {
				fs = cls.getDeclaredFields();

			} catch (Exception e1) {
				return;
			}
			for (int i = 0; i < fs.length; i++) {
				Field f = null;
				Object child = null;
				try {
					f = fs[i];
					String name = f.toGenericString();
					// The tests match substrings anywhere in the declaration text (modifiers, type
					// and field name), so a field whose type is in java.lang, such as a String, is
					// skipped along with static or final fields.
					if (name.indexOf("static") > -1
							|| name.indexOf("final") > -1
							|| name.indexOf("sun.awt") > -1
							|| name.indexOf("sun.swing.SwingUtilities2") > -1
							|| name.indexOf("java.awt.font.FontRenderContext") > -1
							|| name.indexOf("java.lang") > -1
							|| name.indexOf("BigDecimal") > -1) {
						continue;
					} else {
						f.setAccessible(true);

					}
				} catch (Exception e2) {
					if (e2.getMessage().indexOf("Can not set static") >= 0) {
					}
					continue;
				}
				// This read sits outside the inner try, so an exception here reaches the outer
				// catch and stops the loop over the remaining fields of this class.
				child = f.get(obj);

				if (child != null) {
					// Values of these types hold nothing to release and are left in place.
					if (child instanceof String)
						continue;
					if (child instanceof Font)
						continue;
					if (child instanceof Integer)
						continue;
					if (child instanceof Short)
						continue;
					if (child instanceof Class)
						continue;
					if (child instanceof Long)
						continue;
					if (child instanceof Double)
						continue;
					if (child instanceof Boolean)
						continue;
					if (child instanceof Float)
						continue;
					if (child instanceof Logger)
						continue;
					if (child instanceof Random)
						continue;
					if (child instanceof MemoryfreeHelper)
						continue;
					if (child instanceof Cursor[])
						continue;
					if (child instanceof Cursor)
						continue;
					if (child instanceof RenderingHints)
						continue;
					if ((child instanceof Component)
							&& child instanceof JTable) {

						TableModel model = ((JTable) child).getModel();
						// A table whose model is a DBTableModel has only its model freed; the
						// table field itself is neither walked nor nulled.
						if (model instanceof DBTableModel) {
							freeObject(model);
							continue;
						}
					}
					// Collections are emptied in place and the field nulled, without walking their
					// elements.
					if (child instanceof java.util.List) {
						((java.util.List) child).clear();
						f.set(obj, null);
					} else if (child instanceof java.util.Map) {
						((java.util.Map) child).clear();
						f.set(obj, null);
					} else {
						freeObject(child);

						// Components are walked but their field is kept, while any other child is
						// nulled after its own walk.
						if (child instanceof Object
								&& !(child instanceof Component)) {
							try {
								f.set(obj, null);
							} catch (Exception e) {
								if (e.getMessage().indexOf(
										"Can not set static final") >= 0) {
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Error", ex);
		}
	}

	/**
	 * Gives main a small object with one reference field to run the walk on.
	 */
	public static class Testclass {
		LargeMemObject largeObject = new LargeMemObject1();
	}

	public static void main(String[] args) {

		Testclass tc = new Testclass();
		MemoryfreeHelper memoryfreeHelper = new MemoryfreeHelper();

		memoryfreeHelper.freeMemory(tc);

	}

}
