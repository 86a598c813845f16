/*
 * Chat screen built on the chat library's `ChatActivity`. It takes over the shared header: the
 * right button is hidden, back closes the screen unless the tap comes too soon after the last one,
 * and the title follows connection changes. When it starts it gives the `BotKitClient` singleton a
 * fixed robot portrait, then loads the user's cached avatar, cropped to a circle, and passes it in
 * as the user portrait once ready.
 */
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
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

        // These header views are looked up after `super.onCreate`, which must already have set a
        // layout that contains these ids.
        titleView = (TextView)findViewById(R.id.tv_head_center_title);
        rightButton = (Button)findViewById(R.id.btn_head_right);
        backButton = (ImageButton)findViewById(R.id.ib_head_back);

        rightButton.setVisibility(View.GONE);
        // Must be set before `setupAvatars`, which uses it at once.
        botKitClient = BotKitClient.getInstance();
        setupAvatars();
        bindBackClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (botKitClient != null) {
            // Only this screen's reference is dropped; the singleton itself is not released here.
            botKitClient = null;
        }
    }

    @Override
    public void onConnectionStateChanged(int state) {
        super.onConnectionStateChanged(state);
        if (titleView != null) {
            // Copies the activity title into the header after the superclass has handled the new
            // state.
            titleView.setText(getTitle());
        }
    }

    private void bindBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that `FastClickUtils` counts as too fast is ignored, so repeated taps
                // cannot run `finish` twice.
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });
    }

    private void setupAvatars() {
        botKitClient.setPortraitRobot(ContextCompat.getDrawable(this, R.drawable.common_customer_head));
        // A hand-written target stands in for a view, so the loaded bitmap goes straight to the
        // client as the user portrait instead of into an `ImageView`.
        ImageLoader.loadImage(this, AccountCache.getAvatar(this), AccountCache.getAvatar(this), RequestOptions.bitmapTransform(new CircleCrop()), new Target<BitmapDrawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                botKitClient.setPortraitUser(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void setRequest(@Nullable Request resource) {

            }

            @Nullable
            @Override
            public Request getRequest() {
                // No request is kept, so this target has nothing to cancel or reuse.
                return null;
            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                // Reports a fixed 40 dp square size, so the circle crop is made at avatar size
                // without waiting for layout.
                cb.onSizeReady(AppUtils.dp2px(CustomerChatActivity.this, 40.0F), AppUtils.dp2px(CustomerChatActivity.this, 40.0F));
            }

            @Override
            public void removeCallback(@NonNull SizeReadyCallback cb) {

            }

            @Override
            public void onDestroy() {

            }
        }, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false lets the load go on to the target's own callbacks instead of
                // consuming the result here.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }
}
