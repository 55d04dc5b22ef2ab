/*
 * Builds a Lucene index on disk from the rows of a DBTableModel and later searches it, copying the
 * stored rows of matches back into a model. buildCache writes one document per row under
 * cacheRoot/cachename. It stores every column, indexes only the searchable columns, and adds a
 * colname_py field for Chinese columns. doSearch must be given the same column maps so that it
 * queries those same fields. Dots become spaces before indexing and searching so the analyzer
 * splits on them, and spaces become dots again when results are copied out. Extra name/value
 * conditions then filter each hit before its row is kept.
 */
package com.callebex.tpexp.tpclient.loaclcache;

import com.callebex.np.communicate.NVPair;
import com.callebex.np.gui.control.DBTableModel;
import com.callebex.np.gui.pinyin.PinyinHelper;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.component.ComplistSearchtableComp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Fieldable;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * 缓存的静态工具类。
 */
public class LocalcacheFactory {
	
	/**
	 * Directory that holds the JVM's temporary files, found through a throwaway temp file; it
	 * falls back to the working directory if creating that file fails.
	 */
	static File tempDir;
	static File cacheRoot;
	
	// 创建静态目录
	static{
		try {
			// The temp file is created only to learn the temp directory and get a fresh unique
			// name, and it is deleted at once.
			File temp = File.createTempFile("temp", "temp");  
			tempDir = temp.getParentFile();
			temp.delete();
			// The root is a child of the deleted file's own path, not of tempDir itself, so each
			// load of this class gets a fresh root; mkdirs in buildCache creates it on first use.
			cacheRoot = new File(temp,"cache");  // 各缓存系统根目录都建在临时文件名对应的目录\cache 下
		} catch (IOException e) {
			e.printStackTrace();
			tempDir = new File(".");
		}
	}
	
