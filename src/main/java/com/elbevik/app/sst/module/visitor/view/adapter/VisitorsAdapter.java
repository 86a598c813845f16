/*
 * Fills each visitor-record row with the visitor's name, a coloured state badge, and a line
 * showing time, person type and reason. convert runs for each bound item with its Visitors record.
 * It wires the row click to the inherited onItemClickListener and skips rapid repeat taps. The
 * showTypeName flag is passed to CommonHelper.setHighlightText along with the parenthesised type
 * label.
 */
package com.elbevik.app.sst.module.visitor.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constants.ItemCategory;
import com.elbevik.app.sst.common.constants.PersonType;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.List;

/**
 * 访客记录适配器
 */
public class VisitorsAdapter extends BaseRecyclerAdapter<Visitors, VisitorsAdapter.ViewHolder> {
    private Context context;
    /**
     * Forwarded unchanged to setHighlightText for every row.
     */
    private boolean showTypeName;
    /**
     * Badge corner radius in pixels, computed once from 4 dp.
     */
    private int cornerRadius;

    public VisitorsAdapter(Context context,List<Visitors> datas,boolean showTypeName){
        super(datas);
        this.context =context;
        this.showTypeName =showTypeName;
        cornerRadius = AppUtils.dp2px(context, 4.0f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_visitors, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void convert(ViewHolder holder, final Visitors visitor) {
        // The name and the "(type)" suffix are passed separately; setHighlightText decides how
        // showTypeName affects the suffix.
        CommonHelper.setHighlightText(context, holder.nameText, visitor.getXM(), "(" + PersonType.getItemName(visitor.getType()) + ")", showTypeName);
        // State 0 is pending, 1 is accepted, and any other value is refused. Each state gets its
        // own badge text and colour.
        if (visitor.getIfLeave() == 0) {//待审核
            holder.stateText.setText("待核准");
            GradientDrawable drawable = FastClickUtils.createShapeDrawable(context, 1, cornerRadius,
                    R.color.category_color_fc9245, R.color.category_color_fc9245);
            holder.stateText.setBackgroundDrawable(drawable);
        } else if (visitor.getIfLeave() == 1) {//同意
            holder.stateText.setText("接受");
            GradientDrawable drawable = FastClickUtils.createShapeDrawable(context, 1, cornerRadius,
                    R.color.category_color_80c957, R.color.category_color_80c957);
            holder.stateText.setBackgroundDrawable(drawable);
        } else {//拒绝
            holder.stateText.setText("拒绝");
            GradientDrawable drawable = FastClickUtils.createShapeDrawable(context, 1, cornerRadius,
                    R.color.category_color_ea573b, R.color.category_color_ea573b);
            holder.stateText.setBackgroundDrawable(drawable);
        }
        // Shows the arrival time as yyyy-MM-dd HH:mm, then the person-type label, then the reason
        // category, separated by single spaces.
        holder.reasonText.setText(DateUtils.format(DateUtils.parse(visitor.getETime()),
                "yyyy-MM-dd HH:mm") + " " + PersonType.getItemName(visitor.getType()) + " " + ItemCategory.getItemName(visitor.getReason()));

        holder.visitorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be set before any row
                // can be tapped.
                if (!FastClickUtils.isFastClick()) {
                    onItemClickListener.onClick(view, visitor);
                }
            }
        });
    }

    public static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        LinearLayout visitorsLayout;
        TextView nameText;
        TextView reasonText;
        TextView stateText;

        /**
         * The casts assume that these ids in the inflated row hold a LinearLayout and three
         * TextViews; a view of any other type makes its cast throw.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            visitorsLayout = (LinearLayout) itemView.findViewById(R.id.visitors_layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
