/*
 * Base for fragments: it keeps the host activity and the application context from onAttach. When
 * the view is created, the setup steps run in a fixed order, so initView can find views before
 * initEvent wires them and processLogic fills them.
 */
package com.elbevik.app.library.support.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础Fragment: inflates getLayoutResId, then runs initView, initEvent and processLogic on the new
 * view.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected Activity mActivity;

    protected Context mAppContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is kept for subclasses and is never cleared on detach.
        mActivity = getActivity();
        mAppContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        initEvent();
        processLogic();
        return view;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void initEvent();

    protected abstract void processLogic();
}
