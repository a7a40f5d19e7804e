/*
 * Collects constants for the province table exposed through the content provider: its URI,
 * authority, table name and columns, plus MIME types for provider results. MIME_TYPE_MULTIPLE and
 * MIME_TYPE_SINGLE join a dir or item prefix to the shared subtype, giving for example
 * vnd.android.cursor.dir/vnd.yx.province. PATH_SINGLE uses #, the UriMatcher wildcard for a
 * numeric segment.
 */
package com.belnotec.db;

import android.net.Uri;

public class Province {
public static final Uri CONTENT_URI = Uri.parse("content://com.belnotec.provider.customprovider/province");
public static final String STR="content://com.belnotec.provider.customprovider/province";

/** 
 * 内容提供者的授权信息 
 */  
public static final String AUTHORITY = "com.belnotec.provider.customprovider";  
  
/** 
 * 多条记录相关的MIME前缀 
 */  
public static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";  
/** 
 * Single record related MIME prefix.  
 */  
public static final String MIME_ITEM_PREFIX = "vnd.android.cursor.item";  
  
/** 
 * 本地化MIME类型的prefix-subtype 
 */  
public static final String MIME_ITEM = "vnd.yx.province";  
  
/** 
 * Multiple records MIME format. 
 */  
public static final String MIME_TYPE_MULTIPLE = MIME_DIR_PREFIX + "/" + MIME_ITEM;  
  
/** 
 * Single record MIME format. 
 */  
public static final String MIME_TYPE_SINGLE = MIME_ITEM_PREFIX + "/" + MIME_ITEM;  

/** 
   * Provider内容操作的路径.  
 */ 
public static final String PATH_MULTIPLE = "province";  

/** 
 * Path部分匹配”province/#“类型的路径 
 */  
public static final String PATH_SINGLE = "province/#";  

/** 
 * Province表的所有的字段名 
 * 特别的，该表的字段有：_id  省份名字 省份图标 
 */  
public static final String ID = "_id";  
 public static final String PROVINCE_NAME = "province_name"; 
 public static final String PROVINCE_ICON = "icon"; 
 //province表的表名  
public static final String TABLE_NAME_PROVINCE="province";
}
