/*
 * Holds one table row as a Vector of current column strings plus a parallel Vector of the values
 * last loaded from the database, together with row state: database status, delete flag, save
 * result and message, relation value and temporary id. isColumnmodified compares the two vectors,
 * and changing the status clears the save result. writeData and readData move a row over a stream
 * and must use the same field order. copy and createV3rec carry the values and state fields into
 * new rows.
 */
package com.callebex.np.communicate;

import com.callebex.np.gui.control.CComboBoxModel;
import com.callebex.np.gui.control.DBTableModel;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

public class RecordTrunkV2 extends Vector {

  public static final int DBSTATUS_SAVED = 0;
  public static final int DBSTATUS_NEW = 1;
  public static final int DBSTATUS_MODIFIED = 2;
  public static final int DBSTATUS_DELETE = 3;
  
  public static final int SUMFLAG_RECORD = 0; //正常数据行
  public static final int SUMFLAG_SUMMARY = 9999; //总计行

  /**负记录标志
   *  0  普通正常的数据行
   *  */
  public int negflag = 0;
  
  /**
   * Sizes both vectors to fieldcount and fills every slot with "", so reads return "" rather than
   * null. For example, new RecordTrunkV2(3) starts as ["","",""] in both vectors.
   */
  public RecordTrunkV2(int fieldcount) {
    setSize(fieldcount);

    dbValues = new Vector<String>();
    dbValues.setSize(fieldcount);
    for (int i = 0; i < fieldcount; i++) {
      this.setElementAt("", i);
      dbValues.setElementAt("", i);
    }
  }

  /**数据库内原始数据*/
  Vector<String> dbValues = new Vector<String>();

  /**
   * 记录的数据库状态，取值为DBSTATUS_*
   */
  int dbStatus = DBSTATUS_NEW;
  
  /**表关联值 */
  String relateValue = "";

  int dbDeleted = 0;
  
  /**当此值等于0时，表示普通
   * 为9999时，表示是总计行 */
  int sumFlag = SUMFLAG_RECORD;
  
  /**临时ID,作唯一判断用*/
  String tmpPkid = ""; 
  
  /**分组名*/
  String groupName="";;

  /**
   * Changes only the current value and leaves dbValues alone, so afterwards isColumnmodified
   * reports the column as changed. A null value is stored as "".
   */
  public void setValueAt(int col, String v){
    if(v==null)
      v="";
    this.setElementAt(v, col);
  }

  public String getRelatevalue() {
    return relateValue;
  }

  public void setRelatevalue(String relatevalue) {
    this.relateValue = relatevalue;
  }

  /**
   * Writes the same value to both vectors, so the column counts as unmodified afterwards.
   */
  public void setdbValueAt(int i, String v){
    if(v==null)
      v="";
    this.setElementAt(v, i);
    this.dbValues.setElementAt(v, i);
  }

  public String getValueAt(int i){
    return (String)this.elementAt(i);
  }

  public String getdbValueAt(int i){
    return dbValues.elementAt(i);
  }

  public int getDbdeleted() {
    return dbDeleted;
  }

  public void setDbdeleted(int dbdeleted) {
    this.dbDeleted = dbdeleted;
  }

  /**
   * The layout is a short field count, then for each column the current value followed by the
   * original value, then relateValue, dbStatus, dbDeleted, saveResult, saveMessage and tmpPkid.
   * readData reads exactly this order, so any change here must be matched there. sumFlag,
   * groupName, groupLevel, negflag and upload files are not sent.
   */
  public void writeData(OutputStream out) throws Exception {
    CommandFactory.writeShort(size(), out);
    for (int i = 0; i < size(); i++) {
      CommandFactory.writeString((String)(this.elementAt(i)), out);
      CommandFactory.writeString(dbValues.elementAt(i), out);
    }
    //v2 的特有域
    CommandFactory.writeString(relateValue,out);
    CommandFactory.writeShort(dbStatus, out);
    CommandFactory.writeShort(dbDeleted, out);
    CommandFactory.writeShort(saveResult, out);
    CommandFactory.writeString(saveMessage, out);
    
    //临时id
    CommandFactory.writeString(tmpPkid, out);
  }

