/*
 * Sends one POST request over HTTPS or plain HTTP, chosen by the URL prefix, and reports the
 * outcome through the callback. With useGzip, the params become compressed JSON passed through
 * ChannelUtil.encrypt, and the key string used for that travels in the Data-Key header after being
 * encrypted with a key loaded from evtId. Without useGzip, the params go as a URL-encoded form.
 * The callback gets the connection and the finally block disconnects it right after, so the
 * response must be read during that callback.
 */
package app.network.http;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import sdk.SdkState;
import util.ChannelUtil;
import util.PrefsUtil;

public final class HttpRequestTask extends HttpRequestBase {

	public HttpRequestTask(Context context, String urlString) {
		super(context, urlString);
	}

	/**
	 * @param params    要传输的参数
	 * @param callback  回调方法
	 */
	public final void send(final HashMap params, final RequestCallback callback, final Boolean useGzip, final String evtId) {
		final RequestMethod type = RequestMethod.POST;
		// The stored initTimeOut count defaults to 4 and is treated as seconds by the non-gzip
		// branch below.
		int timeoutCount = PrefsUtil.getInt(context, "initTimeOut", 4);
		int connectTimeOut;
		int readTimeOut;
		// A null useGzip fails on unboxing here, outside the try, so the exception reaches the
		// caller instead of onError.
		if (useGzip) {
			connectTimeOut = 5000;
			readTimeOut = 25000;
		} else {
			// This is half of what is left of the time budget: 4 seconds with 1000 ms already
			// elapsed gives (4000 - 1000) / 2 = 1500 ms for connect and for read. Once the elapsed
			// time passes the budget, the value is negative, setConnectTimeout throws, and the
			// failure is reported through onError.
			connectTimeOut = Math.round((1000 * timeoutCount - SdkState.elapsedMillis) / 2);
			readTimeOut = connectTimeOut;
		}
		if (this.url.startsWith("https")) {
			HttpsURLConnection httpurlconnection = null;
			OutputStream outputStream = null;
			try {
				// 接口地址
				final URL url = new URL(this.url);
				// 获取连接
				httpurlconnection = (HttpsURLConnection) url.openConnection();
				// 连接超时
				httpurlconnection.setConnectTimeout(connectTimeOut);
				// 读取数据超时
				httpurlconnection.setReadTimeout(readTimeOut);
				// Stored headers go on first, so the fixed Content-Type and other headers set
				// below replace any header of the same name.
				this.applyHttpsHeaders(httpurlconnection);
				if (type == RequestMethod.GET) {
					// GET请求
					httpurlconnection.setRequestMethod("GET");
				} else if (useGzip) {
					httpurlconnection.setRequestMethod("POST");
					// Without doOutput the JDK's HttpURLConnection, which runs this code under Robolectric,
					// refuses getOutputStream.
					httpurlconnection.setDoOutput(true);
					// 要传输的内容
					byte[] data = HttpRequestBase.encodeGzipJson(params);
					String aesKey = ChannelUtil.randomKey();
					// The first 16 characters of the key string are the key and the rest are the
					// IV, so randomKey must return at least 16 characters or substring throws.
					String key = aesKey.substring(0, 16);
					String iv = aesKey.substring(16);
					// evtId carries a one-character prefix, repeated in Data-Key, followed by the
					// base64 public key. An empty or null evtId throws here and ends in onError.
					String publicKeyBase64 = evtId.substring(1);
					String keyPrefix = evtId.substring(0, 1);
					String encryptedAesKey = ChannelUtil.encryptKey(aesKey.getBytes(), ChannelUtil.loadKey(publicKeyBase64));
					byte[] encryptedData = ChannelUtil.encrypt(data, key, iv);
					// 为gzip传输时候的请求属性
					httpurlconnection.setRequestProperty("Content-Type", "application/json");
					httpurlconnection.setRequestProperty("Content-Encoding", "gzip");
					httpurlconnection.setRequestProperty("Data-Key", keyPrefix + encryptedAesKey);
					httpurlconnection.setRequestProperty("sdkVersion", "2.3.4.3");
					// When no encrypted key comes back, nothing is written: onData gets an empty
					// array, and the finally block still disconnects.
					if (ChannelUtil.isEmpty(encryptedAesKey)) {
						callback.onData(new byte[0]);
						return;
					}
					outputStream = httpurlconnection.getOutputStream();
					outputStream.write(encryptedData);
				} else {
					// 配置post请求
					httpurlconnection.setRequestMethod("POST");
					httpurlconnection.setDoOutput(true);
					// 要传输的内容
					byte[] data = HttpRequestBase.encodeFormBody(params);
					httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// Content-Length is set only for form bodies; the gzip branch leaves it unset.
					httpurlconnection.setRequestProperty("Content-Length", Integer.toString(data.length));
					// 获取与HttpURLConnection对象关联的输出流
					outputStream = httpurlconnection.getOutputStream();
					outputStream.write(data);
				}
				callback.onHttpsResponse(httpurlconnection);
			} catch (Exception e) {
				// Any failure from URL parsing through writing, including the encoding and key
				// steps, is reported here once with its message and simple class name.
				callback.onError(e.toString(), e.getClass().getSimpleName());
			} finally {
				// 断开连接
				if (httpurlconnection != null) {
					try {
						// Disconnect runs before the output stream is flushed and closed, and
						// failures in either step are only printed.
						httpurlconnection.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		} else {
			HttpURLConnection httpurlconnection = null;
			OutputStream outputStream = null;
			try {
				// 接口地址
				final URL url = new URL(this.url);
				// 获取连接
				httpurlconnection = (HttpURLConnection) url.openConnection();
				// 连接超时
				httpurlconnection.setConnectTimeout(connectTimeOut);
				// 读取数据超时
				httpurlconnection.setReadTimeout(readTimeOut);
				// This branch follows the HTTPS branch step for step, including the header order,
				// but ends in onHttpResponse.
				this.applyHeaders(httpurlconnection);
				if (type == RequestMethod.GET) {
					// GET请求
					httpurlconnection.setRequestMethod("GET");
				} else if (useGzip) {
					// 为gzip传输
					// 配置post请求
					httpurlconnection.setRequestMethod("POST");
					httpurlconnection.setDoOutput(true);

					// 要传输的内容
					byte[] data = HttpRequestBase.encodeGzipJson(params);
					String aesKey = ChannelUtil.randomKey();
					String key = aesKey.substring(0, 16);
					String iv = aesKey.substring(16);
					String publicKeyBase64 = evtId.substring(1);
					String keyPrefix = evtId.substring(0, 1);
					String encryptedAesKey = ChannelUtil.encryptKey(aesKey.getBytes(), ChannelUtil.loadKey(publicKeyBase64));
					byte[] encryptedData = ChannelUtil.encrypt(data, key, iv);
					// 为gzip传输时候的请求属性
					httpurlconnection.setRequestProperty("Content-Type", "application/json");
					httpurlconnection.setRequestProperty("Content-Encoding", "gzip");
					httpurlconnection.setRequestProperty("Data-Key", keyPrefix + encryptedAesKey);
					httpurlconnection.setRequestProperty("sdkVersion", "2.3.4.3");
					if (ChannelUtil.isEmpty(encryptedAesKey)) {
						callback.onData(new byte[0]);
						return;
					}
					outputStream = httpurlconnection.getOutputStream();
					outputStream.write(encryptedData);
				} else {
					// 配置post请求
					httpurlconnection.setRequestMethod("POST");
					httpurlconnection.setDoOutput(true);
					// 要传输的内容
					byte[] data = HttpRequestBase.encodeFormBody(params);
					httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					httpurlconnection.setRequestProperty("Content-Length", Integer.toString(data.length));
					// 获取与HttpURLConnection对象关联的输出流
					outputStream = httpurlconnection.getOutputStream();
					outputStream.write(data);
				}
				callback.onHttpResponse(httpurlconnection);
			} catch (Exception e) {
				callback.onError(e.toString(), e.getClass().getSimpleName());
			} finally {
				// 断开连接
				if (httpurlconnection != null) {
					try {
						httpurlconnection.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (null != outputStream) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

}
