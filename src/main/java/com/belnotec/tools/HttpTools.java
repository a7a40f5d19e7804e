/*
 * Sends HTTP requests to the app's servers and turns the replies into strings or JSON objects.
 * Most requests use HttpURLConnection, and one multipart upload uses Apache HttpClient. The JSON
 * GET, POST, login and HttpClient upload paths share one failover scheme. After a non-200 reply or
 * an I/O error they may first retry through the system proxy, then move from the first host to
 * Resource.URL, then step to the next entry in DfineAction.hostServerList, recursing until a host
 * answers or the list runs out. Login stores the session cookie in the UserData singleton, later
 * requests send it back, and a success reached after a host switch is saved through
 * saveIpAndHttpServer.
 */
package com.belnotec.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.os.Build;

import com.belnotec.DfineAction;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief http通信
 * @details class 请求网络服务器数据
 * @details httpclient 请求网络服务器数据
 */
public class HttpTools {

    /**
     * Static and unsynchronized, so one flag serves every download: downloadfile stops after its
     * current read and skips its completion broadcasts once this is true, then sets it back to
     * false in its finally block. A true value set while nothing is downloading makes the next
     * download break at its first chunk.
     */
    public static boolean isExitDownload = false;//当前是否 正在主动退出中
    /**
     * Set from the multipart entity's length just before the upload is executed, because the
     * progress listener divides transferred bytes by it; being static, one value is shared by all
     * postFile calls.
     */
    public static long postFileTotalLength = 0;//上传文件过程中的，文件总长度

    /**
     * @return json对象
     * @brief http get method
     */
    public static JSONObject doGetMethod(Context mContext, String URL, boolean bWifi) {
        // Starts with a direct connection (bHttpProxy false) and isFirstHost true, so a failure
        // may still move the request to Resource.URL before walking the host list.
        return doGetMethod(mContext, URL, bWifi, false, true);
    }

