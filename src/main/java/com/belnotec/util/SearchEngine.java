/*
 * Filters contacts for a search string and orders the matches. Each contact is tagged with the
 * first match kind that hits, in this order: mIndex 0 for exact initials-as-digits or a name
 * substring, 3 for an initials-as-digits substring, 4 for a pinyin-as-digits substring, 1 for
 * initials letters, 2 for full pinyin, 5 for the number. Number matches are also taken from
 * Resource.ACTIVITY_FILTER_CONTACTLIST. Results are bubble-sorted by mIndex, then within kinds 1,
 * 2 and 5. mIndex and mMatchIndex are written onto the shared ContactItem objects.
 */
package com.belnotec.util;

import com.belnotec.contact.ContactItem;
import com.belnotec.modles.Resource;

import java.util.ArrayList;

public class SearchEngine {

	/**
	 * 1.查看是否完全匹配(拼音,汉字,号码) 
	 * 2.查看是否部分匹配
	 * 
	 * @param allLists 待检查的集合
	 * @param matchString 匹配字符串
	 * @return
	 */
	public static ArrayList<ContactItem> searchItems(ArrayList<ContactItem> allLists,String matchString){
		// With spaces removed, an empty string matches every contact as a name substring, so all
		// get mIndex 0.
		String matchText = matchString.replace(" ", ""); 	// remove the space
		ArrayList<ContactItem> filterContactLists = new ArrayList<ContactItem>();

		for (ContactItem item : allLists) { 			// 完全匹配
			if (item.mContactFirstUpperToNumber.equals(matchText) && !filterContactLists.contains(item)) { // 按汉字首字母精确匹配
				item.mIndex = 0;
				filterContactLists.add(item);
			} else if (item.mContactName.contains(matchText) && !filterContactLists.contains(item)) {
				item.mIndex = 0;
				filterContactLists.add(item);
			} else if (item.mContactFirstUpperToNumber.contains(matchText) && !filterContactLists.contains(item)) { // 按汉字首字母模糊查询
				item.mIndex = 3;
				item.mMatchIndex = item.mContactFirstUpperToNumber.indexOf(matchText); // 记录当前匹配中的汉字首字母串在汉字中的位置
				filterContactLists.add(item);
			} else if (item.mContactPYToNumber.contains(matchText) && !filterContactLists.contains(item)) { // 按汉字拼音模糊查询
				char[] first = item.mContactFirstUpperToNumber.toCharArray();								 //1.1拿到当前匹配的拼音的首字母
				for (char c : first) {
					// The contains check makes sure the item is added at most once, even when
					// several initials match.
					if (c == matchText.toCharArray()[0] && !filterContactLists.contains(item)) {			 //1.2匹配出首字母必定为搜索首字母
						item.mIndex = 4;
						item.mMatchIndex = item.mContactPYToNumber.indexOf(matchText);
						filterContactLists.add(item);
					}
				}
			} else if (item.mContactFirstUpper.toLowerCase().contains(matchText.toLowerCase()) && !filterContactLists.contains(item)) { //按英文名大写缩写首字母模糊查询
				item.mIndex = 1;
				item.mMatchIndex = item.mContactFirstUpper.toLowerCase().indexOf(matchText.toLowerCase());
				filterContactLists.add(item);
			} else if (item.mContactPY.toLowerCase().contains(matchText.toLowerCase()) && !filterContactLists.contains(item)) { // 按英文名全拼模糊查询  aa:AA
				item.mIndex = 2;
				item.mMatchIndex = item.mContactPY.toLowerCase().indexOf(matchText.toLowerCase());
				filterContactLists.add(item);
			} else if (item.mContactPhoneNumber.contains(matchText) && !filterContactLists.contains(item)){ // 按号码模糊查询
				item.mIndex = 5;
				filterContactLists.add(item);
			}
		}
		
		// Adds number matches only for entries flagged '1' that are not already listed; contains
		// uses equals.
		for (ContactItem item : Resource.ACTIVITY_FILTER_CONTACTLIST) {
			if (item.mContactIsYxUser.equals("1") && item.mContactPhoneNumber.contains(matchText) && !filterContactLists.contains(item)) {
				item.mIndex = 5;					
				filterContactLists.add(item);
			}
		}
		
		// Bubble sort by mIndex; it swaps only on strictly greater, so ties keep their insertion
		// order.
		for (int i = 0; i < filterContactLists.size(); i++) { //按照匹配类型排序
			for (int j = 0; j < filterContactLists.size() - i - 1; j++) {
				if(filterContactLists.get(j).mIndex>filterContactLists.get(j+1).mIndex){
					ContactItem tmpContactItem = filterContactLists.get(j+1);
					filterContactLists.set(j+1, filterContactLists.get(j));
					filterContactLists.set(j, tmpContactItem);
				}
			}
		}
		
		// Swaps only adjacent items of the same kind, which are contiguous after the first pass:
		// kinds 1 and 2 by match position, kind 5 by first letter ignoring case; kinds 0, 3 and 4
		// keep their order.
		for (int i = 0; i < filterContactLists.size(); i++) { //同类结果按匹配位置排序
			for (int j = 0; j < filterContactLists.size() - i - 1; j++) {
				if(filterContactLists.get(j).mIndex ==1&& filterContactLists.get(j+1).mIndex==1){ //首字排序
					if(filterContactLists.get(j).mMatchIndex > filterContactLists.get(j+1).mMatchIndex){
						ContactItem tmpContactItem = filterContactLists.get(j+1);
						filterContactLists.set(j+1, filterContactLists.get(j));
						filterContactLists.set(j, tmpContactItem);
					}
				}
				if(filterContactLists.get(j).mIndex ==2&& filterContactLists.get(j+1).mIndex==2){ // 拼音
					if(filterContactLists.get(j).mMatchIndex > filterContactLists.get(j+1).mMatchIndex){
						ContactItem tmpContactItem = filterContactLists.get(j+1);
						filterContactLists.set(j+1, filterContactLists.get(j));
						filterContactLists.set(j, tmpContactItem);
					}
				}
				if(filterContactLists.get(j).mIndex ==5&& filterContactLists.get(j+1).mIndex==5){ // 号码
					if(filterContactLists.get(j).mContactFirstLetter.compareToIgnoreCase(filterContactLists.get(j+1).mContactFirstLetter)>0){
						ContactItem tmpContactItem = filterContactLists.get(j+1);
						filterContactLists.set(j+1, filterContactLists.get(j));
						filterContactLists.set(j, tmpContactItem);
					}
				}
			}
		}
		return filterContactLists;
	}
}
