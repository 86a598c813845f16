/*
 * Wraps the xUtils HttpUtils client behind one shared instance and turns its request callbacks
 * into OnSyncListener or OnSyncFileListener calls. The async GET and POST methods first pass the
 * URL through initApiVerParam, copy string and file maps into RequestParams, and share
 * onRequestSuccess and onRequestError, which parse the JSON reply into a BaseJson and show toasts.
 * Uploads use their own client and count responses in the listener's user tag; the sync and
 * download methods hand the URL to the client unchanged and return its stream or handler.
 */
package com.elbevik.android.app.base.api;

import com.elbevik.android.app.base.model.BaseJson;
import android.content.Context;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基本接口定义
 * 
 * 
 */
public class ApiCenter extends BaseApi {

	/**
	 * Created on the first getApiCenter call and reused afterwards, so every caller shares the one
	 * http client and its cache setting.
	 */
	private static ApiCenter instance;
	/**
	 * Used by every request method except asyncUpload, which builds its own client.
	 */
	private HttpUtils http;

	private ApiCenter() {
		http = new HttpUtils();
		// xUtils takes this expiry in milliseconds, so a cached response is kept for half a
		// second.
		http.configDefaultHttpCacheExpiry(500L);
	}

	public static ApiCenter getApiCenter() {
		if (instance == null) {
			instance = new ApiCenter();
		}
		return instance;
	}

    /**
     * Only the one package name below gets version parameters; any other app gets the URL back
     * unchanged. The separator depends on whether a query string already exists: with versionName
     * 2.1 and versionCode 21, "api/list" gains "?ver=" plus the fixed value and
     * "&ver2=Android_2.1(21)", while "api/list?id=3" gains the same pair led by "&".
     */
    private String initApiVerParam(Context mContext, String apiURL) {
        if (mContext.getPackageName().equals("com.elbevik.app.xxt.teacher")) {
            int versionCode = AppUtils.getVersionCode(mContext);
            String versionName = AppUtils.getVersionName(mContext);
            String ver2 = "Android_" + versionName + "(" + versionCode + ")";
            if (apiURL.contains("?")) {
                apiURL += "&ver=20150310&ver2=" + ver2;
            } else {
                apiURL += "?ver=20150310&ver2=" + ver2;
            }
        }
        return apiURL;
    }

