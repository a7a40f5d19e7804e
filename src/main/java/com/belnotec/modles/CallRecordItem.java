/*
 * Serializable call-log record whose public fields are read and written directly. A new instance
 * starts with -1 ids, codes and duration, empty strings, and zero isyx and size.
 */
package com.belnotec.modles;

import java.io.Serializable;

public class CallRecordItem implements Serializable {
	public int id;
	public int item_id;
	public String phone;
	public String time;
	public String name;
	public int duration;
	public int type;
	/** 1 free,2 direct ,3 callback**/
	public int call_type;
	public int  accept;// 0 refuse,1 success ,-1 inital value
	public String local;
	public String unix_time;
	public int isyx;
	public int size;
	/**
	 * The -1 given to accept equals Resource.CALL_ACCEPT_NONE, meaning no outcome has been
	 * recorded yet.
	 */
	public CallRecordItem() {
		super();
		this.id = -1;
		this.item_id = -1;
		this.name = "";
		this.phone = "";
		this.time = "";
		this.duration =-1;
		this.type = -1;
		this.call_type = -1;
		this.accept = -1;
		this.local = "";
		this.unix_time = "";
		this.isyx = 0;
		this.size = 0;
	}

}
