/*
 * Holds the target URL, context and extra headers for an HTTP request, and supplies the body
 * encoders the sending subclass uses. Form bodies become URL-encoded UTF-8 bytes, and JSON bodies
 * become gzip-compressed UTF-8 bytes. Stored headers are copied onto a connection before the
 * subclass sets its own fixed headers.
 */
package app.network.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import util.ChannelUtil;

public class HttpRequestBase {

	/**
	 * 请求的URL，如：http://xxxx
	 */
	public String url = null;
	/**
	 * 上下文
	 */
	public final Context context;
	/**
	 * 请求的额外头部
	 */
	public HashMap headers = null;

	/**
	 * 初始化方法
	 */
	public HttpRequestBase(Context context, final String urlString) {
		this.url = urlString;
		this.context = context;
		headers = new HashMap();
	}

	/**
	 * Each key and value is URL-encoded as UTF-8 and joined as key=value pairs in HashMap
	 * iteration order, with the trailing ampersand dropped. {a: "x y"} gives "a=x+y", and an empty
	 * map gives an empty array. Keys and values must be Strings, or the cast throws.
	 */
	public static byte[] encodeFormBody(HashMap map) throws UnsupportedEncodingException {
		Iterator iter = map.entrySet().iterator();
		StringBuilder sb = new StringBuilder();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			sb.append(URLEncoder.encode((String) entry.getKey(), "utf-8"));
			sb.append("=");
			sb.append(URLEncoder.encode((String) entry.getValue(), "utf-8"));
			sb.append("&");
		}
		String logParams = null;
		if (sb.length() > 0) {
			logParams = sb.substring(0, sb.length() - 1);
		} else {
			logParams = sb.toString();
		}
		byte[] bytes = logParams.getBytes("utf-8");
		return bytes;
	}

	public static byte[] encodeGzipJson(HashMap map) {
		JSONObject json = new JSONObject(map);
		String string = json.toString();
		if (ChannelUtil.isEmpty(string)) {
			return null;
		} else {
			byte[] data = null;
			ByteArrayOutputStream bos = null;
			GZIPOutputStream gzip = null;
			try {
				bos = new ByteArrayOutputStream();
				gzip = new GZIPOutputStream(bos);
				gzip.write(string.getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (gzip != null) {
					try {
						// Closing the gzip stream writes its trailer into bos, so it must happen
						// before toByteArray below. A write failure is only printed, and the bytes
						// written so far are still returned.
						gzip.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				data = bos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return data;
		}
	}

	public final void applyHeaders(HttpURLConnection httpurlconnection) {
		Iterator iter = this.headers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// setRequestProperty replaces any earlier value for the same name, so headers set
			// after this call win.
			httpurlconnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
		}
	}

	public final void applyHttpsHeaders(HttpsURLConnection httpurlconnection) {
		Iterator iter = this.headers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			httpurlconnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
		}
	}
}
