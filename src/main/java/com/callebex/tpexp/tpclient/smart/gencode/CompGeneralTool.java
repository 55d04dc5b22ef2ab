/*
 * Shows a small Swing dialog that writes one Java source file for a component. The name, type and
 * description arrive through the constructor and stay fixed. The dialog shows name and type
 * read-only and lets the user edit the output package and class name. Clicking the single button
 * runs actionPerformed, which creates the package folder and picks one of three writers by the
 * exact type string. Each writer prints a class extending Tablecomp, Cardcomp or QuerycondComp,
 * whose createComp factory loads a CompModel by name and hands it to the matching CompCreatBase
 * method.
 */
package com.callebex.tpexp.tpclient.smart.gencode;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 组件代码辅助生成
 */
public class CompGeneralTool extends JDialog implements ActionListener{
    
    /** 命名，类全路径 */
    private JTextField nameField,typeField, packageField,classField;
    /**
     * These are set once in the constructor. initCompent reads them to fill the read-only fields,
     * and actionPerformed reads them to choose and fill in the generated code.
     */
    private String compName = "";
    private String compType = "";
    private String compDesc = "";
    
    public CompGeneralTool(String compname, String comptype, String compdesc) 
                    throws HeadlessException {
        super();
        compName = compname;
        compType = comptype;
        compDesc = compdesc;
        // This must run after the three fields are assigned, because the name and type text fields
        // are created from them.
        initCompent();
    }
    /**
     * Stacks five rows vertically, each laid out left to right: name, type, package, class, and
     * finally the button. The name and type fields are disabled, so they only display the
     * constructor values. The package and class fields are editable and start with sample
     * defaults.
     */
    protected void initCompent(){
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Container cp = getContentPane();
        cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
        
        JPanel  linePanel = createRow();
        cp.add(linePanel);
        
        JLabel lb = new JLabel("元件名");
        // Every label gets the same fixed preferred size, so the text fields in each row start at
        // the same horizontal position.
        setFixedPreferredSize(lb);
        linePanel.add(lb);
        
        nameField = new JTextField(compName, 40);
        nameField.setEnabled(false);
        linePanel.add(nameField);
        
        linePanel = createRow();
        cp.add(linePanel);
        
        lb = new JLabel("元件类型");
        setFixedPreferredSize(lb);
        linePanel.add(lb);
        
        typeField = new JTextField(compType, 40);
        typeField.setEnabled(false);
        linePanel.add(typeField);
        
        linePanel = createRow();
        cp.add(linePanel);
        
        lb = new JLabel("输出包名");
        setFixedPreferredSize(lb);
        linePanel.add(lb);

        packageField = new JTextField("com.callebex.test", 40);
        linePanel.add(packageField);
        
        linePanel = createRow();
        cp.add(linePanel);
        
        lb = new JLabel("输出类名");
        setFixedPreferredSize(lb);
        linePanel.add(lb);
        
        String clsname = "TestTableComp";
        classField = new JTextField(clsname, 40);
        linePanel.add(classField);
        
        linePanel = createRow();
        cp.add(linePanel);
        
        JButton  btn = new JButton("开始生成");
        setFixedPreferredSize(lb);
        btn.addActionListener(this);
        linePanel.add(btn);
         
    }

