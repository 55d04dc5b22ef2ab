/*
 * Holds one toolbar command definition: its code, button title, command string, target method
 * name, icon and hotkey, plus a tree of child items built with addChild. A second pair of parallel
 * vectors maps extra commands to methods by index, and stays aligned only when filled through
 * addOthercommand. Static string constants name the system-defined commands, and basecommands
 * groups eight of the fourteen into one array.
 */
package com.callebex.tpexp.tpclient.event;

import java.util.Vector;

/**
 * 工具条定义的命令数据
 */
public class ToolbarcmdItem
{
  //工具条编码
  public String code;
  //显示在按钮上文字
  public String title;
  //命令
  public String command;
  //指定工具条的目标方法
  public String targetmethodname;
  //按钮的图标
  public String targeticon;
  //图标名
  public String iconname;
  //快捷键
  public String hotkey="";
  //下级节点
  public Vector<ToolbarcmdItem> children=new Vector();

  public ToolbarcmdItem()
  {
  }
  /**
   * Fills every field except iconname, which stays null, and the children, which start empty; the
   * hotkey argument replaces the "" default, so passing null leaves hotkey null.
   */
  public ToolbarcmdItem(String code, String title, String command,String targetmethodname,String targeticon,String hotkey)
  {
    this.code=code;
    this.title=title;
    this.command=command;
    this.targetmethodname=targetmethodname;
    this.targeticon=targeticon;
    this.hotkey=hotkey;
  }

  /**
   * Appends with no duplicate check, so adding the same item twice lists it twice; getChildren
   * hands out this same vector, so changes a caller makes through it change this item's tree.
   */
  public void addChild(ToolbarcmdItem item)
  {
      children.add(item);
  }
  public Vector<ToolbarcmdItem> getChildren()
  {
    return children;
  }
  public String getCode()
  {
    return code;
  }
  public void setCode(String code)
  {
    this.code = code;
  }
  public String getTitle()
  {
    return title;
  }
  public void setTitle(String title)
  {
    this.title = title;
  }
  public String getCommand()
  {
    return command;
  }
  public void setCommand(String command)
  {
    this.command = command;
  }
  public String getTargetmethodname()
  {
    return targetmethodname;
  }
  public void setTargetmethodname(String targetmethodname)
  {
    this.targetmethodname = targetmethodname;
  }
  public String getTargeticon()
  {
    return targeticon;
  }
  public void setTargeticon(String targeticon)
  {
    this.targeticon = targeticon;
  }

  /**
   * Clears only the child items; othercommands and othermethods keep their entries.
   */
  public void removeAllchild()
  {
   	children.removeAllElements();
  }
  //其他命令列表,命令与方法一一对应
  public Vector<String> othercommands=new Vector();
  /**
   * The entry at index i is the method for the command at index i of othercommands; adding to
   * either returned vector on its own breaks that pairing.
   */
  public Vector<String> othermethods=new Vector();

  /**
   * Adds to both vectors in one call so a command and its method share an index; e.g. after two
   * calls, othermethods.get(1) belongs to othercommands.get(1).
   */
  public void addOthercommand(String cmd,String method)
  {
    othercommands.add(cmd);
    othermethods.add(method);
  }

  public Vector<String> getOthercommands()
  {
     return othercommands;
  }

  public Vector<String> getOthermethods()
  {
    return othermethods;
  }

    public String getHotkey() {
        return hotkey;
    }

    public void setHotkey(String hotkey)
    {
        this.hotkey=hotkey;
    }


    //命令的系统定义
    public static final String cmd_newrec="命令:新增记录";
    public static final String cmd_newsub="命令:增加下级";
    public static final String cmd_modifyrec="命令:修改记录";
    public static final String cmd_delrec="命令:删除记录";
    public static final String cmd_insertrec="命令:插入记录";
    public static final String cmd_save="命令:保存";
    public static final String cmd_queryall="命令:查询全部";
    public static final String cmd_newmaster="命令:新增单据";
    public static final String cmd_delmaster="命令:删除单据";
    public static final String cmd_modifymaster="命令:修改单据";
    public static final String cmd_query="命令:查询";
    public static final String cmd_close="命令:关闭";
    public static final String cmd_clientsend="命令:发送请求";
    /**
     * basecommands below holds newrec, newsub, insertrec, modifyrec, delrec, save, query and
     * clientsend in its own order, leaving out queryall, the three bill commands, close and
     * openhelpdlg.
     */
    public static final String cmd_openhelpdlg="命令:打开帮助窗口";
    //这是系统定义的基本命令
    public static final String[] basecommands = new String[] {
        cmd_newrec,
        cmd_newsub,
        cmd_insertrec,
        cmd_modifyrec,
        cmd_delrec,
        cmd_save,
        cmd_query,
        cmd_clientsend
        };
}
