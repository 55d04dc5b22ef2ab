/*
 * Finds, loads and saves page files and keeps the registered page list, which is stored as one
 * "name:title" line per page. When DefaultNPParam.debug is 1, files are looked up first in an
 * organisation directory "freepage_<code>" and then in the shared "freepage" directory. In any
 * other mode they are extracted from the jar and marked for deletion on exit. createPage reads a
 * page through SplitpageConfig and savePagefile writes one to its editing location.
 * registryNewPage and delPageinfo rewrite the list file after changing the in-memory list.
 */
package com.callebex.tpexp.tpclient.page;

import com.callebex.np.auth.TUserinfo;
import com.callebex.np.utils.DefaultNPParam;
import com.callebex.tpexp.tpclient.config.SplitpageConfig;
import com.callebex.tpexp.tpclient.plug.TPPlugIntance;
import com.callebex.tpexp.tpclient.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Category;

public class Pagefactory {
	
	static Vector<Pagedefine> pages = new Vector<Pagedefine>();
	static Vector<Pageinfo> pageinfos = new Vector<Pageinfo>();
	/**
	 * Relative paths, so both the file and the directory resolve against the process's working
	 * directory.
	 */
	static File freepageDir =  new File("freepage");  //从freepage目录中加载
	static File pagelistFile = new File(freepageDir, "页面列表.txt"); //页面信息列表文件
	
	static{
		// Runs once, when the class is first loaded. Through getFreepageDir it asks TPPlugIntance
		// for the organisation code of the current operator's account group.
		loadPageinfos();
	}
	
	static public Vector<Pagedefine> getPages(){
		return pages;
	}
	
	/**
	 * 创建一个新页面，并从页面文件加载
	 */
	static public Pagedefine createPage(String pagename){
	    Pagedefine pagedefine = Pagedefine.newPage();
	    // Empties the new pane before SplitpageConfig fills it, so loading starts from no
	    // components.
	    pagedefine.clearAll();
	    
	    
	    // Any exception from here on is logged and null is returned, including when no file is
	    // found.
	    File pagefile = loadPageFile(pagename);
	    try{
	    BufferedReader reader = new BufferedReader(new FileReader(pagefile));
	    SplitpageConfig.loadConfig(pagedefine, reader);
	    reader.close();
	    return pagedefine;
	    }catch(Exception ex){
	    	Category.getInstance(Pagefactory.class).error("error", ex);
	    }
	    return null;
	}
	
	/**
	 * 根据页面标识找到具体的freepage文件<br>
	 * 如果找不到返回null<br>
	 * 这里有可能从jar中解压出一个临时的page文件<br>
	 * 该临时文件会在运行结束时删除<br>
	 * @param pagename
	 * @return
	 */
    public static File loadPageFile(String pagename){
    	return getPageFile(pagename, false);
	}
    
    /**
     * 找到一个编辑页面文件<br>
     * 如果不存在可编辑部分则自动创建可编辑目录<br>
     * @param pagename
     * @return
     */
    public static File editPageFile(String pagename){
    	return getPageFile(pagename, true);
	}
    
    /**
     * 定位pagename对应的页面文件<br>
     * 该页面文件有两种情况：
     * 1.开发环境中，直接从freepage目录中加载<br>
     * 2.jar发布环境中，需要从jar中解压出来<br>
     * @param pagename
     * @param isEdit 如果是编辑模式，要用对用的编辑文件名和路径
     * @return
     */
    private static File getPageFile(String pagename, boolean isEdit){
    	if(DefaultNPParam.debug==1){
    		//开发环境
	    	String[] tmps = pagename.split("\\.");
	    	StringBuffer pathbuf = new StringBuffer();
	    	for(int i=0;i<tmps.length-1;i++){
	    		if(pathbuf.length()>0) pathbuf.append("/");
	    		pathbuf.append(tmps[i]);
	    	}
	    	File groupdir = null; //分组路径
	    	File resdir = getFreepageDir(); //发布组织路径
	    	if(resdir!=null){
	    		// Only edit mode creates the organisation directory (one level, with mkdir);
	    		// loading never creates it.
	    		if(isEdit && !resdir.exists()){
	    			resdir.mkdir();
	    		}
	    		if(resdir.exists()){
	    			File pagefile = resolvePageFile(resdir, pagename, pathbuf, tmps);
	    			// Edit mode returns the organisation path even when the file does not exist
	    			// yet, so saves go to the organisation directory. Loading uses it only if the
	    			// file exists and otherwise falls back to the shared freepage directory.
	    			if(isEdit){
	    				return pagefile;
	    			}
	    			//加载页面时，先从组织目录加载，看看有没有页面
	    			if(pagefile.exists()){
	    				return pagefile;
	    			}
	    		}
	    	}
	    	//没有在各组织目录下找到页面，那么再从公共页面中找
	    	return resolvePageFile(freepageDir, pagename, pathbuf, tmps);
	    	}
	    	else{
	        	//jar环境中，去jar中寻找页面name对应文件
	        	File fromjarfile = FileUtils.getPageFileFromJar(pagename); 
	        	// The extracted copy is temporary and is removed when the JVM exits.
	        	if(fromjarfile!=null) fromjarfile.deleteOnExit();
	        	return fromjarfile;
	    	}
    }
    
