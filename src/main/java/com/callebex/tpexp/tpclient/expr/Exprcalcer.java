/*
 * Evaluates a formula against one row of a DBTableModel on top of ExprBase. doCalcExpr splits the
 * expression into words, pushes row values for {column} (by column name) and [title] (by display
 * title), and handles rowcount(), sum(...) and tocn(...); any other word goes to
 * ExprBase.processWord. After the loop calcStack works out the pushed values and the top of
 * valueStack becomes calcresult. tocn evaluates its argument in a new Exprcalcer on the same model
 * and turns the result into Chinese capital money text with Tocnmoney. A select or update word
 * stops evaluation and makes the whole expression the result.
 */
package com.callebex.tpexp.tpclient.expr;

import com.callebex.np.anyprint.impl.Tocnmoney;
import com.callebex.np.gui.control.DBColumnDisplayInfo;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.utils.ExprBase;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * 专门用于公式的计算器
 */
public class Exprcalcer extends ExprBase
{
    DBTableModel tableModel=null;
    //dbmodel是用于处理{}中列的值
    public Exprcalcer(DBTableModel basedbmodel)
    {
       this.tableModel=basedbmodel;
    }
    @Override
    public void doCalcExpr(int row, String expr) throws Exception
    {
         // Returns without touching calcresult when the expression is null or empty.
         if (expr == null || expr.length() == 0)
           return;
         expr = expr.trim();

         Vector exprwords = splitWord(expr);
         Enumeration en = exprwords.elements();
         //expr中的{}表示列名,[]表示列的中文名称
         //rowcount()取得行数
         //sum求和,第一个参数为列名,for后面为范围
         //tocn将表达式的结果转为中文大写金额
         while (en.hasMoreElements())
         {
           String word = (String) en.nextElement();
           if (word.equals("{")) {
             String paracolname = (String) en.nextElement();
             String paravalue=tableModel.getItemValue(row,paracolname);
             // A null value is taken to mean the model has no such column, and the expression is
             // rejected.
             if (paravalue == null)
             {
               throw new Exception("表达式错误没有找到列" +
                                  paracolname);
             }
             word = (String) en.nextElement();
             if(!word.equals("}"))
             {
                throw new Exception("必须用{}包含列名");
             }
             super.pushNumberString(paravalue);

           }
           else if (word.equals("["))
           {
             //[]的情况下取得列名
             String title = (String) en.nextElement();
             String paracolname="";
             // Finds the first display column whose title equals the bracketed word and uses its
             // column name.
             Iterator  it=tableModel.getDisplaycolumninfos().iterator();
             while(it.hasNext())
             {
                DBColumnDisplayInfo displayinfo=(DBColumnDisplayInfo) it.next();
                if(displayinfo.getTitle().equals(title))
                {
                    paracolname=displayinfo.getColname();
                    break;
                }
             }
             String paravalue=tableModel.getItemValue(row,paracolname);
             if (paravalue == null)
             {
               throw new Exception("表达式错误没有找到对应的列,title：" +
                                  title);
             }
             // A blank value in a column typed "number" is counted as "0", so a row with an empty
             // amount still computes; blanks in other column types are pushed as they are.
             if(paravalue.length()==0&&tableModel.getDBColumnDisplayInfo(paracolname).getColtype().toLowerCase().equals("number"))
                  paravalue="0";
             //利用标题取到实际的列名进行计算,所以后面必须有一个]来跟着
             word = (String) en.nextElement();
             if(!word.equals("]"))
             {
                throw new Exception("必须用[]包含中文列名");
             }
             super.pushNumberString(paravalue);
           }
           else if(word.toLowerCase().equals("rowcount"))
           {
                // The row count of the whole model is pushed before the "(" and ")" that must
                // follow are checked.
                super.pushNumberString(String.valueOf(String.valueOf(tableModel.getRowCount())));
                if(!en.hasMoreElements())
                       throw new Exception("rowcountmst语法为rowcount()");
                word=(String)en.nextElement();
                if(!word.equals("("))
                       throw new Exception("rowcountmst语法为rowcountm()");
                if(!en.hasMoreElements())
                       throw new Exception("rowcountmst语法为rowcount()");
                word=(String)en.nextElement();
                if(!word.equals(")"))
                       throw new Exception("rowcountmst语法为rowcount()");
           }
           else if(word.toLowerCase().equals("sum"))
           {
              super.pushNumberString(calcSum(row,en,"master"));
           }
           else if(word.toLowerCase().equals("tocn"))
            {
               super.pushNumberString(calcTocn(row,en));
            }
            else if(word.toLowerCase().equals("avg"))
            {
               //avg不做计算
            }
            else if (word.equalsIgnoreCase("select")||word.equalsIgnoreCase("update"))
            {
                //查询语句直接作为结果返回
                calcresult = expr;
                // Returns before calcStack, so the raw expression is the result and the remaining
                // words are never read.
                return;
            }
           else
           {
              super.processWord(word, en,row);
           }
           //是数学运算符号设置标志
           if(isOperation(word))
           {
             memop = word;
           }
           else
             memop = "";
         }

         // Works out the values and operators pushed by the loop; the value left on top of the
         // stack is the result.
         calcStack();

         calcresult = (String) valueStack.pop();
    }
    //计算含有sum的关键字的表达式
    protected String calcSum(int currrow,Enumeration en,String mdflag) throws Exception
    {
       Collection rows=null;
       DBTableModel mstmodel=tableModel;

       String errinfo="sum函数为sum(列 for 域)或sum(列)，域=all或group 组号";

       if(!en.hasMoreElements())
         throw new Exception(errinfo);
       String word=(String) en.nextElement();
       if(!word.equals("("))
            throw new Exception(errinfo);
       if(!en.hasMoreElements())
         throw new Exception(errinfo);
       //如果列名字含有空格要求用{}来框住
       word=(String) en.nextElement();
       if(word.equals("{")) //支持含有sql关键字的列名称
       {
           word=(String) en.nextElement();
           // Braces let a column name that clashes with a keyword or holds spaces be passed; the
           // closing brace is skipped without checking it.
           en.nextElement(); ///}字
       }
       String colname=word;
       if(!en.hasMoreElements())
         throw new Exception(errinfo);
       word=(String) en.nextElement();
       // Only the range words are lower-cased; colname keeps its case for the model lookup.
       word=word.toLowerCase();
       //for后面的范围参数
       //如果域被忽略表示全部记录
       String field="for";
       if(word.equals(")")) //忽略范围的情况
         return calcDecimalSum(mstmodel,colname);

       if(!word.equals(field))
         throw new Exception(errinfo);
       if(!en.hasMoreElements())
         throw new Exception(errinfo);
       word=(String) en.nextElement();
       word=word.toLowerCase();

       if(word.equals("all"))
       {
         //all情况下全部记录
         String sum=calcDecimalSum(mstmodel,colname);
         if(!en.hasMoreElements())
           throw new Exception(errinfo);
         word=(String) en.nextElement();
         if(!word.equals(")"))
           throw new Exception(errinfo);
         return sum;
       }
       else if(word.equals("group"))
       {
         //group的情况下不计算,只检查结束的)
         if(en.hasMoreElements())
         {
           word=(String) en.nextElement();
           if(!word.equals(")"))
           {
             if(!en.hasMoreElements())
               throw new Exception(errinfo);
             word=(String) en.nextElement();
             if(!word.equals(")"))
               throw new Exception(errinfo);
           }
         }
         return "";
       }
       //page模式
       else if(word.equals("page"))
       {
           if(!en.hasMoreElements())
             throw new Exception(errinfo);
           word=(String) en.nextElement();
           if(!word.equals(")"))
             throw new Exception(errinfo);
           return "";
       }
       else //组号的情况
       {
           // Any other range word is treated as a group number and must be followed by ")".
           if(!en.hasMoreElements())
             throw new Exception(errinfo);
           word=(String) en.nextElement();
           if(!word.equals(")"))
             throw new Exception(errinfo);
           return "";
       }
    }

