/*
 * Shows the family-classroom page as an H5 web page inside a pull-to-refresh scroll view, choosing
 * the page and its query parameters from the signed-in account. processLogic reads the account
 * fields into the fragment's state, and init builds the URL from that state and loads it with a
 * JavaScript bridge attached. Pull-to-refresh, resume and activity results then reload that same
 * stored URL. The header shows either a publish button or a search icon, chosen by one account
 * check.
 */
package com.elbevik.app.sst.ui.activity.frame.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a.SettingKey;
import com.elbevik.app.sst.a.PrefKeys;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.manager.js.JavaScriptInterface;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.ui.activity.learningonline.SearchTaskHtmlAct;
import com.elbevik.app.sst.ui.activity.learningonline.SendChildTaskAct;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 亲子课堂fragment
 */
public class ChildTaskFragment extends BaseAppFragment{

	@ViewInject(R.id.head_left)
    private ImageButton headLeft;
    @ViewInject(R.id.head_title)
    private TextView headTitle;
    @ViewInject(R.id.head_ib_right)
    private ImageButton headIbRight;
    @ViewInject(R.id.head_right)
    private Button headRight;
    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.h5WebView)
    HTML5WebView webview;
    @ViewInject(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    
    /**
     * url stays empty until init runs, and the refresh handler relies on that to tell whether a
     * first load has happened.
     */
    private String url = "",userId,schoolId,classId;
    private int userType,isOpen;
    private boolean isTeacher;//true 是教师或管理员
    private int isSupplyTeacher;
    AppContext context;
    
	@Override
	protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_child_task, null);
	}        

    @Override
    protected void initView(View view) {
        super.initView(view);
        headTitle.setText("亲子课堂");
        headLeft.setVisibility(View.GONE);
        // The publish permission decides which right-hand control is shown, and exactly one of the
        // two stays visible; initEvent wires both anyway.
        if(AccountLogic.isPublishCourse(mPreferences)){
        	headIbRight.setVisibility(View.GONE);
        	headRight.setVisibility(View.VISIBLE);
        	headRight.setText("快捷发布");
        }else{
        	headRight.setVisibility(View.GONE);
        	headIbRight.setVisibility(View.VISIBLE);
        	headIbRight.setImageResource(R.drawable.navbar_search);
        }
    }

    @Override
    protected void initEvent() {
    	headRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转发布
				Intent intent= new Intent(mActivity,SendChildTaskAct.class);
				startActivity(intent);
			}
		});
    	headIbRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						SearchTaskHtmlAct.class);
				intent.putExtra("weburl", "http://h5.example/sstqzty/DealXueQu/Search");
				intent.putExtra("webtitle", "亲子乐园");
				startActivity(intent);
			}
		});
    	// The spinner is closed at once rather than after loading, so the pull only starts a load
    	// and never waits for it.
    	scrollView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				scrollView.onRefreshComplete();
				if (AppUtils.isNetworkConnected(context)) {
					// An empty url means the first load was skipped because the device was offline
					// in processLogic, so the full init is needed; otherwise reloading the current
					// page is enough.
					if (url.length() == 0) {
						init();
					} else {
						webview.reload();
					}
				}else{
					showToast(getString(R.string.network_exception), false);
				}
			}
		});
    }

    @Override
    protected void processLogic() {
    	context = AppContext.instance;
    	userId = AccountCache.getUserId(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        schoolId=AccountCache.getSchoolCode(mAppContext);
        // Teachers and administrators share one identity test, which also drives userType below;
        // for example, such an account gets userType 2, and any other account gets 3.
        isTeacher = AccountCache.isIdentity2Or5Or6(mAppContext)||AccountCache.isIdentityOne(mAppContext);
        isSupplyTeacher=AccountLogic.isPublishCourse(mPreferences)?1:0;
        userType=AccountCache.isIdentity2Or5Or6(mAppContext)||AccountCache.isIdentityOne(mAppContext)?2:3;
        // isOpen is inverted from the setting lookup: it is 0 when the lookup returns true and 1
        // when it returns false.
        isOpen=k.a((Context) mActivity, SettingKey.TIANYIN_XUEQU.a())?0:1;
        
        // With no network nothing is loaded and url stays empty, so a later pull-to-refresh
        // performs the first load.
        if (AppUtils.isNetworkConnected(mAppContext)) {
        	init();
        }else{
        	showToast(getString(R.string.network_exception));
        }
    }
    
    private void init(){
    	// Teachers get the Home page with UserType, IsSupplyTeacher and isOpen; others get the
    	// Student page, which also carries ClassCode but no IsSupplyTeacher.
    	if(isTeacher){
    		url="http://h5.example/sstqzty//Home/Index?UserId="+userId+"&SchoolCode="+schoolId+"&UserType="+userType+"&IsSupplyTeacher="+isSupplyTeacher+"&isOpen="+isOpen;
    	}else{
    		url="http://h5.example/sstqzty//Student/Index?UserId="+userId+"&SchoolCode="+schoolId+"&ClassCode="+classId+"&UserType="+userType+"&isOpen="+isOpen;
    	}
        //使用接口交互
        JavaScriptInterface jsi = new JavaScriptInterface(mActivity);
        // The page reaches native code through the name Androidh5, so this name must match what
        // the page's scripts call.
        webview.addJavascriptInterface(jsi, "Androidh5");
        webview.loadUrl(url);
    }

	@Override
	public void processResume() {
		refreshDataList();	
	}
	
	private void refreshDataList() {
    	// The preference flag is read and then cleared, so the page reloads once per time the flag
    	// is set rather than on every resume.
    	if(mPreferences.getBoolean(PrefKeys.B, false)){
    		webview.loadUrl(url);
    		// commit() writes synchronously, so the flag is already false if the fragment resumes
    		// again straight away.
    		mPreferences.edit().putBoolean(PrefKeys.B, false).commit();
    	} 
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 56 reloads the stored URL whatever resultCode is, so a cancelled result
		// also reloads the page.
		case 56:
			webview.loadUrl(url);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	@Override
    protected void setRoleSkin(SkinType skinType, SkinResources skinRes) {
        switch (skinType) {
        case SKIEN_TYPE_CHILD:
            // A failed skin lookup is only printed, which leaves the header with its earlier
            // colour and icon.
            try {
            	int titleColor = skinRes.getColor("common_head_bg");
                layoutHead.setBackgroundColor(titleColor);
                headLeft.setImageDrawable(skinRes.getDrawable("nav_portal_bg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
	
	/** 默认皮肤 */
    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        // The default skin resets the header background and the left icon, undoing what the child
        // skin sets.
        layoutHead.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.head_text_color));
        headLeft.setImageResource(R.drawable.navbar_menu);
    }

}
