/*
 * Binds the personal-info activity's layout to its view fields and click handling through
 * ButterKnife's helper calls. The constructor looks up each view under source by id and stores it
 * in a field of the activity. Clickable rows also get a debouncing listener that forwards to the
 * activity's single onClick(View), so that method must tell the rows apart by view id. Rows that
 * only need a listener are kept in private fields of this class, not in the activity. unbind
 * undoes all of this once, and a second call throws.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.sst.R;

/**
 * @Title: 个人信息管理
 */

public class YouErPersonalInfoAct_ViewBinding<T extends YouErPersonalInfoAct> implements Unbinder {

    /**
     * The bound activity. It is set in the constructor and nulled last in unbind, where a null
     * value marks the bindings as already cleared.
     */
    protected T target;
    /**
     * Clickable views kept here only so unbind can detach their listeners. The address, account,
     * blood, birth and back rows have no matching field in the activity.
     */
    private View layoutFeatureView;
    private View dreamDescriptionView;
    private View layoutParentMessageView;
    private View allFamilyView;
    private View layoutAddressView;
    private View layoutAccountView;
    private View layoutBloodView;
    private View layoutBirthView;
    private View headBackView;

    /**
     * Must run on the UI thread, after a layout containing every id below is under source. Each
     * findRequired call throws if its id is missing, and each typed lookup or castView throws if
     * the view is of another class; the message names the quoted field or method.
     */
    @UiThread
    public YouErPersonalInfoAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field \'headTitle\'", TextView.class);
        // rootView is taken as a plain View, so no type check is made for it.
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field \'rootView\'");
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field \'ivAvatar\'", com.elbevik.app.library.support.widget.CircleImageView.class);
        target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_avatar_arrow_right, "field \'ivArrowRight\'", android.widget.ImageView.class);
        target.sexTip = Utils.findRequiredViewAsType(source, R.id.sex_tip, "field \'sexTip\'", TextView.class);
        target.sexGroup = Utils.findRequiredViewAsType(source, R.id.sex_group, "field \'sexGroup\'", android.widget.RadioGroup.class);
        target.sexBoy = Utils.findRequiredViewAsType(source, R.id.sex_boy, "field \'sexBoy\'", android.widget.RadioButton.class);
        target.sexGirl = Utils.findRequiredViewAsType(source, R.id.sex_girl, "field \'sexGirl\'", android.widget.RadioButton.class);
        target.tvBloodValue = Utils.findRequiredViewAsType(source, R.id.tvBloodValue, "field \'tvBloodValue\'", TextView.class); //血型
        target.tvBithValue = Utils.findRequiredViewAsType(source, R.id.tvBithValue, "field \'tvBithValue\'", TextView.class);
        // Reused for each clickable view: the same View object is cast into the activity field,
        // remembered here for unbind, and then given its listener.
        View view;
        // Looking up and casting in two steps lets the uncast View serve both the typed field and
        // the click listener.
        view = Utils.findRequiredView(source, R.id.layout_perinfo_feature, "field \'layoutFeature\' and method \'onClick\'");
        target.layoutFeature = Utils.castView(view, R.id.layout_perinfo_feature, "field \'layoutFeature\'", LinearLayout.class);
        layoutFeatureView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, then calls
        // doClick, which hands the view to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.myFeature = Utils.findRequiredViewAsType(source, R.id.tag_my_feature, "field \'myFeature\'", FlowTagLayout.class); //个人特色
        target.tvNoFfeature = Utils.findRequiredViewAsType(source, R.id.tv_no_feature, "field \'tvNoFfeature\'", TextView.class);

        target.myFamilyRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_family_recycler_view, "field \'myFamilyRecyclerView\'", RecyclerView.class);
        target.tvNoFamily = Utils.findRequiredViewAsType(source, R.id.no_family, "field \'tvNoFamily\'", TextView.class); //我的家人

        view = Utils.findRequiredView(source, R.id.tv_dream_description, "field \'dreamDescription\' and method \'onClick\'");
        target.dreamDescription = Utils.castView(view, R.id.tv_dream_description, "field \'dreamDescription\'", TextView.class);
        dreamDescriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_perinfo_parent_message, "field \'layoutParentMessage\' and method \'onClick\'");
        target.layoutParentMessage = Utils.castView(view, R.id.layout_perinfo_parent_message, "field \'layoutParentMessage\'", LinearLayout.class);
        layoutParentMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.layoutMyfamily = Utils.findRequiredViewAsType(source, R.id.layout_perinfo_myfamily, "field \'layoutMyfamily\'", LinearLayout.class);
        target.lineMyFamily = Utils.findRequiredView(source, R.id.line_my_family, "field \'lineMyFamily\'");

        view = Utils.findRequiredView(source, R.id.layout_all_family, "field \'allFamily\' and method \'onClick\'");
        target.allFamily = Utils.castView(view, R.id.layout_all_family, "field \'allFamily\'", LinearLayout.class);
        allFamilyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivUserFamilyPhotoCover = Utils.findRequiredViewAsType(source, R.id.iv_userfamily_photo_cover, "field \'ivUserFamilyPhotoCover\'", android.widget.ImageView.class);
        target.tvUserFamilyPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_userfamily_photo_count, "field \'tvUserFamilyPhotoCount\'", TextView.class);
        target.tvAddressValue = Utils.findRequiredViewAsType(source, R.id.tvAddressValue, "field \'tvAddressValue\'", TextView.class); //住址
        // Only a listener is needed here, so the lookup skips the cast and the activity gets no
        // field for this row.
        view = Utils.findRequiredView(source, R.id.layout_perinfo_address, "method \'onClick\'");
        layoutAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_account, "method \'onClick\'");
        layoutAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_perinfo_blood, "method \'onClick\'");
        layoutBloodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_perinfo_birth, "method \'onClick\'");
        layoutBirthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.ib_head_back, "method \'onClick\'");
        headBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind: target is nulled at the end, so a call after a full run
        // throws instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Dropping the activity's references lets the view tree be collected once the bindings are
        // released.
        target.headTitle = null;
        target.rootView = null;
        target.ivAvatar = null;
        target.ivArrowRight = null;
        target.sexTip = null;
        target.sexGroup = null;
        target.sexBoy = null;
        target.sexGirl = null;
        target.tvBloodValue = null;
        target.tvBithValue = null;
        target.layoutFeature = null;
        target.myFeature = null;
        target.tvNoFfeature = null;
        target.myFamilyRecyclerView = null;
        target.tvNoFamily = null;
        target.dreamDescription = null;
        target.layoutParentMessage = null;
        target.layoutMyfamily = null;
        target.lineMyFamily = null;
        target.allFamily = null;
        target.ivUserFamilyPhotoCover = null;
        target.tvUserFamilyPhotoCount = null;
        target.tvAddressValue = null;
        // Listeners are removed before the references are dropped, because each listener reaches
        // the activity through target. Clearing the reference first would lose the only handle to
        // the view.
        layoutFeatureView.setOnClickListener(null);
        layoutFeatureView = null;
        dreamDescriptionView.setOnClickListener(null);
        dreamDescriptionView = null;
        layoutParentMessageView.setOnClickListener(null);
        layoutParentMessageView = null;
        allFamilyView.setOnClickListener(null);
        allFamilyView = null;
        layoutAddressView.setOnClickListener(null);
        layoutAddressView = null;
        layoutAccountView.setOnClickListener(null);
        layoutAccountView = null;
        layoutBloodView.setOnClickListener(null);
        layoutBloodView = null;
        layoutBirthView.setOnClickListener(null);
        layoutBirthView = null;
        headBackView.setOnClickListener(null);
        headBackView = null;
        // Cleared last, so the guard above only trips after every earlier step has run.
        this.target = null;
    }
}
