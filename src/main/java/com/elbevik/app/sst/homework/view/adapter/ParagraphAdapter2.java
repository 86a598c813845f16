/*
 * Feeds an ExpandableListView in which each group is a paragraph with a select checkbox and
 * HTML-styled content. Each group has exactly one child, a row of option checkboxes. Clicks are
 * only reported to ParagraphListener by group position. The adapter changes no model state itself,
 * so checked states shown on the next bind come from ParagraphInfo alone. The two rounded
 * background drawables are built once and shared by every option checkbox.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TemplateType;
import com.elbevik.app.sst.homework.model.DetailParagraph;
import com.elbevik.app.sst.homework.model.ParagraphInfo;

import java.util.List;

/**
 * Item ids are all 0 and not stable, so the list cannot use ids to tell groups or children apart.
 */
public class ParagraphAdapter2 extends BaseExpandableListAdapter {

    private Context context;
    private List<ParagraphInfo> paragraphs;
    private ParagraphListener listener;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    public ParagraphAdapter2(List<ParagraphInfo> paragraphs, Context context) {
        this.context = context;
        this.paragraphs = paragraphs;
        // Both drawables share the same corner radius of 20dp converted to pixels. One uses the
        // accent color and the other grey, and bindCheckBoxState switches between them.
        selectedDrawable = FastClickUtils.createShapeDrawable(context, 3, AppUtils.dp2px(context, 20.0F), R.color.nav_action_color_xiaoxue, R.color.white);
        unselectedDrawable = FastClickUtils.createShapeDrawable(context, 3, AppUtils.dp2px(context, 20.0F), R.color.common_color_cccccc, R.color.white);
    }

    @Override
    public int getGroupCount() {
        return paragraphs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child row per paragraph holds all of that paragraph's option checkboxes.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.paragraphs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no child model; getChildView reads the group's ParagraphInfo directly.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.homework_list_item_english_paragraph_parent, null);
        }
        CheckBox cbParagraphSelect = (CheckBox) convertView.findViewById(R.id.cb_paragraph_select);
        TextView tvParagraphContent = (TextView) convertView.findViewById(R.id.tv_paragraph_content);

        ParagraphInfo paragraph = paragraphs.get(groupPosition);
        // Clicking toggles the box on screen, but only the listener is told. The next bind resets
        // the box from isSelected.
        cbParagraphSelect.setChecked(paragraph.isSelected());
        cbParagraphSelect.setText(paragraph.getQuestionName());

        StringBuilder builder = new StringBuilder();

        // Builds one HTML string from the answers. Dialogue answers get a black "title:" line
        // before each text, and every text is set in grey. Between answers, WORD inserts four
        // non-breaking spaces, while TEXT and DIALOGUE insert a line break. For WORD answers "a"
        // and "b" the result is two grey font spans with four &nbsp; entities between them. Other
        // template types get no separator. An empty or null list yields an empty string.
        List<DetailParagraph> detailParagraphs = paragraph.getAnswers();
        if (detailParagraphs != null && detailParagraphs.size() > 0) {
            for (DetailParagraph dt : detailParagraphs) {
                if (paragraph.getQuestionTemplateType() == TemplateType.DIALOGUE.getValue()) {
                    builder.append("<font color='" + "#000000" + "'>" + dt.getTitle() + ":" + "</font>").append("<br>");
                }
                builder.append("<font color='" + "#666666" + "'>" + dt.getText() + "</font>");
                // No separator is added after the final answer.
                if (detailParagraphs.indexOf(dt) < detailParagraphs.size() - 1) {
                    if (paragraph.getQuestionTemplateType() == TemplateType.WORD.getValue()) {
                        builder.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                    } else if (paragraph.getQuestionTemplateType() == TemplateType.TEXT.getValue() || paragraph.getQuestionTemplateType() == TemplateType.DIALOGUE.getValue()) {
                        builder.append("<br>");
                    }
                }
            }
        }
        Spanned spanned = ColorUtils.fromHtml(builder.toString());
        tvParagraphContent.setText(spanned);

        cbParagraphSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(groupPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homework_list_item_english_paragraph_child, null);
        }
        CheckBox cbParagraphGendu = (CheckBox) convertView.findViewById(R.id.cb_paragraph_gendu);
        CheckBox cbParagraphRead = (CheckBox) convertView.findViewById(R.id.cb_paragraph_read);
        CheckBox cbParagraphSingle = (CheckBox) convertView.findViewById(R.id.cb_paragraph_single);
        // The single option is always hidden in this adapter.
        cbParagraphSingle.setVisibility(View.GONE);

        ParagraphInfo paragraph = paragraphs.get(groupPosition);
        // Background, text color and label are set before setChecked, using the model's flags for
        // GenDu and Read.
        bindCheckBoxState(cbParagraphGendu, paragraph.isGenDu(), paragraph.getGenDuTypeName(), ColorUtils.getColor(context, R.color.nav_action_color_xiaoxue), ColorUtils.getColor(context, R.color.common_color_000000));
        bindCheckBoxState(cbParagraphRead, paragraph.isRead(), paragraph.getReadTypeName(), ColorUtils.getColor(context, R.color.nav_action_color_xiaoxue), ColorUtils.getColor(context, R.color.common_color_000000));

        cbParagraphGendu.setChecked(paragraph.isGenDu());
        cbParagraphRead.setChecked(paragraph.isRead());

        // Each option click reports only the group position. Which option was tapped is told apart
        // by the callback: onGenDu or onRead.
        cbParagraphGendu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGenDu(groupPosition);
                }
            }
        });

        cbParagraphRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRead(groupPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable so the option row can receive touches in the expandable
        // list.
        return true;
    }

    /**
     * 绑定状态
     */
    private void bindCheckBoxState(CheckBox checkBox, boolean isChecked, String title, int selectedColor, int unselectedColor) {
        // The shared drawables are reused across all checkboxes, so the same Drawable object can
        // back many views at once.
        checkBox.setBackground(isChecked ? selectedDrawable : unselectedDrawable);
        checkBox.setTextColor(isChecked ? selectedColor : unselectedColor);
        checkBox.setText(title);
    }

    /**
     * May be left unset, in which case every click is ignored.
     */
    public void setListener(ParagraphListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the group position of the paragraph that was tapped.
     */
    public interface ParagraphListener {

        void onSelect(int position);

        void onGenDu(int position);

        void onRead(int position);
    }

}