  public static RecordTrunkV2 readData(InputStream in) throws Exception {
    // A negative count means no record follows, and the method returns null.
    int i = CommandFactory.readShort(in);
    if (i < 0)
      return null;

    RecordTrunkV2 rt = new RecordTrunkV2(i);
    String s;
    for (int j = 0; j < i; j++) {
      s = CommandFactory.readString(in);
      rt.setElementAt(s, j);
      rt.dbValues.setElementAt(CommandFactory.readString(in),j);
    }

    rt.relateValue = CommandFactory.readString(in);
    
    rt.dbStatus = CommandFactory.readShort(in);
    rt.dbDeleted = CommandFactory.readShort(in);
    rt.saveResult = CommandFactory.readShort(in);
    rt.saveMessage = CommandFactory.readString(in);
    rt.tmpPkid= CommandFactory.readString(in); 
    return rt;
  }

  //*****************重载***************

  public void setElementAt(Object obj, int index){
    // Because this overrides Vector, the constructor and readData also store "" in place of null.
    if(obj==null)
      super.setElementAt("", index);
    else
      super.setElementAt(obj,index);
  }

  /**
   * An index out of range or a null slot yields "" instead of an exception, so getValueAt(10) on a
   * 3-column row returns "". getdbValueAt reads the plain dbValues Vector and does throw in that
   * case.
   */
  public Object elementAt(int index){
    Object rtn=null;
    try{
      rtn=super.elementAt(index);
    }catch(Exception ee){
      rtn=null;
    }
    if(rtn==null)
      return "";
    else
      return rtn;
  }

  public int getDbstatus() {
    return dbStatus;
  }

  public void setDbstatus(int dbstatus) {
    this.dbStatus = dbstatus;
    // Setting NEW, MODIFIED or DELETE resets saveResult to 0 and saveMessage to "". Setting SAVED
    // keeps the previous result.
    if(dbstatus==DBSTATUS_NEW || dbstatus==DBSTATUS_DELETE || dbstatus==DBSTATUS_MODIFIED){
      //dbstatus一变,所有的保存结果都要去掉
      setSaveresult(0,"");
    }
  }

  public void insertColumn(int insertindex,String v){
    // The original value for the new column is "". On a row that is not new, the column therefore
    // counts as modified unless v is "".
    this.insertElementAt(v,insertindex);
    this.dbValues.insertElementAt("",insertindex);
  }

  /**
   * 判断相应的列是否是已修改的列
   * @param colindex int
   * @return boolean
   */
  public boolean isColumnmodified(int colindex){
    // A new row reports every column as modified, whatever the values are.
    if(this.dbStatus==DBSTATUS_NEW)
      return true;

    String sRealvalue=getValueAt(colindex);
    String sDbvalue=getdbValueAt(colindex);
    return !sRealvalue.equals(sDbvalue);
  }


  public RecordTrunkV2 copy(){
    // Copies the values and the serialized state fields. Upload files, the file model, the combo
    // models, sumFlag, groupName, groupLevel and negflag are not copied and keep their defaults.
    RecordTrunkV2 rtn=new RecordTrunkV2(this.size());
    for(int i=0;i<this.size();i++){
      rtn.setElementAt(this.elementAt(i), i);
      rtn.dbValues.setElementAt(dbValues.elementAt(i), i);
    }
    rtn.dbStatus=dbStatus;
    rtn.relateValue=relateValue;
    rtn.dbDeleted=dbDeleted;
    rtn.saveResult=saveResult;
    rtn.saveMessage=saveMessage;
    rtn.tmpPkid=tmpPkid;
    
    return rtn;
  }

  int saveResult=0;
  String saveMessage="";
  
  public int getSaveresult() {    return saveResult;  }