    /**
     * Each row is its own panel with a horizontal BoxLayout, so label and field sit side by side
     * inside the vertical content pane.
     */
    private JPanel createRow() {
        JPanel rowPanel = new JPanel();
        BoxLayout _lot = new BoxLayout(rowPanel, BoxLayout.X_AXIS);
        rowPanel.setLayout(_lot);
        return rowPanel;
    }
    /**
     * Runs on the button click. Package and class are read from the fields at that moment, so
     * edits made before clicking are used. For example, package a.b with class Foo and type 卡片
     * writes 自动生成/a/b/Foo.java, a class extending Cardcomp.
     */
    @Override
    public void actionPerformed(ActionEvent e) {  
        String packagename = packageField.getText();
        String classname = classField.getText();
        
        // Output goes under a relative "自动生成" folder, resolved against the working directory. The
        // package name is turned into subfolders, so "com.callebex.test" becomes 自动生成/com/callebex/test.
        File outputDir = new File("自动生成");
        String outputdir = outputDir.getPath()  + "/" + packagename.replaceAll("\\.", "/");
        File out = new File(outputdir);
        // If the folder neither exists nor can be created, an error box is shown and no writer
        // runs. mkdirs also creates any missing parent folders, and an existing folder is reused
        // as is.
        if (!out.exists() && ! out.mkdirs()){
            errorMessage("错误", "建目录失败" + out.getPath());
        } else{
            try {
                
                // The type is compared by exact string, and each of 表格, 卡片 and 查询条件卡片 calls its
                // own writer.
                if (compType.equals("表格")){
                    genTableComp(out, compName, compType, compDesc, packagename, classname);
                } else if (compType.equals("卡片")){
                    genCardComp(out, compName, compType, compDesc, packagename, classname);
                } else if (compType.equals("查询条件卡片")){
                    genQueryCardComp(out, compName, compType, compDesc, packagename, classname);
                }
                
            
                infoMessage("生成成功", "输出目录:" + out.getPath());
            } catch(Exception ex){
                ex.printStackTrace();
                errorMessage("生成失败", ex.getMessage());
            }
        }
    }
    /**
     * Writes classname.java into outdir, replacing any file of that name because FileWriter opens
     * without append. The generated class extends Tablecomp and stores compname and desc as string
     * constants, inserted as-is between quotes. Its no-argument constructor sets name, type
     * comptype_table, description and title. The generated createComp loads a CompModel by
     * COMPNAME and copies its name, description, type, table and view names onto a new instance.
     * It then calls CompCreatBase.onTablecompBase and loadAdvanceprop.
     */
    protected void genTableComp(File outdir, String compname, String comptype, String desc, 
                        String packname, String classname) throws Exception{
        File outfile ;
        String clsname;
        String basename = classname;
        
        clsname = basename;
        outfile = new File(outdir, clsname + ".java");
        
        PrintWriter out  = new PrintWriter(new FileWriter(outfile));
        out.println("package " +packname+ ";");
        out.println();
        out.println("import org.apache.log4j.Category;");
        out.println();
        out.println("import com.callebex.tfn.common.component.CompCreatBase;");
        out.println("import com.callebex.tpexp.tpclient.component.CompModel;");
        out.println("import com.callebex.tpexp.tpclient.component.Tablecomp;");
        out.println();
        out.println("/**");
        out.println(" * 表格元件：" + compname);
        out.println(" */");
        out.println("public class " + clsname + " extends Tablecomp{");
        // The generated logger is keyed to the class literal of the output class name.
        out.println("\tCategory logger = Category.getInstance("+ classname +".class);");
        out.println();
        
        out.println("\tpublic static final String COMPNAME = \""+compname+"\";");
        out.println("\tpublic static final String COMPDESC = \""+desc+"\";"); 
        out.println();
        out.println("\tpublic "+clsname+"() {");
        out.println("\t\tsuper();");
        out.println("\t\tcompname = COMPNAME;");
        out.println("\t\tcomptype = comptype_table;");
        out.println("\t\tcompdesc = COMPDESC;");
        out.println("\t\ttitle = \""+desc+"\";");
        out.println("\t}");
        out.println();
        out.println("\tpublic static "+classname+ " createComp(){");
        out.println("\t\tCompModel compmodel = CompModel.create(COMPNAME);");
        out.println("\t\t"+classname+" comp = new "+classname+"();");
        out.println("\t\tcomp.compname = compmodel.getCompname();");
        out.println("\t\tcomp.compdesc = compmodel.getCompdesc();");
        out.println("\t\tcomp.comptype = compmodel.getComptype();");
        
        out.println("\t\tcomp.dbtablename = compmodel.getDbtablename();");
        out.println("\t\tcomp.dbviewname = compmodel.getDbviewname();");
        out.println();
        out.println("\t\tCompCreatBase.onTablecompBase(compmodel, comp);");
        
        out.println("\t\tcomp.loadAdvanceprop();");
        out.println("");
        out.println("\t\treturn comp;");
        out.println("\t}");
        out.println();
        out.println("}");
        
        // Closing flushes the written text to the file, so the output is complete only after this
        // call.
        out.close();
    }
    
    
    /**
     * Produces the same shape as genTableComp, but for a card. The class extends Cardcomp and sets
     * comptype_card, and createComp calls CompCreatBase.onCardcompBase with no loadAdvanceprop
     * step.
     */
    protected void genCardComp(File outdir, String compname, String comptype, String desc, 
            String packname, String classname) throws Exception{
        File outfile ;
        String basename = classname;
        String clsname;
        
        clsname = basename;
        outfile = new File(outdir, clsname + ".java");
        
        PrintWriter out  = new PrintWriter(new FileWriter(outfile));
        out.println("package " +packname+ ";");
        out.println();
        out.println("import org.apache.log4j.Category;");
        out.println();
        out.println("import com.callebex.tfn.common.component.CompCreatBase;");
        out.println("import com.callebex.tpexp.tpclient.component.CompModel;");
        out.println("import com.callebex.tpexp.tpclient.component.Cardcomp;");
        out.println();
        out.println("/**");
        out.println(" * 卡片元件：" + compname);
        out.println(" */");
        out.println("public class " + clsname + " extends Cardcomp{");
        out.println("\tCategory logger = Category.getInstance("+ classname +".class);");
        out.println();
        
        out.println("\tpublic static final String COMPNAME = \""+compname+"\";");
        out.println("\tpublic static final String COMPDESC = \""+desc+"\";"); 
        out.println();
        out.println("\tpublic "+clsname+"() {");
        out.println("\t\tsuper();");
        out.println("\t\tcompname = COMPNAME;");
        out.println("\t\tcomptype = comptype_card;");
        out.println("\t\tcompdesc = COMPDESC;");
        out.println("\t\ttitle = \""+desc+"\";");
        out.println("\t}");
        out.println();
        out.println("\tpublic static "+classname+ " createComp(){");
        out.println("\t\tCompModel compmodel = CompModel.create(COMPNAME);");
        out.println("\t\t"+classname+" comp = new "+classname+"();");
        out.println("\t\tcomp.compname = compmodel.getCompname();");
        out.println("\t\tcomp.compdesc = compmodel.getCompdesc();");
        out.println("\t\tcomp.comptype = compmodel.getComptype();");
        
        out.println("\t\tcomp.dbtablename = compmodel.getDbtablename();");
        out.println("\t\tcomp.dbviewname = compmodel.getDbviewname();");
        out.println();
        out.println("\t\tCompCreatBase.onCardcompBase(compmodel, comp);");
        
        out.println("");
        out.println("\t\treturn comp;");
        out.println("\t}");
        out.println();
        out.println("}");
        
        out.close();
    }
    /**
     * Produces the same shape for a query-condition card. The class extends QuerycondComp and sets
     * comptype_querycard, and createComp ends with CompCreatBase.onQuerycondBase, also with no
     * loadAdvanceprop step.
     */
    protected void genQueryCardComp(File outdir, String compname, String comptype, String desc, 
            String packname, String classname) throws Exception{
        File outfile ;
        String basename = classname;
        String clsname;
        
        clsname = basename;
        outfile = new File(outdir, clsname + ".java");
        
        PrintWriter out  = new PrintWriter(new FileWriter(outfile));
        out.println("package " +packname+ ";");
        out.println();
        out.println("import org.apache.log4j.Category;");
        out.println();
        out.println("import com.callebex.tfn.common.component.CompCreatBase;");
        out.println("import com.callebex.tpexp.tpclient.component.CompModel;");
        
        out.println("import com.callebex.tpexp.tpclient.component.QuerycondComp;");
        out.println();
        out.println("/**");
        out.println(" * 查询卡片元件：" + compname);
        out.println(" */");
        out.println("public class " + clsname + " extends QuerycondComp{");
        out.println("\tCategory logger = Category.getInstance("+ classname +".class);");
        out.println();
        
        out.println("\tpublic static final String COMPNAME = \""+compname+"\";");
        out.println("\tpublic static final String COMPDESC = \""+desc+"\";"); 
        out.println();
        out.println("\tpublic "+clsname+"() {");
        out.println("\t\tsuper();");
        out.println("\t\tcompname = COMPNAME;");
        out.println("\t\tcomptype = comptype_querycard;");
        out.println("\t\tcompdesc = COMPDESC;");
        out.println("\t\ttitle = \""+desc+"\";");
        out.println("\t}");
        out.println();
        out.println("\tpublic static "+classname+ " createComp(){");
        out.println("\t\tCompModel compmodel = CompModel.create(COMPNAME);");
        out.println("\t\t"+classname+" comp = new "+classname+"();");
        out.println("\t\tcomp.compname = compmodel.getCompname();");
        out.println("\t\tcomp.compdesc = compmodel.getCompdesc();");
        out.println("\t\tcomp.comptype = compmodel.getComptype();");
        
        out.println("\t\tcomp.dbtablename = compmodel.getDbtablename();");
        out.println("\t\tcomp.dbviewname = compmodel.getDbviewname();");
        out.println();
        out.println("\t\tCompCreatBase.onQuerycondBase(compmodel, comp);");
        
        out.println("");
        out.println("\t\treturn comp;");
        out.println("\t}");
        out.println();
        out.println("}");
        
        out.close();
    }
    /**
     * Sets only the preferred size, 120 by 27 pixels, which the row's BoxLayout takes into account
     * when placing the component.
     */
    private void setFixedPreferredSize(JComponent c) {
        Dimension d = new Dimension(120, 27);
        c.setPreferredSize(d);
    }  
    /**
     * Both message helpers show a modal JOptionPane owned by this dialog and return once the user
     * closes it.
     */
    protected void infoMessage(String title, String msg){
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
    }
    protected void errorMessage(String title, String msg){
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
    }
    /**
     * Opens the dialog on its own with a sample name, type and description. pack sizes it to its
     * rows before it is shown.
     */
    public static void main(String[] args) {
        CompGeneralTool t = new CompGeneralTool("测试元件","table","测试");
        t.pack();
        t.setVisible(true);
        
    }
    
}
