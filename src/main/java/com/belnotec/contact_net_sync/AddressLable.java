/*
 * One labelled postal address. Its field names are its JSON keys in a backup.
 */
package com.belnotec.contact_net_sync;

public class AddressLable {
	public String lable;
	public String street;
	public String city;
	public String state;
	public String zip;
	public String countrykey;
	public String neighborhood;
	public String pobox;
}