  public void setSaveresult(int saveresult) {    saveResult = saveresult;  }

  public String getSavemessage() {
    // A null message is returned as the text "null".
    if(saveMessage==null)
      return "null";
    return saveMessage;
  }

  public void setSavemessage(String savemessage) {    saveMessage = savemessage;  }
  public void setSaveresult(int saveresult,String savemessage) {
    saveResult = saveresult;
    saveMessage = savemessage;
  }
  public int getSumflag() {    return sumFlag;  }
  public void setSumflag(int sumflag) {    sumFlag = sumflag;  }
  public String getTmppkid() {    return tmpPkid;  }
  public void setTmppkid(String tmppkid) {    this.tmpPkid = tmppkid;  }
  
  public Vector<String> getdbValues(){
    return dbValues;
  }
  
  /**存这一行要上传的文件*/
  Vector<File> wantUploadFiles =  new Vector<File>();
  public Vector<File> getWantuploadfiles() {    return wantUploadFiles;  }
  public void addWantuploadfile(File f) {    
    this.wantUploadFiles.add(f);
    // Adding a file to a saved row turns it into MODIFIED, and through setDbstatus this clears the
    // save result. NEW and DELETE rows keep their status.
    if(this.getDbstatus()==DBSTATUS_SAVED)
      setDbstatus(DBSTATUS_MODIFIED);    
  }  
  public void setWantuploadfile(Vector<File> fs) {    this.wantUploadFiles= fs;  }
  
  DBTableModel fileDbModel=null;
  public DBTableModel getFiledbmodel() {    return fileDbModel;  }
  public void setFiledbmodel(DBTableModel filedbmodel) {    this.fileDbModel = filedbmodel;  }
  
  /**各列的下拉模型*/
  HashMap<String,CComboBoxModel> ddlModels = new HashMap<String,CComboBoxModel>();
  public void putDdldbmodel(String colname,CComboBoxModel cdbmodel) {
    this.ddlModels.put(colname, cdbmodel);  
  }

  public CComboBoxModel getColumnddlmodel(String colname){
    return this.ddlModels.get(colname);
  }
  
  public String getGroupname() {    return groupName;  }
  public void setGroupname(String groupname) {    this.groupName = groupname;  }  
  
  /**当前GroupTable层次*/
  int groupLevel = -1;
  public int getGrouplevel() {    return groupLevel;  }
  public void setGrouplevel(int grouplevel) {    this.groupLevel = grouplevel;  }
  
  
  public void createTmppkid() {
    // The id comes from a static counter shared by all rows, so ids are distinct only within one
    // running process. The first id is "0", then "1", and so on.
    setTmppkid("" + nextId());
  }
  private static int idCounter = 0;
  private static java.lang.Object lock = new java.lang.Object();
  private static int nextId(){
    // Locking makes concurrent callers receive different counter values.
    synchronized (lock) {
      return idCounter++;
    }  
  }
  
  
  /**尝试彻底删除数据吧*/
  public void freeMemory() {
    // After this the row has size 0: getValueAt returns "" for any index, while getdbValueAt
    // throws.
    this.removeAllElements();
    dbValues.removeAllElements();
    ddlModels.clear();
  }
  public int getNegflag() {    return negflag;}
  public void setNegflag(int negflag) {    this.negflag = negflag;  }
  
  public RecordTrunk createV3rec() {
    // Only the current values are passed on; the original dbValues are not carried into the new
    // record.
    Vector<String> vals = new Vector < String > ();
    for (int i = 0; i < this.size(); i++) {
      vals.add( (String) this.elementAt(i));
    }
    RecordTrunk v3rec = new RecordTrunk(vals);
    v3rec.dbStatus= this.dbStatus ;
    v3rec.relateValue= relateValue;
    v3rec.dbDeleted= dbDeleted;
    v3rec.saveResult= this.saveResult;
    v3rec.saveMessage= this.saveMessage;
    v3rec.tmpPkid= tmpPkid;    
    return v3rec;
  }
  
}
