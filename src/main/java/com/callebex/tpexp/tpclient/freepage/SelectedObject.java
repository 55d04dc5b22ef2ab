/*
 * Result of a hit test: whether nothing, a rectangle or a split bar was hit, plus the rectangle
 * involved.
 */
package com.callebex.tpexp.tpclient.freepage;

/**
 * 选择到的对象
 */
public class SelectedObject
{
	public static int TYPE_NOTHIT = 0;//没有选择中对象
	public static int TYPE_RECT = 1;//选择到了矩形
	public static int TYPE_SPLITBAR = 2;//选择到了分割条
	public int selecttype = TYPE_NOTHIT;
	public SplitableRect selectedrect;	
}
