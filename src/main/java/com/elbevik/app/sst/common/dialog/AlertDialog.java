/*
 * An activity that acts as a dialog and takes its setup from intent extras: the message, the two
 * button labels, and flags that hide the image and spacer or the left button. The ok and cancel
 * handlers set the result and then call finish. finish is overridden so that it closes the
 * activity only while activityIsCancel is true. The activityCancel extra can set that flag to
 * false, but each button sets it back to true before finishing.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;

public class AlertDialog extends Activity {

    private Button mButtonLeft, mButtonRight;
    private TextView messageTextView;
    private ImageView layerImage;
    /**
     * Gates finish(); defaults to true, but onCreate overwrites it from the activityCancel extra,
     * which also defaults to true.
     */
    private boolean activityIsCancel = true;
    private View spaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);

        mButtonLeft = (Button) findViewById(R.id.negativeButton);
        mButtonRight = (Button) findViewById(R.id.positiveButton);
        messageTextView = (TextView) findViewById(R.id.content);
        layerImage = (ImageView) findViewById(R.id.image_layer);
        spaceView = findViewById(R.id.view_space);

        final String msg = getIntent().getStringExtra("msg");
        final String buttonRight = getIntent().getStringExtra("buttonRight");
        final String buttonLeft = getIntent().getStringExtra("buttonLeft");
        final boolean isCanceImage = getIntent().getBooleanExtra("imageIsCancel", false);
        final boolean isCance = getIntent().getBooleanExtra("cancel", false);
        activityIsCancel = getIntent().getBooleanExtra("activityCancel", true);

        // A missing msg extra hides the message view entirely instead of leaving it empty.
        if (msg != null) {
            messageTextView.setText(msg);
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        // A null label keeps whatever text the layout already gives the button.
        if (buttonRight != null) {
            mButtonRight.setText(buttonRight);
        }

        if (buttonLeft != null) {
            mButtonLeft.setText(buttonLeft);
        }
        if (isCanceImage) {
        	layerImage.setVisibility(View.GONE);
        	spaceView.setVisibility(View.GONE);
        }
        if (isCance) {
        	mButtonLeft.setVisibility(View.GONE);
        }
    }

    public void ok(View view) {
        setResult(RESULT_OK);
        // Set before finishing so the button closes the activity even when activityCancel was
        // false.
        activityIsCancel = true;
        finish();
    }

    public void cancel(View view) {
        setResult(RESULT_CANCELED);
        activityIsCancel = true;
        finish();
    }

    @Override
    public void finish() {
        // While false, any other finish call, including the default back-key handling of Activity,
        // leaves the activity open.
        if (activityIsCancel) {
            super.finish();
        }
    }
}
