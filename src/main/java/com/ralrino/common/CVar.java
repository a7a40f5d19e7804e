/*
 * A central table of configuration constants, read through a lazily created singleton. It covers
 * the server address and request paths, menu ids, intent action strings, download limits and
 * timings, and response codes. It also covers click types, click statuses in both text and int
 * form, detail-page origins, download button states and Handler message codes. The instance fields
 * are final and are read through getInstance(); only the Handler codes are static. Several groups
 * reuse the same values, so a value alone does not always tell which constant produced it.
 */
package com.ralrino.common;

/**
 * 参数 类
 */
public class CVar {

	// 对象
	private static CVar mVar;
	public static CVar getInstance() {
		// The instance is created on first use and shared after that; because every field is a
		// constant, sharing it carries no changing state.
		if (mVar == null) {
			mVar = new CVar();
		}
		return mVar;
	}


    // 环境
    public final String environment = "http";
    // 服务器地址配置
    public final String jalmetix_serviceURL = "http://game.service.example";
	// 获取 首页列表
    public final String ralrino_getIndexList = "/gamestore/v3/home/index.do";
	// 获取 排行榜
    public final String ralrino_getSortList = "/gamestore/v3/gamelist/getLastSubjectGameList.do";
    // 获取 合集list
    public final String ralrino_getSortList2 = "/gamestore/v3/gamelist/getSubjectGameList.do";
	// 获取 menuid对应的游戏列表
    public final String ralrino_getGameList = "/gamestore/v3/gamelist/getTabGameList.do";
	// 获取 活动列表
    public final String ralrino_getGameAct = "/gamestore/v3/activity/getActivityList.do";
    // 获取 礼包列表
    public final String ralrino_getGameGift = "/gamestore/v3/gift/getGameGiftList.do";
    // 获取 礼包详情
    public final String ralrino_sendClickGift = "/gamestore/v3/gift/getGiftCode.do";
	// 获取 游戏详情
    public final String ralrino_getGameDetail = "/gamestore/v3/gamedetail/getGameDetail.do";
    // 点赞
    public final String ralrino_sendClickPraise = "/gamestore/v3/gamedetail/submitGamePraise.do";
	// 评分
	public final String ralrino_sendClickGrade = "/gamestore/v3/gamedetail/submitGrade.do";
    // 获取 下载管理列表
    public final String ralrino_getDownManageList = "/gamestore/v3/gamelist/getDownLoadManageGameList.do";
    // 获取 Mito轮播图列表
    public final String ralrino_getMvChange = "/gamestore/v3/mito/getMitoShowList.do";
    // 分享
    public final String ralrino_sendShare = "share/addShare.do";

    // 点击 广告上报
    public final String ralrino_sendClickAD = "/gamestore/rpt/clickRpt.do";

	// 获取 UXBanner，9宫格，GridView
	public final String ralrino_getUXGridView = "/gamestore/v3/gamelist/getBannerGameList.do";


    /**
     * 经纬度IP 转换
     */
    // 谷歌地址接口
    public final String google_map_url = "http://maps.google.cn/maps/api/geocode/json";


    /**
     * menuid
     */
    // 首页
    public final String menuid_tab0 = "90";
    // 排行
    public final String menuid_tab1 = "91";
    // 合辑
    public final String menuid_tab2 = "92";

    // 排行 免费
    public final String menuid_tab1_0 = "93";
    // 排行 付费
    public final String menuid_tab1_1 = "94";
    // 排行 畅销
    public final String menuid_tab1_2 = "95";
    // 合辑 林地图
    public final String menuid_tab2_0 = "96";
    // 合辑 益智
    public final String menuid_tab2_1 = "97";
    // 合辑 情侣
    public final String menuid_tab2_2 = "98";

    /**
     * One Tab 点击 刷新 下载管理
     */
    public final String TABLEGONE = "com.ralrino.sample.appshop.gone";

    //一下载完成，立刻跳转到下载管理界面
    public final String MORETOTABLE = "com.ralrino.sample.appshop.moretotab";


    /**
     * 静默下载 action
     */
    public final String DOWNBC = "com.ralrino.gameSDK.action.DOWNLOAD";

    /**
     * 最大 数量
     */
    public final int DOWN_NUMS_MAX = 3;
    public final int RALRINO_DOWNLOAD_NUM = 5;//多线程数量
	public final int DOWN_NUMS_MAX2 = 2;//多线程数量

	/**
	 * service轮训时间
	 */
    public final long space_long = 2000;

