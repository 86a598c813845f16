package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.b.b.p;
import com.bumptech.glide.b.d.a.l;
import com.bumptech.glide.f.a.n;
import com.bumptech.glide.f.a.o;
import com.bumptech.glide.f.b.f;
import com.bumptech.glide.f.c_2;
import com.bumptech.glide.f.g;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.sytatia.botkit.BotKitClient;
import com.sytatia.botkit.ChatActivity;

public class CustomerChatActivity extends ChatActivity {
    private BotKitClient botKitClient;
    private TextView titleView;
    private Button rightButton;
    private ImageButton backButton;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerChatActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = (TextView)findViewById(R.id.tv_head_center_title);
        rightButton = (Button)findViewById(R.id.btn_head_right);
        backButton = (ImageButton)findViewById(R.id.ib_head_back);

        rightButton.setVisibility(View.GONE);
        botKitClient = BotKitClient.getInstance();
        setupAvatars();
        bindBackClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (botKitClient != null) {
            botKitClient = null;
        }
    }

    @Override
    public void onConnectionStateChanged(int state) {
        super.onConnectionStateChanged(state);
        if (titleView != null) {
            titleView.setText(getTitle());
        }
    }

    private void bindBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });
    }

    private void setupAvatars() {
        botKitClient.setPortraitRobot(ContextCompat.getDrawable(this, R.drawable.common_customer_head));
        ImageLoader.loadImage(this, AccountCache.getUserAvatar(this), AccountCache.getUserAvatar(this), g.a(new l()), new o<BitmapDrawable>() {
            @Override
            public void a(@Nullable Drawable placeholder) {

            }

            @Override
            public void a(BitmapDrawable resource, f<? super BitmapDrawable> transition) {
                botKitClient.setPortraitUser(resource);
            }

            @Override
            public void b(@Nullable Drawable placeholder) {

            }

            @Override
            public void c(@Nullable Drawable placeholder) {

            }

            @Override
            public void g() {

            }

            @Override
            public void h() {

            }

            @Override
            public void a(@Nullable c_2 resource) {

            }

            @Nullable
            @Override
            public c_2 a() {
                return null;
            }

            @Override
            public void a(@NonNull n cb) {
                cb.a(AppUtils.dp2px(CustomerChatActivity.this, 40.0F), AppUtils.dp2px(CustomerChatActivity.this, 40.0F));
            }

            @Override
            public void b(@NonNull n cb) {

            }

            @Override
            public void i() {

            }
        }, new com.bumptech.glide.f.f() {
            @Override
            public boolean a(@Nullable p e, Object model, o target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean a(Object resource, Object model, o target, com.bumptech.glide.b.a_2 dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }
}