    /**
     * Creates the group directories as a side effect, even when the caller only wants to read. For
     * pagename "a.b" with pathbuf "a", the result is <dir>/a/b.freepage.
     */
    private static File resolvePageFile(File freepagedir,  String pagename, StringBuffer pathbuf, String[] tmps){
		File groupdir = freepagedir;
		if(pathbuf.length()>0){
			groupdir = new File(freepagedir, pathbuf.toString());
			pagename = tmps[tmps.length-1];
		}
		groupdir.mkdirs();
		return new File(groupdir, pagename + ".freepage");
    }
	

    /**
     * 删除指定页面的信息
     * @param pagename
     */
    static public void delPageinfo(String pagename){
    	// Only the first matching entry is handled. Returning right after the remove keeps the
    	// loop from advancing over the changed vector, which would throw
    	// ConcurrentModificationException. An unknown name does nothing.
    	for(Pageinfo p:pageinfos){
    		if(p.getPagename().equals(pagename)){
    			//找到物理文件并删除
    			File pagefile = loadPageFile(pagename);
    			pagefile.delete();
    			//删除内存中的页面信息
    			pageinfos.remove(p);
    			savePageinfos();
    			return ;
    		}
    	}
    }
    
    /**
     * 得到指定页面的信息,pagename
     * @param pagename
     * @return
     */
    static public Object getPageinfo(String pagename){
    	// Returns the first matching Pageinfo, typed as Object, or null.
    	for(Pageinfo p:pageinfos){
    		if(p.getPagename().equals(pagename)){
    			return p;
    		}
    	}
    	return null;
    }

    static public Vector<Pageinfo> getPageinfos(){
    	return pageinfos;
    }

    /**
     * 保存一个新的页面信息到页面列表文件中
     * @param pagename
     * @param pagetitle
     */
    static public synchronized void registryNewPage(String pagename, String pagetitle){
    	// No duplicate check is made; the entry is appended and the whole list file is rewritten.
    	pageinfos.add(new Pageinfo(pagename, pagetitle));
    	savePageinfos();
    }
    
    /**
     * 保存一个pagedefine到硬盘对应的freepage文件
     * @param page
     */
    static public synchronized File savePagefile(Pagedefine page){
    	// In debug mode this is the organisation path when there is an organisation code,
    	// otherwise the shared directory. An IOException is logged and null is returned. The
    	// page's modified flags are left as they are.
    	File freepagefile = editPageFile(page.getPagename());
        // 保存到freepagefile中
        SplitpageConfig conf = new SplitpageConfig();
        try {
            PrintWriter out = new PrintWriter(new FileWriter(freepagefile));
            conf.savePage(page, out);
            out.close();
            return freepagefile;
        }
        catch (IOException e) {
            Category.getInstance(Pagefactory.class).error("error", e);
        }
        return null;
    }
    
    /**
     * 保存页面列表信息，直接写入原文件
     */
    static private synchronized void savePageinfos(){
    	PrintWriter out = null;
    	try{
    		//查看一下组织目录是否存在
    		File objPageListFile = getPagelistFile();
    		//如果组织目录存在，就保存到组织目录中
    		if(objPageListFile!=null && objPageListFile.exists()){
        		objPageListFile.getParentFile().mkdirs();
        		out = new PrintWriter(new FileWriter(objPageListFile));
    		}
    		else{
    			//不存在组织目录，保存到freepage目录中
        		pagelistFile.getParentFile().mkdirs();
        		out = new PrintWriter(new FileWriter(pagelistFile));
    		}
    		for(Pageinfo pageinfo:pageinfos){
    			out.print(pageinfo.getPagename());
    			out.print(":");
    			out.println(pageinfo.getPagetitle());
    		}
    	}
    	catch(Exception ex){
    		Category.getInstance(Pagefactory.class).error("error", ex);
    	}
    	finally{
    		// Closing flushes the PrintWriter; nothing is written to disk before this.
    		if (out != null) out.close();
    	}
    }

