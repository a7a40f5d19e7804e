/*
 * Serializable record of one item that gathers app details (name, icon, link, size, version,
 * package), ad and recommendation ids, coordinates, menu entries, star-rating figures and download
 * progress in one flat class. Almost every member is a bare getter or setter. Only getMarktype,
 * equals and hashCode hold logic. Two instances count as the same when applink and appcode match.
 * As a result, a HashSet or HashMap keyed by ResponseAD collapses entries that share both values,
 * even if every other field differs. CBean and Downapp hold instances of it.
 */
package com.ralrino.common.bean;

import com.ralrino.common.CCommon;

import java.io.Serializable;

public class ResponseAD implements Serializable {
    /**
     * Keeping this value fixed lets streams written before a compatible field change still
     * deserialize; changing it makes older serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String marktype;
    private String appadvpic;// 广告活动 背景
    private String appdescs;// 广告活动 文字
    private String keyid;// 按Key获取
    private String storetime;// 发布时间

    /**
     * appcode is a long and, with applink, decides equals and hashCode. Changing either after an
     * instance is put in a hash-based collection leaves it filed under its old hash, so lookups
     * can miss it.
     */
    private long appcode;

    private String recomicon;// 头像
    private String recomImagenum;// 推荐图片数

    private String recomtime;// 推荐时间
    /**
     * lge and lae are primitive doubles, so an unset coordinate reads 0.0 rather than null and
     * cannot be told apart from a real zero.
     */
    private double lge;// 经度
    private double lae;// 纬度

    private String name; // 用户昵称
    /**
     * Nothing in this class computes gacLgeLae; it is only stored and returned as given, with 0.0
     * when unset.
     */
    private double gacLgeLae; // 响应单位距离内的当前坐标 lge+lae
    private String area;// 地区
    private String prov;// 省/市/州
    private String city;// 县

    private String score;// 用户评价
    private String bigIcon;// 大图标
    private String activities;// 活动标题
    private String activitiescontent;// 活动内容

    /**
     * The rating figures are strings with no defaults, so callers must handle null and parse them
     * before any arithmetic.
     */
    private String starscore;
    private String starpeople;
    private String onestar;
    private String twostar;
    private String threestar;
    private String fourstar;
    private String fivestar;

    /**
     * reqid, adid and p_recomid share names with RequestAD fields, but no code here copies values
     * between the two classes.
     */
    private String reqid;
    /***
     * 推荐ID "点击与分享时 带"
     */
    private String p_recomid;
    /***
     * 广告识别根据这个数据来设置的
     */
    private String adid;
    /***
     * 广告创建时间
     */
    private String adcreatetime;
    /***
     * 标题
     */
    private String appname;
    /***
     * 客户端广告展示类型
     */
    private String adclicktype;
    /***
     * 图标
     */
    private String appicon;
    private String slogan;// 广告标语

    private String content;// 功能描述

    private String imageurl;// 图片链接
    /***
     * 程序下载地址
     */

    private String applink;// apk链接
    /***
     * 程序大小
     */
    private String appsize;
    /**
     * The three Later strings are separate from appsize, appstar and appdownloadnum; no accessor
     * derives one from the other.
     */
    private String appsizeLater;
    private String appstarLater;
    private String appdownloadnumLater;

    private String appversion;
    private String appdevelop;
    private String appdownloadnum; // 下载次数

    public String getKeyid() {
        return keyid;
    }

    public String getP_recomid() {
        return p_recomid;
    }

