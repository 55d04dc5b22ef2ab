/*
 * Sorts a DBTableModel's row vector in place by several columns, each with its own direction. The
 * columns are tried in order and the first one whose values differ decides, so later columns only
 * break ties. sortColumns and ascending are parallel arrays read at the same index.
 */
package com.callebex.np.gui.control;

import com.callebex.np.communicate.RecordTrunk;
import com.callebex.np.gui.pinyin.PinyinComparator;
import com.callebex.np.utils.DecimalHelper;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;

public class MSort implements Comparator
{
  DBTableModel model;

  String[] sortColumns=null;
  boolean[] ascending=null ;

  public MSort(DBTableModel model,String[] sortcolumns,boolean[] ascs)
  {
    this.model=model;
    sortColumns=sortcolumns;
    ascending=ascs;
  }

  public void sort()
  {
    Collections.sort(model.getDataVector(),this);
  }


  public int compare(Object o1, Object o2)
  {
    return doCompare((RecordTrunk)o1,(RecordTrunk)o2);
  }

  protected int doCompare(RecordTrunk rec1, RecordTrunk rec2)
  {
    // With no sort columns every pair compares equal, so the stable Collections.sort leaves the
    // rows in their current order.
    if(sortColumns==null)
      return 0;
    for (int i = 0; i < sortColumns.length; i++) {     
      int result = compareColumn(rec1,rec2,i);
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }
  
  PinyinComparator pinyinComparator=new PinyinComparator();

  @SuppressWarnings("unchecked")
int compareColumn(RecordTrunk rec1, RecordTrunk rec2, int i)  {
    String columnName = sortColumns[i];
    boolean isAscending = ascending[i];
    int columnindex=model.getColumnindex(columnName);
    String val1 = (String)rec1.elementAt(columnindex);
    String val2 = (String)rec2.elementAt(columnindex);
    int result=0;
    String dbtype=model.getColumnDBType(columnName);
    // Columns typed "number" compare by BigDecimal value, so "10" sorts after "9". Other columns
    // go through the pinyin comparator.
    if(dbtype.equals("number"))
    {
       BigDecimal dec1=DecimalHelper.toDec(val1);
       BigDecimal dec2=DecimalHelper.toDec(val2);
       result=dec1.compareTo(dec2);
    }else{
       result=pinyinComparator.compare(val1,val2);
    }
    if (result == 0) {
      return 0;
    }
    // The raw result is reduced to 1 or -1 and then negated for a descending column, e.g. a raw 5
    // in a descending column returns -1.
    int bigger = (result > 0) ? 1 : -1;
    return (isAscending) ? bigger : (-bigger);
  }
  

}
