/*
 * Connects the profile activity's views and click handlers to the layout, and later releases them.
 * The constructor looks up each view by id and stores it in a field of the activity. For ten of
 * the views it also installs a listener, and every one of those listeners forwards to the
 * activity's single onClick method. unbind reverses all of this exactly once: it clears the
 * activity's fields and detaches each listener it installed, using its own references to the
 * clicked views.
 */
package com.elbevik.app.sst.module.profile.view.activity;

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
 * Create it on the UI thread once the layout is in place. Call unbind before the activity goes
 * away so that neither side keeps the other reachable.
 */
public class YouErPersonalInfoAct_ViewBinding implements Unbinder {
    /**
     * This is the bound activity. unbind sets it to null, and that null is what marks the binding
     * as already cleared.
     */
    private YouErPersonalInfoAct target;

    /**
     * These ten fields keep each view that was given a click listener, so unbind can remove the
     * listener again. Five of those views are also activity fields. The address, account, blood,
     * birth and head-back views are referenced only here.
     */
    private View viewLayoutFeature;

    private View viewLayoutAddress;

    private View viewLayoutAccount;

    private View viewLayoutParentMessage;

    private View viewLayoutBlood;

    private View viewLayoutBirth;

    private View viewLayoutHealthRecode;

    private View viewDreamDescription;

    private View viewLayoutAllFamily;

    private View viewHeadBack;

