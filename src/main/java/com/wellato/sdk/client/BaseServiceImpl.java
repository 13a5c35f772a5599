/*
 * Builds an Apache HttpClient request step by step, runs it asynchronously and reports the outcome
 * to a ServiceCallback. setRequest must be called first, because the header and body setters all
 * act on the request it creates. setContentType must come before setBodyParameters, since it picks
 * the body entity type. postRequest runs the request in a RequestAsyncTask and calls onSuccess
 * with the JSON content, or onFailure with the error and status code. addHeaders returns preset
 * header arrays chosen by a flag, ready to pass to setHeaders.
 */
package com.wellato.sdk.client;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

abstract class BaseServiceImpl implements BaseService {

	private static String TAG = "BaseServiceImpl";
	private HttpRequestBase mRequest;
	private String mContentType = null;

	BaseServiceImpl() {
		// With JSON as the default, setBodyParameters sends a string body unless setContentType
		// changes it.
		mContentType = "application/json";
	}

	@Override
	public void setRequest(String urlString, String requestType) {
		// Method names are matched case-sensitively; any other value, such as "PUT" or "post",
		// leaves mRequest unchanged, which is null before the first call.
		if ("POST".equals(requestType)) {
			mRequest = new HttpPost(urlString);
		} else if ("GET".equals(requestType)) {
			mRequest = new HttpGet(urlString);
		} else if ("DELETE".equals(requestType)) {
			mRequest = new HttpDelete(urlString);
		}
	}

	@Override
	public void setContentType(String contentType) {
		mContentType = contentType;
	}

	@Override
	public void setHeaders(Header[] header) {
		// setHeaders replaces every header already on the request, so call it before
		// setHttpHeaders. setHeader in turn overwrites a header with the same name.
		mRequest.setHeaders(header);
	}

	@Override
	public void setHttpHeaders(Map headers) {
		if (headers != null && headers.size() > 0) {
			Iterator iter = headers.keySet().iterator();
			while (iter.hasNext()) {
				// Keys and values are cast to String, so a map holding other types throws
				// ClassCastException.
				String key = (String) iter.next();
				mRequest.setHeader(key, (String) headers.get(key));
			}
		}
	}

	@Override
	public void setBodyParameters(Object parameters) {
		if (parameters != null) {
			try {
				if (KonyLogger.isLoggable("KonySdk", Log.DEBUG)) {
					KonyLogger.d(TAG, "Request Parameters : " + parameters.toString());
				}
				// The cast succeeds only for a POST request; for GET or DELETE it throws
				// ClassCastException. JSON bodies are parameters.toString() in UTF-8, form bodies
				// need a List of BasicNameValuePair, and any other content type sends no body.
				if ("application/json".equals(mContentType)) {
					((HttpEntityEnclosingRequestBase) mRequest).setEntity(new StringEntity(parameters.toString(), "UTF-8"));
				} else if ("application/x-www-form-urlencoded".equals(mContentType)) {
					List<BasicNameValuePair> params = (List<BasicNameValuePair>) parameters;
					((HttpEntityEnclosingRequestBase) mRequest).setEntity(new UrlEncodedFormEntity(params));
				}

			} catch (UnsupportedEncodingException e) {
				KonyLogger.printStackTrace(e);
			}
		}
	}

	protected void postRequest(final ServiceCallback serviceCallBack) {
		(new RequestAsyncTask(mRequest) {
			@Override
			protected void onPostExecute(ServiceResponse response) {
				// mErrorResponse and statusCode come from RequestAsyncTask. Success needs both no
				// error and a non-null response.
				if (mErrorResponse == null && response != null) {
					JSONObject content = response.getContent();
					serviceCallBack.onSuccess(content);
				} else {
					if (KonyLogger.isLoggable("KonySdk", Log.ERROR)) {
						KonyLogger.e(TAG, "Failure Response :" + mErrorResponse + "status code : " + statusCode);
					}
					serviceCallBack.onFailure(mErrorResponse, statusCode);
				}
			}
		}).execute();
	}

	@Override
	public Header[] addHeaders(int flag, String authToken) {
		Header[] headers = null;
		// Flag 1 sends the app key and secret, 2 adds the Authorization token, and 3 sends only
		// the token with form content. Any other flag returns null. Each call makes a fresh
		// request ID.
		switch (flag) {
			case 1:
				headers = new Header[]{
						new BasicHeader("X-Kony-App-Key", KonySettings.appConfiguration.get("appkey")),
						new BasicHeader("X-Kony-App-Secret", KonySettings.appConfiguration.get("appsecret")),
						new BasicHeader("Content-Type", "application/json"),
						new BasicHeader("X-Kony-RequestId", KonyUtil.generateUUID())};
				break;
			case 2:
				headers = new Header[]{
						new BasicHeader("X-Kony-App-Key", KonySettings.appConfiguration.get("appkey")),
						new BasicHeader("X-Kony-App-Secret", KonySettings.appConfiguration.get("appsecret")),
						new BasicHeader("Content-Type", "application/json"),
						new BasicHeader("Authorization", authToken),
						new BasicHeader("X-Kony-RequestId", KonyUtil.generateUUID())};
				break;
			case 3:
				headers = new Header[]{
						new BasicHeader("X-Kony-Authorization", authToken),
						new BasicHeader("Content-Type", "application/x-www-form-urlencoded"),
						new BasicHeader("X-Kony-RequestId", KonyUtil.generateUUID()),};
				break;
		}
		return headers;
	}
}
