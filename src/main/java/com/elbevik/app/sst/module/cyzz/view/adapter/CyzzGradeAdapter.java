/*
 * Two-level adapter for the school's badge list. Each outer row is a String key that is looked up
 * in gradeMap. The row shows a grade label and a grid built by CyzzGridAdapter, and a tap on a
 * grid cell is forwarded with the class name to OnCyzzClickListener.
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;

import java.util.List;
import java.util.Map;

/**
 * 学校传阅之章年级列表适配器
 */
public class CyzzGradeAdapter extends BaseRecyclerAdapter {

	private Context context;
	/**
	 * Maps each row key to that row's badges; keys absent from the map give an empty row.
	 */
	private Map<String, List<Cyzz>> gradeMap;
	private String className;
	private OnCyzzClickListener listener;

	@Override
	protected void convert(BaseRecyclerAdapter.ViewHolder viewHolder, Object itemData) {
		bindGrade((GradeViewHolder) viewHolder, (String) itemData);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createGradeViewHolder(parent, viewType);
	}

	/**
	 * The list sets row order and the map supplies each row's badges. No listener is set here, so
	 * setOnCyzzClickListener must be called before any cell is tapped, since onItemClick calls it
	 * without a null check.
	 */
	public CyzzGradeAdapter(Context context, Map<String, List<Cyzz>> gradeMap, List<String> list, String className) {
		super(list);
		this.context = context;
		this.gradeMap = gradeMap;
		this.className = className;
	}

	public GradeViewHolder createGradeViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cyzz, parent, false);
		return new GradeViewHolder(view);
	}

	protected void bindGrade(GradeViewHolder holder, String itemData) {
		final List<Cyzz> cyzzList = gradeMap.get(itemData);
		// Cleared first because holders are recycled and a row may not set a new label.
		holder.gradeView.setText("");
		if (!StringUtils.isEmpty(cyzzList) && cyzzList.size() > 0) {
			if (!StringUtils.isEmpty(cyzzList.get(0).getGrade())) {
				// Only the first entry's grade is read. For example, "32" % 10 gives 2, shown as
				// "2年级"; non-numeric text throws NumberFormatException out of bindGrade.
				int grade = Integer.parseInt(cyzzList.get(0).getGrade());
				grade = grade % 10;
				holder.gradeView.setText(grade + "年级");
			}
			// A new grid adapter is built on every bind, so it always matches this row's list.
			CyzzGridAdapter adapter = new CyzzGridAdapter(context, cyzzList);
			holder.gridView.setAdapter(adapter);
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					if (!FastClickUtils.isFastClick()) {
						// position indexes the list captured for this bind, the same list the grid
						// adapter shows.
						Cyzz cyzz = cyzzList.get(position);
						listener.onCyzzClick(cyzz, className);
					}
				}
			});
		} else {
			// Clears the recycled grid and its click listener so an empty row shows and fires
			// nothing from an earlier bind.
			holder.gridView.setAdapter(null);
			holder.gridView.setOnItemClickListener(null);
		}
	}

	public void setOnCyzzClickListener(OnCyzzClickListener listener) {
		this.listener = listener;
	}

	public static class GradeViewHolder extends BaseRecyclerAdapter.ViewHolder {
		private LinearLayout contentLayout;
		private TextView gradeView;
		private CustomGridView gridView;

		public GradeViewHolder(View itemView) {
			super(itemView);
			contentLayout = getView(R.id.ll_content);
			gradeView = getView(R.id.tv_grade);
			gridView = getView(R.id.gridView);
		}

	}

	public interface OnCyzzClickListener {
		void onCyzzClick(Cyzz cyzz, String className);
	}

}
