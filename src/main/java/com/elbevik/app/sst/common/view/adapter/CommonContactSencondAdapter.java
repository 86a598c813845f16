/*
 * Binds a flat list of DepathGradeClassInfo entries, one name-and-checkbox row each, using the
 * same layout as the selectable rows of the first-level adapter. The holder finds its two views
 * once, when it is created. convert passes each entry to bindItem, which sets the name, check
 * state and checkbox visibility. bindItem also wires three tap targets that report to the
 * SecondClickListener set through setListener.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;

import java.util.List;

/**
 * @desc    选择 班级,或部门
 */
public class CommonContactSencondAdapter extends BaseQuickAdapter<DepathGradeClassInfo, BaseViewHolder> {

    private boolean showCheckBox;
    private SecondClickListener listener;

    public CommonContactSencondAdapter(@Nullable List<DepathGradeClassInfo> data, boolean showCheckBox) {
        super(R.layout.recycler_item_contact_check_text, data);
        this.showCheckBox = showCheckBox;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SecondViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepathGradeClassInfo item) {
        SecondViewHolder holder = (SecondViewHolder) helper;
        DepathGradeClassInfo bean = item;
        bindItem(holder,bean);
    }

    protected void bindItem(final SecondViewHolder holder, final DepathGradeClassInfo bean) {
        holder.nameView.setText(bean.getName());
        // showCheckBox decides two things: whether the checkbox is visible, and whether a name tap
        // counts as a check toggle or a plain click.
        holder.checkBox.setVisibility(showCheckBox?View.VISIBLE:View.GONE);
        holder.checkBox.setChecked(bean.isChecked());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchCheckClick(v,holder,bean);
            }
        });

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In plain mode the view reported to the listener is the whole row, not the tapped
                // name.
                if (showCheckBox)
                    dispatchCheckClick(v,holder,bean);
                else
                    dispatchSimpleClick(holder.itemView,bean);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchSimpleClick(v,bean);
            }
        });
    }

    /**
     * Suppressed when FastClickUtils reports a fast click or no listener is set. Check clicks
     * below have no such guard, so quick repeated toggles all reach the listener.
     */
    private void dispatchSimpleClick(View v,DepathGradeClassInfo bean) {
        if (!FastClickUtils.isFastClick() && listener != null) {
            listener.onItemClick(v, bean);
        }
    }

    /**
     * The position comes from getAdapterPosition at tap time, so it reflects moves since binding.
     * It is NO_POSITION (-1) for a row that is no longer bound.
     */
    private void dispatchCheckClick(View v,SecondViewHolder holder, DepathGradeClassInfo bean) {
        if (listener != null) {
            listener.onItemCheck(v,holder.getAdapterPosition(),bean);
        }
    }

    class SecondViewHolder extends BaseViewHolder {

        TextView nameView;
        CheckBox checkBox;

        public SecondViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public void setListener(SecondClickListener listener) {
        this.listener = listener;
    }

    public interface SecondClickListener {
        void onItemClick(View v,DepathGradeClassInfo bean);
        void onItemCheck(View v,int position,DepathGradeClassInfo bean);
    }

}
