package com.elbevik.android.common.widget.tag;

import com.elbevik.app.library.support.widget.tag.FlowTagLayout;

import java.util.List;

/**
 * Told the positions of the checked tags of a FlowTagLayout in a checked mode, after each tap.
 */
public interface OnTagSelectListener {
    void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
}
