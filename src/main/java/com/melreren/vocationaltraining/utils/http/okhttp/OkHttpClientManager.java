/*
 * Holds one shared OkHttpClient, with an in-memory cookie store, behind a lazily created
 * singleton. It builds form, JSON, octet-stream upload, GET and ranged download requests, adding
 * Token and Equip headers only when a token is supplied. All calls except downloadFile are
 * enqueued and return at once. IBaseViewCallback converts each result for an IBaseView: a 200 body
 * is parsed as JSON and routed by its error_code, a 401 reports an expired login, and other codes
 * and transport failures become error messages.
 */
package com.melreren.vocationaltraining.utils.http.okhttp;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.melreren.vocationaltraining.app.VocationalTrainingApplication_;
import com.melreren.vocationaltraining.iview.IBaseView;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 *  okhttp单例封装
 *
 */

public class OkHttpClientManager
{
    /**
     * Media type for the string body sent by postJson.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpClientManager()
    {
        mOkHttpClient = new OkHttpClient();
        // The single client keeps one cookie manager, so cookies a server sets are sent back to it
        // on later calls; ACCEPT_ORIGINAL_SERVER refuses cookies whose domain does not match the
        // responding server.
        mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
    }

    public static OkHttpClientManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (OkHttpClientManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    
    /**
     * Sends para as a form-encoded body; a null map sends an empty form.
     */
    public void post(String url, String token, Map<String, String> para, Callback callback) {
    	FormEncodingBuilder builder = new FormEncodingBuilder();
    	if (para!=null) {
    		for (Iterator<String> iter = para.keySet().iterator(); iter.hasNext();) {
      			 String key = iter.next();
      			 builder.add(key, para.get(key));
      		}
		}
    	Request.Builder requestBuilder = new Request.Builder().addHeader("Content-Type", "application/json");
    	// Token and Equip are added together and only when a token is given, so calls without a
    	// token carry neither header.
    	if (token!=null) {
    		requestBuilder.addHeader("Token", token);
    		requestBuilder.addHeader("Equip", getEquip());
		}
    	Request request = requestBuilder.addHeader("Content-Type", "application/json").url(url)
    			.post(builder.build()).build();
    	// enqueue returns at once, and OkHttp runs the callback later on its own worker thread,
    	// not the caller's.
    	mOkHttpClient.newCall(request).enqueue(callback);
    }
    public void postJson(String url, String token, String jsonObject, Callback callback) {
    	RequestBody body = RequestBody.create(JSON, jsonObject);
    	Request.Builder requestBuilder = new Request.Builder().addHeader("Content-Type", "application/json");
    	if (token!=null) {
    		requestBuilder.addHeader("Token", token);
    		requestBuilder.addHeader("Equip", getEquip());
		}
    	Request request = requestBuilder.addHeader("Content-Type", "application/json").url(url)
    			.post(body).build();
    	mOkHttpClient.newCall(request).enqueue(callback);
    }
    /**
     * Unlike the other calls this one blocks: execute runs the request on the caller's thread, and
     * onResponse finishes before the method returns.
     */
    public void downloadFile(String url, long range, Callback callback) {	
		Request request = null;
    	try {
    		Request.Builder requestBuilder = new Request.Builder().addHeader("Content-Type", "application/octet-stream");
    		// A range of 1024 sends "bytes=1024-", asking for everything from that byte on; a
    		// negative range requests the whole file.
    		if (range >= 0) {
    			requestBuilder.addHeader("Range", "bytes="+range+"-");
    		}
        	request = requestBuilder.addHeader("Content-Type", "application/octet-stream").url(url).get().build();
        	Response response = mOkHttpClient.newCall(request).execute();
        	callback.onResponse(response);
		} catch (Exception e) {
			// Any failure, including one thrown inside callback.onResponse, reaches onFailure as
			// an IOException that keeps only the message; request is still null if building it
			// failed.
			callback.onFailure(request, new IOException(e.getMessage()));
		}
    }
    //post方式提交表单,有返回值
    public void post(String url, String token, Map<String, String> para, IBaseView iBaseView) {
    	// Results go to the view through IBaseViewCallback.
    	post(url, token, para, new IBaseViewCallback(iBaseView));
    }
    public void upload(String url, String token, IBaseView iBaseView, byte[] uploadContent) {
    	upload(url, token, new IBaseViewCallback(iBaseView), uploadContent);
    }

