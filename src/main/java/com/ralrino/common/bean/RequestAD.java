/*
 * Mutable holder of string ids and type or status values, used as the element type of CBean's
 * click and share lists. Its reqid, adid and p_recomid mirror ResponseAD fields of the same names.
 * Accessors only store and return values.
 */
package com.ralrino.common.bean;

public class RequestAD {

	private String keyid;
	private String reqid;
	private String adid;
	private String shareid;
	private String sharetype;
	private String menuid;
	/**
	 * clicktype and clickstatus are free strings; no allowed set of values is enforced here.
	 */
	private String clicktype;
	/***
	 * 点击状态
	 */
	private String clickstatus; 
	
	
	/**
	 * The only field with an initializer: a new instance reads 1 until setSendtag changes it,
	 * while every String field starts null.
	 */
	private int sendtag = 1;
	private String p_recomid;

	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public String getP_recomid() {
		return p_recomid;
	}

	public void setP_recomid(String p_recomid) {
		this.p_recomid = p_recomid;
	}

	public int getSendtag() {
		return sendtag;
	}

	public void setSendtag(int sendtag) {
		this.sendtag = sendtag;
	}

	public String getShareid() {
		return shareid;
	}

	public String getSharetype() {
		return sharetype;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getClicktype() {
		return clicktype;
	}

	public String getClickstatus() {
		return clickstatus;
	}

	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	public void setClickstatus(String clickstatus) {
		this.clickstatus = clickstatus;
	}

	public String getReqid() {
		return reqid;
	}

	public String getAdid() {
		return adid;
	}

	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}
	
}