	/**
	 * Takes requestType before the listener, unlike the asyncPost overloads. Every client callback
	 * is forwarded with the same requestType so one listener can serve several requests, and the
	 * returned handler lets the caller cancel.
	 */
	public HttpHandler<String> asyncGet(final Context mAppContext,
										final int requestType, final OnSyncListener mListener, String apiURL) {
        apiURL = initApiVerParam(mAppContext, apiURL);
		HttpHandler<String> httpHandler = http.send(HttpMethod.GET, apiURL,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						mListener.onSyncStart(requestType);
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						mListener.onProgress(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The HTTP layer succeeded; whether the call itself succeeded is decided
						// from the JSON result code inside onRequestSuccess.
						onRequestSuccess(mAppContext, mListener, requestType,
								responseInfo);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The toast comes first, then the listener hears of the failure; no
						// BaseJson exists on this path.
						onRequestError(mAppContext, msg);
						mListener.onSyncError(requestType);
					}

				});
		return httpHandler;
	}

	/**
	 * Sends each map entry as a form body parameter, and a null map posts with no body parameters;
	 * callbacks are routed exactly as in asyncGet.
	 */
	public HttpHandler<String> asyncPost(final Context mAppContext,
			final OnSyncListener mListener, final int requestType,
			String apiURL, Map<String, String> paramMap) {
        apiURL = initApiVerParam(mAppContext, apiURL);
		RequestParams params = new RequestParams();
		if (paramMap != null) {
			for (Map.Entry<String, String> param : paramMap
					.entrySet()) {
				String key = param.getKey();
				String value = param.getValue();
				params.addBodyParameter(key, value);
			}
		}
		HttpHandler<String> httpHandler = http.send(HttpMethod.POST, apiURL,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						mListener.onSyncStart(requestType);
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						mListener.onProgress(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						onRequestSuccess(mAppContext, mListener, requestType,
								responseInfo);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onRequestError(mAppContext, msg);
						mListener.onSyncError(requestType);
					}
				});
		return httpHandler;
	}

	/**
	 * Same as the string-only asyncPost, but adds each file under its own map key, which makes the
	 * body multipart; a null files map behaves like the other overload.
	 */
	public HttpHandler<String> asyncPost(final Context mAppContext,
			final OnSyncListener mListener, final int requestType,
			String apiURL, Map<String, String> paramMap,
			Map<String, File> files) {
        apiURL = initApiVerParam(mAppContext, apiURL);
		RequestParams params = new RequestParams();
		if (paramMap != null) {
			for (Map.Entry<String, String> param : paramMap
					.entrySet()) {
				String key = param.getKey();
				String value = param.getValue();
				params.addBodyParameter(key, value);
			}
		}
		if(files != null){
			for (Map.Entry<String, File> param : files.entrySet()) {
				String key = param.getKey();
				File file = param.getValue();
				params.addBodyParameter(key, file);
			}
		}
		HttpHandler<String> httpHandler = http.send(HttpMethod.POST, apiURL,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						mListener.onSyncStart(requestType);
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						mListener.onProgress(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						onRequestSuccess(mAppContext, mListener, requestType,
								responseInfo);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onRequestError(mAppContext, msg);
						mListener.onSyncError(requestType);
					}
				});
		return httpHandler;
	}

	/**
	 * Unlike the map overload, every file is added under the single fileKey, so the server
	 * receives one part per array element, all with the same name; a null array adds none.
	 */
	public HttpHandler<String> asyncPost2(final Context mAppContext,
			final OnSyncListener mListener, final int requestType,
			String apiURL, Map<String, String> paramMap, String fileKey, File[] files) {
        apiURL = initApiVerParam(mAppContext, apiURL);
		RequestParams params = new RequestParams();
		if (paramMap != null) {
			for (Map.Entry<String, String> param : paramMap
					.entrySet()) {
				String key = param.getKey();
				String value = param.getValue();
				params.addBodyParameter(key, value);
			}
		}
		if(files != null){
			for(File file : files){
				params.addBodyParameter(fileKey, file);
			}
		}

		HttpHandler<String> httpHandler = http.send(HttpMethod.POST, apiURL,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						mListener.onSyncStart(requestType);
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						mListener.onProgress(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						onRequestSuccess(mAppContext, mListener, requestType,
								responseInfo);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onRequestError(mAppContext, msg);
						mListener.onSyncError(requestType);
					}
				});
		return httpHandler;
	}

	/**
	 * A body that is not valid JSON, or a null result, ends in onSyncError alone, because the
	 * constructor's exception is swallowed and orgJsonVal stays null.
	 */
	private void onRequestSuccess(Context mAppContext,
			OnSyncListener mListener, int requestType,
			ResponseInfo<String> responseInfo) {
		JSONObject orgJsonVal = null;
		try {
			orgJsonVal = new JSONObject(responseInfo.result);
		} catch (Exception e) {
		}

		if (orgJsonVal == null) {
			mListener.onSyncError(requestType);
		} else {
			BaseJson baseJson = new BaseJson(orgJsonVal);
			// A value that is the literal string "null" is turned into a real null before any
			// listener sees it.
			if (baseJson.getValue() != null) {
				baseJson.setValue("null".equals(baseJson.getValue()) ? null
						: baseJson.getValue());
			}
			
			// The listener always receives the whole BaseJson first, then the outcome by result
			// code: 1 leads to onSyncSuccess with the value alone, and any other code leads to
			// both onSyncError overloads.
			mListener.onSyncSuccess(requestType, baseJson);
			if (baseJson.getResultCode() != 1) {
				// The server's message is toasted only if the listener asks for it and the message
				// is neither empty nor the string "null".
				if (mListener.isShowErrorMsg()) {
					String resultMessage = baseJson.getResultMessage();
					if (!StringUtils.isEmpty(resultMessage)
							&& !"null".equals(resultMessage)) {
						ToastUtils.show(mAppContext,
								resultMessage, false);
					}
				}
				mListener.onSyncError(requestType);
                mListener.onSyncError(requestType,baseJson);
			} else {
				mListener.onSyncSuccess(requestType, baseJson.getValue());
			}
		}
	}

	/**
	 * When the device is offline a general network toast is shown; when online only messages
	 * containing UnknownHostException produce a toast, and every other failure is silent here.
	 * Being public, it can also be called from outside this class.
	 */
	public void onRequestError(Context mAppContext, String msg) {
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			ToastUtils.show(mAppContext, "网络连接失败，请检查网络设置", false);
		} else {
			if (msg != null && !"".equals(msg)) {
				if (msg.contains("UnknownHostException")) {
					ToastUtils.show(mAppContext, "网络请求失败，请稍后再试", false);
				}
			}
		}
	}
	
	/**
	 * Blocks the calling thread until the response arrives, adds no version parameters, and
	 * returns null when the client throws HttpException, so callers must check for null.
	 */
	public ResponseStream syncGet(String apiURL) {
		ResponseStream stream = null;
		try {
			stream = http.sendSync(HttpMethod.GET, apiURL);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return stream;
	}
	
	/**
	 * Same contract as syncGet, with params sent as the POST body.
	 */
	public ResponseStream syncPost(String apiURL, RequestParams params) {
		ResponseStream stream = null;
		try {
			stream = http.sendSync(HttpMethod.POST, apiURL, params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * Passes a null paramMap, so only the files are sent.
	 */
	public HttpHandler<String> asyncUpload(final Context mAppContext,
			final OnSyncFileListener<String> mListener, String apiURL, boolean multipart,
			Map<String, File> files) {
		// the overload below appends the version parameters itself
		return asyncUpload(mAppContext, mListener, apiURL, multipart, null, files);
	}
	
	/**
	 * With multipart true each file becomes a form part under its key; with false the file is sent
	 * as the raw request body with an octet-stream content type instead of a form part.
	 */
	public HttpHandler<String> asyncUpload(final Context mAppContext,
			final OnSyncFileListener<String> mListener, String apiURL, boolean multipart, 
			Map<String, String> paramMap, final Map<String, File> files) {
        apiURL = initApiVerParam(mAppContext, apiURL);
		RequestParams params = new RequestParams();
		// The user tag serves as the response counter read in onSuccess and onFailure; it is reset
		// before sending so a reused listener starts from zero.
		mListener.setUserTag(0);
		if (paramMap != null) {
			for (Map.Entry<String, String> param : paramMap
					.entrySet()) {
				String key = param.getKey();
				String value = param.getValue();
				params.addBodyParameter(key, value);
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> param : files
					.entrySet()) {
				String key = param.getKey();
				File file = param.getValue();
				if(multipart){
					params.addBodyParameter(key, file);
				} else {
					params.setBodyEntity(new FileUploadEntity(file, "binary/octet-stream"));
				}
			}
		}
		// A separate client with a 60-second socket timeout, so uploads share neither the shared
		// client's cache setting nor its default timeout.
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(60000);
		HttpHandler<String> httpHandler = http.send(HttpMethod.POST, apiURL, params,
			new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    mListener.onStart();
                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {
                    mListener.onLoading(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Success and failure both advance the count. All files go in one request,
                    // so onAllComplete fires when the count reaches that one response, or on any
                    // response when there are no files.
                    mListener.setUserTag(((Integer) mListener.getUserTag()) + 1);
                    mListener.onSuccess(responseInfo);
                    int counter = (Integer) mListener.getUserTag();
                    int fileCount = files == null || files.isEmpty() ? 0 : 1;
                    if (fileCount > 0) {
                        if (counter == fileCount) {
                            mListener.onAllComplete();
                        }
                    } else {
                        mListener.onAllComplete();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mListener.setUserTag(((Integer) mListener.getUserTag()) + 1);
                    mListener.onFailure(error, msg);
                    int counter = (Integer) mListener.getUserTag();
                    int fileCount = files == null || files.isEmpty() ? 0 : 1;
                    if (fileCount > 0) {
                        if (counter == fileCount) {
                            mListener.onAllComplete();
                        }
                    } else {
                        mListener.onAllComplete();
                    }
                }

                @Override
                public void onCancelled() {
                    // Cancelling does not advance the counter, so onAllComplete is not called for
                    // a cancelled upload.
                    mListener.onCancelled();
                }
			});
		return httpHandler;
	}
	
	/**
	 * Downloads go straight to the shared client with the listener as its callback, so no version
	 * parameters are appended and no JSON handling or toast happens; autoResume lets the client
	 * continue a partial file at target.
	 */
	public HttpHandler<File> asyncDownload(final OnSyncFileListener mListener, String apiURL,
			String target, boolean autoResume) {
		HttpHandler<File> httpHandler = http.download(apiURL, target, autoResume, mListener);
		return httpHandler;
	}
	
	/**
	 * Same as the overload above, with autoRename also passed to the client.
	 */
	public HttpHandler<File> asyncDownload(final OnSyncFileListener mListener, String apiURL,
			String target, boolean autoResume, boolean autoRename) {
		HttpHandler<File> httpHandler = http.download(apiURL, target, autoResume, autoRename, mListener);
		return httpHandler;
	}
}