    public void upload(String url, String token, Callback callback, byte[] uploadContent) {
    	Request.Builder requestBuilder = new Request.Builder().addHeader("Content-Type", "application/json");
    	if (token!=null) {
    		requestBuilder.addHeader("Token", token);
    		requestBuilder.addHeader("Equip", getEquip());
		}
    	// The bytes are sent as a single octet-stream body.
    	RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), uploadContent);
    	Request request = requestBuilder.addHeader("Content-Type", "application/octet-stream").url(url)
    			.post(requestBody).build();
    	mOkHttpClient.newCall(request).enqueue(callback);
    }

    //请求加载
    public void get(String url, String token, IBaseView iBaseView) {
    	get(url, token, new IBaseViewCallback(iBaseView));
    }
    public void get(String url, String token, Callback callback) {
    	Request.Builder requestBuilder = new Request.Builder().addHeader("Content-Type", "application/json");
    	if (token!=null) {
    		requestBuilder.addHeader("Token", token);
    		requestBuilder.addHeader("Equip", getEquip());
		}
    	Request request = requestBuilder.addHeader("Content-Type", "application/json").url(url).get().build();
	    mOkHttpClient.newCall(request).enqueue(callback);
    }
    
    public String getEquip() {
    	// Read from the application singleton on every call, so a changed value is used by the
    	// next request.
    	return VocationalTrainingApplication_.getInstance().getEquip();
    }

    /**
     * Each view call is guarded by isResponseResult, so a view that returns false receives
     * nothing; the response body is closed in every case.
     */
    public static class IBaseViewCallback implements Callback{
    	IBaseView iBaseView;
    	
    	
    	public IBaseViewCallback(IBaseView iBaseView) {
			super();
			this.iBaseView = iBaseView;
		}


		@Override
    	public void onResponse(Response response) throws IOException {
    		if (response.code() == 200) {
				// The body is read and passed to the view only when isResponseResult is true.
				// Otherwise it is only closed.
				if (iBaseView.isResponseResult()) {
					String bodyContentStr = response.body().string();
					System.out.println("--------"+bodyContentStr);
					JSONObject resultSetJsonObject = JsonUtils.getJsonObject(bodyContentStr);
					// A missing or non-integer error_code reads as -1 and counts as an error. For
					// example, {"error_code":0} goes to responseSuccess, and
					// {"error_code":3,"error_msg":"x"} goes to responseError("x").
					if (TypeUtils.getJsonInteger(resultSetJsonObject, "error_code", -1) == 0) {
					  iBaseView.responseSuccess(resultSetJsonObject);
					} else {
				      // The built-in network error text is used when error_msg is missing, empty
				      // or "null".
				      String errorStr = TypeUtils.getJsonString(resultSetJsonObject, "error_msg", "网络请求异常");
				      iBaseView.responseError(errorStr);
				    }
				}
    		} else if (response.code() == 401) {
    			// A 401 reports the expired login first and then calls tokenFail.
    			if (iBaseView.isResponseResult()) {
    				iBaseView.responseError("帐号已过期,请重新登录...");
    				iBaseView.tokenFail();
    			}
    		} else {
    			if (iBaseView.isResponseResult()) {
    				// The status code is appended, e.g. a 500 gives the generic message followed
    				// by 500.
    				iBaseView.responseError("网络请求异常"+response.code());
    			}
    		}
    		// A body left unread above still gives its connection back.
    		response.body().close();
    	}

		@Override
		public void onFailure(Request request, IOException e) {
			// The failure is logged whether or not the view still wants results.
			ErrorUtils.outErrorLog(e);
			if (iBaseView.isResponseResult()) {
				iBaseView.responseError("网络请求异常");
			}
		}
    }
}