    /**
     * 导入页面列表文件<br>
     * 保存成内存中的页面信息<br>
     * 每行保存文件名称:页面中文名称<br>
     */    
    static private synchronized void loadPageinfos(){
        BufferedReader in = null;
        try
        {
        	//查看是否有可编辑目录和文件，如果没有直接返回
        	if(DefaultNPParam.debug==1 && !pagelistFile.exists()){
            	//需要创建可编辑环境了
            	pagelistFile.getParentFile().mkdirs();
            	return ;
        	}
        	
        	//组织目录下登记的页面要列出来，作为加载freepage的白名单
        	ArrayList<String> whitenames = null; //freepage的白名单
        	{
        		// The organisation list is read first and each name is recorded. Shared-list
        		// entries with the same name are skipped later, so the organisation's title wins.
        		whitenames = new ArrayList<String>();
        		File resfile = getPagelistFile(); //发布组织的页面列表文件
	        	// Outside debug mode the list is read from the copy in the jar.
	        	if(resfile!=null && DefaultNPParam.debug!=1) resfile = FileUtils.getFileFromJar(getPagelistResourcePath());
	        	// resfile is non-null only when there is an organisation code, so
	        	// getPagelistResourcePath is never reached with an empty code.
	        	if(resfile!=null && resfile.exists()){
	        		//先从freepage_组织/页面列表.txt中找，看看是否有登记可编辑信息
	        		File objFile = resfile;
	        		in = new BufferedReader(new FileReader(objFile));
	                for (String line; (line = in.readLine()) != null;)
	                {
	                    // The split is at the last colon, so names may contain colons but titles
	                    // cannot. For example "a:b:c" gives name "a:b" and title "c". Lines
	                    // without a colon are skipped, and repeated names inside one file are all
	                    // added.
	                    int pos = line.lastIndexOf(":");
	                    if (pos < 0) continue;
	                    String name = line.substring(0, pos);
	                    String title = line.substring(pos + 1);
	                    pageinfos.add(new Pageinfo(name, title));
	                    whitenames.add(name);
	                }
	        	}
        	}
        	
        	
            //打开文件
            File objFile = pagelistFile;
            // Outside debug mode the shared list is read from the jar copy instead of the working
            // directory.
            if(DefaultNPParam.debug!=1) objFile = FileUtils.getFileFromJar("freepage/页面列表.txt");
            
            //单机模式并找不到页面文件，那么页面注册文件为空，直接返回
            if(DefaultNPParam.single==1 && objFile==null) return ;
            
            in = new BufferedReader(new FileReader(objFile));
            for (String line; (line = in.readLine()) != null;)
            {
                int pos = line.lastIndexOf(":");
                if (pos < 0) continue;
                String name = line.substring(0, pos);
                String title = line.substring(pos + 1);
                //检测有没有登记过同样名称，如果有了就不在注册了，以前一个注册为准
                if(whitenames.contains(name)) continue; 
                pageinfos.add(new Pageinfo(name, title));
            }
            whitenames.clear();
        }
        catch (Exception ive)
        {
            // Entries added before the failure stay in the list.
            Category.getInstance(Pagefactory.class).error("error", ive);
        }
        finally
        {
        	try {if (in != null) in.close();} catch (IOException e) {}
        }
    }
    
    /**
     * 各组织的页面存放目录
     * @return 组织的目录，名称优先带组织名称
     */
    static private File getFreepageDir(){
    	//组织代码
    	String zxcode = TPPlugIntance.getInstance().getZXCode(TUserinfo.getCurrentoperator().getAccgrpid());
    	// A null or empty code means there is no organisation directory, and callers then use only
    	// the shared freepage directory.
    	if(zxcode==null || zxcode.length()==0) return null;
    	return new File("freepage_" + zxcode);
    }
    
    /**
     * 得到组织目录下的页面列表文件 <br>
     * 如果不存在组织代码，返回null<br>
     * @return
     */
    static private File getPagelistFile(){
    	File resdir = getFreepageDir();
    	if(resdir==null) return null;
    	
    	//得到文件路径
    	return new File(resdir, "页面列表.txt");
    }
    
    /**
     * 返回组织目录下，页面列表文件在资源中的路径<br>
     * @return
     */
    static private String getPagelistResourcePath(){
    	String zxcode = TPPlugIntance.getInstance().getZXCode(TUserinfo.getCurrentoperator().getAccgrpid());

    	return "freepage_" + zxcode + "/页面列表.txt";
    }
}
