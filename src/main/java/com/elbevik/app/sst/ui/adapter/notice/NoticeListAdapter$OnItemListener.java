package com.elbevik.app.sst.ui.adapter.notice;

import com.elbevik.app.sst.notice.model.Notice;

public interface NoticeListAdapter$OnItemListener {
        void onSign(Notice item);
    }
