/*
 * Sends HTTP GET requests through one shared pooled client and returns response bodies as text or
 * bytes. Any status other than 200 becomes an Exception that carries the status. A single static
 * cookie string is shared by every caller. accessSession sends that cookie and replaces it from
 * Set-Cookie, passing https URLs to HttpsClient so both transports share one session. getCookieMD5
 * needs a name=value cookie from an earlier session call; clearCookie empties it.
 */
package com.jy.sptcc.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpMethod {
	protected static final String CODE = "UTF-8";
	private static final HttpConnectionManager connectionManager;
	private static final HttpClient client;
	// 只保留最后一次请求得到的session cookie
	private static String cookie;

	static {
		// Connect timeout is 5 s and read timeout 10 s; the pool allows 100 connections per host
		// and 1000 in all.
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		params.setConnectionTimeout(5000);
		params.setSoTimeout(10000);
		params.setDefaultMaxConnectionsPerHost(100);
		params.setMaxTotalConnections(1000);
		connectionManager = new MultiThreadedHttpConnectionManager();
		connectionManager.setParams(params);
		client = new HttpClient(connectionManager);
		// Zero retries with requestSentRetryEnabled false, so a failed request is never resent.
		client.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(0, false));
		cookie = "";
	}

	/**
	 * 获取请求路径，响应内容
	 * 
	 * @param path
	 *            请求路径
	 * @return 响应内容
	 * @throws Exception
	 */
	public static String access(String path) throws Exception {
		GetMethod method = new GetMethod(path);
		client.executeMethod(method);
		StringBuffer in;
		if (method.getStatusCode() == HttpStatus.SC_OK) {
			in = new StringBuffer();
			BufferedReader reader = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream(), CODE));
			String str;
			while ((str = reader.readLine()) != null) {
				in.append(str);
			}
			reader.close();
		} else {
			method.releaseConnection();
			throw new Exception("http状态吗:" + method.getStatusCode());
		}
		return in.toString();
	}

	public static byte[] accessBytes(String path) throws Exception {
		GetMethod method = new GetMethod(path);
		client.executeMethod(method);
		if (method.getStatusCode() == HttpStatus.SC_OK) {
			return method.getResponseBody();
		} else {
			method.releaseConnection();
			throw new Exception("http状态吗:" + method.getStatusCode());
		}
	}

	/**
	 * 带session cookie获取请求路径，响应内容
	 * 
	 * @param url
	 *            请求路径
	 * @return 响应内容
	 * @throws Exception
	 */
	public static String accessSession(String url) throws Exception {
		if (!url.startsWith("https:")) {
			GetMethod method = new GetMethod(url);
			// An empty string means no session, so no Cookie header is sent.
			if (!"".equals(cookie)) {
				method.addRequestHeader("Cookie", cookie);
			}
			client.executeMethod(method);
			StringBuffer in;
			if (method.getStatusCode() == HttpStatus.SC_OK) {
				in = new StringBuffer();
				try {
					Header h = method.getResponseHeader("Set-Cookie");
					// Keeps only the part before the first ';', so 'SID=abc; Path=/' becomes
					// 'SID=abc'. A missing header raises NullPointerException, which is ignored,
					// so the previous cookie stays.
					cookie = h.getValue().split(";")[0];
				}catch (NullPointerException e) {}
				BufferedReader reader = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream(), CODE));
				String str;
				while ((str = reader.readLine()) != null) {
					in.append(str);
				}
				reader.close();
			} else {
				method.releaseConnection();
				throw new Exception("http状态吗:" + method.getStatusCode());
			}
			return in.toString();
		} else {
			// The cookie is pushed in before the call and read back after it. Element [1] is the
			// body; it is empty when HttpsClient returned a non-200 status or failed.
			HttpsClient.setCookie(cookie);
			String result = HttpsClient.access(url)[1];
			cookie = HttpsClient.getCookie();
			return result;
		}
	}

	/**
	 * 发送get请求，跳过继续码行，返回第一条有效响应行
	 * 
	 * @param url
	 *            路径
	 * @return 响应行，无有效行时为null
	 * @throws Exception
	 */
	public static String push(String url) throws Exception {
		String continueCode = "0000";
		GetMethod method = new GetMethod(url);

		client.executeMethod(method);

		if (method.getStatusCode() != HttpStatus.SC_OK) {
			method.releaseConnection();
			throw new Exception("http状态吗:" + method.getStatusCode());
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream(), CODE));
		String str;
		// Stops at the first line that is not "0000". If every line matches, or the body is empty,
		// str ends as null and null is returned.
		while ((str = reader.readLine()) != null) {
			if (!continueCode.equals(str)) {
				break;
			}
		}
		reader.close();
		return str;
	}

	public static String getCookieMD5() {
		// Hashes the text after the first '=', so 'SID=abc' hashes 'abc'; an empty cookie makes
		// this index throw.
		return Md5Encrypt.md5(cookie.split("=")[1]);
	}

	public static void clearCookie() {
		cookie = "";
	}

}