    /**
     * bHttpProxy routes the request through the system proxy; isFirstHost stays true until a host
     * switch has been made. Returns the parsed reply after a 200 response, the result of a
     * recursive retry, or null once no retry is left.
     */
    private static JSONObject doGetMethod(Context mContext, String URL, boolean bWifi, boolean bHttpProxy, boolean isFirstHost) {
        JSONObject jsonObject = null;
        InputStream is = null;
        HttpURLConnection httpconn = null;
        String string = null;
        URL url = null;
        // A null default host means no system proxy is configured, and every attempt then connects
        // directly.
        String proxyHost = Proxy.getDefaultHost();
        int ResponseCode = 0;
        // Stays false within this method, so a result code of -1 or 10 always runs the relogin
        // branch in finally.
        boolean isLoginReceive = false; //登陆是否接收成功
        try {
            url = new URL(URL);
            // On mobile with a proxy configured, the first attempt is still direct; only the retry
            // made from catch with bHttpProxy true goes through the proxy.
            if (bWifi || proxyHost == null) {
                httpconn = (HttpURLConnection) url.openConnection();
            } else {
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Proxy.getDefaultPort()));
                if (bHttpProxy) {
                    httpconn = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    httpconn = (HttpURLConnection) url.openConnection();
                }
            }
            httpconn.setDoInput(true);
            // A connect or read timeout of 10 seconds surfaces as an IOException and so enters the
            // failover path in catch.
            httpconn.setConnectTimeout(10000);
            httpconn.setReadTimeout(10000);
            httpconn.setRequestProperty("Accept-Charset", "utf-8");
            // Together with disconnect in finally, this keeps each request on its own connection.
            httpconn.setRequestProperty("Connection", "close");
            // Sent on this GET path and on login, but not by doPostMethod, doGet or the upload
            // methods.
            httpconn.setRequestProperty("SecurityFlag", Util.setSecurityFlag());
            if (UserData.getInstance().getCookie() != null && UserData.getInstance().getCookie().length() > 0)
                httpconn.setRequestProperty("Cookie", UserData.getInstance().getCookie());
            // Reading the response code is what sends the request and waits for the reply.
            ResponseCode = httpconn.getResponseCode();
            if (ResponseCode == 200) {
                // After a switch, the first list entry found inside the URL is saved as the
                // working server, so later requests can start from it.
                if (!isFirstHost) {
                    for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                        String hostAddress = DfineAction.hostServerList.get(i);
                        if (URL.contains(hostAddress)) {//切换到地址能通的那个服务器地址。
                            UserData.getInstance().saveIpAndHttpServer(hostAddress);
                            break;
                        }
                    }
                }
                is = httpconn.getInputStream();
                // Only the text is read here; JSON parsing happens in finally, after the stream
                // and connection are closed.
                string = convertStreamToString(is);
            } else {
                // URLs with the test path are first retried on the skip path, with the same proxy
                // and host flags, before any host switch.
                if (URL.contains(Resource.CONTACT_MODULE_TEST_URL)) {
                    URL = URL.replace(Resource.CONTACT_MODULE_TEST_URL, Resource.CONTACT_MODULE_TEST_URL_SKIP);
                    return doGetMethod(mContext, URL, bWifi, bHttpProxy, isFirstHost);
                }
                // Finds the first list entry contained in the URL. As first host it moves to
                // Resource.URL unless that entry already is Resource.URL, and otherwise it moves
                // to the next entry. With list [A, B, C] where B equals Resource.URL, a failure on
                // A goes to B, a failure there goes to C, and a failure on C returns null.
                for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                    String hostAddress = DfineAction.hostServerList.get(i);
                    if (URL.contains(hostAddress)) {
                        if (isFirstHost && !hostAddress.equals(Resource.URL)) {//第一个服务器地址不通的话，就用默认服务器地址
                            URL = URL.replace(hostAddress, Resource.URL);
                            return doGetMethod(mContext, URL, bWifi, bHttpProxy, false);
                        } else if (i + 1 < DfineAction.hostServerList.size()) {
                            URL = URL.replace(hostAddress, DfineAction.hostServerList.get(i + 1));
                            return doGetMethod(mContext, URL, bWifi, bHttpProxy, false);
                        }
                    }
                }
                // No host left to try, so the caller gets null rather than a JSON object.
                return null;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            // The first I/O fallback on mobile with a proxy is the same URL through the proxy.
            // Every host switch below passes bHttpProxy false, so each new host is again tried
            // directly first.
            if (!bWifi && proxyHost != null && !bHttpProxy)//走系统代理重试
                return doGetMethod(mContext, URL, bWifi, true, isFirstHost);
            // Same test-path swap as for a non-200 reply, but the retry drops back to a direct
            // connection.
            if (URL.contains(Resource.CONTACT_MODULE_TEST_URL)) {
                URL = URL.replace(Resource.CONTACT_MODULE_TEST_URL, Resource.CONTACT_MODULE_TEST_URL_SKIP);
                return doGetMethod(mContext, URL, bWifi, false, isFirstHost);
            }
            for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                String hostAddress = DfineAction.hostServerList.get(i);
                if (URL.contains(hostAddress)) {
                    if (isFirstHost && !hostAddress.equals(Resource.URL)) {//第一个服务器地址不通的话，就用默认服务器地址
                        URL = URL.replace(hostAddress, Resource.URL);
                        return doGetMethod(mContext, URL, bWifi, false, false);
                    } else if (i + 1 < DfineAction.hostServerList.size()) {
                        URL = URL.replace(hostAddress, DfineAction.hostServerList.get(i + 1));
                        return doGetMethod(mContext, URL, bWifi, false, false);
                    }
                }
            }
            return null;
        } finally {
            // finally has no return, so a value returned from try or catch, including a recursive
            // result, is kept. string is still null on those paths, so the parsing below only runs
            // after a 200 reply.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpconn != null) {
                try {
                    httpconn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (string != null) {
                    // If the body is not valid JSON, jsonObject stays null. If only the result key
                    // is missing, the object is already assigned and is still returned.
                    jsonObject = new JSONObject(string);
                    Object object = jsonObject.get("result");
                    if (object != null) {
                        int code = Integer.valueOf(String.valueOf(object));
                        switch (code) {
                            case 4:
                                break;
                            // Codes -1 and 10 clear the expiry, save the user data, broadcast a
                            // relogin with the stored id and password, then hold the calling
                            // thread for 10 seconds before the JSON is returned. Code 4 and all
                            // other codes pass through untouched.
                            case -1:
                            case 10:
                                if (!isLoginReceive) {
                                    UserData mAboutUserInfo = UserData.getInstance();
                                    String id = mAboutUserInfo.getId();
                                    String password = mAboutUserInfo.getPassword();
                                    mAboutUserInfo.setExpire(0);
                                    mAboutUserInfo.saveUserInfo();
                                    Util.sendLoginBroadcast(mContext, id, password);//重新发起登录。
                                    try {//休眠10秒
                                        Thread.sleep(10 * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonObject;
    }

    /**
     * @return json对象
     * @brief http post method
     */
    public static JSONObject doPostMethod(Context mContext, String URL, String data, boolean bWifi) {
        // Same defaults as the GET entry: direct connection first, still on the first host.
        return doPostMethod(mContext, URL, data, bWifi, false, true);
    }

    /**
     * Follows doGetMethod's retry and host rules for a form POST, but sends no SecurityFlag header
     * and does not act on the result code.
     */
    private static JSONObject doPostMethod(Context mContext, String URL, String data, boolean bWifi, boolean bHttpProxy, boolean isFirstHost) {
        JSONObject jsonObject = null;
        InputStream is = null;
        HttpURLConnection httpconn = null;
        String string = null;
        URL url = null;
        String proxyHost = Proxy.getDefaultHost();
        // With an empty stored cookie no request is made and null is returned, so posting depends
        // on a prior login having stored one.
        if (UserData.getInstance().getCookie().length() <= 0)
            return jsonObject;
        try {
            url = new URL(URL);
            if (bWifi || proxyHost == null) {
                httpconn = (HttpURLConnection) url.openConnection();
            } else {
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
                if (bHttpProxy) {
                    httpconn = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    httpconn = (HttpURLConnection) url.openConnection();
                }
            }
            // The method and doOutput have to be set before getOutputStream is called, or the body
            // cannot be written.
            httpconn.setRequestMethod("POST");
            httpconn.setConnectTimeout(10000);
            httpconn.setReadTimeout(10000);
            httpconn.setDoOutput(true);
            httpconn.setDoInput(true);
            httpconn.setUseCaches(false);
            httpconn.setRequestProperty("Accept-Charset", "utf-8");
            httpconn.setRequestProperty("Connection", "close");
            // data is sent as given, as UTF-8 bytes; it has to be an already encoded form string,
            // because nothing here encodes it.
            httpconn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (UserData.getInstance().getCookie() != null && UserData.getInstance().getCookie().length() > 0)
                httpconn.setRequestProperty("Cookie", UserData.getInstance().getCookie());
            // The body is fully written and closed before getResponseCode, which then sends the
            // request.
            OutputStream outputStream = httpconn.getOutputStream();
            outputStream.write(data.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            int ResponseCode = httpconn.getResponseCode();
            if (ResponseCode == 200) {
                // Records the working host after a switch, exactly as the GET path does.
                if (!isFirstHost) {
                    for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                        String hostAddress = DfineAction.hostServerList.get(i);
                        if (URL.contains(hostAddress)) {//切换到地址能通的那个服务器地址。
                            UserData.getInstance().saveIpAndHttpServer(hostAddress);
                            break;
                        }
                    }
                }
                is = httpconn.getInputStream();
                string = convertStreamToString(is);
            } else {
                // Every retry in this method resends the same data string to the rewritten URL.
                if (URL.contains(Resource.CONTACT_MODULE_TEST_URL)) {
                    URL = URL.replace(Resource.CONTACT_MODULE_TEST_URL, Resource.CONTACT_MODULE_TEST_URL_SKIP);
                    return doPostMethod(mContext, URL, data, bWifi, bHttpProxy, isFirstHost);
                }
                for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                    String hostAddress = DfineAction.hostServerList.get(i);
                    if (URL.contains(hostAddress)) {
                        if (isFirstHost && !hostAddress.equals(Resource.URL)) {//第一个服务器地址不通的话，就用默认服务器地址
                            URL = URL.replace(hostAddress, Resource.URL);
                            return doPostMethod(mContext, URL, data, bWifi, bHttpProxy, false);
                        } else if (i + 1 < DfineAction.hostServerList.size()) {
                            URL = URL.replace(hostAddress, DfineAction.hostServerList.get(i + 1));
                            return doPostMethod(mContext, URL, data, bWifi, bHttpProxy, false);
                        }
                    }
                }
                return null;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            // Same proxy-first fallback as the GET path; the host switches below go back to a
            // direct connection.
            if (!bWifi && proxyHost != null && !bHttpProxy)//走系统代理重试
                return doPostMethod(mContext, URL, data, bWifi, true, isFirstHost);
            if (URL.contains(Resource.CONTACT_MODULE_TEST_URL)) {
                URL = URL.replace(Resource.CONTACT_MODULE_TEST_URL, Resource.CONTACT_MODULE_TEST_URL_SKIP);
                return doPostMethod(mContext, URL, data, bWifi, false, isFirstHost);
            }
            for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                String hostAddress = DfineAction.hostServerList.get(i);
                if (URL.contains(hostAddress)) {
                    if (isFirstHost && !hostAddress.equals(Resource.URL)) {//第一个服务器地址不通的话，就用默认服务器地址
                        URL = URL.replace(hostAddress, Resource.URL);
                        return doPostMethod(mContext, URL, data, bWifi, false, false);
                    } else if (i + 1 < DfineAction.hostServerList.size()) {
                        URL = URL.replace(hostAddress, DfineAction.hostServerList.get(i + 1));
                        return doPostMethod(mContext, URL, data, bWifi, false, false);
                    }
                }
            }
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpconn != null) {
                try {
                    httpconn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only parses the reply; unlike doGetMethod, no relogin is triggered here.
            try {
                if (string != null) {
                    jsonObject = new JSONObject(string);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * @return json对象
     * @brief 登录
     */
    public static JSONObject login(Context mContext, String ID, String PWD, boolean bWifi, boolean bProxy, String httpServerUrl, boolean isFirstHost) {
        // Builds a signed login query, sends it as a GET to httpServerUrl, stores the returned
        // cookie in UserData and returns the parsed reply. Failover here swaps the whole base URL:
        // to Resource.URL first, then to the list entry after httpServerUrl.
        JSONObject jsonObject = null;
        String mOsv = "";
        try {
            // The release string is encoded here and encoded again where it is appended, so a
            // space becomes + here and %2B in the query.
            mOsv = URLEncoder.encode(android.os.Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mIMEI = Util.getIMEI(mContext); //设备识别码
        String mVersion = ConfigPorperties.getInstance().getVersionName();
        String mUid = ConfigPorperties.getInstance().getInviete();
        String SN = Util.setSn();
        StringBuilder textSb = new StringBuilder();
        // The parameter order is fixed because the signature is computed over this exact text. pwd
        // is the MD5 of the password joined to a fixed suffix, so the raw password is not sent,
        // and brand is appended without URL encoding.
        textSb.append("login?sn=").append(SN).append("&account=").append(URLEncoder.encode(ID)).append("&pwd=").
                append(MD5.getMD5Str(PWD + "~U!X@I#N$")).append("&pv=android&v=").append(mVersion)
                .append("&netmode=").append(NetUtil.getSelfNetworkType(mContext)).append("&brand=").append(Util.getMobileBrand()).append("&model=")
                .append(URLEncoder.encode(Util.getMobileMode())).append("&osv=").append(URLEncoder.encode(mOsv)).append("&imei=")
                .append(URLEncoder.encode(mIMEI)).append("&unionid=").append(URLEncoder.encode(mUid)).append("&securityver=1");
        // The signature covers only the relative query before sign is added; a parameter appended
        // after this line would not be covered by it.
        String MD5Str = Util.getSign(textSb.toString());
        textSb.append("&sign=").append(MD5Str);
        InputStream is = null;
        HttpURLConnection httpconn = null;
        String string = null;
        URL url = null;
        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        int ResponseCode = 0;
        try {
            // The base URL is put in front only after signing, so the signed text is the same
            // whichever host the request goes to.
            url = new URL(textSb.insert(0, httpServerUrl).toString());
            if (bWifi || proxyHost == null) {
                httpconn = (HttpURLConnection) url.openConnection();
            } else {
                java.net.Proxy proxy;
                // Here the caller chooses the proxy flag, so a caller may start directly with the
                // proxy; the GET and POST entries always start direct.
                if (bProxy) {
                    proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                    httpconn = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    httpconn = (HttpURLConnection) url.openConnection();
                }
            }
            CustomLog.i("ConnectionService", httpServerUrl);
            httpconn.setDoInput(true);
            httpconn.setConnectTimeout(10000);
            httpconn.setReadTimeout(10000);
            httpconn.setRequestProperty("Accept-Charset", "utf-8");
            httpconn.setRequestProperty("Connection", "close");
            CustomLog.i("Util.setSecurityFlag", Util.setSecurityFlag());
            httpconn.setRequestProperty("SecurityFlag", Util.setSecurityFlag());
            ResponseCode = httpconn.getResponseCode();
            if (ResponseCode == 200) {
                // The server is saved only after a switch, and only when it is not the default
                // Resource.URL.
                if (!isFirstHost && !url.toString().contains(Resource.URL)) {
                    UserData.getInstance().saveIpAndHttpServer(httpServerUrl);
                }
                // The cookie is stored and saved before the body is read, so later doGetMethod,
                // doPostMethod and upload calls send it even if the body cannot be parsed.
                String cookie = httpconn.getHeaderField("set-cookie");
                CustomLog.i("ConnectionService", "HttpTools login  ...cookie received");
                UserData userData = UserData.getInstance();
                userData.setCookieAndSsid(cookie);
                userData.saveUserInfo();
                is = httpconn.getInputStream();
                string = convertStreamToString(is);
                CustomLog.i("ConnectionService", "HttpTools login  ...jsonstr = " + string);
            } else {
                // If httpServerUrl is not an exact entry in the list, indexOf gives -1 and there
                // is no further retry. The method then falls through with string null and returns
                // null.
                if (isFirstHost && !url.toString().contains(Resource.URL)) {//第一个服务器地址不通的话，就用默认服务器地址
                    return login(mContext, ID, PWD, bWifi, bProxy, Resource.URL, false);
                } else {
                    int indexOf = DfineAction.hostServerList.indexOf(httpServerUrl);
                    if (indexOf >= 0 && indexOf + 1 < DfineAction.hostServerList.size()) {
                        return login(mContext, ID, PWD, bWifi, bProxy, DfineAction.hostServerList.get(indexOf + 1), false);
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            // A proxy retry keeps the same server; the host switches below reset the proxy flag to
            // false.
            if (!bWifi && proxyHost != null && !bProxy) {//走系统代理重试
                return login(mContext, ID, PWD, bWifi, true, httpServerUrl, isFirstHost);
            }
            if (isFirstHost && !url.toString().contains(Resource.URL)) {//第一个服务器地址不通的话，就用默认服务器地址
                return login(mContext, ID, PWD, bWifi, false, Resource.URL, false);
            } else {
                int size = DfineAction.hostServerList.size();
                int indexOf = DfineAction.hostServerList.indexOf(httpServerUrl);
                if (indexOf >= 0 && indexOf + 1 < size) {
                    return login(mContext, ID, PWD, bWifi, false, DfineAction.hostServerList.get(indexOf + 1), false);
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpconn != null) {
                try {
                    httpconn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (string != null) {
                    jsonObject = new JSONObject(string);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * @param getObj JSONObject数据文本
     * @param get    key值
     * @return String数据文本
     * @brief 根据key值 取jsonobject值
     */
    public static String GetStringFromJSON(JSONObject getObj, String get) {
        // Appending "" turns any value into its string form, so a JSON null comes back as the text
        // "null". A missing key is logged and gives null.
        String getStr = null;
        try {
            getStr = getObj.get(get) + "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getStr;
    }

    /**
     * The keys are read from last to first, and the first missing key or parse error stops the
     * loop, keeping what was read so far. With keys [a, b, c] and b missing, c is stored, b throws
     * and a is never read, giving {c}.
     */
    public static Map<String, String> parseJsonString(String[] reqstr, String data) {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject getdata = null;
        try {
            getdata = new JSONObject(data);
            int len = reqstr.length;
            for (int i = len - 1; i >= 0; i--) {
                map.put(reqstr[i], getdata.getString(reqstr[i]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Being static and synchronized, concurrent requests read their bodies one at a time under the
     * class lock. The whole body is buffered in memory in 1 KB chunks, and null is returned if
     * reading fails.
     */
    public synchronized static String convertStreamToString(InputStream is) {
        ByteArrayOutputStream stream = null;
        String ret = null;
        try {
            stream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = is.read(b)) != -1; ) {
                stream.write(b, 0, n);
            }
            stream.flush();
            stream.close();
            is.close();
            // Decodes with the platform default charset, not the utf-8 the requests ask for in
            // Accept-Charset.
            ret = stream.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @param URL 数据地址
     * @return 返回的字符串
     * @brief 读取网络上的数据
     */
    public static String doGet(Context mContext, String URL, boolean bWifi, boolean bProxy) {
        // Returns the raw body text, with no JSON parsing and no host failover. The only retry is
        // one extra attempt with bProxy true. That retry goes through the proxy only when bWifi is
        // false and a proxy host exists; otherwise it connects directly again.
        InputStream is = null;
        HttpURLConnection httpconn = null;
        String string = null;
        try {
            URL url = new URL(URL);
            String host = Proxy.getDefaultHost();
            if (bWifi) {
                httpconn = (HttpURLConnection) url.openConnection();
            } else if (host != null) {
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
                if (bProxy) {
                    httpconn = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    httpconn = (HttpURLConnection) url.openConnection();
                }
            } else {
                httpconn = (HttpURLConnection) url.openConnection();
            }
            httpconn.setDoInput(true);
            httpconn.setConnectTimeout(10000);
            httpconn.setReadTimeout(10000);
            httpconn.setRequestProperty("Accept-Charset", "utf-8");
            httpconn.setRequestProperty("Connection", "close");
            if (UserData.getInstance().getCookie() != null && UserData.getInstance().getCookie().length() > 0)
                httpconn.setRequestProperty("Cookie", UserData.getInstance().getCookie());
            int ResponseCode = httpconn.getResponseCode();
            if (ResponseCode == 200) {
                is = httpconn.getInputStream();
                string = convertStreamToString(is);
            } else {
                // The retry's string becomes the result; with bProxy true it cannot recurse again,
                // so there are at most two attempts.
                if (!bProxy)
                    string = doGet(mContext, URL, bWifi, true);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            if (!bProxy)
                string = doGet(mContext, URL, bWifi, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpconn != null) {
                try {
                    httpconn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return string;
    }

    /**
     * @brief 下载文件数据
     */
    public static int downloadfile(Context mContext, String downloadfileURL, String savefile, String msgId, String db_id) {
        // Streams the URL into savefile and broadcasts progress after every chunk, then returns
        // the bytes written, or 0 after any exception. When msgId and db_id are both given, sizes
        // and progress are in KB; otherwise they are in bytes. No timeouts or cookie are set on
        // this connection.
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        int sizeP = 0;
        boolean isOver = false;
        int size = 0;
        try {
            URL url = new URL(downloadfileURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            if (msgId != null && db_id != null) { //以K为单位
                // Integer division: 5000 bytes gives a size of 4, and an unknown length of -1
                // gives 0.
                size = connection.getContentLength() / 1024;
            } else {
                size = connection.getContentLength(); //以字节为单位
            }
            // An initial broadcast with progress 0 comes before any data is read.
            sendDownloadPregress(mContext, size, 0, msgId, db_id);
            is = connection.getInputStream();
            // Creates missing parent folders; savefile must have a parent folder in its path.
            new File(savefile).getParentFile().mkdirs();
            os = new FileOutputStream(savefile);

            byte temp[] = new byte[1024];
            int i = 0;
            while ((i = is.read(temp)) != -1) {
                // The flag is checked after a read and before the write, so the chunk just read is
                // not written and the partial file stays on disk.
                if (isExitDownload) { //主动退出
                    break;
                }
                os.write(temp, 0, i);
                sizeP += i;
                int temp2;
                if (msgId != null && db_id != null) {
                    // For 5000 bytes, size is 4. After 4096 bytes the value 4 is sent as 3, and
                    // after 5000 bytes it is again 3. The in-loop progress never equals the total,
                    // and the full value is left to the completion broadcast.
                    temp2 = sizeP / 1024;
                    if (temp2 == size) {
                        temp2 = size - 1; //避免等于总大小
                    }
                } else {
                    temp2 = sizeP;
                }
                sendDownloadPregress(mContext, size, temp2, msgId, db_id);
            }
        } catch (Exception e) {
            // Any failure resets the return value to 0, marks the download as failed and sends a 0
            // of 0 broadcast. Like the completion broadcasts, it passes savefile where the name is
            // expected.
            sizeP = 0;
            e.printStackTrace();
            isOver = true;
            sendDownloadPregress(mContext, 0, 0, savefile, db_id);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Skipped when the download was stopped by the flag. On success with a non-empty
            // db_id, which must be integer text, the image entry is updated and a size-of-size
            // broadcast is sent before the final one.
            if (!isExitDownload) {
                if (!isOver && mContext != null && db_id != null && db_id.length() > 0) {
                    BroadcastUtil.updateImageExtraUri(mContext, Integer.parseInt(db_id), savefile);
                    sendDownloadPregress(mContext, size, size, savefile, db_id);
                }
                if (!isOver) {
                    sendDownloadPregress(mContext, size, sizeP, savefile, db_id);
                }
            }
            // Always cleared, so one stop request affects only the download that sees it.
            isExitDownload = false;
        }
        return sizeP;
    }

    /**
     * Broadcasting needs both msgId and db_id non-empty for the download action with name and id;
     * otherwise the download_lib action is used, without them. Both intents are sent with size and
     * progress, and nothing happens when mContext is null.
     */
    public static void sendDownloadPregress(Context mContext, int size, int progress, String msgId, String db_id) {
        if (mContext != null) {
            Intent Broadcastintent = new Intent();
            Intent Broadcastintent2 = new Intent();
            if (msgId != null && msgId.length() > 0 && db_id != null && db_id.length() > 0) {
                Broadcastintent.setAction("com.belnotec.download");
                Broadcastintent.putExtra("name", msgId).putExtra("id", db_id);
            } else {
                Broadcastintent2.setAction("com.belnotec.download_lib");
            }
            mContext.sendBroadcast(Broadcastintent.putExtra("size", size).putExtra("progress", progress));
            mContext.sendBroadcast(Broadcastintent2.putExtra("size", size).putExtra("progress", progress));
        }
    }

    /**
     * @param actionUrl 后台服务器的action
     * @param localfile 本地文件
     * @param imgpara   文件的参数名
     * @param textpara  文本类型的参数
     * @return 服务器返回的字符串
     * @brief 上传文件到服务器
     */
    public static String post(String actionUrl, File localfile, String imgpara, HashMap<String, String> textpara) {
        // Writes a multipart/form-data body by hand over HttpURLConnection: the text fields, then
        // one file part, then the closing delimiter. Returns the reply text on a 200 response and
        // null otherwise.
        if (null == localfile || null == actionUrl || 0 == actionUrl.length())
            return null;
        String returnstr = null;
        // A random UUID serves as the boundary, so it will not match bytes in the fields or the
        // file.
        String BOUNDARY = UUID.randomUUID().toString(); //边界标识随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        String CHARSET = "UTF-8";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(actionUrl).openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a 20 second read timeout is set; the connect timeout keeps the connection's
        // default.
        conn.setReadTimeout(20 * 1000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        try {
            conn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        conn.setRequestProperty("connection", "close");
        conn.setRequestProperty("Charsert", "UTF-8");
        // The boundary named here must match the delimiter lines written below, or the server
        // cannot split the parts.
        conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
        conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/msword, application/vnd.ms-excel, application/vnd.ms-powerpoint, */*");
        if (UserData.getInstance().getCookie() != null && UserData.getInstance().getCookie().length() > 0)
            conn.setRequestProperty("Cookie", UserData.getInstance().getCookie());
        DataOutputStream outStream = null;
        try {
            // If the output stream cannot be opened, the method returns null before any part is
            // written.
            outStream = new DataOutputStream(conn.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
            CustomLog.i("HttpTools", "post new DataOutputStream : " + e.toString());
        }
        if (outStream == null)
            return null;
        //文本
        if (textpara != null && textpara.keySet().size() > 0) {
            // Each field is written as a delimiter line, a disposition header, a blank line, the
            // UTF-8 value and CRLF. A failure on one field is logged and the loop goes on with the
            // next.
            for (String key : textpara.keySet()) {
                try {
                    outStream.writeBytes(PREFIX + BOUNDARY + LINE_END);
                    outStream.write(("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END).getBytes(CHARSET));
                    outStream.writeBytes(LINE_END);
                    outStream.write(textpara.get(key).getBytes(CHARSET));
                    outStream.writeBytes(LINE_END);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The file part header takes its field name from imgpara and its filename from the local
        // file. It is encoded with getBytes() in the default charset, while the text fields use
        // UTF-8.
        StringBuilder sb1 = new StringBuilder();
        sb1.append(PREFIX);
        sb1.append(BOUNDARY);
        sb1.append(LINE_END);
        sb1.append("Content-Disposition: form-data; name=\"" + imgpara + "\"; filename=\"" + localfile.getName() + "\"" + LINE_END);
        sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
        sb1.append(LINE_END);
        try {
            outStream.write(sb1.toString().getBytes());
        } catch (IOException e1) {
            e1.printStackTrace();
            CustomLog.i("HttpTools", "  post outStream.write : " + e1.toString());
        }
        byte[] buffer = new byte[1024];
        InputStream is = null;
        try {
            is = new FileInputStream(localfile);
            int read;
            // The file is copied in 1 KB chunks; a read or write failure disconnects and returns
            // null.
            while ((read = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }
            is.close();
            // The CRLF ends the file data before the closing delimiter.
            outStream.write(LINE_END.getBytes());
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            CustomLog.i("HttpTools", "  post new FileInputStream : " + e1.toString());
            conn.disconnect();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            CustomLog.i("HttpTools", "  post is.read : " + e.toString());
            conn.disconnect();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //结束
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END + LINE_END).getBytes();// 定义最后数据分隔线，即--加上BOUNDARY再加上--。
        try {
            outStream.write(end_data);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            CustomLog.i("HttpTools", "  post outStream.write : " + e.toString());
        }
        try {
            // Reading the response code sends the request; a non-200 code or an IOException leaves
            // the result null.
            int res = conn.getResponseCode();
            CustomLog.i("HttpTools", "  post res = " + res);
            if (res == 200) {
                InputStream in = conn.getInputStream();
                if (in == null) {
                    return returnstr;
                }
                returnstr = convertStreamToString(in);
                in.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            CustomLog.i("HttpTools", "  post end : " + e1.toString());
        }
        conn.disconnect();
        return returnstr;
    }

    //使用httpclient上传文件
    public static String postFile(String URL, HashMap<String, ArrayList<File>> fileMap, UploadProgressCallback callback, boolean isFirstHost) {
        // Uploads every file in fileMap as one multipart request through Apache HttpClient, each
        // file as its own part named by its map key. Progress is reported through callback in
        // percent. The body is returned whatever the status code; a ClientProtocolException or
        // IOException triggers the same host failover as doGetMethod.
        HttpClient httpClient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        String return_string = null;
        HttpPost httpPost = new HttpPost(URL);
        // Reset on every call, including each failover retry, before the new entity's length is
        // known.
        postFileTotalLength = 0;
        try {
            if (UserData.getInstance().getCookie().length() > 0)
                httpPost.setHeader("Cookie", UserData.getInstance().getCookie());

            CustomMultiPartEntity entity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    if (callback != null && num != 0) {
                        // Float division before scaling: 512 of 2048 bytes gives 0.25, which
                        // becomes 25. Calls with 0 bytes are skipped.
                        callback.uploadProgress((int) (((float) num / postFileTotalLength) * 100));
                    }
                }
            });
            // Several files under one key become several parts with the same field name.
            for (String key : fileMap.keySet()) {
                for (int i = 0; i < fileMap.get(key).size(); i++) {
                    File file = fileMap.get(key).get(i);
                    entity.addPart(key, new FileBody(file));
                }
            }
            // Must be set before execute, because transferred callbacks arrive while the entity is
            // written.
            postFileTotalLength = entity.getContentLength();


            httpPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpPost, localContext);
            HttpEntity resEntity = httpResponse.getEntity();
            // Reads the whole reply body as text; EntityUtils.toString falls back to ISO-8859-1
            // when the reply names no charset.
            return_string = EntityUtils.toString(resEntity);

            // Records the working host after a switch, as in doGetMethod.
            if (!isFirstHost) {
                for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                    String hostAddress = DfineAction.hostServerList.get(i);
                    if (URL.contains(hostAddress)) {//切换到地址能通的那个服务器地址。
                        UserData.getInstance().saveIpAndHttpServer(hostAddress);
                        break;
                    }
                }
            }

        } catch (ClientProtocolException e) {
            // Protocol errors and I/O errors below follow the same order: Resource.URL first, then
            // the next list entry. Each retry rebuilds the entity from the same fileMap and
            // resends every file.
            e.printStackTrace();
            CustomLog.i(e.toString());
            for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                String hostAddress = DfineAction.hostServerList.get(i);
                if (URL.contains(hostAddress)) {
                    if (isFirstHost && !hostAddress.equals(Resource.URL)) {//第一个服务器地址不通的话，就用默认服务器地址
                        return postFile(URL.replace(hostAddress, Resource.URL), fileMap, callback, false);
                    } else if (i + 1 < DfineAction.hostServerList.size()) {
                        return postFile(URL.replace(hostAddress, DfineAction.hostServerList.get(i + 1)), fileMap, callback, false);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            CustomLog.i(e.toString());
            for (int i = 0; i < DfineAction.hostServerList.size(); i++) {
                String hostAddress = DfineAction.hostServerList.get(i);
                if (URL.contains(hostAddress)) {
                    if (isFirstHost && !hostAddress.equals(Resource.URL)) {//第一个服务器地址不通的话，就用默认服务器地址
                        return postFile(URL.replace(hostAddress, Resource.URL), fileMap, callback, false);
                    } else if (i + 1 < DfineAction.hostServerList.size()) {
                        return postFile(URL.replace(hostAddress, DfineAction.hostServerList.get(i + 1)), fileMap, callback, false);
                    }
                }
            }
        }
        // Null when every host failed or the URL matched no list entry.
        return return_string;
    }

}
