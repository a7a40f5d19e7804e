/*
 * Plain record of one contact for backup and restore. ContactSync writes each public field to JSON
 * under the field's own name and reads it back the same way, so renaming or retyping a field
 * changes the backup format.
 */
package com.belnotec.contact_net_sync;

import java.util.ArrayList;

/**
 * Everything the phone book holds of one contact, as backed up and restored.
 */
public class DetailContactItem {
	public Integer contactid;
	public String display_name;
	public String nickname;
	public String prefix;
	public String firstname;
	public String middlename;
	public String lastname;
	public String suffix;
	public String firstname_phonetic;
	public String middlename_phonetic;
	public String lastname_phonetic;
	public String company;
	public String department;
	public String postion;
	public String remark;
	public String birthday;
	public String picmd5;
	/**
	 * Only Integer, String and ArrayList fields are handled by ContactSync.fromJson.
	 */
	public ArrayList<Integer> gid;
	public ArrayList<PhoneLable> phone;
	public ArrayList<EmailLable> email;
	public ArrayList<UrlLable> url;
	public ArrayList<RelationLable> relatedName;
	public ArrayList<AddressLable> address;
	public ArrayList<InstantMessage> instantMessage;
}
