/*
 * Holds a component's name, type and description. On genCompCodeing it passes them to a new
 * CompGeneralTool, sizes it with pack and shows it.
 */
package com.callebex.tpexp.tpclient.smart.gencode;

/**
 * 元件管理类管理器
 */
public class CompManager {
  private String compName = "";
  private String compType = "";
  private String compDesc = "";
  
  public CompManager(String compname, String comptype , String compdesc){
         this.compName = compname;
         this.compType = comptype;
         this.compDesc = compdesc;
  }
  /**
   * 打开一个窗口使用户能够生成元件代码
   */
  public void genCompCodeing(){
      // Each call opens a separate dialog, and no reference to earlier dialogs is kept.
      CompGeneralTool  tool = new CompGeneralTool(compName, compType, compDesc);
      tool.pack();
      tool.setVisible(true);
  }
  
}
