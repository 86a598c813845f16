// Stand-in for the BotKit SDK's chat screen: its header (title, back and right buttons) over an empty conversation; it never connects.
package com.sytatia.botkit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.common.R;

public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        ImageButton back = new ImageButton(this);
        back.setId(R.id.ib_head_back);
        TextView title = new TextView(this);
        title.setId(R.id.tv_head_center_title);
        title.setText(getTitle());
        Button right = new Button(this);
        right.setId(R.id.btn_head_right);
        header.addView(back);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(right);
        root.addView(header);
        setContentView(root);
    }

    /**
     * Told when the connection to the chat service changes; without the service it never does.
     */
    public void onConnectionStateChanged(int state) {
    }
}