    @UiThread
    public YouErPersonalInfoAct_ViewBinding(YouErPersonalInfoAct target) {
        // The window's decor view is the search root here, so setContentView must already have
        // run. Otherwise every required lookup below throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErPersonalInfoAct_ViewBinding(final YouErPersonalInfoAct target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw an IllegalStateException whose message
        // includes the quoted description. The AsType variants also check the view's class. The
        // description strings serve only for those error messages.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_avatar_arrow_right, "field 'ivArrowRight'", ImageView.class);
        target.sexTip = Utils.findRequiredViewAsType(source, R.id.sex_tip, "field 'sexTip'", TextView.class);
        target.sexGroup = Utils.findRequiredViewAsType(source, R.id.sex_group, "field 'sexGroup'", RadioGroup.class);
        target.sexBoy = Utils.findRequiredViewAsType(source, R.id.sex_boy, "field 'sexBoy'", RadioButton.class);
        target.sexGirl = Utils.findRequiredViewAsType(source, R.id.sex_girl, "field 'sexGirl'", RadioButton.class);
        target.tvBloodValue = Utils.findRequiredViewAsType(source, R.id.tvBloodValue, "field 'tvBloodValue'", TextView.class);
        target.tvBithValue = Utils.findRequiredViewAsType(source, R.id.tvBithValue, "field 'tvBithValue'", TextView.class);
        // Clickable fields follow a common pattern. The view is fetched once as a plain View, cast
        // for the activity field, and kept uncast in a binding field for later listener removal.
        view = Utils.findRequiredView(source, R.id.layout_perinfo_feature, "field 'layoutFeature' and method 'onClick'");
        target.layoutFeature = Utils.castView(view, R.id.layout_perinfo_feature, "field 'layoutFeature'", LinearLayout.class);
        viewLayoutFeature = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
        // the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All ten listeners call the same method, so the activity's onClick has to tell
                // them apart by v.getId().
                target.onClick(v);
            }
        });
        target.myFeature = Utils.findRequiredViewAsType(source, R.id.tag_my_feature, "field 'myFeature'", FlowTagLayout.class);
        target.tvNoFfeature = Utils.findRequiredViewAsType(source, R.id.tv_no_feature, "field 'tvNoFfeature'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_health_recode, "field 'layoutHealthyRecode' and method 'onClick'");
        // No cast is done here, so layoutHealthyRecode must be declared as View or a supertype of
        // it.
        target.layoutHealthyRecode = view;
        viewLayoutHealthRecode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two views are stored without a cast, so their type is not checked here.
        target.tvNoHealthData = Utils.findRequiredView(source, R.id.tv_no_health_data, "field 'tvNoHealthData'");
        target.layoutShowHealthRecode = Utils.findRequiredView(source, R.id.layout_show_health_recode, "field 'layoutShowHealthRecode'");
        target.tvHealthyFrom = Utils.findRequiredViewAsType(source, R.id.tv_edit_healthy_from, "field 'tvHealthyFrom'", TextView.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        target.tvSight = Utils.findRequiredViewAsType(source, R.id.tv_sight, "field 'tvSight'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'tvBlood'", TextView.class);
        target.myFamilyRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_family_recycler_view, "field 'myFamilyRecyclerView'", RecyclerView.class);
        target.tvNoFamily = Utils.findRequiredViewAsType(source, R.id.no_family, "field 'tvNoFamily'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_dream_description, "field 'dreamDescription' and method 'onClick'");
        target.dreamDescription = Utils.castView(view, R.id.tv_dream_description, "field 'dreamDescription'", TextView.class);
        viewDreamDescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_perinfo_parent_message, "field 'layoutParentMessage' and method 'onClick'");
        target.layoutParentMessage = Utils.castView(view, R.id.layout_perinfo_parent_message, "field 'layoutParentMessage'", LinearLayout.class);
        viewLayoutParentMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutMyfamily = Utils.findRequiredViewAsType(source, R.id.layout_perinfo_myfamily, "field 'layoutMyfamily'", LinearLayout.class);
        target.lineMyFamily = Utils.findRequiredView(source, R.id.line_my_family, "field 'lineMyFamily'");
        view = Utils.findRequiredView(source, R.id.layout_all_family, "field 'allFamily' and method 'onClick'");
        target.allFamily = Utils.castView(view, R.id.layout_all_family, "field 'allFamily'", LinearLayout.class);
        viewLayoutAllFamily = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivUserFamilyPhotoCover = Utils.findRequiredViewAsType(source, R.id.iv_userfamily_photo_cover, "field 'ivUserFamilyPhotoCover'", ImageView.class);
        target.tvUserFamilyPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_userfamily_photo_count, "field 'tvUserFamilyPhotoCount'", TextView.class);
        target.tvAddressValue = Utils.findRequiredViewAsType(source, R.id.tvAddressValue, "field 'tvAddressValue'", TextView.class);
        // This view is clickable but is not stored on the activity. The description mentions only
        // the method, and that text is used only in the error message.
        view = Utils.findRequiredView(source, R.id.layout_perinfo_address, "method 'onClick'");
        viewLayoutAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_account, "method 'onClick'");
        viewLayoutAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_perinfo_blood, "method 'onClick'");
        viewLayoutBlood = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_perinfo_birth, "method 'onClick'");
        viewLayoutBirth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The header back button is routed through onClick as well, so that method must handle the
        // back id itself.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken because the field is cleared before the activity's fields are
        // nulled.
        YouErPersonalInfoAct target = this.target;
        // A second call to unbind fails here, before it can dereference the binding fields that
        // the first call already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that still reads these fields sees null. UI updates that
        // arrive late must therefore check for null or be stopped before unbind runs.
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
        target.layoutHealthyRecode = null;
        target.tvNoHealthData = null;
        target.layoutShowHealthRecode = null;
        target.tvHealthyFrom = null;
        target.tvHeight = null;
        target.tvSight = null;
        target.tvWeight = null;
        target.tvBlood = null;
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

        // Each anonymous listener captures the activity. Removing it drops that reference from the
        // view, and nulling the binding field drops the view too. These fields are non-null here
        // because the constructor sets all of them, and the check above rules out a second pass.
        viewLayoutFeature.setOnClickListener(null);
        viewLayoutFeature = null;
        viewLayoutHealthRecode.setOnClickListener(null);
        viewLayoutHealthRecode = null;
        viewDreamDescription.setOnClickListener(null);
        viewDreamDescription = null;
        viewLayoutParentMessage.setOnClickListener(null);
        viewLayoutParentMessage = null;
        viewLayoutAllFamily.setOnClickListener(null);
        viewLayoutAllFamily = null;
        viewLayoutAddress.setOnClickListener(null);
        viewLayoutAddress = null;
        viewLayoutAccount.setOnClickListener(null);
        viewLayoutAccount = null;
        viewLayoutBlood.setOnClickListener(null);
        viewLayoutBlood = null;
        viewLayoutBirth.setOnClickListener(null);
        viewLayoutBirth = null;
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
    }
}
