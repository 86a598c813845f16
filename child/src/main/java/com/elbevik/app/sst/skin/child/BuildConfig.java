package com.elbevik.app.sst.skin.child;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
