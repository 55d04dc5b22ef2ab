/*
 * A plain name-and-title pair for one registered page, which Pagefactory reads from and writes to
 * the page list file as "name:title".
 */
package com.callebex.tpexp.tpclient.page;

/**
 * 注册一个自由页的页面信息，
 */
public class Pageinfo
{
    String pagename;
    String pagetitle;
    public Pageinfo()
    {}
    public Pageinfo(String pagename,String pagetitle){
        this.pagename = pagename;
        this.pagetitle = pagetitle;
    }
    public String getPagename()
    {
        return pagename;
    }
    public void setPagename(String pagename)
    {
        this.pagename = pagename;
    }
    public String getPagetitle()
    {
        return pagetitle;
    }
    public void setPagetitle(String pagetitle)
    {
        this.pagetitle = pagetitle;
    }
}
