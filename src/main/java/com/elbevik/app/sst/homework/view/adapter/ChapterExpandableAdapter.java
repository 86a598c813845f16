/*
 * Feeds a two-level expandable list of chapter groups and their child chapters, each row showing
 * the chapter text. Group and child counts treat a null list as empty, but the get methods read
 * the lists directly, so they only work for positions inside those counts. Each child row has a
 * badge that shows the chapter's selection count only for the English subject and only when that
 * count is above zero. Row views are reused through a holder kept in the view's tag.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.BookChapterGropInfo;
import com.elbevik.app.sst.homework.model.BookChapterInfo;

import java.util.List;

import q.rorbin.badgeview.Badge;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<BookChapterGropInfo> groups;
    private SubjectType subjectType;

    public ChapterExpandableAdapter(Context context, List<BookChapterGropInfo> groups, SubjectType subjectType) {
        this.context = context;
        this.groups = groups;
        this.subjectType = subjectType;
    }

    @Override
    public int getGroupCount() {
        // A null group list reports zero groups, so the list view asks for no rows.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        BookChapterGropInfo groupModel = getGroupItem(groupPosition);

        // A group whose child list is null counts as having no children instead of failing.
        return groupModel == null || groupModel.getChildrenListEx() == null ? 0 : groupModel.getChildrenListEx().size();
    }

    @Override
    public BookChapterGropInfo getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public BookChapterInfo getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Reads the list with no null or range check, unlike getGroupCount, so callers must stay
     * within the reported count.
     */
    public BookChapterGropInfo getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public BookChapterInfo getChildItem(int groupPosition, int childPosition) {
        return getGroupItem(groupPosition).getChildrenListEx().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Adds the two positions: group 1, child 2 gives 3, and so does group 3, child 0.
        // hasStableIds returns false, so the list view does not depend on these ids.
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A reused view already carries its holder in the tag, so inflation and view lookup run
        // only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homework_list_item_select_chapter, parent, false);
            holder = new GroupViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_chapter);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.textView.setText(getGroupItem(groupPosition).getChapter());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homework_list_item_select_text, parent, false);
            holder = new ChildViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            // The badge is created once per inflated child row and then reused, which is why each
            // bind below either sets a number or hides it.
            holder.badgeView = CommonHelper.createBadge(context, holder.textView, Gravity.CENTER_VERTICAL | Gravity.END, 0, 0, 3, R.color.nav_action_color_xiaoxue, R.color.white, 14, true, false, false, null);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        BookChapterInfo infoModel = getChildItem(groupPosition, childPosition);
        holder.textView.setText(infoModel.getChapter());

        // Only English chapters with a count above zero show the number; every other case hides
        // the badge, so a reused row never shows another chapter's count.
        if (subjectType == SubjectType.ENGLISH) {
            if (infoModel.getSelectNum() > 0) {
                holder.badgeView.setBadgeNumber(infoModel.getSelectNum());
            } else {
                holder.badgeView.hide(true);
            }
        } else {
            holder.badgeView.hide(true);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView textView;
    }

    class ChildViewHolder {
        TextView textView;
        Badge badgeView;
    }

}
