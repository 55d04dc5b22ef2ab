/*
 * Defines the event fired when a tree node is selected, registered under the eventname string with
 * three parameters added in order: a numeric primary-key value, a string category code and a
 * string title.
 */
package com.callebex.tpexp.tpclient.event;

import com.callebex.tpexp.tpclient.component.CompEventDefine;
import com.callebex.tpexp.tpclient.method.Numberparam;
import com.callebex.tpexp.tpclient.method.Stringparam;

/**
 * 选择树形结点中的事件
 */
public class TreeselectEvent extends CompEventDefine
{
    public static final String eventname = "树形控件结点被选择";
    public static final String param_pkid = "主键值";
    public static final String param_code = "分类编码";
    public static final String param_title = "标题";

    public TreeselectEvent()
    {
        super(eventname);
        addParam(new Numberparam(param_pkid));
        addParam(new Stringparam(param_code));
        addParam(new Stringparam(param_title));
    }
}