    public void setP_recomid(String p_recomid) {
        this.p_recomid = p_recomid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getAppsizeLater() {
        return appsizeLater;
    }

    /**
     * An int with default 0, so an instance never given a status reads 0.
     */
    private int setupstatus; // 安装状态
    private String praisenum ; //点赞

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    private int menuOrderno;
    /**
     * Unlike the other menu fields, menuId has an initializer, so getMenuId returns "0" rather
     * than null until set. setMenuId(null) still makes it null.
     */
    private String menuId = "0";// 菜单标识 ，默认为0
    private String menuParentid ;//菜单父ID
    private String menuIcon;
    private String menuIconDown;
    private String menuName;
    private String appshare;
    private String appzftype;
    private String appstar;
    private String finish;
    /**
     * downloadsize and filesize are ints, so they hold at most Integer.MAX_VALUE; both start at 0.
     */
    private int downloadsize;// 文件下到返回大小
    private int filesize;
    private String filename;// 文件名
    private String apppackagename;// 程序包名
    private String apptype;
    private String sharenum;// 分享次数

    public String getProv() {
        return prov;
    }

    public String getCity() {
        return city;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMenuParentid() {
        return menuParentid;
    }

    public void setMenuParentid(String menuParentid) {
        this.menuParentid = menuParentid;
    }



    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getAppstarLater() {
        return appstarLater;
    }


    public String getAppdownloadnumLater() {
        return appdownloadnumLater;
    }

    public void setAppsizeLater(String appsizeLater) {
        this.appsizeLater = appsizeLater;
    }

    public void setAppstarLater(String appstarLater) {
        this.appstarLater = appstarLater;
    }

    public void setAppdownloadnumLater(String appdownloadnumLater) {
        this.appdownloadnumLater = appdownloadnumLater;
    }

    /**
     * 用户评价
     */

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * 未设置、空串或 "null" 时返回 "0"
     */
    public String getMarktype() {
        CCommon c = new CCommon();
        // Checks null first, so the equals calls that follow cannot throw. For example, null, ""
        // and "null" each yield "0", while "3" is returned as is. Case matters: "NULL" is returned
        // unchanged.
        return marktype == null ? "0"
                : (marktype.equals("") || "null".equals(marktype)) ? "0"
                : marktype;
    }

    /**
     * Stores the raw value; normalization happens only on read, so the field itself may still hold
     * "" or "null".
     */
    public void setMarktype(String marktype) {
        this.marktype = marktype;
    }

    public String getStoretime() {
        return storetime;
    }

    public void setStoretime(String storetime) {
        this.storetime = storetime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getGacLgeLae() {
        return gacLgeLae;
    }

    public void setGacLgeLae(double gacLgeLae) {
        this.gacLgeLae = gacLgeLae;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLge() {
        return lge;
    }

    public double getLae() {
        return lae;
    }

    public void setLge(double lge) {
        this.lge = lge;
    }

    public void setLae(double lae) {
        this.lae = lae;
    }

    public String getRecomtime() {
        return recomtime;
    }

    public void setRecomtime(String recomtime) {
        this.recomtime = recomtime;
    }

    public String getRecomImagenum() {
        return recomImagenum;
    }

    public void setRecomImagenum(String recomImagenum) {
        this.recomImagenum = recomImagenum;
    }

    public String getRecomicon() {
        return recomicon;
    }

    public void setRecomicon(String recomicon) {
        this.recomicon = recomicon;
    }

    public String getAdclicktype() {
        return adclicktype;
    }

    public void setAdclicktype(String adclicktype) {
        this.adclicktype = adclicktype;
    }

    public String getAppdownloadnum() {
        return appdownloadnum;
    }

    public void setAppdownloadnum(String appdownloadnum) {
        this.appdownloadnum = appdownloadnum;
    }

    public String getAppshare() {
        return appshare;
    }

    public void setAppshare(String appshare) {
        this.appshare = appshare;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdcreatetime() {
        return adcreatetime;
    }

    public void setAdcreatetime(String adcreatetime) {
        this.adcreatetime = adcreatetime;
    }

    public String getAppicon() {
        return appicon;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public String getAppsize() {

        return appsize;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getAppdevelop() {
        return appdevelop;
    }

    public void setAppdevelop(String appdevelop) {
        this.appdevelop = appdevelop;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getAppzftype() {
        return appzftype;
    }

    public void setAppzftype(String appzftype) {
        this.appzftype = appzftype;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public int getDownloadsize() {
        return downloadsize;
    }

    public void setDownloadsize(int downloadsize) {
        this.downloadsize = downloadsize;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getApppackagename() {
        return apppackagename;
    }

    public void setApppackagename(String apppackagename) {
        this.apppackagename = apppackagename;
    }

    public int getSetupstatus() {
        return setupstatus;
    }

    public void setSetupstatus(int setupstatus) {
        this.setupstatus = setupstatus;
    }

    public String getAppstar() {
        return appstar;
    }

    public void setAppstar(String appstar) {
        this.appstar = appstar;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getMenuIconDown() {
        return menuIconDown;
    }

    public String getMenuName() {
        return menuName;
    }

    /**
     * menuType is declared near the end of the class; Java lets these accessors refer to it
     * regardless of declaration order.
     */
    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public void setMenuIconDown(String menuIconDown) {
        this.menuIconDown = menuIconDown;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuOrderno() {
        return menuOrderno;
    }

    public void setMenuOrderno(int menuOrderno) {
        this.menuOrderno = menuOrderno;
    }

    public long getAppcode() {
        return appcode;
    }

    public void setAppcode(long appcode) {
        this.appcode = appcode;
    }

    public String getSharenum() {
        return sharenum;
    }

    public void setSharenum(String sharenum) {
        this.sharenum = sharenum;
    }

    public String getAppadvpic() {
        return appadvpic;
    }

    public void setAppadvpic(String appadvpic) {
        this.appadvpic = appadvpic;
    }

    public String getAppdescs() {
        return appdescs;
    }

    public void setAppdescs(String appdescs) {
        this.appdescs = appdescs;
    }

    private String menuType;

    // 下载链接与版本号都相同时视为同一应用
    @Override
    public boolean equals(Object o) {
        // When o is null, not a ResponseAD, or has no applink, the fields are not compared and the
        // result comes from Object.equals below.
        if (o instanceof ResponseAD && ((ResponseAD) o).getApplink() != null
                && ((ResponseAD) o).getApplink().equals(applink)
                && (((ResponseAD) o).getAppcode() == appcode)) {

        } else {
            // Object.equals compares identity, so two distinct instances that fail the checks
            // above are unequal, including when both have a null applink.
            return super.equals(o);
        }
        // Reached only when applink and appcode both match; other fields such as appname or adid
        // are ignored. For example, two ads with applink "x" and appcode 7 are equal even if their
        // names differ, while appcode 7 against 8 falls to the identity check above.
        return true;
    }

    /**
     * Hashes exactly the two fields equals compares, so equal instances always share a hash code.
     */
    @Override
    public int hashCode() {
        // A null applink contributes 0 here instead of throwing.
        int result = applink == null ? 0 : applink.hashCode();
        // Folds the 64-bit appcode into 32 bits: for appcode 4294967296 (2^32), appcode >>> 32 is
        // 1, the XOR gives 4294967297, and the int cast keeps 1. With applink null the result is
        // 31 * 0 + 1 = 1.
        return 31 * result + (int) (appcode ^ (appcode >>> 32));
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getActivitiescontent() {
        return activitiescontent;
    }

    public void setActivitiescontent(String activitiescontent) {
        this.activitiescontent = activitiescontent;
    }

    /**
     * onestar through fivestar are set one by one, so any subset may be null while the others hold
     * values.
     */
    public String getOnestar() {
        return onestar;
    }

    public void setOnestar(String onestar) {
        this.onestar = onestar;
    }

    public String getTwostar() {
        return twostar;
    }

    public void setTwostar(String twostar) {
        this.twostar = twostar;
    }

    public String getThreestar() {
        return threestar;
    }

    public void setThreestar(String threestar) {
        this.threestar = threestar;
    }

    public String getFourstar() {
        return fourstar;
    }

    public void setFourstar(String fourstar) {
        this.fourstar = fourstar;
    }

    public String getFivestar() {
        return fivestar;
    }

    public void setFivestar(String fivestar) {
        this.fivestar = fivestar;
    }

    /**
     * starscore and starpeople are set independently of the per-star fields; nothing here checks
     * that they agree with onestar through fivestar.
     */
    public String getStarscore() {
        return starscore;
    }

    public void setStarscore(String starscore) {
        this.starscore = starscore;
    }

    public String getStarpeople() {
        return starpeople;
    }

    public void setStarpeople(String starpeople) {
        this.starpeople = starpeople;
    }

}
