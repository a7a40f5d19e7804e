package com.belnotec.util;

/**
 * Call modes and contact filters, each described by its own comment.
 */
public enum Operate {
	FREE_CALL,	//免费电话
	STRAIGHE_CALL,//直拨电话
	BACK_CALL,//回拨电话
	
	ALL,//全部
	YX,//邮箱
	UNKNOW,//未知
	YX_FREE_CALL
}
