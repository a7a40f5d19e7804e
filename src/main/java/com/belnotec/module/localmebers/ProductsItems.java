/*
 * Holds one offer for a membership tier: a display price, discount text, the price value passed to
 * recharge, and a recharge description. It is Serializable, so it can travel inside an intent
 * extra.
 */
package com.belnotec.module.localmebers;

import java.io.Serializable;

public class ProductsItems implements Serializable{
	
	public String discount=null;
	public String price=null;
	public String price_num=null;
	public String recharge_desc=null;
	
	public String getDiscount() {
		return discount;
	}
	/**
	 * Every setter except setRechargeDesc returns the value it stores.
	 */
	public String setDiscount(String discount) {
		this.discount = discount;
		return discount;
	}
	
	public String getPrice() {
		return price;
	}
	public String setPrice(String price) {
		this.price = price;
		return price;
	}
	
	public String getPrice_Num() {
		return price_num;
	}
	public String setPrice_Num(String price_num) {
		this.price_num = price_num;
		return price_num;
	}
	public void setRechargeDesc(String recharge_desc){
		this.recharge_desc=recharge_desc;
	}
	
	public String getRecharge_desc() {
		return recharge_desc;
	}

}
