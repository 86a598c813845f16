/*
 * Backs an ExpandableListView of answer results. Each group row shows an answer item's text, its
 * average score and an arrow matching its expanded state. Each child row shows one student's name
 * and score and a play or pause audio button. Rows reuse convertView when the list offers one and
 * are inflated otherwise. Audio taps are forwarded with the group and child positions to the
 * registered listener, and the icon is picked from the student's isPlay flag at bind time, so it
 * changes only when the flag changes and the row is bound again.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.EngWorkAnswerDetailInfo;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;

import java.util.List;

public class AnswerSituationAdapter extends BaseExpandableListAdapter {
    /**
     * Answer groups kept by reference as passed to the constructor; when the list is null there
     * are no groups.
     */
    private List<EngWorkAnswerDetailInfo> answerGroups;
    private Context context;
    private OnChildAudioClickListener listener;

    public AnswerSituationAdapter(Context context, List<EngWorkAnswerDetailInfo> groupList) {
        this.context = context;
        this.answerGroups = groupList;
    }

    @Override
    public int getGroupCount() {
        return answerGroups == null ? 0 : answerGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose student list is null counts as having zero children instead of throwing.
        int count = 0;
        if (answerGroups != null) {
            List<EngWorkAnswerStuDetailInfo> children = answerGroups.get(groupPosition).getAnswerDetailInfoStudentsList();
            count = children == null ? 0 : children.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group or child objects or ids are exposed: these methods return null and 0, and
        // hasStableIds reports false.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, so every view below has to be set on each
        // call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.homework_list_item_select_situation, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_title);
        TextView average = (TextView) convertView.findViewById(R.id.tv_average_score);
        ImageView imgExpan = (ImageView) convertView.findViewById(R.id.img_expan);

        EngWorkAnswerDetailInfo answerInfo = answerGroups.get(groupPosition);
        text.setText(answerInfo.getText());
        // The average is shown with the 分 suffix, so an average of 90 reads 90分.
        average.setText(answerInfo.getAverage() + "分");

        // The arrow points up while the group is expanded and down while it is collapsed, and it
        // is set in both cases because recycled rows keep their previous image.
        if (isExpanded) {
            imgExpan.setImageResource(R.drawable.homework_item_arrow_up);
        } else {
            imgExpan.setImageResource(R.drawable.homework_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.homework_list_item_select_situation_members, null);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_stu_name);
        TextView scoreTv = (TextView) convertView.findViewById(R.id.tv_score);
        final ImageView audio = (ImageView) convertView.findViewById(R.id.img_audio);
        final LinearLayout layoutHeader = (LinearLayout) convertView.findViewById(R.id.layout_header);
        // 设置展示的数据
        EngWorkAnswerStuDetailInfo answerStuInfo = answerGroups.get(groupPosition).getAnswerDetailInfoStudentsList().get(childPosition);
        nameTv.setText(answerStuInfo.getTrueName()); // 学生名称
        // Concatenating with an empty string turns the score into its text form before display.
        scoreTv.setText(answerStuInfo.getTotalScore() + ""); // 学生成绩
        // The pause icon shows while the student's isPlay flag is set and the play icon otherwise.
        if(answerStuInfo.isPlay()){
            audio.setImageResource(R.drawable.homework_task_btn_pause);
        }else{
            audio.setImageResource(R.drawable.homework_task_btn_play);
        }

        // 设置头部
        if (childPosition == 0) {
            // Only the first student row of each group shows the header block. It is set in both
            // branches because rows are recycled across positions.
            layoutHeader.setVisibility(View.VISIBLE);
        } else {
            layoutHeader.setVisibility(View.GONE);
        }

        // The audio button itself is passed to the listener together with the positions captured
        // at bind time; with no listener registered, the tap does nothing.
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildAudioClick(audio, groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so in this adapter only taps on the audio button reach a
        // listener.
        return false;
    }

    /**
     * Callback for a tap on a student's audio button, giving that button view and the row's group
     * and child positions.
     */
    public interface OnChildAudioClickListener {
        void onChildAudioClick(View v, int groupPosition, int childPosition);
    }

    /**
     * Replaces any earlier listener; passing null turns audio taps into no-ops.
     */
    public void setOnChildAudioClickListener(OnChildAudioClickListener listener) {
        this.listener = listener;
    }
}
