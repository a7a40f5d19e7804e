package com.ralrino.util;

/**
 *  验证工具类
 */
public class CCheckForm {
	
	/**
	 * Json验证，的是否为空
	 * @param:obj 字符串
	 * @return boolean true:有效字符串;false:无效字符串
	 */
	public static boolean isExistStringJson(String obj){
		if(obj == null || "".equals(obj) || "null".equalsIgnoreCase(obj)|| "[]".equals(obj)||"{}".equals(obj)){
			return false;
		}else{
			return true;
		}
	}
	
	
	/**
	 * 验证字符串是否为空
	 * @param:obj 字符串
	 * @return boolean true:有效字符串;false:无效字符串
	 */
	public static boolean isExistString(String obj){
		if(obj == null || "".equals(obj) || "null".equalsIgnoreCase(obj)){
			return false;
		}else{
			return true;
		}
	}
	
	
	/**
	 * 验证字符串是否为空
	 * @param obj 字符串
	 * @param minLength 最小长度
	 * @param maxlength 最大长度
	 * @return boolean true:有效字符串;false:无效字符串
	 */
	public static boolean isExistStringLength(String obj, int minLength, int maxlength){
		if(obj == null || "".equals(obj) || "null".equalsIgnoreCase(obj) || obj.length() > maxlength|| obj.length() < minLength){
			return false;
		}else{
			return true;
		}
	}
}
