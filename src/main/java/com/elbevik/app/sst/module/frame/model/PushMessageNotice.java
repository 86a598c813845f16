package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;

/**
 * 通知公告的推送消息
 */
public class PushMessageNotice extends PushMessage implements Serializable {
}
