/*
 * Creates and versions the local SQLite database that holds cached ad entries, download progress
 * and click and share logs. onCreate builds eleven tables, reusing one StringBuffer that is
 * cleared before each statement. Most of the tables append the same block of ad columns (ad_base)
 * after their own columns. onUpgrade drops all eleven tables and calls onCreate, so raising
 * VERSION wipes every stored row.
 */
package com.ralrino.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * File name in the app's database directory; changing it opens a fresh, empty database and
	 * leaves the old file in place.
	 */
	private static final String DBNAME = "ralrino_10_SDKDownload.db";
	/**
	 * Passed to SQLiteOpenHelper, which runs onUpgrade when the stored version is lower. Lowering
	 * it makes the default onDowngrade throw, since it is not overridden here.
	 */
	private static final int VERSION = 6;

	public DBOpenHelper(Context context){
		super(context, DBNAME, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		//24个字段
		String ad_base = "reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),slogan varchar(100),applink varchar(500),appsize varchar(100),marktype varchar(50),appstar varchar(50),appdownloadnum varchar(100),sharenum varchar(30),praisenum varchar(100),apppackagename varchar(100),appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),setupstatus INGEGER,p_recomid varchar(50),keyid varchar(50),createtime varchar(20)";
		//下载表: jzad_30_filedown; 下载新增字段7个：: downpath,threadid,position,downloadsize,filesize,filename,clicktype
		StringBuffer sql = new StringBuffer(1000);
		// Every table gets an autoincrement integer id as its first column.
		sql.append("CREATE TABLE IF NOT EXISTS jzad_30_filedown( id integer primary key autoincrement,");
		sql.append("downpath varchar(500),threadid INTEGER,position INGEGER,downloadsize INGEGER,filesize INGEGER,filename varchar(100),");
		sql.append("clicktype varchar(50),");
	    // ad_base has no leading or trailing comma, so the text before it must end with a comma
	    // and the closing parenthesis is appended separately.
	    sql.append(ad_base);
	    sql.append(" )");
		// IF NOT EXISTS leaves an already present table untouched, including its old columns.
		db.execSQL(String.valueOf(sql));
		
		// Clearing the buffer is required before each new statement; otherwise the next CREATE
		// would be appended to the previous one and the SQL would be invalid.
		sql.setLength(0);
		// The menu table does not use ad_base; it keeps its own reqid, menuid and createtime
		// columns.
		sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_menu(id integer primary key autoincrement,");
	    sql.append("reqid varchar(100),");
	    sql.append("menuid varchar(50),menuicon varchar(200),menuicondown varchar(200),menuname varchar(50),");
	    sql.append("menutype varchar(50),menuorderno INTEGER,menuparentid varchar(10),");
	    sql.append("createtime varchar(20) )");	
	    db.execSQL(String.valueOf(sql));
		
	    sql.setLength(0);
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_item( id integer primary key autoincrement,");
	    sql.append("recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
	    sql.append(ad_base);
	    sql.append(" )");
	    db.execSQL(String.valueOf(sql));
	    
	    sql.setLength(0);
	    // The detail table puts long text columns and star-rating counts ahead of the shared ad
	    // columns.
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_detail( id integer primary key autoincrement,");
	    sql.append("content varchar(2000),imageurl varchar(2000),appdevelop varchar(100),");
	    sql.append("appshare varchar(500),parentid varchar(50),");	//应用分享
	    sql.append("tariff varchar(2000),activities varchar(2000),activitiescontent varchar(2000),");//资费说明
	    sql.append("onestar varchar(100),twostar varchar(100),threestar varchar(100),");//多少星
	    sql.append("fourstar varchar(100),fivestar varchar(100),starscore varchar(100),starpeople varchar(100),");//四五星 总分 总人数
	    sql.append(ad_base);
	    sql.append(" )");
	    db.execSQL(String.valueOf(sql));
	    
	    sql.setLength(0);
	    // The click log lists its own ad fields instead of using ad_base.
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_send_click_log(id integer primary key autoincrement,");
	    sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),clicktype varchar(10),clickstatus varchar(10),sendtag INGEGER,");
	    sql.append("p_recomid varchar(50),keyid varchar(50),");
	    sql.append("createtime varchar(20) )");
	    db.execSQL(String.valueOf(sql));
	    
	    sql.setLength(0);
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_send_share_log(id integer primary key autoincrement,");
	    sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),shareid varchar(50),sharetype varchar(50),");
	    sql.append("createtime varchar(20)  )");	//应用分享
	    db.execSQL(String.valueOf(sql));
	    
	    
	    //update
	    sql.setLength(0);
	    // Holds only the shared ad columns after the id.
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_update( id integer primary key autoincrement,");
	    sql.append(ad_base);
	    sql.append(" )");
	    db.execSQL(String.valueOf(sql));
	    
	    //已经安装		    
	    sql.setLength(0);
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_installed( id integer primary key autoincrement,");
	    sql.append(ad_base);
	    sql.append(" )");
	    db.execSQL(String.valueOf(sql));
	    
	  //请求下载
	    sql.setLength(0);
	    // The trailing ", " ends the specific columns so that ad_base can follow directly.
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_downrequest( id integer primary key autoincrement,");
	    //特有字段
	    sql.append("clicktype varchar(50),fromview varchar(50), ");
	    sql.append(ad_base);
	    sql.append(" )");
	    db.execSQL(String.valueOf(sql));
	    
	    //礼包
	    sql.setLength(0);
	    // The gift table lists its own subset of ad fields plus gift fields and does not use
	    // ad_base.
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_gift( id integer primary key autoincrement,");
	    sql.append("reqid varchar(100),adid varchar(100),giftid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),content varchar(100),explain varchar(100),surplusnum varchar(100),actcode varchar(100)");	    
	    sql.append(" )");
	    db.execSQL(String.valueOf(sql));
	    
	    //gridview数据存表
	    sql.setLength(0);
	    sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_gridview_item(id integer primary key autoincrement,");
	    sql.append(ad_base);
	    sql.append(" )");
	    db.execSQL(String.valueOf(sql));
	}

	//如果VERSION大于之前的版本时触发
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops run whatever oldVersion and newVersion are. A table added to onCreate also needs a
		// DROP here, or IF NOT EXISTS would keep its old schema across upgrades.
		db.execSQL("DROP TABLE IF EXISTS jzad_30_filedown");
		db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_menu");
		db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_item");
		db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_detail");
		db.execSQL("DROP TABLE IF EXISTS jzad_30_send_click_log");
		db.execSQL("DROP TABLE IF EXISTS jzad_30_send_share_log");
		
		db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_update");
		db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_installed");
		
		db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_downrequest");
		db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_gift");
		db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_gridview_item");
		// Recreates the full, empty schema.
		onCreate(db);
	}
	

}
