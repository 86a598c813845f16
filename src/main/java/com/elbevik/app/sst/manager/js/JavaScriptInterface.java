/*
 * Bridges page script to the app. The @JavascriptInterface methods take JSON text, hand a message
 * to m.b and return on bad input, and otherwise either act at once or post a Message to h5Handler.
 * h5Handler's handleMessage dispatches on the message's what: route messages go to H5Callback, and
 * player and new-activity messages start activities. h5Handler is a field initializer, so it binds
 * to the Looper of the thread that constructs this object, while WebView calls the annotated
 * methods on its own thread.
 */
package com.elbevik.app.sst.manager.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.m;
import com.elbevik.app.sst.a.a.bf;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.a_2;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.activity.common.TYh5VideoPlayerAct;
import com.elbevik.app.sst.ui.activity.learningonline.ChildTaskHtmlAct;
import com.elbevik.app.sst.ui.activity.learningonline.SendChildTaskAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

/**
 * 功能：h5与app交互
 */
public class JavaScriptInterface {
	final String TAG = getClass().getSimpleName();
	/**
	 * These what codes tie each posting method to its branch in h5Handler: route posts 1,
	 * callPlayer posts 2 and startNewAct posts 3.
	 */
	final int MSG_WHAT_ROUTE = 1;
	final int MSG_WHAT_PLAYER = 2;
	final int  MSG_WHAT_NEW_ACT = 3;

	/**
	 * These are the oper values of a route message that h5Handler maps to H5Callback methods;
	 * title also reads param.title. Any other oper gets a not-supported message.
	 */
	public final String OPER_CLOSE = "close";
	public final String OPER_REFRESH = "refresh";
	public final String OPER_NEXT = "next";
	public final String OPER_FORWARD = "forward";
	public final String OPER_TITLE = "title";

	/**
	 * Null when the one-argument constructor is used; route messages are then dropped in h5Handler
	 * without any message.
	 */
	H5Callback h5Callback;
	Context mContext;
	/**
	 * Read only by redirectToXueQu, for the user's sex.
	 */
	private SharedPreferences mPreferences;

	public JavaScriptInterface(Context context) {
		this.mContext = context;
		mPreferences = a_2.a(mContext);
	}

	public JavaScriptInterface(Context context, H5Callback h5Callback) {
		this.mContext = context;
		this.h5Callback = h5Callback;
		mPreferences = a_2.a(mContext);
	}

	@JavascriptInterface
	public void updateH5Title(String title) {

	}