	/**
	 * 15 * 60 * 1000 = 900000 ms, or 15 minutes. The two retry delays below are each 10 * 1000 =
	 * 10000 ms, or 10 seconds. All of these values are in milliseconds, like space_long.
	 */
	public final long gaping = 15 * 60 * 1000;
	public final long gaping_again = 10 * 1000;
	public final long gaping_again_start = 10 * 1000;

    /**
     * 返回状态码 res_code
     */
    public final String SUCCESS100 = "100";
    /**
     * "300" is both SUCCESS300 and MESS_ERROR300 (partial data), so a res_code of "300" matches
     * both, and the caller decides how to treat it.
     */
    public final String SUCCESS200 = "200";
    public final String SUCCESS300 = "300";
    // 部分数据（缺横幅推荐）
    public final String MESS_ERROR300 = "300";
    //没数据
    public final String MESS_ERROR101001 = "101001";
    //数据验证失败
    public final String MESS_ERROR101002 = "101002";
    //广告发布时间已经过期
    public final String MESS_ERROR101003 = "101003";
    //礼包库存不足
    public final String MESS_ERROR201001 = "201001";

    /**
     * 广告发送，点击行为 ： clicktype
     */
    public final String clicktype_down = "306";//下载点击
    /**
     * Click types are the consecutive codes 301 to 306, one for each place an ad can be clicked;
     * the grid adapter reports 305.
     */
    public final String clicktype_banner = "305";//Banner点击
    public final String clicktype_recom = "304";//推荐点击
    public final String clicktype_mv = "303";//mv点击
    public final String clicktype_act = "302";//活动点击
    public final String clicktype_lunbo = "301";//轮播点击

    /**
     * 返回状态：clickstatus
     * 0 为初始状态，提交上报状态
     * 1 为检测失败状态（含重试机制）（未达到最大重试或超过验证点击/详情页/分享页面时间）
     * 2 检测通过，可以上报（达到最大重试或超过验证点击/详情页/分享页面时间）
     * 3 确认上报后上报成功（Uploadstatus=0）
     * 4 上传上报失败自动重试（未达到最大重试或间隔时间）
     * 5 已达上报最大次数（Retrytimes） 失败状态
     * 6 上传之前暂时停止（OnDestroy或者点击进入详情页）
     */
    public final String clickstatus_0 = "0";//为初始状态，提交上报状态
    /**
     * Besides the single-digit statuses described above, the codes 111, 11 and 22 also exist here.
     */
    public final String clickstatus_111 = "111";
    public final String clickstatus_11 = "11";
    public final String clickstatus_1 = "1";//为检测失败状态（含重试机制）（未达到最大重试或超过验证点击/详情页/分享页面时间）
    public final String clickstatus_2 = "2";//检测通过，可以上报（达到最大重试或超过验证点击/详情页/分享页面时间）
    public final String clickstatus_22 = "22";
    public final String clickstatus_3 = "3";//确认上报后上报成功（Uploadstatus=0）
    public final String clickstatus_4 = "4";//上传上报失败自动重试（未达到最大重试或间隔时间）
    public final String clickstatus_5 = "5";//已达上报最大次数（Retrytimes） 失败状态
    // int
    public final int clickstatus_int_0 = 0;//为初始状态，提交上报状态
    /**
     * Each int status mirrors the string status with the same number, for calls that take an int,
     * such as RalrinoScoreTextButton.init in CApplication.setScore.
     */
    public final int clickstatus_int_1 = 1;//为检测失败状态（含重试机制）（未达到最大重试或超过验证点击/详情页/分享页面时间）
    public final int clickstatus_int_2 = 2;//检测通过，可以上报（达到最大重试或超过验证点击/详情页/分享页面时间）
    public final int clickstatus_int_22 = 22;
    public final int clickstatus_int_3 = 3;//确认上报后上报成功（Uploadstatus=0）
    public final int clickstatus_int_4 = 4;//上传上报失败自动重试（未达到最大重试或间隔时间）
    public final String clickstatus_51 = "51";//已达上报最大次数（Retrytimes），所有影响比对广告上报的，全部置5，失败状态
    public final String clickstatus_52 = "52";//已达上报最大次数（Retrytimes），所有影响比对广告上报的，全部置5，失败状态
    public final String clickstatus_54 = "54";//已达上报最大次数（Retrytimes）,所有影响比对广告上报的，全部置5，失败状态

