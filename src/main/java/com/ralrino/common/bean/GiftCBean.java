/*
 * Adds activcode and surplus strings to everything CBean carries, with plain unchecked accessors.
 */
package com.ralrino.common.bean;

public class GiftCBean extends CBean {
   private String activcode ;
   private String surplus;
public String getActivcode() {
	return activcode;
}
public void setActivcode(String activcode) {
	this.activcode = activcode;
}
public String getSurplus() {
	return surplus;
}
public void setSurplus(String surplus) {
	this.surplus = surplus;
}
   
   
}
