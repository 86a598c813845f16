/*
 * Shows one visitor record handed over in the launching Intent under the key "visitor" and lets
 * the user accept or refuse a visit that is still pending. processLogic reads that extra into the
 * shared visitor field, then init fills the labels and showState chooses between the accept and
 * refuse buttons and a single status button, based on the record's ifLeave code. Accepting or
 * refusing calls syncOptions, which sends an UpdateVisitSignUser request. On success it toasts,
 * waits 300 ms, then returns RESULT_OK and finishes so the caller can react.
 */
package com.elbevik.app.sst.ui.activity.visitors;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a.db;
import com.elbevik.app.sst.a.a.dk;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.vistitors.Visitors;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The layout and the ViewInject fields below are bound through xUtils annotations, so every id
 * here must exist in activity_visitors_detail.
 */
@ContentView(R.layout.activity_visitors_detail)
public class VisitorsDetailsAct extends BaseAppFragmentActivity {
    @ViewInject(R.id.btn_back)
    private ImageButton headBack;
    @ViewInject(R.id.btn_head_right)
    private Button headRight;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.visit_name_text)
    private TextView visitName;
    @ViewInject(R.id.visit_reason_text)
    private TextView visitReason;
    @ViewInject(R.id.phone_text)
    private TextView phone;
    @ViewInject(R.id.byvisit_name_text)
    private TextView byVisitName;
    @ViewInject(R.id.reason_text)
    private TextView reason;
    @ViewInject(R.id.start_date_text)
    private TextView startDate;
    @ViewInject(R.id.end_date_text)
    private TextView endDate;
    @ViewInject(R.id.remarks)
    private TextView remarks;
    @ViewInject(R.id.btn_refuse)
    private TextView refuseBtn;
    @ViewInject(R.id.btn_accept)
    private TextView acceptBtn;
    @ViewInject(R.id.btn_end)
    private TextView endBtn;

    /**
     * Null until processLogic reads the Intent extra, and it stays null if the extra is absent; in
     * that case the labels stay unfilled and accept or refuse only toast.
     */
    Visitors visitor;

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs without a null check on visitor, unlike the accept and refuse handlers
                // below.
                k.a(VisitorsDetailsAct.this,visitor.getTel());
            }
        });

        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(visitor==null){
                    showToast(getResources().getString(R.string.sst_visit_string_data_null));
                }else {
                    // Code 2 marks a refusal; showState and the icon choice in init treat any code
                    // other than 0 or 1 as refused.
                    syncOptions( 2);
                }
            }
        });

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(visitor==null){
                    showToast(getResources().getString(R.string.sst_visit_string_data_null));
                }else {
                    syncOptions( 1);
                }
            }
        });


    }

    @Override
    protected void processLogic() {

        headTitle.setText("访客记录");
        headRight.setText("搜索");
        // getSerializableExtra returns null when no "visitor" extra was put, which init handles by
        // doing nothing.
        visitor=(Visitors)getIntent().getSerializableExtra("visitor");
        init();

    }

    /**
     * Callers must ensure visitor is non-null, since the id and number are read straight from it;
     * the accept and refuse handlers both check this first.
     */
    final void syncOptions(final int ifLeave) {
        JSONObject obj = new JSONObject();
        obj.put("id", visitor.getId());
        obj.put("school", AccountCache.getSchoolCode(mAppContext));
        obj.put("usercode", AccountCache.getUserId(mAppContext));
        // The same code drives the success toast: 1 gives the accepted text, and any other value
        // gives the refused text.
        obj.put("ifleave", Integer.valueOf(ifLeave));
        obj.put("number", visitor.getNumber());

        request("UpdateVisitSignUser", obj, new OnSyncListener() {
            @Override
            public void onSyncStart(int flag) {
                showLoading(getString(R.string.sst_visit_string_loading));
            }

            @Override
            public void onSyncError(int errorFlag) {
                hideLoading();
            }

            @Override
            public void onSyncSuccess(int role, String msg) {
                hideLoading();

                showToast((ifLeave == 1) ? "同意访问" : "拒绝访问", true);
                // The 300 ms delay lets the toast appear before the activity closes; the Intent
                // only carries the result back and does not start VisitorsRecordAct.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent(VisitorsDetailsAct.this, VisitorsRecordAct.class);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }, 300);

            }

            // With this returning false, onSyncError only hides the loading dialog, so this
            // listener shows nothing to the user on failure.
            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    private void init(){

        if(visitor!=null) {
            visitName.setText(visitor.getXM() + "(" + dk.a(visitor.getType()) + ")");
            // ifLeave picks the status icon: 0 is pending (stop icon), 1 is accepted (complete
            // icon), and anything else, such as 2, gets the over icon.
            int resId;
            if(visitor.getIfLeave()==0){
                resId = R.drawable.visit_stop_oper_icon;
            }else if(visitor.getIfLeave()==1){
                resId = R.drawable.visit_complete_oper_icon;
            }else {
                resId = R.drawable.visit_over_oper_icon;
            }
            Drawable drawable = getResources().getDrawable(resId);
            visitName.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, drawable, null);

            // Entry time and reason are joined in one line, with the time formatted as yyyy-MM-dd
            // HH:mm; the same entry time fills startDate below.
            visitReason.setText(DateUtils.format(DateUtils.parse(visitor.getETime()), "yyyy-MM-dd HH:mm") + " " +db.a( visitor.getReason()));
            // An empty number leaves the field blank with no phone icon, though its click listener
            // is still attached.
            if(StringUtils.isEmpty(visitor.getTel())){
                phone.setText("");
            }else{
                phone.setText(visitor.getTel());
                Drawable signDrawable=getResources().getDrawable(R.drawable.common_list_tel_icon);
                phone.setCompoundDrawablesWithIntrinsicBounds(null,null,signDrawable,null);
            }
            byVisitName.setText(visitor.getWho());
            reason.setText(db.a( visitor.getReason()));
            startDate.setText(DateUtils.format(DateUtils.parse(visitor.getETime()), "yyyy-MM-dd HH:mm"));
            // The leave time is formatted the same way as the entry time, so the placeholder check
            // below runs on the formatted text.
            String eddTime = DateUtils.format(DateUtils.parse(visitor.getLTime()), "yyyy-MM-dd HH:mm");
            // a placeholder year in the leave time means the visitor has not left yet
            if(eddTime.contains("9999")){
                endDate.setText("暂未出校");
            }else{
                endDate.setText(eddTime);
            }

            // A missing or empty remark shows a fixed fallback text instead of a blank field.
            remarks.setText(StringUtils.isEmpty(visitor.getRemark())?"无":visitor.getRemark());
            showState();
        }
    }

    /**
     * Only reached from init after its null check, so visitor is non-null here.
     */
    private void showState(){
        // A pending record (0) shows both action buttons; any other code hides them and shows
        // endBtn with the accepted text for 1 or the refused text otherwise.
        if(visitor.getIfLeave()==0){
            endBtn.setVisibility(View.GONE);
            refuseBtn.setVisibility(View.VISIBLE);
            acceptBtn.setVisibility(View.VISIBLE);

            refuseBtn.setText("拒绝访问");
            acceptBtn.setText("接受访问");
        }else{
            refuseBtn.setVisibility(View.GONE);
            acceptBtn.setVisibility(View.GONE);
            endBtn.setVisibility(View.VISIBLE);
            if(visitor.getIfLeave()==1){
                endBtn.setText("已接受访问");
            }else{
                endBtn.setText("已拒绝访问");
            }
        }

    }


    @Override
    protected void setRoleSkin(SkinType role, SkinResources config) {
        // Only the child role gets a head skin here; other roles keep whatever the layout or
        // setDefaultSkin applied.
        switch (role) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(role, config,headBack,layoutHead);

                } catch (Exception e) {
                    // A failure while applying the skin is printed and swallowed, so the screen
                    // still opens with its current look.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        // The base default skin is applied first, then the header views are reset to their default
        // look.
        setDefaultHeadSkin(headBack,layoutHead);
    }

}
