/*
 * Fetches ad menus, recommendation lists, topic lists, activity lists, download rankings, "change
 * one" data, ad details and gift lists through the remote service, or reads menu, recommendation
 * and detail data back from DBAccesser, and reports each outcome to the caller's Handler as one
 * Message. Each data method follows the same path: obtain a CBean, test its code against the CVar
 * success and error constants, pick msg.what, put the payload in obj and page or mode information
 * in arg2, then send. Fetched ad lists pass through CCommon.compare before storage, and entries
 * whose setup status reads "3" are also saved as a separate update list. The page number decides
 * whether stored lists are appended to or replaced. The network methods catch and print every
 * exception, so a throw before sendMessage means the handler receives nothing.
 */
package com.ralrino.common.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.ralrino.common.CCommon;
import com.ralrino.common.CVar;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.net.CDataServiceFactory;
import com.ralrino.common.net.CRemoteService;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ActionDB_Service {
	/**
	 * Set by the constructor and used for the remote service, compare, SharedPreferences and the
	 * image directory; getADDetail uses its own Activity argument instead.
	 */
	public Context mcontext = null;
	/**
	 * Shared helper for compare, logging and the image directory path.
	 */
	public CCommon common = new CCommon();

	
	/**
	 * Callback type accepted by the constructor; no method in this class calls it.
	 */
	public interface OnTitleNum{
		public void setTitleNum(int num);
	}
	
	/**
	 * Keeps only the activity as context; the titlenum callback is not stored.
	 */
	public ActionDB_Service(Activity context, OnTitleNum titlenum) {
		this.mcontext = context;
	}

	/**
	 * 菜单请求
	 * 
	 * @param currentpage
	 * @param menuid
	 * @param _dbAccesser
	 * @param ppHandler
	 */
	public void getMenuList(final int currentpage, final String menuid,
			DBAccesser _dbAccesser, final Handler ppHandler) {

		CBean bean;
		// One Message per call; every branch below only fills its fields, and a single sendMessage
		// at the end delivers it.
		Message msg = new Message();
		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(mcontext);

		// If getCode() returns null, the equals calls below throw, control lands in the catch and
		// no message is sent.
		try {

			// ----------------------3.获得广告菜单列表-------------------//
			bean = cRemoteService.getMenuList(mcontext, menuid,
					String.valueOf(currentpage));

			

			/*
			 * 查询结果处理
			 */
			if (bean != null) {

				// --成功---如100,200--
				if (bean.getCode().equals(CVar.getInstance().SUCCESS100)
						|| bean.getCode().equals(CVar.getInstance().SUCCESS200)
						|| bean.getCode().equals(CVar.getInstance().SUCCESS300)) {

					// Any of the three success codes (100, 200, 300 constants) counts as success
					// for the menu request.
					msg.what = CVar.Internet_Get_MenuList_Success11;

					/**
					 * 下载顶部广告------获取广告位图片------
					 */

					/**************************** 下载广告位图片 **************************************/
					if( bean.getSpecialicon()!=null){
						// The file name is the MD5 of a fixed string, so every successful menu
						// fetch overwrites the same header image in the image directory.
						common.print("*** image ****", "imageindex.jpg--"+bean.getSpecialicon());
						File file = new File(common.getDirectoryImg(), MD5
								.getMD5("imageindex.jpg"));
						// The download runs inline before the message is sent, so the handler is
						// notified only after it finishes or fails; setFileIndexImage catches its
						// own errors.
						setFileIndexImage(bean.getSpecialicon(), file);
					}
					
					
					/**
					 * 保存广告包大小
					 */
					if (bean.getDatasize() != null
							&& !bean.getDatasize().equals("")) {
						// Written only when the size is non-empty, so an empty or missing value
						// leaves the previously stored value under adlist_num_datasize.
						SharedPreferences sp = mcontext
								.getSharedPreferences(
										"adlist_num",
										Context.MODE_APPEND);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("adlist_num_datasize",
								bean.getDatasize()).commit();
					}

					// 如果有广告
					if (bean.getAdList() != null && bean.getAdList().size() > 0) {
						// The compared list replaces the bean's ad list further down, so both the
						// database and any later reader of the bean see compared entries.
						List<ResponseAD> mResponseADList = common
								.compare(mcontext, bean.getAdList(), menuid);

						List<ResponseAD> updateSaveList = new ArrayList<ResponseAD>();

						for (ResponseAD vo : mResponseADList) {

							// String.valueOf turns the status into text before the check, so only
							// a status whose text is exactly "3" is collected.
							if ("3".equals(String
									.valueOf(vo.getSetupstatus()))) {

								updateSaveList.add(vo);
							}
						}
						// Diagnostic logging only: the stored update count next to the count from
						// this response.
						common.print("@hzy", "updatessss="
								+ _dbAccesser.getUpdate().size());
						common.print("@hzy", "update="
								+ updateSaveList.size());

						// The update list is saved under the menu id with the "list" tag before
						// the main list is stored.
						_dbAccesser.saveUpdateList_item(updateSaveList,
								menuid, "list");
						bean.setAdList(mResponseADList);

						
						// Page 1 (or less) wipes and rewrites the menu's stored list from the
						// whole bean; later pages are appended. For example currentpage 3 calls
						// saveADList_item.
						if (currentpage > 1) // 加载更多，下一页的菜单
							_dbAccesser.saveADList_item(mResponseADList,
									menuid, "list");
						else
							_dbAccesser.deleteADListAndSave_item(bean, menuid);
						
					}

				} else if (bean.getCode().equals(
								CVar.getInstance().MESS_ERROR101001)
						|| bean.getCode().equals(
								CVar.getInstance().MESS_ERROR201001)) {
					// Only the two known error codes copy the numeric code into arg1; any other
					// failure code leaves arg1 at 0.
					msg.what = CVar.Internet_Get_MenuList_Fail_11; // 失败
					// 记录错误码
					if(CCheckForm.isExistString(bean.getCode()))
						msg.arg1 = Integer.parseInt(bean.getCode());

				} else {
					msg.what = CVar.Internet_Get_MenuList_Fail_11; // 失败
				}

			} else {
				msg.what = CVar.Internet_Get_MenuList_Fail_11; // 失败
			}

			// The payload is the menu list, not the bean, and null when the service returned
			// nothing; arg2 is 1 here and 0 in getMenuListFromDB.
			msg.obj = bean != null ? bean.getAdMenuList() : null;
			msg.arg2 = 1;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取推荐位列表
	 * 
	 * @param bean
	 * @param menuid
	 * @param currentpage
	 * @param _dbAccesser
	 * @param ppHandler
	 */
	public void getADList(CBean bean, String menuid, final int currentpage,
			DBAccesser _dbAccesser, final Handler ppHandler) {

		// 获取广告推荐列表
		Message msg = new Message();
		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(mcontext);
		try {

			// Reassigning the parameter does not change the caller's variable, so the caller sees
			// the result only through msg.obj.
			bean = cRemoteService.getADList(mcontext, menuid,
					String.valueOf(currentpage));
			/*
			 * 查询结果处理
			 */

			if (bean != null) {

				if (bean.getCode().equals(CVar.getInstance().SUCCESS100)
						|| bean.getCode().equals(CVar.getInstance().SUCCESS200)
						|| bean.getCode().equals(CVar.getInstance().SUCCESS300)) {

					msg.what = CVar.Internet_Get_RecomList_Success33;
					/**
					 * 拼接横幅推荐位的广告id，以分号分隔
					 */
					List<RequestAD> questList = new ArrayList<RequestAD>();
					// Banner ad ids are joined with semicolons: ids a, b, c give "a;b;c", because
					// kk is 0 only for the first id, which gets no separator.
					if (bean.getAdRecomListBanner() != null
							&& bean.getAdRecomListBanner().size() > 0) {
						int kk = 0;
						StringBuffer str = new StringBuffer(100);

						for (ResponseAD vo : bean.getAdRecomListBanner()) {

							if (kk == 0)
								str.append(vo.getAdid());
							else
								str.append(";" + vo.getAdid());

							kk++;

						}
						// The request entry carries the response's reqid, the joined ids and the
						// menu id.
						RequestAD reqAD = new RequestAD();
						reqAD.setReqid(bean.getReqid());
						reqAD.setAdid(str.toString());
						reqAD.setMenuid(menuid);

						questList.add(reqAD);

					}


					// Unlike getMenuList, compare and storage run here on every success code
					// without first checking that the ad list has entries.
					List<ResponseAD> mResponseADList = common.compare(
							mcontext, bean.getAdList(), menuid);

						List<ResponseAD> updateSaveList = new ArrayList<ResponseAD>();
						for (ResponseAD vo : mResponseADList) {
							if ("3".equals(String
									.valueOf(vo.getSetupstatus()))) {


								updateSaveList.add(vo);
							}
						}

						common.print("@hzy", "updatessss="
								+ _dbAccesser.getUpdate().size());
						common.print("@hzy", "update="
								+ updateSaveList.size());
						_dbAccesser.saveUpdateList_item(updateSaveList,
								menuid, "list");

						
					
					bean.setAdList(mResponseADList);


					// Same rule as the menu list: page 1 replaces the stored list, later pages
					// append.
					if (currentpage > 1) // 加载更多
						_dbAccesser.saveADList_item(mResponseADList, menuid,
								"list");
					else
						_dbAccesser.deleteADListAndSave_item(bean, menuid);

				} else if (bean.getCode().equals(
								CVar.getInstance().MESS_ERROR101001)
						|| bean.getCode().equals(
								CVar.getInstance().MESS_ERROR201001)) {
					msg.what = CVar.Internet_Get_RecomList_Fail_33;
					// 记录错误码
					if(CCheckForm.isExistString(bean.getCode()))
						msg.arg1 = Integer.parseInt(bean.getCode());
				} else {
					msg.what = CVar.Internet_Get_RecomList_Fail_33;
				}

			} else {
				msg.what = CVar.Internet_Get_RecomList_Fail_33;
			}

			// The whole bean is sent, also on failure, in which case it may be null.
			msg.obj = bean;
			msg.arg2 = 1;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取专题列表
	 * 
	 * @param bean
	 * @param keyid
	 * @param currentpage
	 * @param _dbAccesser
	 * @param ppHandler
	 */
	public void getspecialList(CBean bean, final String keyid,
			final int currentpage, DBAccesser _dbAccesser, final Handler ppHandler) {
		// The requested page is one past the caller's page: currentpage 0 requests page 1 and
		// reports the plain success or failure ids; currentpage 1 requests page 2 and reports the
		// "More" ids.
		final int page = currentpage + 1;

		Message msg = new Message();
		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(mcontext);
		try {

			bean = cRemoteService.getSortList(mcontext, keyid,
					String.valueOf(page));

			/*
			 * 查询结果处理
			 */
			if (bean != null) {

				// Only SUCCESS100 counts here; 200 and 300 fall to the failure branch.
				if (bean.getCode().equals(CVar.getInstance().SUCCESS100)) {

					msg.what = CVar.Internet_Get_SpecialList_Success11;
					if (page > 1)
						msg.what = CVar.Internet_Get_More_SpecialList_Success55;

					List<ResponseAD> mResponseADList = common.compare(
							mcontext, bean.getAdList(), keyid);

						List<ResponseAD> updateSaveList = new ArrayList<ResponseAD>();

						for (ResponseAD vo : mResponseADList) {

							if ("3".equals(String
									.valueOf(vo.getSetupstatus()))) {

								updateSaveList.add(vo);
							}
						}
						common.print("@hzy", "updatessss="
								+ _dbAccesser.getUpdate().size());
						common.print("@hzy", "update="
								+ updateSaveList.size());

						// Updates for topic lists are stored under the fixed key "specli", not
						// under keyid.
						_dbAccesser.saveUpdateList_item(updateSaveList,
								"specli", "list");


						
						bean.setAdList(mResponseADList);

					// Page 1 replaces the stored sort list; later pages are added to it.
					if (page > 1) {
						_dbAccesser.saveSortListAndSave_item(bean);
					} else {
						_dbAccesser.deleteSortListAndSave_item(bean);
					}

				} else {
					msg.what = CVar.Internet_Get_SpecialList_Fail_11;
					if (page > 1)
						msg.what = CVar.Internet_Get_More_SpecialList_Fail_55;
				}

			} else {
				msg.what = CVar.Internet_Get_SpecialList_Fail_11;
				if (page > 1)
					msg.what = CVar.Internet_Get_More_SpecialList_Fail_55;
			}

			msg.obj = bean;
			// arg2 always carries the requested page, whether the call succeeded or not.
			msg.arg2 = page;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取活动列表
	 * 
	 * @param _dbAccesser
	 * @param ppHandler
	 */
	public void getActList(DBAccesser _dbAccesser, final Handler ppHandler) {

		// This bean is replaced by the service result; a null result sends obj null. Nothing from
		// this call is written to DBAccesser.
		CBean bean = new CBean();
		Message msg = new Message();
		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(mcontext);
		try {

			bean = cRemoteService.getActList(mcontext);

			/*
			 * 查询结果处理
			 */
			if (bean != null) {

				if (bean.getCode().equals(CVar.getInstance().SUCCESS100)) {
					msg.what = CVar.Internet_Get_ActList_Success11;
				} else {
					msg.what = CVar.Internet_Get_ActList_Fail_11;
				}

			} else {
				msg.what = CVar.Internet_Get_ActList_Fail_11;
			}

			msg.obj = bean != null ? bean.getAdList() : null;
			msg.arg2 = 1;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取加载更多，推荐列表
	 * 
	 * @param bean_loadmore
	 * @param menuid
	 * @param currentpage
	 * @param _dbAccesser
	 * @param ppHandler
	 */
	public void getADListMore(CBean bean_loadmore, final String menuid,
			final int currentpage, DBAccesser _dbAccesser,
			final Handler ppHandler) {
		// Not final because failure steps it back: currentpage 2 requests page 3; on failure arg2
		// returns 2 so the caller's page does not advance.
		int page = currentpage + 1;

		Message msg = new Message();
		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(mcontext);
		try {

			bean_loadmore = cRemoteService.getADList(mcontext, menuid,
					String.valueOf(page));
			/*
			 * 查询结果处理
			 */
			if (bean_loadmore != null) {

				if (bean_loadmore.getCode().equals(
						CVar.getInstance().SUCCESS100)
						|| bean_loadmore.getCode().equals(
								CVar.getInstance().SUCCESS200)
						|| bean_loadmore.getCode().equals(
								CVar.getInstance().SUCCESS300)) {

					msg.what = CVar.Internet_Get_RecomList_Success55;

					List<ResponseAD> mResponseADList;
					// The raw list is kept aside; only the compared copy is stored, and the bean
					// sent to the handler keeps the raw list.
					mResponseADList = bean_loadmore.getAdList();


					List<ResponseAD> mResponseADList_tmp = common
							.compare(mcontext, mResponseADList, menuid);


						List<ResponseAD> updateSaveList = new ArrayList<ResponseAD>();

						for (ResponseAD vo : mResponseADList_tmp) {
							if ("3".equals(String
									.valueOf(vo.getSetupstatus()))) {


								updateSaveList.add(vo);
							}
						}
						common.print("@hzy", "updatessss="
								+ _dbAccesser.getUpdate().size());
						common.print("@hzy", "update="
								+ updateSaveList.size());

						_dbAccesser.saveUpdateList_item(updateSaveList,
								menuid, "list");

					// page is 1 only when currentpage was 0; then the stored list for the menu is
					// replaced instead of appended.
					if (page == 1) // 如果是加载第一页
						_dbAccesser.deleteADListAndSave_item(mResponseADList_tmp,
								menuid, "list");
					else
						_dbAccesser.saveADList_item(mResponseADList_tmp, menuid,
								"list");

				} else {
					msg.what = CVar.Internet_Get_RecomList_Fail_55;
					// 失败时页码不前进
					page--;
				}

			} else {
				msg.what = CVar.Internet_Get_RecomList_Fail_55;
				page--;
			}

			msg.obj = bean_loadmore;
			msg.arg2 = page;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载排行列表
	 * 
	 * @param bean_download
	 * @param ppHandler
	 */
	public void getDownList(CBean bean_download, final Handler ppHandler) {


		// When the service returns null, msg.what stays at Message's default 0 and obj is null,
		// but the message is still sent.
		Message msg = new Message();
		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(mcontext);

		try {

			bean_download = cRemoteService.getDownList(mcontext);

			/*
			 * 查询结果处理
			 */
			if (bean_download != null) {

				// Any code other than SUCCESS100 is a failure, and the code is parsed with
				// Integer.parseInt into arg1.
				if (bean_download.getCode().equals(
						CVar.getInstance().SUCCESS100)) {
					msg.what = CVar.Internet_Get_DownList_Success11;
				} else {
					msg.what = CVar.Internet_Get_DownList_Fail_11;
					// 错误码
					if(CCheckForm.isExistString(bean_download.getCode()))
						msg.arg1 = Integer.parseInt(bean_download.getCode());
				}

			}

			msg.obj = bean_download;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 换一换
	 * 
	 * @param ppHandler
	 */
	public void changeMV(final Handler ppHandler) {

		CBean bean_changemv = null;
		Message msg = new Message();

		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(mcontext);

		try {

			// Nothing is stored; the handler gets the bean with a success id or a failure id plus
			// the numeric code in arg1.
			bean_changemv = cRemoteService.getChangeOne(mcontext);

			/*
			 * 查询结果处理
			 */
			if (bean_changemv != null) {

				if (bean_changemv.getCode().equals(
						CVar.getInstance().SUCCESS100)) {

					msg.what = CVar.Internet_Get_changeMV_Success22;
				} else {
					msg.what = CVar.Internet_Get_changeMV_Fail_22;
					// 错误码
					if(CCheckForm.isExistString(bean_changemv.getCode()))
						msg.arg1 = Integer.parseInt(bean_changemv.getCode());
				}

			} else {
				msg.what = CVar.Internet_Get_changeMV_Fail_22;
			}

			msg.obj = bean_changemv;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取广告详情
	 * 
	 * @param context
	 * @param ad
	 * @param bean_detail
	 * @param ppHandler
	 */
	public void getADDetail(Activity context, ResponseAD ad,
			CBean bean_detail, final Handler ppHandler) {

		// The incoming bean is discarded; the service is built from the Activity argument rather
		// than mcontext.
		bean_detail = null;
		Message msg = new Message();

		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(context);

		try {

			bean_detail = cRemoteService.getADDetail(context, ad);
			/*
			 * 查询结果处理
			 */
			if (bean_detail != null) {

				if (bean_detail.getCode().equals(CVar.getInstance().SUCCESS100)) {

					msg.what = CVar.Internet_Get_ADDetail_Success22;
				} else {
					msg.what = CVar.Internet_Get_ADDetail_Fail_22;
					// 错误码
					if(CCheckForm.isExistString(bean_detail.getCode()))
						msg.arg1 = Integer.parseInt(bean_detail.getCode());
				}

			} else {
				msg.what = CVar.Internet_Get_ADDetail_Fail_22;
			}

			msg.obj = bean_detail;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 离线菜单列表
	 * 
	 * @param _dbAccesser
	 * @param ppHandler
	 */
	public void getMenuListFromDB(DBAccesser _dbAccesser,
			final Handler ppHandler) {

		Message msg = new Message();
		CBean bean = new CBean();

		// The stored bean is first marked as success, then downgraded to MESS_ERROR101002 below
		// when it holds no menus.
		bean = _dbAccesser.getAD_menu_recom_list();

		// 成功
		bean.setCode(CVar.getInstance().SUCCESS100);
		bean.setMsg("\u6210\u529f");
		// 无数据
		if (bean != null
				&& (bean.getAdMenuList() == null || bean.getAdMenuList()
						.size() == 0)) {
			bean.setCode(CVar.getInstance().MESS_ERROR101002);
			bean.setMsg("\u65e0\u83dc\u5355\u6570\u636e\u8bb0\u5f55");
		}

		// 判断错误
		if (bean.getCode().equals(CVar.getInstance().SUCCESS100)) {
			msg.what = CVar.Internet_Get_MenuList_Success22;
		} else {
			msg.what = CVar.Internet_Get_MenuList_Fail_22;
		}

		// arg2 0 here, against 1 in getMenuList, with the menu list as payload.
		msg.obj = bean.getAdMenuList();
		msg.arg2 = 0;
		ppHandler.sendMessage(msg);

	}

	/**
	 * 离线广告推荐列表
	 * 
	 * @param from_start_detail_self
	 * @param bean
	 * @param menuid
	 * @param _dbAccesser
	 * @param ppHandler
	 */
	public void getADListFromDB(int from_start_detail_self, CBean bean,
			String menuid, DBAccesser _dbAccesser, final Handler ppHandler) {

		Message msg = new Message();
		bean = new CBean();
		// Both checks below run in order, so an empty ad list overrides the banner result: banner
		// empty with list present gives MESS_ERROR300, list empty gives MESS_ERROR101003 either
		// way.
		bean = _dbAccesser.getAD_recom_list(menuid);

		// 成功
		bean.setCode(CVar.getInstance().SUCCESS100);
		bean.setMsg("\u6210\u529f");
		if (bean != null) {

			// 无数据
			if (bean.getAdRecomListBanner() == null
					|| bean.getAdRecomListBanner().size() == 0) {
				bean.setCode(CVar.getInstance().MESS_ERROR300);
				bean.setMsg("\u65e0\u6a2a\u5e45banner\u63a8\u8350\u4f4d\u6570\u636e\u8bb0\u5f55");
			}

			if (bean.getAdList() == null || bean.getAdList().size() == 0) {
				bean.setCode(CVar.getInstance().MESS_ERROR101003);
				if (bean.getAdList() == null || bean.getAdList().size() == 0)
					bean.setMsg("\u65e0\u5217\u8868\u6570\u636e\u8bb0\u5f55");
			}
		}

		// 判断错误
		if (bean.getCode().equals(CVar.getInstance().SUCCESS100)
				|| bean.getCode().equals(CVar.getInstance().SUCCESS200)
				|| bean.getCode().equals(CVar.getInstance().SUCCESS300)) {
			// The success id comes from the caller, so one method serves several screens; failure
			// always uses Internet_Get_DetailList_Fail_44.
			msg.what = from_start_detail_self;

			/*
			 * 比对广告安装状态，并保存需要更新的广告
			 */
			List<ResponseAD> mResponseADList = common.compare(mcontext,
					bean.getAdList(), menuid);

			List<ResponseAD> updateSaveList = new ArrayList<ResponseAD>();

			// Status "3" entries are collected from the stored list, while the compared list is
			// what ends up in the bean.
			for (ResponseAD vo : bean.getAdList()) {
				if ("3".equals(String.valueOf(vo
						.getSetupstatus())))
					updateSaveList.add(vo);
			}

			_dbAccesser.saveUpdateList_item(updateSaveList, menuid, "list");
			bean.setAdList(mResponseADList);

		} else {
			msg.what = CVar.Internet_Get_DetailList_Fail_44;
		}
		msg.obj = bean;
		msg.arg2 = 1;
		ppHandler.sendMessage(msg);
	}

	/**
	 * 离线广告详情列表
	 * 
	 * @param bean
	 * @param _dbAccesser
	 * @param ad
	 * @param ppHandler
	 */
	public void getADDetailFromDB(CBean bean, DBAccesser _dbAccesser,
			ResponseAD ad, final Handler ppHandler) {
		Message msg = new Message();
		bean = new CBean();
		// Marked success first; a stored bean without a detail object is switched to
		// MESS_ERROR101003 before the id is chosen.
		bean = _dbAccesser.getADDetail_item_recom(ad);

		// 成功
		bean.setCode(CVar.getInstance().SUCCESS100);
		bean.setMsg("\u6210\u529f");

		if (bean != null && bean.getAdDetail() == null) {
			bean.setCode(CVar.getInstance().MESS_ERROR101003);
			bean.setMsg("\u65e0\u8be6\u60c5\u6570\u636e\u8bb0\u5f55");
		}

		// 判断错误
		if (bean.getCode().equals(CVar.getInstance().SUCCESS100)) {
			msg.what = CVar.Internet_Get_ADDetail_Success11;
		} else {
			msg.what = CVar.Internet_Get_ADDetail_Fail_11;
		}
		msg.obj = bean;
		msg.arg2 = 0;
		// arg2 0 marks this as a stored detail result.
		ppHandler.sendMessage(msg);

	}

	/**
	 * 获取礼包列表
	 * 
	 * @param bean_list
	 * @param menuid
	 * @param currentpage
	 * @param _dbAccesser
	 * @param ppHandler
	 */
	public void getGiftList(CBean bean_list, final String menuid,
			final int currentpage, DBAccesser _dbAccesser,
			final Handler ppHandler) {

		// Same page rule as getspecialList: currentpage 0 requests page 1, and arg2 returns the
		// requested page on success or failure.
		final int page = currentpage + 1;
		Message msg = new Message();
		CRemoteService cRemoteService = CDataServiceFactory
				.getCRemoteService(mcontext);
		try {

			bean_list = cRemoteService.getGiftList(mcontext, menuid,
					String.valueOf(page));

			/*
			 * 查询结果处理
			 */
			if (bean_list != null) {

				if (bean_list.getCode().equals(CVar.getInstance().SUCCESS100)) {
					msg.what = CVar.Internet_Get_GiftList_Success11;

					List<ResponseAD> mResponseADList;
					mResponseADList = bean_list.getAdList();


					// Every successful page is saved with the "gift" tag; no page deletes earlier
					// stored gifts here.
					_dbAccesser.saveGiftList_item(mResponseADList, menuid, "gift");

				} else {
					msg.what = CVar.Internet_Get_GiftList_Fail_11;
				}

			} else {
				msg.what = CVar.Internet_Get_GiftList_Fail_11;
			}

			msg.obj = bean_list;
			msg.arg2 = page;
			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存首页头图
	 */
	public void setFileIndexImage(String url, File file) {
		// All errors, including a bad URL or a failed connection, are printed and swallowed, so
		// the caller cannot tell whether the image was saved.
		try {

			URL imageUrl2 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl2
					.openConnection();
			conn.setRequestMethod("GET");
			// Fixed User-Agent header sent with the image request.
			conn.setRequestProperty("User-Agent", "jzad_sdk_android");
			// Connect and read each give up after 30 seconds.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = null;
			OutputStream os = null;
			boolean complete = false;
			try {
				is = conn.getInputStream();

				os = new FileOutputStream(file);
				byte[] b = new byte[1024 * 1];
				int tem = 0;
				// Copies in 1 KB chunks until read returns -1, writing only the tem bytes actually
				// read.
				while ((tem = is.read(b, 0, b.length)) != -1) {
					os.write(b, 0, tem);
				}
				// The output stream is closed after a complete copy. If reading or writing throws
				// midway, the partial file is removed.
				os.close();
				// Set only after the copy and close both succeed; the finally block uses it to
				// decide whether to discard the file.
				complete = true;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				// On an incomplete copy the stream is closed and the file deleted, so no partial
				// image stays under the fixed name.
				if (os != null && !complete) {
					try {
						os.close();
					} catch (Exception e) {
					}
					file.delete();
				}
				// The connection is released on both success and failure.
				conn.disconnect();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
