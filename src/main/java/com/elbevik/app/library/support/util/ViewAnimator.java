/*
 * Plays one animation resource on a view. The constructor only stores the context and resource id,
 * load() inflates a new Animation from them, and startOn() plays the most recently loaded one, so
 * load() must run before startOn().
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Plays an animation resource on a view: new ViewAnimator(context, animRes).load().startOn(view).
 */
public class ViewAnimator {

    private final Context context;

    private final int animRes;

    /**
     * Stays null until load() runs; each load() replaces it with a freshly inflated Animation.
     */
    private Animation animation;

    public ViewAnimator(Context context, int animRes) {
        this.context = context;
        this.animRes = animRes;
    }

    public ViewAnimator load() {
        animation = AnimationUtils.loadAnimation(context, animRes);
        return this;
    }

    public void startOn(View view) {
        view.startAnimation(animation);
    }
}
