/*
 * Binds a two-type contact list: header rows (type 0) that show only a name, and selectable rows
 * (type 1) that each wrap a DepathGradeClassInfo with a name and a checkbox. The library calls
 * createBaseViewHolder and then convert for each row. convert passes the row to bindItem, which
 * first looks up the row's views through FirstViewHolder.bindViews and then fills them by view
 * type. Taps on selectable rows go to the one FirstClickListener set through setListener, as
 * either a check toggle or a plain click, depending on multiSelect and on which view was tapped.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.model.ContactLevelOne;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;

import java.util.List;

public class CommonContactFirstAdapter extends BaseMultiItemQuickAdapter {

    /**
     * View type keys. Each row entity must report one of these so that the layout registered in
     * the constructor is inflated; otherwise the matching cast in bindItem fails.
     */
    public static final int TYPE_LEVEL_ONE = 0;
    public static final int TYPE_CHECK_ITEM = 1;

    /**
     * When true, the checkbox is shown and tapping the name counts as a check toggle. When false,
     * the checkbox is removed and a name tap is a plain click.
     */
    private boolean multiSelect;
    private FirstClickListener listener;

    public CommonContactFirstAdapter(List<MultiItemEntity> data,boolean multiSelect) {
        super(data);
        addItemType(TYPE_LEVEL_ONE, R.layout.recycler_item_contact_text);
        addItemType(TYPE_CHECK_ITEM, R.layout.recycler_item_contact_check_text);

        this.multiSelect = multiSelect;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new FirstViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper,Object item) {
        FirstViewHolder holder = (FirstViewHolder) helper;
        MultiItemEntity bean = (MultiItemEntity) item;
        bindItem(holder,bean);
    }

    /**
     * Views are looked up first because FirstViewHolder fills its fields per view type rather than
     * in its constructor. Header rows get text only and no click listeners.
     */
    protected void bindItem(final FirstViewHolder holder, MultiItemEntity bean) {
        holder.bindViews(holder);
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_ONE:
                ContactLevelOne levelOne = (ContactLevelOne) bean;
                holder.nameView.setText(levelOne.getName());
                break;
            case TYPE_CHECK_ITEM:
                final DepathGradeClassInfo info = (DepathGradeClassInfo) bean;
                holder.setText(R.id.tv_name,info.getName());
                holder.setChecked(R.id.cb_select,info.isChecked());
                // setGone shows the checkbox when multiSelect is true and removes it from layout
                // when false.
                holder.setGone(R.id.cb_select, multiSelect);

                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchCheckClick(v, holder, info);
                    }
                });

                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(multiSelect){
                            dispatchCheckClick(v, holder, info);
                        }else{
                            dispatchSimpleClick(v, info);
                        }
                    }
                });

                // A tap on the whole row is always a plain click, whatever multiSelect says.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchSimpleClick(v, info);
                    }
                });
                break;
        }
    }

    /**
     * The position is read at tap time, so it reflects moves since binding; RecyclerView gives
     * NO_POSITION (-1) for a row that is no longer bound. Check clicks skip the fast-click guard,
     * so every toggle reaches the listener.
     */
    private void dispatchCheckClick(View v,FirstViewHolder viewHolder,DepathGradeClassInfo bean) {
        int pos = viewHolder.getAdapterPosition();
        if (listener != null) {
            listener.onItemCheck(v, bean, pos);
        }
    }

    /**
     * Drops the click when FastClickUtils reports a fast click or no listener is set.
     */
    private void dispatchSimpleClick(View v,DepathGradeClassInfo bean) {
        if (!FastClickUtils.isFastClick() && listener != null) {
            listener.onItemClick(v, bean);
        }
    }

    class FirstViewHolder extends BaseViewHolder {

        TextView nameView;
        TextView unfoldView;
        CheckBox checkBox;

        public FirstViewHolder(View view) {
            super(view);
        }

        /**
         * The lookups run on every bind because one holder class serves both layouts. Header rows
         * set nameView and unfoldView, and check rows set nameView and checkBox. The fields of the
         * other type keep whatever an earlier bind left in them.
         */
        public void bindViews(BaseViewHolder holder) {
            switch (holder.getItemViewType()) {
                case TYPE_LEVEL_ONE:
                    nameView = (TextView) itemView.findViewById(R.id.tv_name);
                    unfoldView = (TextView) itemView.findViewById(R.id.tv_unfold);
                    break;
                case TYPE_CHECK_ITEM:
                    nameView = (TextView) itemView.findViewById(R.id.tv_name);
                    checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
                    break;
            }
        }
    }

    public void setListener(FirstClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for selectable rows: onItemClick for plain taps, and onItemCheck for check toggles,
     * with the row position passed in portion.
     */
    public interface FirstClickListener {
        void onItemClick(View v, DepathGradeClassInfo bean);
        void onItemCheck(View v, DepathGradeClassInfo bean, int portion);
    }

}
