// Stand-in for the BotKit customer-service chat SDK (its chat service can't be had): it keeps the visitor and portraits it is given; no service is reached.
package com.sytatia.botkit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sytatia.botlib.VisitorInfo;

public class BotKitClient {

    private static BotKitClient instance;

    private String accessKey;
    private VisitorInfo visitor;
    private Drawable portraitRobot;
    private Drawable portraitUser;

    public static synchronized BotKitClient getInstance() {
        if (instance == null) {
            instance = new BotKitClient();
        }
        return instance;
    }

    public void init(Context context, String accessKey) {
        this.accessKey = accessKey;
    }

    public void setVisitor(VisitorInfo visitor) {
        this.visitor = visitor;
    }

    /**
     * No messages are kept without the service, so there is nothing to remove.
     */
    public void removeAllMessages() {
    }

    public void setPortraitRobot(Drawable portrait) {
        portraitRobot = portrait;
    }

    public void setPortraitUser(Drawable portrait) {
        portraitUser = portrait;
    }
}
