/*
 * Plain holder for a group's numeric id and its name, which starts as null.
 */
package com.belnotec.contact_net_sync;

public class GroupItem {
	public long gid; // 组id
	public String gname = null; // 组名
}
