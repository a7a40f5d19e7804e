/*
 * Holds one selectable amount entry: its text, number, selection state and position.
 */
package com.belnotec.modles;

public class YouXinSelectItem {
	public String money_text = null;
	public String money_number="";//金额
	public boolean isSelect=false;	
	public int  id=0;
	public int index=0;//在列表中的位置
}
