/*
 * A parameter of type 字串 (string), optionally created with a starting value.
 */
package com.callebex.tpexp.tpclient.method;

public class Stringparam extends CompmethodParam{

    public Stringparam(String paramname) {
        super(paramname, "字串");
    }
    public Stringparam(String paramname,String paramvalue) {
        super(paramname, "字串");
        value = paramvalue ;
    }
}
