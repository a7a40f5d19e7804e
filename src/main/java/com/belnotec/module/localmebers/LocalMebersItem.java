/*
 * Holds one VIP membership tier for the privilege screens: display text, three image URLs, a type
 * string and the products that can be bought for it. LocalMebersUtil fills it either from the
 * cached server JSON or with built-in defaults. It uses viptype both to look up a tier and to
 * build the keys for cached images.
 */
package com.belnotec.module.localmebers;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalMebersItem implements Serializable{
	public String head;
	public String title;
	public String icon_url;
	public String privilege_info;
	public String privilege_pic1_url;
	public String privilege_pic2_url;
	public String viptype;
	/**
	 * Filled from the "products" array when the cache is parsed, or built directly for the default
	 * tiers; stays null when the JSON has no non-empty products array.
	 */
	public ArrayList<ProductsItems> productsItems;

	/**
	 * Every field starts null, so a tier parsed from JSON without a given key keeps null there,
	 * which setToDownUrl and getListVip check for.
	 */
	public LocalMebersItem() {
		this.head = null;
		this.title = null;
		this.icon_url = null;
		this.privilege_info = null;
		this.privilege_pic1_url = null;
		this.privilege_pic2_url = null;
		this.viptype = null;
		this.productsItems = null;
	}
	
	public void setHead(String head) {
		this.head = head;
	}
	public String getHead() {
		return head;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setPrivilege_info(String privilege_info) {
		this.privilege_info = privilege_info;
	}
	public String getPrivilege_info() {
		return privilege_info;
	}
	public void setPrivilege_pic1_url(String privilege_pic1_url) {
		this.privilege_pic1_url = privilege_pic1_url;
	}
	public String getPrivilege_pic1_url() {
		return privilege_pic1_url;
	}
	public void setPrivilege_pic2_url(String privilege_pic2_url) {
		this.privilege_pic2_url = privilege_pic2_url;
	}
	public String getPrivilege_pic2_url() {
		return privilege_pic2_url;
	}
	public void setViptype(String viptype) {
		this.viptype = viptype;
	}
	public String getViptype() {
		return viptype;
	}


	public ArrayList<ProductsItems> getProducts() {
		return productsItems;
	}

	/**
	 * Returns the list just stored, the same reference that was passed in.
	 */
	public ArrayList<ProductsItems> setProducts(ArrayList<ProductsItems> productsItems) {
		this.productsItems = productsItems;
		return this.productsItems;
	}
}
