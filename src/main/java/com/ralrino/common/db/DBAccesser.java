/*
 * Stores and reads an app catalogue's local state in SQLite: cached menus, item lists, detail
 * pages, per-thread download progress, queued download requests, unsent click and share logs, and
 * update, installed, gift and grid lists. Each method opens its own database handle from
 * openHelper, runs raw SQL, maps columns by position into ResponseAD, RequestAD, ThreadBean or
 * CBean objects, and closes the handle in finally. A download starts as one filedown row per
 * thread from saveFileDown, is advanced by updateFileDown, is collapsed to threadid 0 by
 * saveFileDownOnly, and is then matched by updateFileDownStatus. Exceptions are printed and
 * swallowed, so callers get empty or partial results.
 */
package com.ralrino.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.download.bean.ThreadBean;
import com.ralrino.util.CDateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AccessDataBase
 */
public class DBAccesser {

    /**
     * Shared by every method below. Each method asks it for a readable or writable database and
     * closes that handle in its own finally block, so no handle stays open between calls.
     */
    public DBOpenHelper openHelper;

    /**
     * Only constructs the helper. No table is read or written here; the first SQL statement runs
     * in whichever method is called first.
     */
    public DBAccesser(Context context) {
        openHelper = new DBOpenHelper(context);
    }

    /**
     * Description: 按下载状态分类查询下载数据（00 待下载，10 待安装，11 已安装可打开）
     */
    public HashMap<String, List<ResponseAD>> getFileDownDataByType() {
        // Both cursors and the database handle start as null so the finally block can tell which
        // of them were actually opened before an exception.
        Cursor cursor = null;
        Cursor cursor_detail = null;
        SQLiteDatabase sdb = null;
        // Keys "00", "10" and "11" appear only when at least one row falls into that bucket. An
        // empty database therefore yields an empty map, and callers must treat a missing key as an
        // empty list.
        HashMap<String, List<ResponseAD>> map = new HashMap<String, List<ResponseAD>>();
        List<ResponseAD> adList_00 = new ArrayList<ResponseAD>();
        List<ResponseAD> adList_10 = new ArrayList<ResponseAD>();
        List<ResponseAD> adList_11 = new ArrayList<ResponseAD>();
        // This first object is a placeholder only; the loops below build a fresh ResponseAD for
        // every row.
        ResponseAD data_item = new ResponseAD();
        try {
            sdb = openHelper.getReadableDatabase();
            // downpath downloadsize filesize filename setupstatus
            String sql = "select threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid,adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum,sharenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,adclicktype from jzad_30_filedown group by downpath order by createtime desc ";
            // Grouping by downpath turns the several thread rows that saveFileDown writes for one
            // download into a single row. SQLite fills the other selected columns from one row of
            // each group, and createtime desc puts the newest downloads first.
            cursor = sdb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                data_item = new ResponseAD();

                // Column 0 is threadid. saveFileDownOnly rewrites a download's rows to threadid 0,
                // so a 0 here marks a collapsed download. Any other thread id means the download
                // is still split across threads and goes to "00".
                if (cursor.getInt(0) == 0) {
                    // threadid is not copied into the bean, so reading starts at column 1. The
                    // index then follows the select list, which means adding or moving a column in
                    // the SQL shifts every setter after it.
                    int i = 1;
                    data_item.setApplink(cursor.getString(i++)); // downpath
                    data_item.setDownloadsize(cursor.getInt(i++));
                    data_item.setFilesize(cursor.getInt(i++)); // filesize
                    data_item.setAppsize(cursor.getString(3));// filesize
                    data_item.setFilename(cursor.getString(i++)); // filename
                    data_item.setSetupstatus(cursor.getInt(i++)); // setupstatus

                    data_item.setReqid(cursor.getString(i++)); // reqid
                    data_item.setAdid(cursor.getString(i++)); // adid
                    data_item.setAdcreatetime(cursor.getString(i++)); // admodtime
                    data_item.setAppicon(cursor.getString(i++)); // appicon
                    data_item.setAppname(cursor.getString(i++)); // appname
                    data_item.setSlogan(cursor.getString(i++)); // slogan
                    data_item.setAppsize(cursor.getString(i++)); // appsize
                    data_item.setAppstar(cursor.getString(i++)); // appstar
                    data_item.setAppdownloadnum(cursor.getString(i++)); // appdownloadnum
                    data_item.setSharenum(cursor.getString(i++)); // sharenum
                    data_item.setApppackagename(cursor.getString(i++)); // apppackagename
                    data_item.setAppversion(cursor.getString(i++)); // appversion
                    data_item.setAppcode(cursor.getLong(i++)); // appcode
                    data_item.setScore(cursor.getString(i++)); // score
                    data_item.setP_recomid(cursor.getString(i++)); // p_recomid
                    data_item.setKeyid(cursor.getString(i++)); // keyid
                    data_item.setMenuId(cursor.getString(i++)); // menuid
                    data_item.setAdclicktype(cursor.getString(i++)); // adclicktype

                    // Column 5 is setupstatus. Values 1 and 4 put the row in "10", and every other
                    // value puts it in "11". For example, a collapsed row with setupstatus 4 gets
                    // finish "10", and one with setupstatus 2 gets "11".
                    if (cursor.getInt(5) == 1
                            || cursor.getInt(5) == 4) {
                        data_item.setFinish("10");
                        adList_10.add(data_item);
                        // The put repeats for each row but always stores the same list object. The
                        // key therefore ends up holding every row added to that bucket.
                        map.put("10", adList_10);
                    } else {
                        data_item.setFinish("11");
                        adList_11.add(data_item);
                        map.put("11", adList_11);
                    }
                } else {
                    // Same column mapping as the collapsed branch. Only the finish code and the
                    // target list differ.
                    int i = 1;
                    data_item.setApplink(cursor.getString(i++)); // downpath
                    data_item.setDownloadsize(cursor.getInt(i++));
                    data_item.setFilesize(cursor.getInt(i++)); // filesize
                    data_item.setAppsize(cursor.getString(3));// filesize
                    data_item.setFilename(cursor.getString(i++)); // filename
                    data_item.setSetupstatus(cursor.getInt(i++)); // setupstatus

                    data_item.setReqid(cursor.getString(i++)); // reqid
                    data_item.setAdid(cursor.getString(i++)); // adid
                    data_item.setAdcreatetime(cursor.getString(i++)); // admodtime
                    data_item.setAppicon(cursor.getString(i++)); // appicon
                    data_item.setAppname(cursor.getString(i++)); // appname
                    data_item.setSlogan(cursor.getString(i++)); // slogan
                    data_item.setAppsize(cursor.getString(i++)); // appsize
                    data_item.setAppstar(cursor.getString(i++)); // appstar
                    data_item.setAppdownloadnum(cursor.getString(i++)); // appdownloadnum
                    data_item.setSharenum(cursor.getString(i++)); // sharenum
                    data_item.setApppackagename(cursor.getString(i++)); // apppackagename
                    data_item.setAppversion(cursor.getString(i++)); // appversion
                    data_item.setAppcode(cursor.getLong(i++)); // appcode
                    data_item.setScore(cursor.getString(i++)); // score
                    data_item.setP_recomid(cursor.getString(i++)); // p_recomid
                    data_item.setKeyid(cursor.getString(i++)); // keyid
                    data_item.setMenuId(cursor.getString(i++)); // menuid
                    data_item.setAdclicktype(cursor.getString(i++)); // adclicktype

                    data_item.setFinish("00");
                    adList_00.add(data_item);
                    // Rows from the request query below are added to this same list, so "00" holds
                    // the in-progress downloads first and then the queued requests.
                    map.put("00", adList_00);
                }
            }
            // Queued requests are added only if no filedown row exists for them yet, matched on
            // the joined adid and applink text, and only if setupstatus is not -1. Grouping by
            // applink keeps one request per link, newest first.
            String sql_detail = "select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,adclicktype from jzad_30_cache_downrequest where adid||applink not in (select adid||applink from jzad_30_filedown) and setupstatus<>-1  group by applink order by createtime desc ";
            cursor_detail = sdb.rawQuery(sql_detail, null);
            while (cursor_detail.moveToNext()) {
                data_item = new ResponseAD();
                // The request table has no threadid column, so reading starts at 0, and applink
                // sits at index 6 instead of 1.
                int i = 0;
                data_item.setReqid(cursor_detail.getString(i++)); // reqid
                data_item.setAdid(cursor_detail.getString(i++)); // adid
                data_item.setAdcreatetime(cursor_detail.getString(i++)); // admodtime
                data_item.setAppicon(cursor_detail.getString(i++)); // appicon
                data_item.setAppname(cursor_detail.getString(i++)); // appname
                data_item.setSlogan(cursor_detail.getString(i++)); // slogan
                data_item.setApplink(cursor_detail.getString(i++)); // downpath
                data_item.setAppsize(cursor_detail.getString(i++)); // appsize
                data_item.setAppstar(cursor_detail.getString(i++)); // appstar
                data_item.setAppdownloadnum(cursor_detail.getString(i++)); // appdownloadnum
                data_item.setSharenum(cursor_detail.getString(i++)); // sharenum
                data_item.setApppackagename(cursor_detail.getString(i++)); // apppackagename
                data_item.setAppversion(cursor_detail.getString(i++)); // appversion
                data_item.setAppcode(cursor_detail.getLong(i++)); // appcode
                data_item.setScore(cursor_detail.getString(i++)); // score
                data_item.setP_recomid(cursor_detail.getString(i++)); // p_recomid
                data_item.setKeyid(cursor_detail.getString(i++)); // keyid
                data_item.setMenuId(cursor_detail.getString(i++)); // menuid
                data_item.setAdclicktype(cursor_detail.getString(i++)); // adclicktype
                // Requests have no progress columns, so both sizes are zero. setupstatus is set to
                // 1 here no matter what value is stored in the request row.
                data_item.setDownloadsize(0);
                data_item.setFilesize(0); // filesize

                data_item.setSetupstatus(1);

                data_item.setFinish("00");
                adList_00.add(data_item);
                map.put("00", adList_00);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursors are closed before the database, and each close is guarded because an
            // exception may occur before a cursor is assigned.
            if (cursor != null)
                cursor.close();
            if (cursor_detail != null)
                cursor_detail.close();
            if (sdb != null)
                sdb.close();
        }
        // On an exception this still returns whatever buckets were filled before the failure.
        return map;
    }