	/**
	 * 创建临时datatable的缓存文件
	 * @param cachename - 用于区分同一进程不同缓存文件的名称
	 * @param dbmodel - 记录集指向
	 * @param searchablecols - 设置搜寻列。须先将搜寻字段全部归集到此。
	 * @param chinesecols - 含汉字字段需要做拼音首字母转换的列。
	 */
	public static void buildCache(String cachename, DBTableModel dbmodel, HashMap<String,String> searchablecols,
			HashMap<String,String> chinesecols) throws Exception {
		 IndexWriter writer = null;
		 try{		 
		     // mkdirs also creates cacheRoot and its parent on the first build; an existing
		     // directory for the same cachename is reused and cleared by CREATE mode.
		     File indexdir = new File(cacheRoot,cachename); 
		     indexdir.mkdirs();
		     FSDirectory indexDir = FSDirectory.open(indexdir); 
			 StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_31);   
			 IndexWriterConfig iwc = new IndexWriterConfig(Version.LUCENE_31,analyzer);
			 iwc.setOpenMode(IndexWriterConfig.OpenMode.CREATE);  // OpenMode.CREATE 每次都清除原档
			 writer = new IndexWriter(indexDir, iwc);
			 
			 // Adds one document per model row, in row order.
			 for(int row=0;row< dbmodel.getRowCount();row++){
	             addRowDocument(writer,dbmodel,row,searchablecols,chinesecols);
			 } 
		 } catch(Exception e){
	    	 // Failures while indexing are logged and not rethrown, so a caller sees an exception
	    	 // only if closing the writer fails; rows added before a failure are still committed
	    	 // when the writer closes.
	    	 Category.getInstance(LocalcacheFactory.class).error("error", e);
	     }finally{
	    	 if(writer!=null){
	    		 writer.close();
	    	 }
	     }
	}
	
	// 把记录集的单行添加到缓存中。。
	private static void addRowDocument(IndexWriter writer, DBTableModel dbmodel,int row,
			HashMap<String,String> searchablecols, HashMap<String,String> chinesecols) throws Exception{
		Document doc = new Document();  
         for(int col=0;col< dbmodel.getColumnCount();col++){
        	String colname = dbmodel.getColumnDBName(col); 
   		    String colvalue = dbmodel.getItemValue(row,colname);
		
   		    // 分析类型: YES 储存  NO 不索引 ANALYZED 索引与分词
   		    if(searchablecols.get(colname)==null){
   		    	doc.add(new Field(colname, colvalue, Field.Store.YES, Field.Index.NO));
   		    } else{
   		    	// Example: a searchable value "A01.02" is indexed as "A01 02", which
   		    	// StandardAnalyzer splits into the terms a01 and 02, so a search for 02 finds it.
   		    	colvalue = dot2space(colvalue);
   		        doc.add(new Field(colname, colvalue, Field.Store.YES, Field.Index.ANALYZED)); 
   		    }
   		    
    		// When the column is also searchable, the pinyin value is derived from colvalue after
    		// the dot replacement above. It is indexed under colname plus _py so that doSearch can
    		// add it to the query fields.
    		if( chinesecols.get(colname)!=null){
   		    	colvalue = dot2space(PinyinHelper.tranFirstpinyin(colvalue));
   		        doc.add(new Field(colname+"_py", colvalue, Field.Store.YES, Field.Index.ANALYZED));
   		    }
         } 
         writer.addDocument(doc); // 加一行进缓存
	}
	
	
	/**
	 * 如果关键字内存在.字符, 处理为空格. 结合分词器, 相当于分词处理
	 */
	public static String dot2space(String str){
		// Copying through StringBuffer leaves the text unchanged, and a null argument becomes the
		// text "null" because StringBuffer.append writes that for null.
		StringBuffer sb=new StringBuffer();
		sb.append(str);
		str=sb.toString();
	    return str.replace('.', ' '); // 注意replace(char, char)/replace(String, String)的区别	
    }
	
	
	/**
	 * 进行逆向处理
	 */
	public static String space2dot(String str){
		StringBuffer sb=new StringBuffer();
		sb.append(str);
		str=sb.toString();
	    // Every space becomes a dot, including spaces that were in the original value, so such a
	    // value comes back with dots in their place.
	    return str.replace(' ', '.');	
    }
	
	/**
	 * 放到cachename所对应的indx文件夹索引内查找记录集
	 * @param cachename - 与buildCache相同对应的缓存名
	 * @param dbmodel - 搜寻结果存入何指向
	 * @param psearchtext - 搜索关键字；以*号开头表示左侧模糊匹配
	 * @param searchablecols - buildCache时使用的搜索字段
	 * @param maxhits - 查询出来要的最大数量
	 * @param wheres - 检索wheres附加条件（相关字段名规定为：相应column名）。请先将查询条件表达为wheres. 字段可重复
	 */
	public static void doSearch(String cachename,DBTableModel dbmodel, String psearchtext,HashMap<String,String> searchablecols,
			HashMap<String,String> chinesecols, int maxhits,Vector<NVPair> wheres){
		// Resolves cachename under the same root that buildCache writes to, so both calls need the
		// same name within the same JVM.
		doSearch(new File(cacheRoot,cachename),dbmodel,psearchtext,searchablecols,chinesecols,maxhits,wheres);
	}
	
	/**
	 * 放到cacheindexdir索引内查找记录集。其他同上。
	 */
	public static void doSearch(File cacheindexdir,DBTableModel dbmodel, String psearchtext,HashMap<String,String> searchablecols,
			HashMap<String,String> chinesecols, int maxhits,Vector<NVPair> wheres){
		FSDirectory indexDir = null;
		IndexSearcher isearcher = null;
		try{
			indexDir = FSDirectory.open(cacheindexdir); 
			StringBuffer  sb=  new StringBuffer();
		    sb.append(psearchtext);
			// Example: "  *abc.def " becomes "*abc def"; a null psearchtext becomes the text
			// "null".
			String searchtext = sb.toString().replace('.', ' ').trim(); // 字符串内的点号换正空格
		    
			isearcher=new IndexSearcher(indexDir); //生成索引搜索的对象  
			StandardAnalyzer analyzer=new StandardAnalyzer(Version.LUCENE_31);  		
    				
            // 1. Query对象
			Vector<String>fields = new Vector<String>();
			// Only searchable or Chinese columns that also exist in dbmodel become query fields,
			// so dbmodel must carry the columns used at build time.
			for(int col=0;col< dbmodel.getColumnCount();col++){
	        	String colname = dbmodel.getColumnDBName(col); 	
	        	if(searchablecols.get(colname)!=null){
	        		fields.add(colname);
	        	}	     	
	        	if(chinesecols.get(colname)!=null) {
	        		fields.add(colname+"_py");
	        	}
			}  
			String[] fieldlist = new String[fields.size()];
			int index=0;
			for(String fld : fields){
				fieldlist[index++] = fld;
			}
			// fieldlist - 你希望模糊查询的字段列表，它是一个字符串数组     
            // MultiFieldQueryParser表示多个域解析， 同时可以解析含空格的字符串，如果我们搜索  
            // "上軍"， 他会将搜索字符串  先分词 "上  軍" 然后 再与 你输入的字段 串联起来。 
			MultiFieldQueryParser queryParser = new MultiFieldQueryParser(Version.LUCENE_31, fieldlist,analyzer);
			Query query = null;   
			
			// Chinese text is searched as typed, without the trailing wildcard the other branch
			// adds, and no deduplication is needed because only one query runs.
			if(containsChinese(searchtext)){ // 含中文时去掉开头的*号后直接搜索
				while(searchtext.startsWith("*")){ // 去掉开头的所有*号
					searchtext = searchtext.substring(1);
				} 
				query = queryParser.parse(searchtext);
				ScoreDoc[] hits = isearcher.search(query, maxhits).scoreDocs;
				appendSearchResults(dbmodel, isearcher, hits, wheres);
			} else{
				// 如搜索关键字以*(即前端模糊匹配)开始, 依次以0-9, a-z为首字符分别去搜索
				boolean isleftmatch = false;
				// The literal *:* is left to the branch below, where it already ends with * and is
				// parsed unchanged as Lucene's match-all query.
				if(searchtext.startsWith("*") && !searchtext.equals("*:*")){
					while(searchtext.startsWith("*")){ // 去掉开头的所有*号
						searchtext = searchtext.substring(1);
					}
					// A keyword made only of * marks the search as left-matching but runs no
					// query, so nothing is appended.
					if(searchtext.length()==0){
						isleftmatch = true;
					} else{
					    isleftmatch = true;
					    // seen collects Lucene document ids across all 37 queries below, so a row
					    // matched by several of them is appended only once.
					    HashSet<Integer> seen = new HashSet<Integer>();
					    // 先直接搜去掉*号后的关键字
					    query = queryParser.parse(searchtext);
					    ScoreDoc[] hits = isearcher.search(query, maxhits).scoreDocs;
					    appendSearchResults(dbmodel, isearcher, unseenHits(hits, seen), wheres);
					    
					    // 再搜 首字符*xxx* 的结果
						for(char i='0';i<='9'; i++){
							StringBuffer sbtmp= new StringBuffer();
							sbtmp.append(i);
							sbtmp.append('*');
							sbtmp.append(searchtext);
							sbtmp.append('*');
							query = queryParser.parse(sbtmp.toString());
							hits = isearcher.search(query, maxhits).scoreDocs;
							appendSearchResults(dbmodel, isearcher, unseenHits(hits, seen), wheres);
						}
						for(char i='a';i<='z'; i++){
							StringBuffer sbtmp= new StringBuffer();
							sbtmp.append(i);
							sbtmp.append('*');
							sbtmp.append(searchtext);
							sbtmp.append('*');
							query = queryParser.parse(sbtmp.toString());
							hits = isearcher.search(query, maxhits).scoreDocs;
							appendSearchResults(dbmodel, isearcher, unseenHits(hits, seen), wheres);
						}
					}						
				} 
				
				// Example: abc becomes the prefix query abc*, which matches terms starting with
				// abc in any query field.
				if(!isleftmatch){ // 非左侧匹配时, 关键字末尾补*号
					if(!searchtext.endsWith("*")){
						searchtext = searchtext + "*";
					}
					query = queryParser.parse(searchtext);
					ScoreDoc[] hits = isearcher.search(query, maxhits).scoreDocs;
					appendSearchResults(dbmodel, isearcher, hits, wheres);
				}		
			}		 
     	} catch(Exception e){
	    	 Category.getInstance(LocalcacheFactory.class).error("error", e);
	     } finally{
	    	 try{
	    		 if(isearcher!=null) isearcher.close();
	    		 if(indexDir!=null) indexDir.close();
	    	 } catch(IOException e){
	    		 Category.getInstance(LocalcacheFactory.class).error("error", e);
	    	 }
	     }
	}	
	
	// 把检索结果附加到原有记录集内
	static void appendSearchResults(DBTableModel dbmodel, IndexSearcher isearcher, ScoreDoc[] hits,Vector<NVPair> wheres) throws Exception{	
	     // Rows are appended after any rows already in dbmodel, so a caller that wants only fresh
	     // results must clear it first. The wheres filter runs after Lucene has capped the hits at
	     // maxhits, so fewer than maxhits rows can remain.
	     for(int i=0;i<hits.length;i++){   
	    	 Document hitDoc = isearcher.doc(hits[i].doc);   
	    	 int insertRow = dbmodel.getRowCount();
	    	 dbmodel.appendRow();
	    	 boolean drop=false;
	    	 for(int col=0;col< dbmodel.getColumnCount();col++){
	    		 String colname = dbmodel.getColumnDBName(col);	 
	    		 Fieldable docfld = hitDoc.getFieldable(colname); 
                 // A model column with no stored field keeps the appended row's default and is not
                 // checked against wheres.
                 if(docfld==null) continue;
                 String docvalue = docfld.stringValue();
                 docvalue = space2dot(docvalue);
                 // Example: with wheres holding dept=A, a hit whose stored dept is B fails here,
                 // and the row just appended is removed again.
                 if(!matchesWheres(colname,docvalue,wheres)){ // 如不满足条件, 整行删除
                	 drop = true;
                	 break;
                 }
                 dbmodel.setItemValue(insertRow, colname,docvalue);
	    	 }
	    	 if(drop){
	    		 dbmodel.removeRow(insertRow);
	    	 } else{
	    	   dbmodel.setdbStatus(insertRow, 0);
	    	 }
	     }
	}
	
	// 只保留尚未出现过的检索结果
	private static ScoreDoc[] unseenHits(ScoreDoc[] hits, HashSet<Integer> seen){
		Vector<ScoreDoc> fresh = new Vector<ScoreDoc>();
		for(ScoreDoc hit : hits){
			// HashSet.add returns false for an id already present, so only first occurrences pass,
			// in their original score order.
			if(seen.add(hit.doc)) fresh.add(hit);
		}
		return fresh.toArray(new ScoreDoc[fresh.size()]);
	}
	
	//判断合乎条件
	static boolean matchesWheres(String fldname,String sdocvalue,Vector<NVPair> wheres){
		// A null wheres means there are no conditions.
		if(wheres==null) return true;
		Iterator<NVPair> iter = wheres.iterator();
		while(iter.hasNext()){
			NVPair  where = iter.next();
			// Entries named cachename and searchtext are skipped, so a wheres vector that also
			// carries these search arguments does not filter on them.
			if(where.name.equals("cachename")) continue;
			if(where.name.equals("searchtext")) continue;
			// Names match ignoring case, but values must be exactly equal. If a field appears
			// several times, every entry must equal the value, so two different values for one
			// field reject every row.
			if(!where.name.toLowerCase().equalsIgnoreCase(fldname)){
				continue;
			}
			if(!where.value.equals(sdocvalue)){
				return false;
			}
		}
		return true;
	}	
	
	// 判断是否含汉字
	static boolean containsChinese(String s){
		if(s==null) s="";
		s = s.trim();
		if(s.length()==0) return false;
		for(int i=0;i< s.length();i++){
			char c = s.charAt(i);
			// 0x4E00 is the first CJK unified ideograph; any character at or above it counts,
			// including characters beyond that block.
			if(c >= 0x4E00){
				return true;
			}    
		}
		return false;
	}
	
	public static File getCacherootdir(){
		return cacheRoot;
	}
	
	/**
	 * Opens a frame that holds the edit component of ComplistSearchtableComp.
	 */
	public static void main(String[] args){
		// the component list is read from the working directory with the debug operator
		DefaultNPParam.debug = 1;
		JFrame form = new JFrame();
		form.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		Container cp = form.getContentPane();
		cp.setLayout(new BorderLayout());
		
		cp.add(ComplistSearchtableComp.createComp().getEditcomp(),BorderLayout.CENTER);
		
		form.pack();
		form.setVisible(true);
	}
}
