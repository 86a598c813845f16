/*
 * Declares the action that requests a state change and the view callback that receives its string
 * map afterwards.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

import java.util.HashMap;

public interface StateContract {

    interface StateView extends MvpContract.MvpView {

        void showStateResult(HashMap<String, String> stateMap);

    }

    interface StateActions {

        void changeState(HashMap<String, String> stateMap);

    }

}
