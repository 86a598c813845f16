/*
 * Binds SingleClassPersonal members to rows made of a checkbox, a round avatar and a name, with
 * the checkbox mirroring each member's select flag. The getSelect methods scan dataList, the same
 * list the rows are drawn from, and turn the selected members into a code string, a name string or
 * a count.
 */
package com.elbevik.app.sst.ui.adapter.trends;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步人adapter
 *
 */

public class GrowPathSyncObjectAdapter extends BaseAppAdapter<SingleClassPersonal> {
	/**
	 * Starts as the same list given to the superclass. updateListView replaces both references
	 * together.
	 */
	private List<SingleClassPersonal> dataList = new ArrayList<SingleClassPersonal>();

	/**
	 * Built once in the constructor and shared by every row's avatar load.
	 */
	private DisplayImageOptions displayImageOptions;
	private AppContext appContext;

	public GrowPathSyncObjectAdapter(Context activity,
                                     AppContext appContext, List<SingleClassPersonal> mDatas) {
        super(activity, mDatas);
		this.dataList = mDatas;
		this.appContext = appContext;
        displayImageOptions = ImageOptionsUtil.optImageUserHead();
	}

    @Override
    public int getContentView(int position) {
        return R.layout.item_growpath_sync_object;
    }

    @Override
    public void onInitView(View view, int position) {
        final SingleClassPersonal item = getItem(position);

        CheckBox cb_select = get(view , R.id.cb_select);
        CircleImageView iv_avatar = get(view , R.id.iv_avatar);
        TextView tv_name = get(view , R.id.tv_name);

        com.elbevik.app.sst.common.e.a_2.a(appContext, cb_select);

        // This only reflects isSelect(); no listener is set here, so the flag has to be changed on
        // the model and the list redrawn.
        cb_select.setChecked(item.isSelect());
        iv_avatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(item.getAvatar(), iv_avatar, displayImageOptions);

        tv_name.setText(item.getTrueName());
    }

	/**
	 * Joins the codes of selected members with "|" in list order, e.g. selected u1 and u3 give
	 * "u1|u3|", which becomes "u1|u3" once the last bar is cut; no selection gives "".
	 */
	public String getSelectCode() {
		String userCodeStr = "";
		for (SingleClassPersonal mBean : dataList) {
			if (mBean.isSelect()) {
				userCodeStr += mBean.getUserCode() + "|";
			}
		}
		if(userCodeStr.endsWith("|")){
			userCodeStr = userCodeStr.substring(0, userCodeStr.length()-1);
		}
		return userCodeStr;
	}

    /**
     * Same scheme as getSelectCode but with true names separated by single spaces, e.g. "Ann Bo".
     */
    public String getSelectName() {
        String userCodeStr = "";
        for (SingleClassPersonal mBean : dataList) {
            if (mBean.isSelect()) {
                userCodeStr += mBean.getTrueName() + " ";
            }
        }
        if(userCodeStr.endsWith(" ")){
        	userCodeStr = userCodeStr.substring(0, userCodeStr.length()-1);
		}
        return userCodeStr;
    }

    /**
     * Counts the same entries that the two join methods include.
     */
    public int getSelectNum() {
		int selectNum = 0;
		for (SingleClassPersonal mBean : dataList) {
			if (mBean.isSelect()) {
				selectNum = selectNum + 1;
			}
		}
		return selectNum;
	}

	/**
	 * Swaps the list that the rows and the getSelect methods read, then redraws.
	 */
	public void updateListView(List<SingleClassPersonal> list) {
		dataList = super.dataList = list;
		notifyDataSetChanged();
	}
}
