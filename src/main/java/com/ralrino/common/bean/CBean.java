/*
 * Groups a result code, message, size and ids, all as strings, with one ResponseAD, several
 * ResponseAD lists and several RequestAD lists. Every method is a bare getter or setter with no
 * checks or copies, so lists are shared by reference with the caller, and any field never set
 * reads as null. GiftCBean extends it with two more string fields.
 */
package com.ralrino.common.bean;

import java.util.List;

public class CBean {

	private String code;
	private String msg;
	/**
	 * datasize is a String, so any numeric use must parse it and handle null.
	 */
	private String datasize;
	private String tid;
	private String reqid;
	private ResponseAD adDetail;
	/**
	 * Each list holds whatever its setter was given, possibly empty or null; nothing here creates
	 * an empty default.
	 */
	private List<ResponseAD> adList;
	private List<ResponseAD> adMenuList;
	private List<RequestAD> adClickList;
	private List<ResponseAD> adRecomListBanner; //推荐banner
	private List<ResponseAD> adRecomListapp;
	
	private List<ResponseAD> adMnList ; //本地化推荐
	private List<RequestAD> adShareList;

	private String specialicon;

	/**
	 * adClickList_banner is a separate list from adClickList; setting one leaves the other
	 * unchanged.
	 */
	private List<RequestAD> adClickList_banner;

	public List<RequestAD> getAdClickList_banner() {
		return adClickList_banner;
	}

	public void setAdClickList_banner(List<RequestAD> adClickList_banner) {
		this.adClickList_banner = adClickList_banner;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getDatasize() {
		return datasize;
	}
	public void setDatasize(String datasize) {
		this.datasize = datasize;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getReqid() {
		return reqid;
	}
	public void setReqid(String reqid) {
		this.reqid = reqid;
	}
	public ResponseAD getAdDetail() {
		return adDetail;// 单个AD详细
	}

	public String getSpecialicon() {
		return specialicon;
	}

	public void setSpecialicon(String specialicon) {
		this.specialicon = specialicon;
	}

	public void setAdDetail(ResponseAD adDetail) {
		this.adDetail = adDetail;
	}
	public List<ResponseAD> getAdList() {
		return adList;
	}
	public void setAdList(List<ResponseAD> adList) {
		this.adList = adList;
	}
	public List<ResponseAD> getAdRecomListBanner() {// 推荐banner数据
		return adRecomListBanner;
	}
	public void setAdRecomListBanner(List<ResponseAD> adRecomListBanner) {
		this.adRecomListBanner = adRecomListBanner;
	}
	public List<ResponseAD> getAdMenuList() {  //栏目列表
		return adMenuList;
	}
	public void setAdMenuList(List<ResponseAD> adMenuList) {
		this.adMenuList = adMenuList;
	}
	public List<ResponseAD> getAdRecomListapp() { // 推荐应用列表
		return adRecomListapp;
	}
	/**
	 * The parameter name differs, but the value is stored in adRecomListapp and read back by
	 * getAdRecomListapp.
	 */
	public void setAdRecomListapp(List<ResponseAD> resAdRecomList) {
		this.adRecomListapp = resAdRecomList;
	}
	public List<ResponseAD> getAdMnList() { // 本地化推荐
		return adMnList;
	}
	public void setAdMnList(List<ResponseAD> adMnList) {
		this.adMnList = adMnList;
	}
	public List<RequestAD> getAdClickList() {// 点击List 统计
		return adClickList;
	}
	public void setAdClickList(List<RequestAD> adClickList) {
		this.adClickList = adClickList;
	}
	public List<RequestAD> getAdShareList() {
		return adShareList;
	}
	public void setAdShareList(List<RequestAD> adShareList) {
		this.adShareList = adShareList;
	}
}