    /**
     * Description: 查询所有下载记录，按下载地址去重
     */
    public HashMap<String, ResponseAD> getFileDownData() {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;
        // Keyed by downpath, giving one entry per download URL rather than one per thread row.
        HashMap<String, ResponseAD> map = new HashMap<String, ResponseAD>();
        ResponseAD data_item = new ResponseAD();
        try {
            sdb = openHelper.getReadableDatabase();
            // downpath downloadsize filesize filename setupstatus
            String sql = "select threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid,adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,adclicktype from jzad_30_filedown ";
            cursor = sdb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                data_item = new ResponseAD();

                // Same finish rule as getFileDownDataByType. A threadid of 0 with setupstatus 1 or
                // 4 gives "10", threadid 0 with any other status gives "11", and every other
                // threadid gives "00".
                if (cursor.getInt(0) == 0) {
                    if (cursor.getInt(5) == 1
                            || cursor.getInt(5) == 4)
                        data_item.setFinish("10");
                    else
                        data_item.setFinish("11");
                } else {
                    data_item.setFinish("00");
                }
                // Column 0 was only needed for the finish code above, so the mapping starts at
                // downpath.
                int i = 1;
                data_item.setApplink(cursor.getString(i++)); // downpath
                data_item.setDownloadsize(cursor.getInt(i++));
                data_item.setFilesize(cursor.getInt(i++)); // filesize
                data_item.setAppsize(cursor.getString(3));// filesize
                data_item.setFilename(cursor.getString(i++)); // filename
                data_item.setSetupstatus(cursor.getInt(i++)); // setupstatus

                data_item.setReqid(cursor.getString(i++)); // reqid
                data_item.setAdid(cursor.getString(i++)); // adid
                data_item.setAdcreatetime(cursor.getString(i++)); // admodtime
                data_item.setAppicon(cursor.getString(i++)); // appicon
                data_item.setAppname(cursor.getString(i++)); // appname
                data_item.setSlogan(cursor.getString(i++)); // slogan
                data_item.setAppsize(cursor.getString(i++)); // appsize
                data_item.setAppstar(cursor.getString(i++)); // appstar
                data_item.setAppdownloadnum(cursor.getString(i++)); // appdownloadnum
                data_item.setSharenum(cursor.getString(i++)); // sharenum
                data_item.setPraisenum(cursor.getString(i++)); // praisenum
                data_item.setApppackagename(cursor.getString(i++)); // apppackagename
                data_item.setAppversion(cursor.getString(i++)); // appversion
                data_item.setAppcode(cursor.getLong(i++)); // appcode
                data_item.setScore(cursor.getString(i++)); // score
                data_item.setP_recomid(cursor.getString(i++)); // p_recomid
                data_item.setKeyid(cursor.getString(i++)); // keyid
                data_item.setMenuId(cursor.getString(i++)); // menuid
                data_item.setAdclicktype(cursor.getString(i++)); // adclicktype

                // Column 1 is downpath. The first row returned for a URL wins and later thread
                // rows are discarded. For example, rows with threadid 1, 2 and 3 for one URL
                // produce a single entry built from whichever row SQLite returned first.
                if (!map.containsKey(cursor.getString(1)))
                    map.put(cursor.getString(1), data_item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return map;
    }

    /**
     * Description: 只下载事件
     */
    public HashMap<Integer, Integer> getFileDownDataOnly(String downpath) {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;
        // Both filter columns are fixed at 0, so the map holds at most the single pair 0 to 0.
        // That pair is present only after saveFileDownOnly has collapsed a row for this downpath,
        // and callers can test emptiness to tell.
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        try {
            sdb = openHelper.getReadableDatabase();
            // The row must be collapsed (threadid 0 and position 0); rows still split across
            // threads do not match.
            String sql = "select threadid,position from jzad_30_filedown where downpath=? and threadid=0 and position=0 ";
            cursor = sdb.rawQuery(sql, new String[]{downpath});
            while (cursor.moveToNext()) {
                map.put(cursor.getInt(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return map;
    }

    /**
     * Description: 只下载事件 根据BC接收获取数据
     */
    public HashMap<String, String> getFileDownDataOnlyBC(String apppackagename) {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;
        // Filled from one row at most. A package name with no collapsed row gives an empty map,
        // and an exception after the first put leaves it partly filled.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            sdb = openHelper.getReadableDatabase();
            // The lookup is by package name rather than URL, and only collapsed rows (threadid 0,
            // position 0) qualify.
            String sql = "select reqid,adid,apppackagename,appversion,appcode,menuid,clicktype,downpath,p_recomid,keyid from jzad_30_filedown where apppackagename=? and threadid=0 and position=0 ";
            cursor = sdb.rawQuery(sql, new String[]{apppackagename});
            // An if rather than a loop, so when several collapsed rows share the package name,
            // only the first one returned is used.
            if (cursor.moveToNext()) {
                int i = 0;
                map.put("reqid", cursor.getString(i++));
                map.put("adid", cursor.getString(i++));
                map.put("apppackagename", cursor.getString(i++));
                map.put("appversion", cursor.getString(i++));
                // appcode is read through getString, so every value in the map is text, including
                // this one.
                map.put("appcode", cursor.getString(i++));
                map.put("menuid", cursor.getString(i++));
                map.put("clicktype", cursor.getString(i++));
                map.put("downpath", cursor.getString(i++));
                map.put("p_recomid", cursor.getString(i++));
                map.put("keyid", cursor.getString(i++));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return map;
    }

    /**
     * Description: 每个线程已经下载的数据长度
     */
    public HashMap<Integer, Integer> getFileDownData_thread(String path) {
        Cursor cursor = null;
        // Maps thread id to that thread's stored position. Rows with a repeated threadid overwrite
        // earlier ones, and an unknown path gives an empty map.
        HashMap<Integer, Integer> data = new HashMap<Integer, Integer>();
        SQLiteDatabase sdb = null;
        try {
            // Every thread row for the URL is returned. After saveFileDownOnly has run, the result
            // is just 0 to 0. The keys match those that updateFileDown writes back.
            String sql = "select threadid,position from jzad_30_filedown where downpath=? ";

            sdb = openHelper.getReadableDatabase();
            cursor = sdb.rawQuery(sql, new String[]{path});
            while (cursor.moveToNext()) {
                data.put(cursor.getInt(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return data;
    }

    public String getFileDownData_clicktype(String adid, String downpath) {
        Cursor cursor = null;
        // Returned unchanged when no row matches or the query fails.
        String clicktype = "5";// 默认获取5
        SQLiteDatabase sdb = null;
        try {
            String sql = "select clicktype from jzad_30_filedown where adid=? and downpath=? ";

            sdb = openHelper.getReadableDatabase();
            cursor = sdb.rawQuery(sql, new String[]{adid, downpath});
            // A download has one row per thread, so several rows can match. The loop keeps the
            // value from the last row returned.
            while (cursor.moveToNext()) {
                clicktype = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return clicktype;
    }

    /**
     * 获取所有菜单
     */
    public CBean getAD_menu_recom_list() {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;

        // Returned even on failure. The menu list is attached only if the whole loop finishes.
        CBean result = new CBean();

        List<ResponseAD> adMenuList = new ArrayList<ResponseAD>();

        try {
            sdb = openHelper.getReadableDatabase();
            // Sorted by menuorderno so callers get the menus in their configured order. Note that
            // menuparentid precedes menuorderno here, the reverse of the insert in
            // deleteADListAndSave_menu.
            String sql = "select reqid,menuid,menuicon,menuicondown,menuname,menutype,menuparentid,menuorderno from jzad_30_cache_menu order by menuorderno asc ";
            cursor = sdb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                int i = 0;
                ResponseAD adMenu = new ResponseAD();
                adMenu.setReqid(cursor.getString(i++));
                adMenu.setMenuId(cursor.getString(i++));
                adMenu.setMenuIcon(cursor.getString(i++));
                adMenu.setMenuIconDown(cursor.getString(i++));
                adMenu.setMenuName(cursor.getString(i++));
                adMenu.setMenuType(cursor.getString(i++));
                adMenu.setMenuParentid(cursor.getString(i++));
                // menuorderno is the only menu column read as an int.
                adMenu.setMenuOrderno(cursor.getInt(i++));

                adMenuList.add(adMenu);
            }

            // Reached only after every row has been read. An empty table still attaches an empty
            // list, while an exception leaves no list attached.
            result.setAdMenuList(adMenuList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return result;
    }

    /**
     * 获取所有列表
     */
    public List<ResponseAD> getAllItemlist() {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;

        List<ResponseAD> adMenuList = new ArrayList<ResponseAD>();

        try {
            sdb = openHelper.getWritableDatabase();
            // Returns list-type items from every menu in no particular order, whereas
            // getAD_recom_list filters by menu.
            String sql = "select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,adclicktype,setupstatus,recomicon,recomtime,recomimagenum,itemtype from jzad_30_cache_item where itemtype=? ";
            // The itemtype value is bound as a parameter. It must match the literal "list" written
            // by deleteADListAndSave_item and deleteGridviewListAndSave_item-style saves.
            cursor = sdb.rawQuery(sql, new String[]{"list"});
            while (cursor.moveToNext()) {
                int i = 0;
                ResponseAD adMenu = new ResponseAD();
                adMenu.setReqid(cursor.getString(i++));
                adMenu.setAdid(cursor.getString(i++));
                adMenu.setAdcreatetime(cursor.getString(i++));
                adMenu.setAppicon(cursor.getString(i++));
                adMenu.setAppname(cursor.getString(i++));
                adMenu.setSlogan(cursor.getString(i++));
                adMenu.setApplink(cursor.getString(i++));
                adMenu.setAppsize(cursor.getString(i++));
                adMenu.setAppstar(cursor.getString(i++));
                adMenu.setAppdownloadnum(cursor.getString(i++));
                adMenu.setSharenum(cursor.getString(i++));
                adMenu.setPraisenum(cursor.getString(i++));
                adMenu.setApppackagename(cursor.getString(i++));
                adMenu.setAppversion(cursor.getString(i++));
                adMenu.setAppcode(cursor.getLong(i++));
                adMenu.setScore(cursor.getString(i++));
                adMenu.setP_recomid(cursor.getString(i++));
                adMenu.setKeyid(cursor.getString(i++));
                adMenu.setMenuId(cursor.getString(i++));
                adMenu.setAdclicktype(cursor.getString(i++));
                adMenu.setSetupstatus(cursor.getInt(i++));
                adMenu.setRecomicon(cursor.getString(i++));
                adMenu.setRecomtime(cursor.getString(i++));
                adMenu.setRecomImagenum(cursor.getString(i++));
                // itemtype is selected only for the where clause. This increment just keeps the
                // index aligned and sets nothing.
                i++; // itemtype

                adMenuList.add(adMenu);
            }
        } catch (Exception e) {
            // 出错时返回已读取的部分
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return adMenuList;
    }

    /**
     * 获取推荐列表
     */
    public CBean getAD_recom_list(String menuid) {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;

        CBean result = new CBean();

        List<ResponseAD> adRecomBannerList = new ArrayList<ResponseAD>();
        List<ResponseAD> adRecomAppList = new ArrayList<ResponseAD>();
        List<ResponseAD> adList = new ArrayList<ResponseAD>();

        try {
            sdb = openHelper.getReadableDatabase();
            // itemtype is selected last, at index 25, so that each row can be sorted into a bucket
            // below. marktype is included here but not in getAllItemlist, so the indices differ
            // between the two methods.
            String sql = "select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,marktype,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,adclicktype,setupstatus,recomicon,recomtime,recomimagenum,itemtype from jzad_30_cache_item where menuid=? ";
            cursor = sdb.rawQuery(sql, new String[]{menuid});
            while (cursor.moveToNext()) {
                int i = 0;
                ResponseAD adMenu = new ResponseAD();
                adMenu.setReqid(cursor.getString(i++));
                adMenu.setAdid(cursor.getString(i++));
                adMenu.setAdcreatetime(cursor.getString(i++));
                adMenu.setAppicon(cursor.getString(i++));
                adMenu.setAppname(cursor.getString(i++));
                adMenu.setSlogan(cursor.getString(i++));
                adMenu.setApplink(cursor.getString(i++));
                adMenu.setAppsize(cursor.getString(i++));
                adMenu.setMarktype(cursor.getString(i++));
                adMenu.setAppstar(cursor.getString(i++));
                adMenu.setAppdownloadnum(cursor.getString(i++));
                adMenu.setSharenum(cursor.getString(i++));
                adMenu.setPraisenum(cursor.getString(i++));
                adMenu.setApppackagename(cursor.getString(i++));
                adMenu.setAppversion(cursor.getString(i++));
                adMenu.setAppcode(cursor.getLong(i++));
                adMenu.setScore(cursor.getString(i++));
                adMenu.setP_recomid(cursor.getString(i++));
                adMenu.setKeyid(cursor.getString(i++));
                adMenu.setMenuId(cursor.getString(i++));
                adMenu.setAdclicktype(cursor.getString(i++));
                adMenu.setSetupstatus(cursor.getInt(i++));
                adMenu.setRecomicon(cursor.getString(i++));
                adMenu.setRecomtime(cursor.getString(i++));
                adMenu.setRecomImagenum(cursor.getString(i++));

                // Rows go into buckets by the itemtype strings that the save methods write. Any
                // other value, such as the "app_special" rows from the sort saves, is read but
                // added to no list. A null itemtype would throw here and end the loop.
                if (cursor.getString(25).equals("recom_banner"))
                    adRecomBannerList.add(adMenu);
                else if (cursor.getString(25).equals("recom_app"))
                    adRecomAppList.add(adMenu);
                else if (cursor.getString(25).equals("list"))
                    adList.add(adMenu);
            }
            // The result receives the banner list and the plain list. Both are attached only if
            // the loop completes.
            result.setAdRecomListBanner(adRecomBannerList);
            result.setAdList(adList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return result;
    }

    /**
     * getADDetail_item_recom（查询详情数据、推荐数据）
     */
    public CBean getADDetail_item_recom(ResponseAD resAD) {
        Cursor cursor = null;
        Cursor cursor_recom = null;
        SQLiteDatabase sdb = null;

        CBean result = new CBean();

        try {
            sdb = openHelper.getReadableDatabase();
            // The detail row follows the convention written by deleteADDetailAndSave_item_recom,
            // with parentid "0" and itemtype "0". The tariff column is selected in the position
            // that the save method fills from getAppzftype.
            String sql = "select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,score,p_recomid,keyid,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus,tariff,activities,activitiescontent,onestar,twostar,threestar,fourstar,fivestar,starscore,starpeople from jzad_30_cache_detail where parentid=? and adid=? and itemtype=? ";
            cursor = sdb.rawQuery(sql, new String[]{"0", resAD.getAdid(), "0"});
            // Only the first matching row is used. When there is none, no detail is attached to
            // the result, and the recommendation query still runs.
            if (cursor.moveToNext()) {
                int i = 0;
                ResponseAD adDetail = new ResponseAD();

                adDetail.setContent(cursor.getString(i++));
                adDetail.setImageurl(cursor.getString(i++));
                adDetail.setAppdevelop(cursor.getString(i++));
                adDetail.setAppshare(cursor.getString(i++));

                adDetail.setReqid(cursor.getString(i++));
                adDetail.setAdid(cursor.getString(i++));
                adDetail.setAdcreatetime(cursor.getString(i++));
                adDetail.setAppicon(cursor.getString(i++));
                adDetail.setAppname(cursor.getString(i++));
                adDetail.setSlogan(cursor.getString(i++));
                adDetail.setApplink(cursor.getString(i++));
                adDetail.setAppsize(cursor.getString(i++));
                adDetail.setAppstar(cursor.getString(i++));
                adDetail.setAppdownloadnum(cursor.getString(i++));
                adDetail.setSharenum(cursor.getString(i++));
                adDetail.setPraisenum(cursor.getString(i++));
                adDetail.setScore(cursor.getString(i++));
                adDetail.setP_recomid(cursor.getString(i++));
                adDetail.setKeyid(cursor.getString(i++));
                adDetail.setApppackagename(cursor.getString(i++));
                adDetail.setAppversion(cursor.getString(i++));
                adDetail.setAppcode(cursor.getLong(i++));
                adDetail.setMenuId(cursor.getString(i++));
                adDetail.setAdclicktype(cursor.getString(i++));
                adDetail.setSetupstatus(cursor.getInt(i++));
                // Column 25 is tariff. It is stored back into appzftype, mirroring the save.
                adDetail.setAppzftype(cursor.getString(i++));
                adDetail.setActivities(cursor.getString(i++));
                adDetail.setActivitiescontent(cursor.getString(i++));
                adDetail.setOnestar(cursor.getString(i++));
                adDetail.setTwostar(cursor.getString(i++));
                adDetail.setThreestar(cursor.getString(i++));
                adDetail.setFourstar(cursor.getString(i++));
                adDetail.setFivestar(cursor.getString(i++));
                adDetail.setStarscore(cursor.getString(i++));
                adDetail.setStarpeople(cursor.getString(i++));
                // The menu id comes from the caller's object and replaces the stored value read
                // above.
                adDetail.setMenuId(resAD.getMenuId());// 详情需要menuid

                result.setAdDetail(adDetail);
            }

            // Recommendations are tied to the detail by parentid equal to the ad's adid and by
            // itemtype "recom", exactly as the save method inserts them.
            String sql_recom = "select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,score,p_recomid,keyid,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus,tariff,activities,activitiescontent,onestar,twostar,threestar,fourstar,fivestar,starscore,starpeople from jzad_30_cache_detail where parentid=? and itemtype=? ";
            cursor_recom = sdb.rawQuery(sql_recom, new String[]{resAD.getAdid(), "recom"});
            List<ResponseAD> adList = new ArrayList<ResponseAD>();
            while (cursor_recom.moveToNext()) {
                ResponseAD adMenu = new ResponseAD();
                int i = 0;
                adMenu.setContent(cursor_recom.getString(i++));
                adMenu.setImageurl(cursor_recom.getString(i++));
                adMenu.setAppdevelop(cursor_recom.getString(i++));
                adMenu.setAppshare(cursor_recom.getString(i++));

                adMenu.setReqid(cursor_recom.getString(i++));
                adMenu.setAdid(cursor_recom.getString(i++));
                adMenu.setAdcreatetime(cursor_recom.getString(i++));
                adMenu.setAppicon(cursor_recom.getString(i++));
                adMenu.setAppname(cursor_recom.getString(i++));
                adMenu.setSlogan(cursor_recom.getString(i++));
                adMenu.setApplink(cursor_recom.getString(i++));
                adMenu.setAppsize(cursor_recom.getString(i++));
                adMenu.setAppstar(cursor_recom.getString(i++));
                adMenu.setAppdownloadnum(cursor_recom.getString(i++));
                adMenu.setSharenum(cursor_recom.getString(i++));
                adMenu.setPraisenum(cursor_recom.getString(i++));
                adMenu.setScore(cursor_recom.getString(i++));
                adMenu.setP_recomid(cursor_recom.getString(i++));
                adMenu.setKeyid(cursor_recom.getString(i++));
                adMenu.setApppackagename(cursor_recom.getString(i++));
                adMenu.setAppversion(cursor_recom.getString(i++));
                adMenu.setAppcode(cursor_recom.getLong(i++));
                adMenu.setMenuId(cursor_recom.getString(i++));
                adMenu.setAdclicktype(cursor_recom.getString(i++));
                adMenu.setSetupstatus(cursor_recom.getInt(i++));
                adMenu.setAppzftype(cursor_recom.getString(i++));
                adMenu.setActivities(cursor_recom.getString(i++));
                adMenu.setActivitiescontent(cursor_recom.getString(i++));
                adMenu.setOnestar(cursor_recom.getString(i++));
                adMenu.setTwostar(cursor_recom.getString(i++));
                adMenu.setThreestar(cursor_recom.getString(i++));
                adMenu.setFourstar(cursor_recom.getString(i++));
                adMenu.setFivestar(cursor_recom.getString(i++));
                adMenu.setStarscore(cursor_recom.getString(i++));
                adMenu.setStarpeople(cursor_recom.getString(i++));

                adList.add(adMenu);
            }
            // Attached only when both queries finish without an exception.
            result.setAdRecomListapp(adList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (cursor_recom != null)
                cursor_recom.close();
            if (sdb != null)
                sdb.close();
        }
        return result;
    }

    /**
     * getSendLogListBug（点击量、分享量）
     */
    public CBean getSendLogListBug() {
        Cursor cursor = null;
        Cursor cursor_share = null;
        SQLiteDatabase sdb = null;

        CBean result = new CBean();

        // Clicks are split into two lists by clicktype; shares are kept separately.
        List<RequestAD> adClickList = new ArrayList<RequestAD>();// 点击量
        List<RequestAD> adClickList_banner = new ArrayList<RequestAD>();// banner点击

        List<RequestAD> adShareList = new ArrayList<RequestAD>();// 分享量

        try {
            sdb = openHelper.getReadableDatabase();
            // Oldest first, and clicks with the same createtime are ordered by clickstatus.
            String sql = "select reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid from jzad_30_send_click_log order by createtime ASC,clickstatus ASC ";
            cursor = sdb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                RequestAD clickSend = new RequestAD();
                int i = 0;
                clickSend.setReqid(cursor.getString(i++));
                clickSend.setAdid(cursor.getString(i++));
                clickSend.setMenuid(cursor.getString(i++));
                clickSend.setClicktype(cursor.getString(i++));
                clickSend.setClickstatus(cursor.getString(i++));
                clickSend.setSendtag(cursor.getInt(i++));
                clickSend.setP_recomid(cursor.getString(i++));
                clickSend.setKeyid(cursor.getString(i++));

                // The constant comes first, so a null clicktype goes to the general click list
                // instead of throwing. Only "305" goes to the banner list.
                if ("305".equals(clickSend.getClicktype()))
                    adClickList_banner.add(clickSend);
                else
                    adClickList.add(clickSend);
            }
            result.setAdClickList(adClickList);
            result.setAdClickList_banner(adClickList_banner);

            // Share rows carry no click status, so ordering is by creation time alone.
            String sql_share = "select reqid,adid,menuid,shareid,sharetype from jzad_30_send_share_log order by createtime ASC ";
            cursor_share = sdb.rawQuery(sql_share, new String[]{});
            while (cursor_share.moveToNext()) {
                RequestAD shareSend = new RequestAD();
                int i = 0;
                shareSend.setReqid(cursor_share.getString(i++));
                shareSend.setAdid(cursor_share.getString(i++));
                shareSend.setMenuid(cursor_share.getString(i++));
                shareSend.setShareid(cursor_share.getString(i++));
                shareSend.setSharetype(cursor_share.getString(i++));

                adShareList.add(shareSend);
            }
            result.setAdShareList(adShareList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (cursor_share != null)
                cursor_share.close();
            if (sdb != null)
                sdb.close();
        }
        return result;
    }

    /**
     * 根据缓存的下载请求创建下载
     */
    public ArrayList<ThreadBean> get_downrequest() {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;
        // Each entry pairs a queued request with the click type and source view it was stored
        // with.
        ArrayList<ThreadBean> list_bo = new ArrayList<ThreadBean>();

        try {
            sdb = openHelper.getReadableDatabase();
            // All queued requests are read, with no setupstatus filter. getFileDownDataByType, by
            // contrast, hides rows whose status is -1.
            String sql = "select clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,adclicktype,setupstatus from jzad_30_cache_downrequest ";
            cursor = sdb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                ResponseAD ad = new ResponseAD();
                int i = 0;
                // The first two columns belong to the ThreadBean rather than to the ad, so they
                // are held in locals.
                String clicktype = cursor.getString(i++);
                String fromview = cursor.getString(i++);
                ad.setReqid(cursor.getString(i++)); // reqid
                ad.setAdid(cursor.getString(i++)); // adid
                ad.setAdcreatetime(cursor.getString(i++)); // admodtime
                ad.setAppicon(cursor.getString(i++)); // appicon
                ad.setAppname(cursor.getString(i++)); // appname
                ad.setSlogan(cursor.getString(i++)); // slogan
                ad.setApplink(cursor.getString(i++)); // applink
                ad.setAppsize(cursor.getString(i++)); // appsize
                ad.setAppstar(cursor.getString(i++)); // appstar
                ad.setAppdownloadnum(cursor.getString(i++)); // appdownloadnum
                ad.setSharenum(cursor.getString(i++)); // sharenum
                ad.setPraisenum(cursor.getString(i++)); // praisenum
                ad.setApppackagename(cursor.getString(i++)); // apppackagename
                ad.setAppversion(cursor.getString(i++)); // appversion
                ad.setAppcode(cursor.getLong(i++)); // appcode;
                ad.setScore(cursor.getString(i++)); // score
                ad.setP_recomid(cursor.getString(i++)); // p_recomid
                ad.setKeyid(cursor.getString(i++)); // keyid
                ad.setMenuId(cursor.getString(i++)); // menuid
                ad.setAdclicktype(cursor.getString(i++)); // adclicktype
                ad.setSetupstatus(cursor.getInt(i++)); // setupstatus

                // The ad's applink is passed as the download URL, next to fromview and clicktype.
                // These are the same three values that deleteAndSave_downrequest reads back
                // through getClicktype, getFromView and the ad.
                ThreadBean bo = new ThreadBean(null, ad.getApplink(), ad, fromview, clicktype);

                list_bo.add(bo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return list_bo;
    }

    /**
     * deleteSendLogList（删除点击量、分享量记录）
     */
    public void deleteSendLogListBug() {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            // Every click row is removed, including any saved after the last getSendLogListBug
            // read. There is no transaction, so if the share delete fails, the click delete still
            // stands.
            String sql_click = "delete from jzad_30_send_click_log ";
            sdb.execSQL(sql_click, new Object[]{});

            String sql_share = "delete from jzad_30_send_share_log ";
            sdb.execSQL(sql_share, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 删除菜单并保存
     */
    public void deleteADListAndSave_menu(List<ResponseAD> resAdList) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            // The delete and all inserts commit together. A failed insert rolls back the delete as
            // well, so the previous menu stays in place.
            sdb.beginTransaction();
            String sql_del = "delete from jzad_30_cache_menu ";
            sdb.execSQL(sql_del, new Object[]{});

            // A null or empty list still commits the delete, which leaves the menu table empty.
            if (resAdList != null && resAdList.size() > 0) {
                String sql_insert = "insert into jzad_30_cache_menu(reqid,menuid,menuicon,menuicondown,menuname,menutype,menuorderno,menuparentid,createtime) values(?,?,?,?,?,?,?,?,?)";
                for (ResponseAD ad : resAdList) {
                    // Values bind in the insert's column order, where menuorderno comes before
                    // menuparentid. The createtime stamp is what deleteCache compares against.
                    sdb.execSQL(sql_insert, new Object[]{ad.getReqid(), ad.getMenuId(), ad.getMenuIcon(), ad.getMenuIconDown(), ad.getMenuName(), ad.getMenuType(), ad.getMenuOrderno(), ad.getMenuParentid(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 删除列表并保存
     */
    public void deleteADListAndSave_item(List<ResponseAD> resAdList, String menuid, String itemtype) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            // Only rows for this menu and item type are replaced. Rows of other item types under
            // the same menu are kept.
            String sql_del = "delete from jzad_30_cache_item where menuid=? and itemtype=? ";
            sdb.execSQL(sql_del, new Object[]{menuid, itemtype});

            if (resAdList != null && resAdList.size() > 0) {
                String sql_insert = "insert into jzad_30_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,marktype,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                for (ResponseAD ad : resAdList) {
                    // menuid and itemtype come from the parameters, not from each ad, so every row
                    // inserted in this call shares them.
                    sdb.execSQL(sql_insert, new Object[]{ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getMarktype(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getPraisenum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(), ad.getScore(), ad.getP_recomid(), ad.getKeyid(), menuid, itemtype, ad.getAdclicktype(), ad.getSetupstatus(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 删除列表并保存
     */
    public void deleteADListAndSave_item(CBean resAD, String menuid) {
        SQLiteDatabase sdb = null;

        // Both lists are read before the database is opened. A null resAD throws here, outside the
        // try block, and reaches the caller.
        List<ResponseAD> resAdRecomBannerList = resAD.getAdRecomListBanner();
        List<ResponseAD> resAdList = resAD.getAdList();
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            // Every row for the menu is removed, whatever its itemtype, including "recom_banner",
            // "list" and any "app_special" rows stored under this menuid.
            String sql_del = "delete from jzad_30_cache_item where menuid=?";
            sdb.execSQL(sql_del, new Object[]{menuid});

            if (resAdRecomBannerList != null && resAdRecomBannerList.size() > 0) {
                // Banner rows also store recomicon, recomtime and recomimagenum, and they are
                // tagged "recom_banner". getAD_recom_list uses that tag to put them back into the
                // banner list.
                String sql_insert = "insert into jzad_30_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,marktype,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,recomicon,recomtime,recomimagenum,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                for (ResponseAD ad : resAdRecomBannerList) {
                    sdb.execSQL(sql_insert, new Object[]{ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getMarktype(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getPraisenum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(), ad.getScore(), ad.getP_recomid(), ad.getKeyid(), menuid, "recom_banner", ad.getAdclicktype(), ad.getSetupstatus(), ad.getRecomicon(), ad.getRecomtime(), ad.getRecomImagenum(), CDateTime.getCurrentTimeString()});
                }
            }

            if (resAdList != null && resAdList.size() > 0) {
                // Plain rows are tagged "list" and leave the three recom columns unset.
                String sql_insert = "insert into jzad_30_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,marktype,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                for (ResponseAD ad : resAdList) {
                    sdb.execSQL(sql_insert, new Object[]{ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getMarktype(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getPraisenum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(), ad.getScore(), ad.getP_recomid(), ad.getKeyid(), menuid, "list", ad.getAdclicktype(), ad.getSetupstatus(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 先删再存（排序）
     */
    public void deleteSortListAndSave_item(CBean resAD) {
        SQLiteDatabase sdb = null;
        // A null resAD throws here, before the try block.
        List<ResponseAD> resAdList = resAD.getAdList();
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            String sql_del = "delete from jzad_30_cache_item where itemtype=?";
            // Removes "app_special" rows from every menu, so this call replaces the whole sort
            // list at once.
            sdb.execSQL(sql_del, new Object[]{"app_special"});

            if (resAdList != null && resAdList.size() > 0) {
                String sql_insert = "insert into jzad_30_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,marktype,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                for (ResponseAD ad : resAdList) {
                    // Unlike the per-menu saves, each row keeps its own menu id from the ad.
                    sdb.execSQL(sql_insert, new Object[]{ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getMarktype(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getPraisenum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(), ad.getScore(), ad.getP_recomid(), ad.getKeyid(), ad.getMenuId(), "app_special", ad.getAdclicktype(), ad.getSetupstatus(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * deleteADDetailAndSave_item_recom（删除详情数据、推荐数据（包括详情截屏数据））
     */
    public void deleteADDetailAndSave_item_recom(String adid, CBean resAD) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();
            /******************************************************* 详情 *******************************************************/
            String sql_del = "delete from jzad_30_cache_detail where adid=? and parentid=? ";
            // Removes the detail row for this ad, identified by parentid "0".
            sdb.execSQL(sql_del, new Object[]{adid, "0"});
            // Removes every recommendation attached to this ad. Both deletes are inside the
            // transaction, so a later failure restores them.
            sdb.execSQL("delete from jzad_30_cache_detail where parentid=? ", new Object[]{adid});
            // A null detail throws on the first getter below. The exception is caught and the
            // transaction rolls back, so nothing changes.
            ResponseAD resADDetail = resAD.getAdDetail();
            String sql_insert = "insert into jzad_30_cache_detail"//
                    + "(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,tariff,activities,activitiescontent,onestar,twostar,threestar,fourstar,fivestar,starscore,starpeople,createtime) values" //
                    + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The detail row is keyed by the adid parameter rather than by resADDetail's own adid,
            // with parentid "0" and itemtype "0" as getADDetail_item_recom expects. The 38 values
            // follow the column list one to one.
            sdb.execSQL(sql_insert, new Object[]{//
                    resADDetail.getContent(), // content
                            resADDetail.getImageurl(), // imageurl
                            resADDetail.getAppdevelop(), // appdevelop
                            resADDetail.getAppshare(), // appshare
                            "0", // parentid
                            resADDetail.getReqid(), adid, // adid
                            resADDetail.getAdcreatetime(), // admodtime
                            resADDetail.getAppicon(), // appicon
                            resADDetail.getAppname(), // appname
                            resADDetail.getSlogan(), // slogan
                            resADDetail.getApplink(), // applink
                            resADDetail.getAppsize(), // appsize
                            resADDetail.getAppstar(), // appstar
                            resADDetail.getAppdownloadnum(), // appdownloadnum
                            resADDetail.getSharenum(), // sharenum
                            resADDetail.getPraisenum(), // praisenum
                            resADDetail.getApppackagename(), // apppackagename
                            resADDetail.getAppversion(), resADDetail.getAppcode(), // appcode
                            resADDetail.getScore(), // score
                            resADDetail.getP_recomid(), // p_recomid
                            resADDetail.getKeyid(), // keyid
                            resADDetail.getMenuId(), // menuid
                            "0", // itemtype
                            resADDetail.getAdclicktype(), // adclicktype
                            resADDetail.getSetupstatus(), //
                            resADDetail.getAppzftype(), //
                            resADDetail.getActivities(), //
                            resADDetail.getActivitiescontent(), //
                            resADDetail.getOnestar(), resADDetail.getTwostar(), resADDetail.getThreestar(), resADDetail.getFourstar(), resADDetail.getFivestar(), resADDetail.getStarscore(), resADDetail.getStarpeople(), CDateTime.getCurrentTimeString()});

            /******************************************************* 推荐列表 *******************************************************/
            List<ResponseAD> resAdRecomList = resAD.getAdRecomListapp();
            // A null or empty recommendation list still commits the new detail row. The old
            // recommendations are already deleted at that point.
            if (resAdRecomList != null && resAdRecomList.size() > 0) {
                sql_insert = "insert into jzad_30_cache_detail"
                        + "(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,tariff,activities,activitiescontent,onestar,twostar,threestar,fourstar,fivestar,starscore,starpeople,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; //
                for (ResponseAD ad : resAdRecomList) {
                    // Each recommendation is stored with parentid set to the detail's adid and
                    // itemtype "recom". That link is what lets getADDetail_item_recom find them.
                    sdb.execSQL(sql_insert, new Object[]{//
                            ad.getContent(), // content
                                    ad.getImageurl(), // imageurl
                                    ad.getAppdevelop(), // appdevelop
                                    ad.getAppshare(), // appshare
                                    adid, // parentid
                                    ad.getReqid(), ad.getAdid(), // adid
                                    ad.getAdcreatetime(), // admodtime
                                    ad.getAppicon(), // appicon
                                    ad.getAppname(), // appname
                                    ad.getSlogan(), // slogan
                                    ad.getApplink(), // applink
                                    ad.getAppsize(), // appsize
                                    ad.getAppstar(), // appstar
                                    ad.getAppdownloadnum(), // appdownloadnum
                                    ad.getSharenum(), // sharenum
                                    ad.getPraisenum(), // praisenum
                                    ad.getApppackagename(), // apppackagename
                                    ad.getAppversion(), ad.getAppcode(), // appcode
                                    ad.getScore(), // score
                                    ad.getP_recomid(), // p_recomid
                                    ad.getKeyid(), // keyid
                                    ad.getMenuId(), // menuid
                                    "recom", // itemtype 推荐
                                    ad.getAdclicktype(), // adclicktype
                                    ad.getSetupstatus(), //
                                    ad.getAppzftype(), //
                                    ad.getActivities(), //
                                    ad.getActivitiescontent(), //
                                    ad.getOnestar(), ad.getTwostar(), ad.getThreestar(), ad.getFourstar(), ad.getFivestar(), ad.getStarscore(), ad.getStarpeople(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    public void deleteAndSave_downrequest(ThreadBean bo) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            ResponseAD ad = bo.getResAD();
            if (ad != null) {
                // Deleting first keeps at most one request per adid and applink pair through this
                // method, so re-queuing the same ad replaces its row.
                sdb.execSQL("delete from jzad_30_cache_downrequest where adid=? and applink=?", new Object[]{ad.getAdid(), ad.getApplink()});

                String sql_insert = "insert into jzad_30_cache_downrequest(clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // itemtype is stored empty and setupstatus as "1", so a newly queued request
                // always passes the setupstatus<>-1 filter in getFileDownDataByType.
                sdb.execSQL(sql_insert, new Object[]{bo.getClicktype(), bo.getFromView(), ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getPraisenum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(), ad.getScore(), ad.getP_recomid(), ad.getKeyid(), ad.getMenuId(), "", ad.getAdclicktype(), "1", CDateTime.getCurrentTimeString()});
            }

            // When the ad is null, nothing is executed and an empty transaction is committed.
            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    public void delete_downrequest(ResponseAD ad) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            if (ad != null) {
                // Matched on the same adid and applink pair used by deleteAndSave_downrequest.
                sdb.execSQL("delete from jzad_30_cache_downrequest where adid=? and applink=?", new Object[]{ad.getAdid(), ad.getApplink()});
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 文件删除(包括多线程文件和线程)
     */
    public void delete(String path) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            // Removes every thread row for the URL.
            sdb.execSQL("delete from jzad_30_filedown where downpath=? ", new Object[]{path});
            // The same path is matched against the request table's applink, which works because
            // get_downrequest uses applink as the download URL. The two deletes are not in a
            // transaction, so the first one stays if the second fails.
            sdb.execSQL("delete from jzad_30_cache_downrequest where applink=? ", new Object[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 缓存删除
     */
    public void deleteCache(String dateString) {
        SQLiteDatabase sdb = null;

        try {
            sdb = openHelper.getWritableDatabase();
            // Rows whose createtime compares below dateString are removed. dateString needs the
            // same format as the CDateTime.getCurrentTimeString stamps written by the save methods
            // for that comparison to mean earlier.
            String sql_del_menu = "delete from jzad_30_cache_menu where createtime < ?";
            sdb.execSQL(sql_del_menu, new Object[]{dateString});
            // Only the menu, item and detail caches expire. Download, request, log, update,
            // installed, gift and gridview rows are left alone.
            String sql_del_item = "delete from jzad_30_cache_item where createtime < ?";
            sdb.execSQL(sql_del_item, new Object[]{dateString});
            String sql_del_detail = "delete from jzad_30_cache_detail where createtime < ?";
            sdb.execSQL(sql_del_detail, new Object[]{dateString});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 保存列表
     */
    public void saveADList_item(List<ResponseAD> resAdList, String menuid, String itemtype) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            // Nothing is deleted first, so saving the same list twice leaves two copies of each
            // row.
            if (resAdList != null && resAdList.size() > 0) {
                String sql_insert = "insert into jzad_30_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,marktype,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,createtime ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                for (ResponseAD resAD : resAdList) {
                    sdb.execSQL(sql_insert, new Object[]{resAD.getReqid(), resAD.getAdid(), resAD.getAdcreatetime(),//
                            resAD.getAppicon(), resAD.getAppname(), resAD.getSlogan(), resAD.getApplink(), resAD.getAppsize(),//
                            resAD.getMarktype(), resAD.getAppstar(), resAD.getAppdownloadnum(), resAD.getSharenum(), resAD.getPraisenum(), resAD.getApppackagename(), resAD.getAppversion(), resAD.getAppcode(), resAD.getScore(), resAD.getP_recomid(), resAD.getKeyid(), menuid, itemtype, resAD.getAdclicktype(), resAD.getSetupstatus(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * Description: Insert data，保存一个未下载完成APP的所有详情，以后或根据这些内容重新下载
     */
    public void saveFileDown(int downloadSize, int fileSize, String filename, ConcurrentHashMap<Integer, Integer> map, ThreadBean bo) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();
            ResponseAD resAd = bo.getResAD();
            // One row is written per map entry, keyed by thread id with its starting position. For
            // example, a map of 1 to 0 and 2 to 524288 gives two rows that share downloadSize,
            // fileSize and filename. An empty map commits nothing.
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                String sql_insert = "insert into jzad_30_filedown(downpath,threadid,position,downloadsize,filesize,filename,clicktype,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,createtime ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // downpath comes from bo.getDownurl while applink comes from the ad, so the two
                // can differ. setupstatus starts at 1 and itemtype is stored empty.
                sdb.execSQL(sql_insert, new Object[]{bo.getDownurl(), entry.getKey(), entry.getValue(), downloadSize, fileSize, filename,//
                        bo.getClicktype(), //
                        resAd.getReqid(), resAd.getAdid(), resAd.getAdcreatetime(), resAd.getAppicon(), resAd.getAppname(), resAd.getSlogan(), resAd.getApplink(), resAd.getAppsize(), resAd.getAppstar(), resAd.getAppdownloadnum(), resAd.getSharenum(), resAd.getPraisenum(), resAd.getApppackagename(), resAd.getAppversion(), resAd.getAppcode(), resAd.getScore(), resAd.getP_recomid(), resAd.getKeyid(), resAd.getMenuId(), "", resAd.getAdclicktype(), 1, CDateTime.getCurrentTimeString()});
            }
            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 只下载
     */
    public void saveFileDownOnly(ResponseAD ad) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            // 不需要重新插入，只需要删除多余线程数
            String sql_delete = "delete from jzad_30_filedown where adid=? and applink=? and threadid>1 ";
            // Rows with threadid 2 and above are removed, leaving at most the rows numbered 0 and
            // 1. A null ad throws here; the exception is caught and nothing is changed.
            sdb.execSQL(sql_delete, new Object[]{ad.getAdid(), ad.getApplink()});

            String sql_UPDATE = "update jzad_30_filedown set setupstatus=1, threadid=0, position=0 " + "where adid=? and applink=? ";
            // Every remaining row for the ad and link becomes threadid 0, position 0 and
            // setupstatus 1. For example, threads 1, 2 and 3 end up as a single row 0 with
            // position 0, which getFileDownDataOnly and updateFileDownStatus can then match.
            sdb.execSQL(sql_UPDATE, new Object[]{ad.getAdid(), ad.getApplink()});

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * Description: 保存没有及时发送的点击量列表
     */
    public void saveSendClickLogList(List<RequestAD> questList) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            if (questList != null && questList.size() > 0) {
                for (RequestAD requestAD : questList) {
                    // createtime is stamped here; getSendLogListBug later uses it to return the
                    // oldest clicks first.
                    String sql_insert = "insert into jzad_30_send_click_log(reqid,adid,menuid,clicktype,clickstatus,sendtag,createtime) values(?,?,?,?,?,?,?)";
                    // sendtag is bound as whatever getSendtag returns; getSendLogListBug reads it
                    // back with getInt.
                    sdb.execSQL(sql_insert, new Object[]{requestAD.getReqid(), requestAD.getAdid(), requestAD.getMenuid(), requestAD.getClicktype(), requestAD.getClickstatus(), requestAD.getSendtag(), CDateTime.getCurrentTimeString()});
                }
            }
            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * Description: 保存没有及时发送的分享量列表
     */
    public void saveSendShareLogList(List<RequestAD> questList) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            if (questList != null && questList.size() > 0) {
                for (RequestAD requestAD : questList) {
                    String sql_insert = "insert into jzad_30_send_share_log(reqid,adid,menuid,shareid,sharetype,createtime) values(?,?,?,?,?,?)";
                    // All share rows from one call receive the timestamp taken at the moment each
                    // row is inserted.
                    sdb.execSQL(sql_insert, new Object[]{requestAD.getReqid(), requestAD.getAdid(), requestAD.getMenuid(), requestAD.getShareid(), requestAD.getSharetype(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * update
     */
    public void updateFileDown(String path, int downloadSize, ConcurrentHashMap<Integer, Integer> map) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();
            // Only existing rows are updated. A thread id with no row from saveFileDown changes
            // nothing and adds nothing, so saveFileDown must run first.
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                String sql_UPDATE = "update jzad_30_filedown set position=?,downloadsize=? where downpath=? and threadid=?";
                // Each thread's own position is written, but the same downloadSize total goes to
                // all of them. For example, a map of 1 to 300 and 2 to 800 with downloadSize 1100
                // sets both rows to 1100.
                sdb.execSQL(sql_UPDATE, new Object[]{entry.getValue(), downloadSize, path, entry.getKey()});
            }
            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 安装成功后修改安装状态(按packagename)
     */
    public void updateFileDownStatus(String apppackagename, int setupstatus) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            // Only collapsed, fully downloaded rows change. For example, a row with threadid 0,
            // position 0 and downloadsize equal to filesize at 2048 matches, while one with
            // downloadsize 1024 does not.
            String sql_update = "update jzad_30_filedown set setupstatus=? "//
                    + "where apppackagename=? and downloadsize=filesize "//
                    + "and threadid=0 and position=0 ";
            sdb.execSQL(sql_update, new Object[]{setupstatus, apppackagename});

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 获取待升级列表
     */
    public List<ResponseAD> getUpdate() {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;
        List<ResponseAD> adList = new ArrayList<ResponseAD>();
        try {
            // Newest first by createtime, which saveUpdateList_item sets on every insert.
            String sql = "select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus  from jzad_30_cache_update order by createtime desc";

            sdb = openHelper.getReadableDatabase();
            cursor = sdb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                ResponseAD ad = new ResponseAD();
                int i = 0;
                ad.setReqid(cursor.getString(i++)); // reqid
                ad.setAdid(cursor.getString(i++)); // adid
                ad.setAdcreatetime(cursor.getString(i++));
                ad.setAppicon(cursor.getString(i++));
                ad.setAppname(cursor.getString(i++));
                ad.setSlogan(cursor.getString(i++));
                ad.setApplink(cursor.getString(i++));
                ad.setAppsize(cursor.getString(i++));
                ad.setAppstar(cursor.getString(i++));
                ad.setAppdownloadnum(cursor.getString(i++));
                ad.setSharenum(cursor.getString(i++));
                ad.setApppackagename(cursor.getString(i++));
                ad.setAppversion(cursor.getString(i++));
                ad.setAppcode(cursor.getLong(i++));
                ad.setScore(cursor.getString(i++));
                ad.setMenuId(cursor.getString(i++));
                ad.setAdclicktype(cursor.getString(i++));
                ad.setSetupstatus(cursor.getInt(i++));
                adList.add(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return adList;
    }

    /**
     * 保存待升级列表
     */
    public void saveUpdateList_item(List<ResponseAD> resAdList, String menuid, String itemtype) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();
            if (resAdList != null && resAdList.size() > 0) {
                for (ResponseAD resAD : resAdList) {
                    // Deleting by adid and applink before inserting keeps one row per pair.
                    // Entries that are not in the new list stay in the table.
                    String sql_delete = "delete from jzad_30_cache_update where adid=? and applink=? ";
                    sdb.execSQL(sql_delete, new Object[]{resAD.getAdid(), resAD.getApplink()});

                    String sql_insert = "insert into jzad_30_cache_update (reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    // menuid 列写入 null
                    sdb.execSQL(sql_insert, new Object[]{resAD.getReqid(), resAD.getAdid(), resAD.getAdcreatetime(), resAD.getAppicon(), resAD.getAppname(), resAD.getSlogan(), resAD.getApplink(), resAD.getAppsize(), resAD.getAppstar(), resAD.getAppdownloadnum(), resAD.getSharenum(), resAD.getApppackagename(), resAD.getAppversion(), resAD.getAppcode(), resAD.getScore(), null, itemtype, resAD.getAdclicktype(), resAD.getSetupstatus(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Here endTransaction sits inside the null check, so a failure to open the database
            // skips both calls.
            if (sdb != null) {
                sdb.endTransaction();
                sdb.close();
            }
        }
    }

    // ==============================已安装===============================//
    public List<ResponseAD> getIntalled() {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;
        List<ResponseAD> adList = new ArrayList<ResponseAD>();
        try {
            // Same columns and ordering as getUpdate, but read from the installed table.
            String sql = "select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus  from jzad_30_cache_installed order by createtime desc";

            sdb = openHelper.getReadableDatabase();
            cursor = sdb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                ResponseAD ad = new ResponseAD();
                int i = 0;
                ad.setReqid(cursor.getString(i++)); // reqid
                ad.setAdid(cursor.getString(i++)); // adid
                ad.setAdcreatetime(cursor.getString(i++));
                ad.setAppicon(cursor.getString(i++));
                ad.setAppname(cursor.getString(i++));
                ad.setSlogan(cursor.getString(i++));
                ad.setApplink(cursor.getString(i++));
                ad.setAppsize(cursor.getString(i++));
                ad.setAppstar(cursor.getString(i++));
                ad.setAppdownloadnum(cursor.getString(i++));
                ad.setSharenum(cursor.getString(i++));
                ad.setApppackagename(cursor.getString(i++));
                ad.setAppversion(cursor.getString(i++));
                ad.setAppcode(cursor.getLong(i++));
                ad.setScore(cursor.getString(i++));
                ad.setMenuId(cursor.getString(i++));
                ad.setAdclicktype(cursor.getString(i++));
                ad.setSetupstatus(cursor.getInt(i++));
                adList.add(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return adList;
    }

    /**
     * 保存已安装列表
     */
    public void saveIntalledList_item(List<ResponseAD> resAdList, String menuid, String itemtype) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();
            if (resAdList != null && resAdList.size() > 0) {
                for (ResponseAD resAD : resAdList) {
                    // Same replace-by-pair step as saveUpdateList_item. Here, though, the menuid
                    // parameter is written into each row.
                    String sql_delete = "delete from jzad_30_cache_installed where adid=? and applink=? ";
                    sdb.execSQL(sql_delete, new Object[]{resAD.getAdid(), resAD.getApplink()});

                    String sql_insert = "insert into jzad_30_cache_installed (reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    sdb.execSQL(sql_insert, new Object[]{resAD.getReqid(), resAD.getAdid(), resAD.getAdcreatetime(), resAD.getAppicon(), resAD.getAppname(), resAD.getSlogan(), resAD.getApplink(), resAD.getAppsize(), resAD.getAppstar(), resAD.getAppdownloadnum(), resAD.getSharenum(), resAD.getApppackagename(), resAD.getAppversion(), resAD.getAppcode(), resAD.getScore(), menuid, itemtype, resAD.getAdclicktype(), resAD.getSetupstatus(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sdb != null) {
                sdb.endTransaction();
                sdb.close();
            }
        }
    }

    // ==============================礼包===============================//
    public List<ResponseAD> getGiftList() {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;
        List<ResponseAD> adList = new ArrayList<ResponseAD>();
        try {
            // Gift columns are loaded into ResponseAD fields with other names: giftid into
            // praisenum, content into slogan, explain into applink, surplusnum into sharenum and
            // actcode into appversion. saveGiftList_item uses the same pairing.
            String sql = "select reqid,adid,giftid,admodtime,appicon,appname,content,explain,surplusnum,actcode from jzad_30_cache_gift order by createtime desc";

            sdb = openHelper.getReadableDatabase();
            cursor = sdb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                ResponseAD ad = new ResponseAD();
                int i = 0;
                ad.setReqid(cursor.getString(i++)); // reqid
                ad.setAdid(cursor.getString(i++)); // adid
                ad.setPraisenum(cursor.getString(i++));
                ad.setAdcreatetime(cursor.getString(i++));
                ad.setAppicon(cursor.getString(i++));
                ad.setAppname(cursor.getString(i++));
                ad.setSlogan(cursor.getString(i++));
                ad.setApplink(cursor.getString(i++));
                ad.setSharenum(cursor.getString(i++));
                ad.setAppversion(cursor.getString(i++)); // 活动code
                adList.add(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return adList;
    }

    /**
     * 保存礼包
     */
    public void saveGiftList_item(List<ResponseAD> resAdList, String menuid, String itemtype) {
        SQLiteDatabase sdb = null;
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();
            if (resAdList != null && resAdList.size() > 0) {
                for (ResponseAD resAD : resAdList) {
                    String sql_delete = "delete from jzad_30_cache_gift where giftid=? ";
                    // Gifts are de-duplicated by giftid, which is carried in praisenum, so saving
                    // a gift again replaces its earlier row.
                    sdb.execSQL(sql_delete, new Object[]{resAD.getPraisenum()});

                    String sql_insert = "insert into jzad_30_cache_gift (reqid,adid,giftid,admodtime,appicon,appname,content,explain,surplusnum,actcode) values(?,?,?,?,?,?,?,?,?,?)";
                    // No createtime is written in this insert, although getGiftList orders by that
                    // column.
                    sdb.execSQL(sql_insert, new Object[]{resAD.getReqid(), resAD.getAdid(), resAD.getPraisenum(), resAD.getAdcreatetime(), resAD.getAppicon(), resAD.getAppname(), resAD.getSlogan(), resAD.getApplink(), resAD.getSharenum(), resAD.getAppversion() // 活动code
                    });
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sdb != null) {
                sdb.endTransaction();
                sdb.close();
            }
        }
    }

    /**
     * 获取gridview列表
     */
    public CBean getAD_gridview_list() {
        Cursor cursor = null;
        SQLiteDatabase sdb = null;

        CBean result = new CBean();

        List<ResponseAD> adList = new ArrayList<ResponseAD>();

        try {
            sdb = openHelper.getReadableDatabase();
            // The whole table is returned with no filter or order. deleteGridviewListAndSave_item
            // replaces it wholesale.
            String sql = "select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus, p_recomid,keyid from jzad_30_cache_gridview_item";
            cursor = sdb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                int i = 0;
                ResponseAD adMenu = new ResponseAD();
                adMenu.setReqid(cursor.getString(i++));
                adMenu.setAdid(cursor.getString(i++));
                adMenu.setAdcreatetime(cursor.getString(i++));
                adMenu.setAppicon(cursor.getString(i++));
                adMenu.setAppname(cursor.getString(i++));
                adMenu.setSlogan(cursor.getString(i++));
                adMenu.setApplink(cursor.getString(i++));
                adMenu.setAppsize(cursor.getString(i++));
                adMenu.setAppstar(cursor.getString(i++));
                adMenu.setAppdownloadnum(cursor.getString(i++));
                adMenu.setSharenum(cursor.getString(i++));
                adMenu.setPraisenum(cursor.getString(i++));
                adMenu.setScore(cursor.getString(i++));
                adMenu.setApppackagename(cursor.getString(i++));
                adMenu.setAppversion(cursor.getString(i++));
                adMenu.setAppcode(cursor.getLong(i++));
                adMenu.setMenuId(cursor.getString(i++));
                adMenu.setAdclicktype(cursor.getString(i++));
                adMenu.setSetupstatus(cursor.getInt(i++));
                adMenu.setP_recomid(cursor.getString(i++));
                adMenu.setKeyid(cursor.getString(i++));

                adList.add(adMenu);
            }
            result.setAdList(adList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sdb != null)
                sdb.close();
        }
        return result;
    }

    /**
     * 删除gridview列表并保存
     */
    public void deleteGridviewListAndSave_item(CBean resAD, String menuid) {
        SQLiteDatabase sdb = null;

        List<ResponseAD> resAdList = resAD.getAdList();
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            // The entire grid table is cleared whatever menuid is passed, so only the latest saved
            // list remains.
            String sql_del = "delete from jzad_30_cache_gridview_item ";
            sdb.execSQL(sql_del, new Object[]{});

            if (resAdList != null && resAdList.size() > 0) {
                String sql_insert = "insert into jzad_30_cache_gridview_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,p_recomid,keyid,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                for (ResponseAD ad : resAdList) {
                    // Every row receives the menuid parameter and itemtype "list".
                    sdb.execSQL(sql_insert, new Object[]{ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getPraisenum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(), ad.getScore(), menuid, "list", ad.getAdclicktype(), ad.getSetupstatus(), ad.getP_recomid(), ad.getKeyid(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

    /**
     * 保存排行列表
     */
    public void saveSortListAndSave_item(CBean resAD) {
        SQLiteDatabase sdb = null;
        List<ResponseAD> resAdList = resAD.getAdList();
        try {
            sdb = openHelper.getWritableDatabase();
            sdb.beginTransaction();

            // Rows are appended without deleting anything first. deleteSortListAndSave_item is the
            // variant that clears the existing "app_special" rows before inserting.
            if (resAdList != null && resAdList.size() > 0) {
                String sql_insert = "insert into jzad_30_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,marktype,appstar,appdownloadnum,sharenum,praisenum,apppackagename,appversion,appcode,score,p_recomid,keyid,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                for (ResponseAD ad : resAdList) {
                    sdb.execSQL(sql_insert, new Object[]{ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getMarktype(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getPraisenum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(), ad.getScore(), ad.getP_recomid(), ad.getKeyid(), ad.getMenuId(), "app_special", ad.getAdclicktype(), ad.getSetupstatus(), CDateTime.getCurrentTimeString()});
                }
            }

            sdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.endTransaction();
            if (sdb != null)
                sdb.close();
        }
    }

}
