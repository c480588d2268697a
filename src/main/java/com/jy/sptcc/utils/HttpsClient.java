/*
 * Sends HTTPS GET requests with HttpsURLConnection, decodes bodies as GBK, and keeps a static
 * cookie list shared across calls. access returns a two-element array of status text and body. The
 * body is filled only on 200, and any exception yields {"99", ""}. setCookie and getCookie move a
 * single name=value cookie between this list and HttpMethod.
 */
package com.jy.sptcc.utils;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class HttpsClient { 
    protected static final String CODE = "GBK";
    /**
     * Null means no Cookie header is sent; each 200 response that carries Set-Cookie replaces the
     * whole list.
     */
    private static List<String> cookies = null;
 
    @SuppressLint("TrulyRandom")
	public static String[] access(String weburl) {
    	String[] result;
        try {
            URL myURL = new URL(weburl); 
            HttpsURLConnection httpsConn = (HttpsURLConnection) myURL .openConnection();
            if (cookies != null) {
            	for (String cookie : cookies) {
            		httpsConn.addRequestProperty("Cookie", cookie.split(";")[0]);
				}
            }
            String temp;
            String weburl_content = "";
            
            // The input stream is opened before the status is read; for error statuses this
            // throws, so such requests end in the "99" result.
            BufferedReader in = new BufferedReader(new InputStreamReader(httpsConn .getInputStream(), CODE));
            int code = httpsConn.getResponseCode();
            if (HttpsURLConnection.HTTP_OK == code) {
                try {
                	List<String> l = httpsConn.getHeaderFields().get("Set-Cookie");
	                if (l != null) {
	                	cookies = l;
	                }
                }catch (NullPointerException e) {}
                temp = in.readLine();
                while(temp != null){ 
                    weburl_content += temp;
                    temp = in.readLine();
                }
		            result = new String[]{"200", weburl_content};
	 	        }else {
		            result = new String[]{code+"", weburl_content};
		        }
	            in.close();
        } catch (Exception e) {
        	e.printStackTrace();
        	result = new String[]{"99", ""};
        }
        return result;
    }

    public static String getCookie() {
    	// Returns only the first stored entry, cut at ';', or an empty string when there is none.
    	return cookies != null ? cookies.get(0).split(";")[0] : "";
    }
    
    public static void setCookie(String cookie) {
    	// An empty cookie clears the list; any other value becomes its only entry.
    	if ("".equals(cookie)) cookies = null;
    	else {
    		cookies =new ArrayList<String>();
    		cookies.add(cookie);
    	}
    }
}
