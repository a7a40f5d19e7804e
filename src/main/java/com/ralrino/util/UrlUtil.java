/*
 * HTTP helpers on the Apache client. doGet and doPost build a request from a parameter map, try it
 * up to three times, and return the body as one string, or "" when nothing is read. Both ask for
 * gzip and unwrap the stream when the response Content-Encoding mentions gzip, decoding text with
 * recvEncoding. Lines are joined without their line breaks. A non-200 status ends the loop at once
 * without a retry; only exceptions from execute or reading lead to another attempt. Each call
 * creates its own client and shuts down its connection manager in finally.
 */
package com.ralrino.util;

import android.os.Build;

import com.ralrino.common.CCommon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * <p>
 * Http工具类
 */
public class UrlUtil {

	private static String TAG = "UrlUtil";
	/**
	 * Both timeouts are applied to each new client through HttpConnectionParams before the first
	 * attempt.
	 */
	private static int connectTimeOut = 5000;//连接超时ms
	private static int readTimeOut = 20000;//读取超时ms
	/**
	 * Character buffer size passed to each BufferedReader.
	 */
	private static int buffer = 1024;
	
	/**
	 * 通过HTTP Get请求从服务器获取数据,返回String类型
	 * @param reqUrl 请求得url
	 * @param parameters 参数
	 * @return String
	 */
	public static String doGet(String reqUrl, HashMap parameters, String recvEncoding) {
		CCommon common = new CCommon();
		StringBuffer sb = new StringBuffer(1000);
		String responseContent = "";
		
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			boolean tag = true;
			// Counts attempts from 1; the loop allows attempts 1, 2 and 3.
			int index = 1;
			StringBuffer params = new StringBuffer(500);
			// parameters must be non-null. Keys and values are written with toString and no URL
			// encoding, so {a=1, b=2} becomes "a=1&b=2", in HashMap iteration order.
			Iterator iter = parameters.entrySet().iterator();
			// 迭代器
			Map.Entry element;
			while (iter.hasNext()) {
				element = (Map.Entry) iter.next();
				params.append(element.getKey().toString());
				params.append("=");
				params.append(element.getValue().toString());
				params.append("&");
			}
			
			// Drops the trailing "&"; an empty map leaves the URL as reqUrl followed by a bare
			// "?".
			if (params.length() > 0) {
				params = params.deleteCharAt(params.length() - 1);
			}
			  
			String urlString = reqUrl + "?" + params;
			HttpGet httpGet = new HttpGet(urlString);
			httpGet.setHeader("accept-encoding", "gzip,deflate");
			
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeOut);
			HttpConnectionParams.setSoTimeout(httpParams, readTimeOut);
			
