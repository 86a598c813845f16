/*
 * Shows the people of one class as rows with a checkbox and builds strings from those marked
 * selected. onInitView only reflects isSelect; selection changes elsewhere on the shared
 * SingleClassPersonal objects. getSelectId and getSelectName read those objects at call time.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

public class SingleClassPersonalAdapter extends BaseAppAdapter<SingleClassPersonal> {
	
	/**
	 * Points at the same list passed to the constructor, so the joins below see the caller's
	 * current items.
	 */
	private List<SingleClassPersonal> dataList = new ArrayList<SingleClassPersonal>();
	
    public SingleClassPersonalAdapter(Context context, List<SingleClassPersonal> list) {
        super(context, list);
        this.dataList = list;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_operate_single;
    }
    
    /**
     * Joins the selected user codes with "|" and drops the last separator. For example, selecting
     * codes A and C gives "A|C|" and then "A|C"; with nothing selected the result is an empty
     * string.
     */
    public String getSelectId() {
    	String strSelectId = "" ;
    	for (SingleClassPersonal item : dataList) {
			if (item.isSelect()) {
				strSelectId += item.getUserCode() + "|";
			}
		}
    	
    	if (strSelectId.endsWith("|")) {
    		strSelectId = strSelectId.substring(0,strSelectId.length()-1);
		}
    	
    	return strSelectId;
    }
    
    /**
     * Uses the same scheme as getSelectId but joins true names with single spaces, so X and Y
     * selected give "X Y".
     */
    public String getSelectName() {
    	String strSelectName = "" ;
    	for (SingleClassPersonal item : dataList) {
			if (item.isSelect()) {
				strSelectName += item.getTrueName() + " ";
			}
		}
    	
    	if (strSelectName.endsWith(" ")) {
    		strSelectName = strSelectName.substring(0,strSelectName.length()-1);
		}
    	
    	return strSelectName;
    }

    @Override
    public void onInitView(View convertView, int position) {

        SingleClassPersonal mPerson = getItem(position);
        CheckBox checkBox = get(convertView, R.id.cb_item_selectContact_parent);
     	TextView title = get(convertView, R.id.tv_text);
     	title.setText(mPerson.getTrueName());
     	checkBox.setChecked(mPerson.isSelect());
    }

}