    String calcTocn(int row,Enumeration en) throws Exception
    {
        Collection rows=null;
        DBTableModel mstmodel=this.tableModel;

        String errinfo="tocn(表达式)";
        if(!en.hasMoreElements())
            throw new Exception(errinfo);
        //第一个是(号
        String word=(String) en.nextElement();
        if(!word.equals("("))
            throw new Exception(errinfo);
        if(!en.hasMoreElements())
            throw new Exception(errinfo);
        //函数的第一个参数为公式
        String subexpr=getExpr(en).expr;
        // A separate calculator keeps the sub-expression's stacks apart from this one's
        // evaluation, which is still in progress.
        Exprcalcer subcal=new Exprcalcer(tableModel);
        String result=subcal.calc(row,subexpr);
        result=Tocnmoney.toChinese(result);
        return result;
    }

    //创建使用同一数据模型的计算器
    @Override
    protected ExprBase recreate()
    {
        // Gives ExprBase a new calculator bound to the same table model.
        return new Exprcalcer(tableModel);
    }
    //test code
    public static void main(String[] argv)
    {
        // Builds a one-row model with a single number column recflag set to "2", then evaluates
        // "100-''" on row 0.
        DBTableModel tablemodel=new DBTableModel();
        tablemodel.addDisplayColuminfo(
        new DBColumnDisplayInfo("recflag","number","引用标志"));
        tablemodel.appendRow();
        tablemodel.setItemValue(0,0,"2");

        Exprcalcer calcer=new Exprcalcer(tablemodel);
        String expr="100-''";

        String value="";
        try
        {
            value = calcer.calc(0,expr);
        }
        catch (Exception e)
        {
            // On failure the trace is printed and value stays "", which is then printed.
            e.printStackTrace();
        }
        System.out.println(value);
    }

}
