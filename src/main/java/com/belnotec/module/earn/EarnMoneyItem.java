/*
 * Holds one earn-credit task as plain string fields with getters and setters. Every string starts
 * as the empty string rather than null, so readers can call length() or equals on a value without
 * a null check unless a setter was handed null. is_new starts at 0.
 */
package com.belnotec.module.earn;

/**
 * One way to earn credit, as the earn-credit list shows it (from make_money or built in).
 */
public class EarnMoneyItem {
	private String id = "";
	/**
	 * type and sub_type together identify the task: EarnMoneyUtil.getDrawable picks the icon from
	 * them, and the task page matches on them.
	 */
	private String type = "";
	private String sub_type = "";
	private String title = "";
	private String head = "";
	private String content = "";
	private String sms_info = "";
	private String fxmsg = "";
	private String weixinmsg = "";
	private String first_bdwb = "";
	private String first_fxwb = "";
	/**
	 * Label for the task page's button; an empty value makes that page fall back to its own label.
	 */
	private String btntext = "";
	private String href = "";
	/**
	 * The group the task belongs to; EarnLightActivity lists one group's tasks by this value.
	 */
	private String belongto = "";
	private int is_new;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSub_type() {
		return sub_type;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSms_info() {
		return sms_info;
	}

	public void setSms_info(String sms_info) {
		this.sms_info = sms_info;
	}

	public String getFxmsg() {
		return fxmsg;
	}

	public void setFxmsg(String fxmsg) {
		this.fxmsg = fxmsg;
	}

	public void setWeixinmsg(String weixinmsg) {
		this.weixinmsg = weixinmsg;
	}

	public void setFirst_bdwb(String first_bdwb) {
		this.first_bdwb = first_bdwb;
	}

	public void setFirst_fxwb(String first_fxwb) {
		this.first_fxwb = first_fxwb;
	}

	public String getBtntext() {
		return btntext;
	}

	public void setBtntext(String btntext) {
		this.btntext = btntext;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getBelongto() {
		return belongto;
	}

	public void setBelongto(String belongto) {
		this.belongto = belongto;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}
}