    /**
     * 详情 页面的 fromView
     */
    public final String fromView_detail = "21";//广告详情界面进入
    /**
     * Origin codes run from 21 to 28 with 23 skipped, and are passed as the "fromView" extra;
     * CApplication sends 26 when it opens the download manager.
     */
    public final String fromView_appyun = "22";//应用云（推荐标签 Recom）
    public final String fromView_sort_son = "24";//排行子列表
    public final String fromView_wap = "25";//wap传值
    public final String fromView_downManage = "26";//下载管理
    public final String fromView_today = "27";//今日推荐
    public final String fromView_reward = "28";//排行
    // 00 + 11 => 开启
    public final String fromView_down_00 = "00";//开启下载管理的下载
    public final String fromView_down_10 = "10";//详情界面的下载
    public final String fromView_down_11 = "11";//banner的下载
    public final String fromView_down_12 = "12";//推荐的下载


    /**
     * 下载状态
     */
    // int 类型
    public final int download_Button_int = 2; // warm,red
    /**
     * The button state codes defined here run from 2 to 8.
     */
    public final int download_Button_on_int = 3; // 等待
    public final int download_Button_pause_int = 4; // 暂停
    public final int download_Button_setup_int = 5; // warm,red
    public final int download_Button_open_int = 6; // green
    public final int download_Button_update_int = 7; // warm,red
    public final int download_Button_oning_int = 8; // warm

    // 发送点击广告的时间
    public final int reSendClickTime1 = 5000;

    /**
     * 引导页需要的常量
     */
    public final int GuidePages_haveNums_app = 4;//app中对应的引导页的数量
    public final int GuidePages_haveNums_banner = 1;//banner中对应的引导页的数量

    /**
     * db
     */
    public final float star_base = 10.0f;//评分基数

    // 数据库应用列表
    public final String db_detail_0 = "0";
    public final String db_detail_recom = "recom";

    /**
     * These are the strings "1" to "5", the same values as clickstatus_1 to clickstatus_5, so the
     * two sets can only be told apart by where they are used.
     */
    public final String banner_clicktype_1 = "1";
    public final String banner_clicktype_2 = "2";
    public final String banner_clicktype_3 = "3";
    public final String banner_clicktype_4 = "4";
    public final String banner_clicktype_5 = "5";

    /**
     * 2 * 1000 = 2000 ms, the same as space_long.
     */
    public final int TimeTask_Time = 2 * 1000;

	/**
	 * 静默下载
	 */
	public final String jalmetix_key = "YOUR_JALMETIX_KEY";//静默下载接口权限验证


    /**
     * Handler message codes (msg.what) of the store's requests: a success is its step number, a
     * failure the same number negated.
     */
    public static final int Internet_Get_ADDetail_Fail_11 = -11;
    public static final int Internet_Get_ADDetail_Fail_22 = -22;
    public static final int Internet_Get_ADDetail_Success11 = 11;
    public static final int Internet_Get_ADDetail_Success22 = 22;
    /**
     * Codes are shared across requests. -11 stands for six different failures (ADDetail, ActList,
     * DownList, GiftList, MenuList and SpecialList), and 11 for the matching successes, so a
     * Handler must know which request it started in order to read a message.
     */
    public static final int Internet_Get_ActList_Fail_11 = -11;
    public static final int Internet_Get_ActList_Success11 = 11;
    public static final int Internet_Get_DetailList_Fail_44 = -44;
    public static final int Internet_Get_DownList_Fail_11 = -11;
    public static final int Internet_Get_DownList_Success11 = 11;
    public static final int Internet_Get_GiftList_Fail_11 = -11;
    public static final int Internet_Get_GiftList_Success11 = 11;
    public static final int Internet_Get_MenuList_Fail_11 = -11;
    public static final int Internet_Get_MenuList_Fail_22 = -22;
    public static final int Internet_Get_MenuList_Success11 = 11;
    public static final int Internet_Get_MenuList_Success22 = 22;
    /**
     * 55 and -55 are shared by More_SpecialList and RecomList; DetailList has only a failure code,
     * -44.
     */
    public static final int Internet_Get_More_SpecialList_Fail_55 = -55;
    public static final int Internet_Get_More_SpecialList_Success55 = 55;
    public static final int Internet_Get_RecomList_Fail_33 = -33;
    public static final int Internet_Get_RecomList_Fail_55 = -55;
    public static final int Internet_Get_RecomList_Success33 = 33;
    public static final int Internet_Get_RecomList_Success55 = 55;
    public static final int Internet_Get_SpecialList_Fail_11 = -11;
    public static final int Internet_Get_SpecialList_Success11 = 11;
    /**
     * changeMV uses 22 and -22, the same codes as the second ADDetail and MenuList results.
     */
    public static final int Internet_Get_changeMV_Fail_22 = -22;
    public static final int Internet_Get_changeMV_Success22 = 22;
}