			// Example: attempt 1 times out, so index becomes 2 and sb is cleared; attempt 2 gets a
			// 200, sets tag false, and the loop ends with the body. If all three attempts throw,
			// index reaches 4 and "" is returned.
			while (tag && index <= 3) {
				try{
					HttpResponse response = client.execute(httpGet);
					String contentEncoding = "";
					// 判断是否得到响应的信息
					if (response.getStatusLine().getStatusCode() == 200) {
						// 如果得到响应，设置flag为false，退出循环
						tag = false;
						// 获取响应的信息
						HttpEntity entity = response.getEntity();
						
						if (entity != null) {
							if(entity.getContentEncoding() != null){
								contentEncoding = entity.getContentEncoding().getValue();
							}
							
							BufferedReader reader;
							/* 判断gzip输入流 **/
							if(CCheckForm.isExistString(contentEncoding) && contentEncoding.contains("gzip")){
								reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(entity.getContent()), recvEncoding),buffer);
							}else{
								
								reader = new BufferedReader(new InputStreamReader(entity.getContent(), recvEncoding),buffer);
							}
							String line;
							try {
								while ((line = reader.readLine()) != null) {
									sb.append(line);
								}
							} finally {
								if (reader != null) {
									reader.close();
								}
							}
							responseContent = sb.toString();
						}
					}else {
						// 没有得到响应，设置flag为false，退出循环
						tag = false;
					}
				}catch(Exception e){
					// Clearing sb keeps partial lines from a failed read out of the next attempt's
					// result.
					sb.setLength(0);
					tag = true;
					index++;
				}
			}
		} catch (Exception e) {
			responseContent = "";
		} finally {
			// Runs on every path, so the client's connections are released even after a failure.
			client.getConnectionManager().shutdown();
		}
		
		return responseContent;
	}

	
	/**
	 * 发送HTTP Post 请求,返回String类型
	 * @param reqUrl 请求得url
	 * @param parameters 参数
	 * @return String
	 */
	public static String doPost(String reqUrl, HashMap parameters, String recvEncoding) {
		CCommon common = new CCommon();
		StringBuffer sb = new StringBuffer(1000);
		String responseContent = "";
		
		DefaultHttpClient client = new DefaultHttpClient();

		try {
			boolean tag = true;
			int index = 1;
			
			StringBuffer params = new StringBuffer(500);
			Iterator iter = parameters.entrySet().iterator();
			// 迭代器
			Map.Entry element;
			while (iter.hasNext()) {
				element = (Map.Entry) iter.next();
				params.append(element.getKey().toString());
				params.append("=");
				params.append(element.getValue().toString());
				params.append("&");
			}
			
			if (params.length() > 0) {
				params = params.deleteCharAt(params.length() - 1);
			}
			
			// This query string is only logged; the request itself sends the parameters as a
			// form-encoded body to the bare reqUrl.
			String urlString = reqUrl + "?" + params;
			common.print(TAG, "HTTP请求地址为："+urlString);
			
			List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
			if (parameters != null && !parameters.isEmpty()) {
				// Entries are treated as String pairs here, so the map must hold String keys and
				// values.
				Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> ent = it.next();
					NameValuePair param = new BasicNameValuePair(ent.getKey(), ent.getValue());
					paramPairs.add(param);
				}
			}
			
			// recvEncoding is used for the form body's charset as well as for decoding the
			// response.
			UrlEncodedFormEntity entityParams = new UrlEncodedFormEntity(paramPairs, recvEncoding);
			
			HttpPost httpPost = new HttpPost(reqUrl);
			// The User-Agent names the SDK and appends the device brand and model from Build.
			httpPost.setHeader("User-Agent", "jzad_sdk_android" + "§" + Build.BRAND + "§" + Build.MODEL);
			httpPost.setHeader("accept-encoding", "gzip,deflate");
			httpPost.setEntity(entityParams);
			
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeOut);
			HttpConnectionParams.setSoTimeout(httpParams, readTimeOut);
			
			// Uses the same retry rule as doGet: up to three attempts, retrying only after an
			// exception and never after a non-200 status.
			while (tag && index <= 3) {
				try{
					// 发送请求
					HttpResponse response = client.execute(httpPost);
					String contentEncoding = "";
					// 判断是否得到响应的信息
					if (response.getStatusLine().getStatusCode() == 200) {
						// 如果得到响应，设置flag为false，退出循环
						tag = false;
						
						// 获取响应的信息
						HttpEntity entity = response.getEntity();
						
						if (entity != null) {
							if(entity.getContentEncoding() != null){
								contentEncoding = entity.getContentEncoding().getValue();
							}
							
							BufferedReader reader;
							/* 判断gzip输入流 **/
							if(CCheckForm.isExistString(contentEncoding) && contentEncoding.contains("gzip")){
								reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(entity.getContent()), recvEncoding),buffer);
							}else{
								
								reader = new BufferedReader(new InputStreamReader(entity.getContent(), recvEncoding),buffer);
							}
							String line;
							while ((line = reader.readLine()) != null) {
								sb.append(line);
							}
							
							if (reader != null) {
								reader.close();
							}
							responseContent = sb.toString();
						}
					}else{
						// 没有得到响应，设置flag为false，退出循环
						tag = false;
					}
				}catch(Exception e){
					// A failed attempt discards any text already read and counts toward the limit
					// of three.
					sb.setLength(0);
					tag = true;
					index++;
				}
			}
		} catch (Exception e) {
			// Errors outside the retry loop, such as building the form entity, are printed and
			// yield "".
			e.printStackTrace();
			responseContent = "";
		} finally {
			client.getConnectionManager().shutdown();
		}
		
		return responseContent;
	}
	
}
