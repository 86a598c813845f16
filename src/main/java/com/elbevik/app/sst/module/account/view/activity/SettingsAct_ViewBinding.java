/*
 * Connects the views of a settings screen layout to an activity of type T and routes their clicks
 * to its onClick method. The constructor looks up each view by resource id. It stores thirteen of
 * them in fields of the target and wires eleven click views to the same onClick(View). Three views
 * serve both roles and are looked up once, then cast. unbind undoes all of it, and the private
 * view fields exist so it can still reach the click views to detach their listeners; it may run
 * only once per binding.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class SettingsAct_ViewBinding<T extends SettingsAct> implements Unbinder
{
    /**
     * The bound activity; unbind sets it to null, and a null value is what marks the bindings as
     * cleared.
     */
    protected T target;

    /**
     * Each private View field keeps one click view so unbind can remove its listener; eight of the
     * eleven have no matching field on the target, so this is the only reference the binding holds
     * to them.
     */
    private View viewGrade;

    private View viewUpdatePassword;

    private View viewActiveAttenCard;

    private View viewHeadBack;

    private View viewAccount;

    private View viewChangeAccount;

    private View viewQkhc;

    private View viewCheckUpdate;

    private View viewFeedback;

    private View viewLogout;

    private View viewLinces;

    /**
     * Must be constructed on the main thread, with view as the root holding every id below.
     * Utils.findRequiredView throws IllegalStateException when an id is missing, and the quoted
     * description names the field or method in that message, so a layout change that drops any of
     * these ids fails at bind time instead of leaving a null field.
     */
    @UiThread
    public SettingsAct_ViewBinding( final T target, View view )
    {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType( view, R.id.tv_head_center_title, "field 'headTitle'", TextView.class );
        target.ivHead = Utils.findRequiredViewAsType( view, R.id.iv_setting_avatar, "field 'ivHead'",
            CircleImageView.class );
        // The grade view is both a field and a click source: it is fetched once untyped, then
        // castView checks that it is a TextView and throws IllegalStateException if the layout
        // declares another widget type.
        View view1 = Utils.findRequiredView( view, R.id.tv_settings_grade, "field 'tvGrade' and method 'onClick'" );
        target.tvGrade = Utils.castView( view1, R.id.tv_settings_grade, "field 'tvGrade'", TextView.class );
        viewGrade = view1;
        // DebouncingOnClickListener passes only the first of a burst of clicks to doClick; every
        // listener here forwards to the single target.onClick, which has to tell the views apart
        // by getId().
        viewGrade.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        target.tvName = Utils.findRequiredViewAsType( view, R.id.tv_setting_uname, "field 'tvName'", TextView.class );
        target.score = Utils.findRequiredViewAsType( view, R.id.tv_setting_score, "field 'score'", TextView.class );
        target.tvAccount = Utils.findRequiredViewAsType( view, R.id.tv_setting_account, "field 'tvAccount'", TextView.class );
        target.tvVersion = Utils.findRequiredViewAsType( view, R.id.tv_setting_version, "field 'tvVersion'",
            TextView.class );
        target.ivVersionNew = Utils.findRequiredViewAsType( view, R.id.iv_setting_version_new, "field 'ivVersionNew'",
            ImageView.class );
        View view2 = Utils.findRequiredView( view, R.id.tv_setting_update_password,
            "field 'tvUpdatePassword' and method 'onClick'" );
        target.tvUpdatePassword = Utils.castView( view2, R.id.tv_setting_update_password,
            "field 'tvUpdatePassword'", TextView.class );
        viewUpdatePassword = view2;
        viewUpdatePassword.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        // lineUpdatePassword and viewLineYqJh stay plain View because no widget type is asked for;
        // findRequiredView without a cast accepts any view type.
        target.lineUpdatePassword = Utils.findRequiredView( view, R.id.line_update_password,
            "field 'lineUpdatePassword'" );
        View view3 = Utils.findRequiredView( view, R.id.tv_setting_active_atten_card, "field 'tvJhkqk' and method 'onClick'" );
        target.tvJhkqk = Utils.castView( view3, R.id.tv_setting_active_atten_card, "field 'tvJhkqk'", TextView.class );
        viewActiveAttenCard = view3;
        viewActiveAttenCard.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        target.viewLineYqJh = Utils.findRequiredView( view, R.id.line_active_atten_card, "field 'viewLineYqJh'" );
        target.tvCacheSize = Utils.findRequiredViewAsType( view, R.id.tv_settings_hcdx, "field 'tvCacheSize'",
            TextView.class );
        // From here on the views are click-only: no field on the target receives them, and only
        // the private field keeps them for unbind.
        viewHeadBack = Utils.findRequiredView( view, R.id.ib_head_back, "method 'onClick'" );
        viewHeadBack.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        viewAccount = Utils.findRequiredView( view, R.id.layout_settings_account, "method 'onClick'" );
        viewAccount.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        viewChangeAccount = Utils.findRequiredView( view, R.id.tv_settings_change_account, "method 'onClick'" );
        viewChangeAccount.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        viewQkhc = Utils.findRequiredView( view, R.id.ll_settings_qkhc, "method 'onClick'" );
        viewQkhc.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        viewCheckUpdate = Utils.findRequiredView( view, R.id.layout_setting_check_update, "method 'onClick'" );
        viewCheckUpdate.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        viewFeedback = Utils.findRequiredView( view, R.id.tv_setting_feedback, "method 'onClick'" );
        viewFeedback.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        viewLogout = Utils.findRequiredView( view, R.id.btn_setting_logout, "method 'onClick'" );
        viewLogout.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        viewLinces = Utils.findRequiredView( view, R.id.tv_setting_linces, "method 'onClick'" );
        viewLinces.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        if ( target == null )throw new IllegalStateException( "Bindings already cleared." );

        target.headTitle = null;
        target.ivHead = null;
        target.tvGrade = null;
        target.tvName = null;
        target.score = null;
        target.tvAccount = null;
        target.tvVersion = null;
        target.ivVersionNew = null;
        target.tvUpdatePassword = null;
        target.lineUpdatePassword = null;
        target.tvJhkqk = null;
        target.viewLineYqJh = null;
        target.tvCacheSize = null;

        viewGrade.setOnClickListener( null );
        viewGrade = null;
        viewUpdatePassword.setOnClickListener( null );
        viewUpdatePassword = null;
        viewActiveAttenCard.setOnClickListener( null );
        viewActiveAttenCard = null;
        viewHeadBack.setOnClickListener( null );
        viewHeadBack = null;
        viewAccount.setOnClickListener( null );
        viewAccount = null;
        viewChangeAccount.setOnClickListener( null );
        viewChangeAccount = null;
        viewQkhc.setOnClickListener( null );
        viewQkhc = null;
        viewCheckUpdate.setOnClickListener( null );
        viewCheckUpdate = null;
        viewFeedback.setOnClickListener( null );
        viewFeedback = null;
        viewLogout.setOnClickListener( null );
        viewLogout = null;
        viewLinces.setOnClickListener( null );
        viewLinces = null;

        // Cleared last so the guard above fires only after a complete unbind.
        this.target = null;
    }
}
