package com.elbevik.app.sst.ui.adapter.notice;

import com.elbevik.app.sst.model.notice.Notice;

public interface NoticeListAdapter$OnItemListener {
        void onSign(Notice item);
    }
