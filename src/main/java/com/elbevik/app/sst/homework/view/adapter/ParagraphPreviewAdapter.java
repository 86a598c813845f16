/*
 * Lists exercise paragraphs in an expandable list: each group is a checkbox row with a chapter
 * title and an arrow, and each group's single child holds the paragraph's type boxes and answer
 * text. Groups and children both read the same ParagraphInfo by group position. Checking or
 * unchecking a group's box writes the new state into that ParagraphInfo's expend flag and then
 * tells the OnParagraphCheckedListener; the arrow follows on the next bind.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TemplateType;
import com.elbevik.app.sst.homework.model.DetailParagraph;
import com.elbevik.app.sst.homework.model.ParagraphInfo;

import java.util.List;

/**
 * 功能描述：英语-习题预览列表适配器
 */
public class ParagraphPreviewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ParagraphInfo> paragraphs;
    private OnParagraphCheckedListener listener;

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    /**
     * Both checkbox backgrounds are built once; every checkbox this adapter styles gets its own copy.
     */
    public ParagraphPreviewAdapter(List<ParagraphInfo> paragraphs, Context context) {
        this.context = context;
        this.paragraphs = paragraphs;
        // 选中背景
        checkedDrawable = FastClickUtils.createShapeDrawable(context, 3, AppUtils.dp2px(context, 20),
                R.color.nav_action_color_xiaoxue, R.color.white);
        uncheckedDrawable = FastClickUtils.createShapeDrawable(context, 3, AppUtils.dp2px(context, 20),
                R.color.common_color_cccccc, R.color.white);
    }

    @Override
    public int getGroupCount() {
        return paragraphs.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group has exactly one child, the panel built in getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Rows inflate without a parent and are reused when the list passes a convert view, so
            // every view is looked up and reset on each call.
            view = LayoutInflater.from(context).inflate(R.layout.homework_list_item_english_preview_parent, null);
        }
        final CheckBox checkBox = view.findViewById(R.id.cb_preview_select);
        TextView titleView = view.findViewById(R.id.tv_preview_title);
        ImageView tipView = view.findViewById(R.id.iv_item_tip);
        View topLine = view.findViewById(R.id.top_line);
        // 配置
        final ParagraphInfo info = paragraphs.get(groupPosition);
        String title = info.getChapterName();
        titleView.setText(title);
        // The divider above the title hides when there is no chapter name.
        topLine.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        checkBox.setText(info.getQuestionName());
        // The arrow image follows the expend flag: the right tint icon when set, the down arrow
        // when clear.
        int tipImageId = info.isExpend() ? R.drawable.icon_right_tint : R.drawable.item_arrow_down;
        tipView.setImageResource(tipImageId);
        // The checked state is set from the expend flag. Toggling stores isChecked into the expend flag
        // before notifying, so the arrow changes on the next rebind.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(info.isExpend());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                info.setExpend(isChecked);
                // 事件回调
                if (listener != null) {
                    // groupPosition is captured at bind time, so the listener gets the position of
                    // the group this view last showed.
                    listener.onParagraphChecked(groupPosition, isChecked);
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.homework_list_item_english_paragraph_child, null);
        }
        View doubleCheckLayout = view.findViewById(R.id.layout_check_double);
        CheckBox genduBox = view.findViewById(R.id.cb_paragraph_gendu);
        CheckBox readBox = view.findViewById(R.id.cb_paragraph_read);
        CheckBox singleBox = view.findViewById(R.id.cb_paragraph_single);
        TextView contentView = view.findViewById(R.id.tv_preview_content);

        // 配置
        ParagraphInfo info = paragraphs.get(groupPosition);
        // 配置样式
        if (info.isRead() && info.isGenDu()) {
            doubleCheckLayout.setVisibility(View.VISIBLE);
            singleBox.setVisibility(View.GONE);
            // 支持跟读和朗读
            styleCheckBox(genduBox, true, info.getGenDuTypeName(), ColorUtils.getColor(context, R.color.nav_action_color_xiaoxue), ColorUtils.getColor(context, R.color.common_color_000000));
            styleCheckBox(readBox, true, info.getReadTypeName(), ColorUtils.getColor(context, R.color.nav_action_color_xiaoxue), ColorUtils.getColor(context, R.color.common_color_000000));
        } else {
            doubleCheckLayout.setVisibility(View.GONE);
            singleBox.setVisibility(View.VISIBLE);
            // Every call here passes checked as true, so all boxes get the checked background and
            // the checked text color.
            styleCheckBox(singleBox, true, info.getTypeName(), ColorUtils.getColor(context, R.color.nav_action_color_xiaoxue), ColorUtils.getColor(context, R.color.common_color_000000));
        }
        List<DetailParagraph> answers = info.getAnswers();
        // Answers become one HTML string: for dialogue templates each text is preceded by a black
        // speaker title and a line break, every text is grey, and separators go only between
        // items, four non-breaking spaces for words and a line break for text or dialogue.
        // Example: a word template with answers cat and dog gives cat, four spaces, dog.
        StringBuilder sb = new StringBuilder();
        if (answers != null && answers.size() > 0) {
            for (DetailParagraph paragraph : answers) {
                if (info.getQuestionTemplateType() == TemplateType.DIALOGUE.getValue()) {
                    sb.append("<font color='#000000'>" + paragraph.getTitle() + ":</font>").append("<br>");
                }
                sb.append("<font color='#666666'>" + paragraph.getText() + "</font>");
                // indexOf finds the answer's place so that no separator follows the last one.
                if (answers.indexOf(paragraph) < answers.size() - 1) {
                    if (info.getQuestionTemplateType() == TemplateType.WORD.getValue()) {
                        sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                    } else if (info.getQuestionTemplateType() == TemplateType.TEXT.getValue() || info.getQuestionTemplateType() == TemplateType.DIALOGUE.getValue()) {
                        sb.append("<br>");
                    }
                }
            }
        }
        contentView.setVisibility(View.VISIBLE);
        // An empty or null answer list leaves the content view showing an empty string.
        contentView.setText(ColorUtils.fromHtml(sb.toString()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private void styleCheckBox(CheckBox checkBox, boolean checked, String text, int checkedColor, int uncheckedColor) {
        Drawable background = checked ? checkedDrawable : uncheckedDrawable;
        // Each checkbox gets a new drawable from the template's constant state, so views do not
        // share one drawable's bounds and state.
        checkBox.setBackground(background.getConstantState().newDrawable());
        checkBox.setTextColor(checked ? checkedColor : uncheckedColor);
        checkBox.setText(text);
    }

    public void setListener(OnParagraphCheckedListener l) {
        this.listener = l;
    }

    public interface OnParagraphCheckedListener {
        void onParagraphChecked(int pos, boolean isChecked);
    }

}