	@JavascriptInterface
	public void route(String param) {
		JSONObject jsonObj = null;
		try {
			// A parse failure is swallowed; jsonObj stays null and the check below rejects it.
			jsonObj = JSONObject.parseObject(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonObj == null) {
			m.b(mContext, "参数[json]错误", false);
			return;
		} else {
			String oper = jsonObj.getString("oper");
			if (StringUtils.isEmpty(oper)) {
				m.b(mContext, "参数格式[无oper字段]错误", false);
				return;
			}
			// The parsed object travels as message.obj, so H5Callback is invoked from h5Handler's
			// thread rather than the caller's.
			Message message = h5Handler.obtainMessage();
			message.what = MSG_WHAT_ROUTE;
			message.obj = jsonObj;
			h5Handler.sendMessage(message);
		}

	}

	@JavascriptInterface
	public void callPlayer(String param) {
		Log.d(TAG, "---callPlayer---param:"+param);
		// Before anything is posted, the input must be non-empty and must yield a PlayList whose
		// playlist is non-null.
		if (StringUtils.isEmpty(param)) {
			m.b(mContext, "参数错误", false);
			return;
		}
		PlayList playList=e.a(param, PlayList.class);
		if(playList==null||playList.getPlaylist()==null){
			m.b(mContext, "参数解析错误", false);
			return;
		}
		
		Message message=h5Handler.obtainMessage();
		message.what=MSG_WHAT_PLAYER;
		message.obj=playList;
		h5Handler.sendMessage(message);
	}

	@JavascriptInterface
	public void startNewAct(String param) {
		JSONObject jsonObj = null;
		try {
			jsonObj = JSONObject.parseObject(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObj==null){
			m.b(mContext, "参数[callNewAct - json]错误", false);
			return;
		}else{
			// This oper check is what lets h5Handler call oper.equals on new-activity messages
			// without checking for null itself.
			String oper=jsonObj.getString("oper");
			if(StringUtils.isEmpty(oper)){
				m.b(mContext, "参数格式[oper字段]错误", false);
				return;
			}
			Message message=h5Handler.obtainMessage();
			message.what=MSG_WHAT_NEW_ACT;
			message.obj=jsonObj;
			h5Handler.sendMessage(message);
		}
	}
	
	// 删除任务
	@JavascriptInterface
	public void delChildTaskById(final String taskId) {
		// Only the confirm path broadcasts, with the task id in a Bundle under taskId; cancelling
		// does nothing.
		DialogUtil.doubleButtonDialog(mContext, "提示", "是否删除该任务", new OnDialogListener() {

			@Override
			public void onSure() {
				Bundle bundle = new Bundle();
				bundle.putSerializable("taskId", taskId);
				AppUtil.sendBroadcast(mContext, ReceiverActionEnum.ACTION_HTML5,
						ReceiverModuleEnum.RECV_MUDULE_DEL_CHILDTASK, bundle);
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 打开雪趣阅读
	 */
	@JavascriptInterface
	public void openXueQu() {
		try {
			// When k.a accepts the context and bf.TIANYIN_XUEQU.a(), the user data goes out
			// through redirectToXueQu. Otherwise a VIEW intent opens the URI parsed from
			// bf.TIANYIN_XUEQU.c().
			if (k.a(mContext,
					bf.TIANYIN_XUEQU.a())) {
				// 打开雪趣阅读
				redirectToXueQu();
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse(bf.TIANYIN_XUEQU.c());
				intent.setData(content_url);
				mContext.startActivity(intent);
			}

		} catch (Exception e) {
			// An exception from either branch, including a failing startActivity, ends here and
			// goes to k.b with the same value.
			k.b(mContext, bf.TIANYIN_XUEQU.a());
		}
	}

	private void redirectToXueQu() {
		int userSex = AccountLogic.getUserSex(mPreferences);
		Context mAppContext = mContext.getApplicationContext();
		int userType = AccountCache.getUserType(mAppContext);
		String schoolCode = AccountCache.getSchoolCode(mAppContext);
		String userCode = AccountCache.getUserId(mAppContext);
		String userName = AccountCache.getTrueName(mAppContext);
		String schoolName = AccountCache.getSchoolName(mAppContext);
		String mailnum  = AccountCache.getMailNum(mAppContext);
		String mobile = AccountCache.getMobile(mAppContext);;
		String userSexstr = "";
		String roleType = "";

		// Any value other than 1 maps to 女.
		if (userSex == 1) {
			userSexstr = "男";
		} else {
			userSexstr = "女";
		}
		// userType 1 or 2 gives roleType 1, 3 gives 2 and 4 gives 3; any other type leaves
		// roleType empty. For example, userType 2 sends 1.
		if (userType == 1 || userType == 2) {
			roleType = "1";
		} else if (userType == 3) {
			roleType = "2";
		} else if (userType == 4) {
			roleType = "3";
		}

		Intent intent = new Intent();
		intent.setAction(bf.TIANYIN_XUEQU.b());
		// NEW_TASK lets this start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("userInfo.userid", userCode);
		bundle.putString("userInfo.schoolid", schoolCode);
		bundle.putString("userInfo.roletype", roleType);
		bundle.putString("userInfo.email", mailnum);
		bundle.putString("userInfo.sex", userSexstr);
		bundle.putString("userInfo.username", userName);
		bundle.putString("userInfo.schoolName", schoolName);
		bundle.putString("userInfo.cityname", "");
		bundle.putString("userInfo.countyname", "");
		bundle.putString("userInfo.mobile", mobile);
		bundle.putString("userInfo.oauthType", "1");
		// All fields travel as one nested Bundle under the userInfo extra, each keyed with the
		// userInfo. prefix. cityname and countyname are always empty, and oauthType is fixed at 1.
		intent.putExtra("userInfo", bundle);
		mContext.startActivity(intent);

	}

	//查看大图
	@JavascriptInterface
	public void lookBigPicture(final String params){
		 JSONObject jsonObj = null;
			try {
				jsonObj = JSONObject.parseObject(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(jsonObj==null){
				m.b(mContext, "参数[lookBigPicture - json]错误", false);
				return;
			}else{
				 // getIntValue yields 0 when index is absent, so the first image is the default.
				 int index= jsonObj.getIntValue("index");
				 if(StringUtils.isEmpty(index+"")){
						m.b(mContext, "参数格式[index字段]错误", false);
						return;
					}
				 String imgurlstr= jsonObj.getString("imgurlstr");
				 if(StringUtils.isEmpty(imgurlstr)){
						m.b(mContext, "参数格式[urls字段]错误", false);
						return;
					}
				 // imgurlstr is comma-separated, so "a.jpg,b.jpg" becomes two entries in imgPaths.
				 List<String> imgurlstrList=Arrays.asList(imgurlstr.split(","));
				 ArrayList<String> imgPaths = new ArrayList<String>();
				 imgPaths.addAll(imgurlstrList);
				
					Intent intent = new Intent(mContext, SSTPhotoViewAct.class);
					intent.putExtra("imageRootDir", a_2.a(mContext,
							 "/tianyin/SST/medias/image/"));
					intent.putExtra("isShowBottomDialog", true);
					intent.putExtra("isView", true);
					intent.putExtra("imgPaths", imgPaths);
					intent.putExtra("currentIndex", index);
					mContext.startActivity(intent);
				 }
	}
	

	@SuppressLint("HandlerLeak")
	private Handler h5Handler = new Handler() {
		// Runs on the thread whose Looper h5Handler was bound to when this object was constructed.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_WHAT_ROUTE) {
				if (h5Callback == null) {
					return;
				}
				JSONObject jsonObj = (JSONObject) msg.obj;
				if (jsonObj == null) {
					return;
				}
				String oper = jsonObj.getString("oper");
				if (StringUtils.isEmpty(oper)) {
					return;
				}

				if (oper.equals(OPER_CLOSE)) {
					h5Callback.close();

				} else if (oper.equals(OPER_REFRESH)) {
					h5Callback.refresh();

				} else if (oper.equals(OPER_NEXT)) {
					h5Callback.next();

				} else if (oper.equals(OPER_FORWARD)) {
					h5Callback.foward();

				} else if (oper.equals(OPER_TITLE)) {
					if (jsonObj != null) {
						// A title operation without a param object is ignored; a missing title
						// still reaches updateH5Title as null.
						JSONObject paramObj = jsonObj.getJSONObject("param");
						if (paramObj != null) {
							String title = paramObj.getString("title");
							h5Callback.updateH5Title(title);
						}
					}
				} else {
					m.b(mContext, "暂不支持[oper:" + oper + "]操作", false);
				}

			}else if (msg.what == MSG_WHAT_PLAYER) {
				// callPlayer has already checked that this PlayList and its playlist are non-null
				// before posting.
				PlayList playlist=(PlayList) msg.obj;
				Intent intent = new Intent(mContext, TYh5VideoPlayerAct.class);
				intent.putExtra("playlist", playlist);
				mContext.startActivity(intent);
			}else if(msg.what==MSG_WHAT_NEW_ACT){
				JSONObject jsonObj=(JSONObject) msg.obj;
				String url=jsonObj.getString("url");
				String oper=jsonObj.getString("oper");
				// oper 6 opens SendChildTaskAct without the url. Every other oper opens
				// ChildTaskHtmlAct, with url as weburl and oper as goType.
				if(oper.equals("6")){
					//发布微任务
					Intent intent = new Intent(mContext,
							SendChildTaskAct.class);
					mContext.startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(mContext, ChildTaskHtmlAct.class);
					intent.putExtra("weburl", url);
					intent.putExtra("goType", oper);
					// oper 1, 2 or 5 gives 亲子任务 without search, and 4 gives 成长中心 without search.
					// Anything else, for example 3, gives 亲子任务 with search.
					if(oper.equals("1") || oper.equals("2") || oper.equals("5")){
						//打开或者隐藏搜索按钮  true是显示
						intent.putExtra("webtitle", "亲子任务");
						intent.putExtra("isSearch", false);
					}else if(oper.equals("4")){
						intent.putExtra("webtitle", "成长中心");
						intent.putExtra("isSearch", false);
					}else {
						intent.putExtra("webtitle", "亲子任务");
						intent.putExtra("isSearch", true);
					}
					mContext.startActivity(intent);
				}
				
			}
		};
	};
}
