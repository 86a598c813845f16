/*
 * Shows a frame animation in a dialog that cannot be cancelled. The animation is picked by the
 * isChild flag, which newInstance stores in the arguments and onCreateDialog reads.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.ImageView;

import com.elbevik.app.sst.R;

public class SignDialogFrag extends DialogFragment {

    public static SignDialogFrag newInstance(boolean isChild){
        SignDialogFrag fragment = new SignDialogFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChild",isChild);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument falls back to false.
        boolean isChild = getArguments().getBoolean("isChild",false);
        Dialog dialog = new Dialog(getActivity(),R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sign);
        // Neither an outside touch nor back cancels this dialog, so it closes only through code.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView animIv = (ImageView) dialog.findViewById(R.id.iv_sign_anim);
        animIv.setImageResource(isChild ? R.drawable.sign_dialog_youer_anim : R.drawable.sign_dialog_xiaoxue_anim);
        // This cast requires both drawables to be frame animations.
        AnimationDrawable anim = (AnimationDrawable) animIv.getDrawable();
        anim.start();
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // failures while showing are ignored
        }
    }
}
