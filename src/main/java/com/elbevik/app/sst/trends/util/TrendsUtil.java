package com.elbevik.app.sst.trends.util;

import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.List;

/**
 * Helpers of the trends lists.
 */
public class TrendsUtil {

    /**
     * Sets the resend state of the not yet uploaded item that the upload queue's group posts (0:
     * uploading, 2: failed, to send again) and answers its position, or -1 when no item has that
     * group id.
     */
    public static int updateUploadState(List<TimeLineItem> items, String groupId, int state) {
        if (items == null || groupId == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (groupId.equals(items.get(i).getGroupId())) {
                items.get(i).setResendType(state);
                return i;
            }
        }
        return -1;
    }
}
