/*
 * Shows a full-width dialog anchored to the top of the screen with two grids of filter choices:
 * volumes on top and grades below. A caller creates it with newInstance, passing the current
 * volume and grade. It then chains the setters for titles, lists and listener before the dialog is
 * shown, because onCreateDialog reads those fields only once. onCreateDialog marks the matching
 * item in each list as selected and attaches an adapter to each grid. A tap in either grid
 * dismisses the dialog and then reports the tapped item and its position through
 * OnItemClickListener.
 */
package com.elbevik.app.sst.common.widget.popup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.homework.model.BookVolumesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课本的筛选弹窗
 */

public class BookFilterDialog extends BaseFragmentDialog {
    private static final String TAG = "BookFilterDialog";

    /**
     * Argument keys under which newInstance stores the current selections and onCreateDialog reads
     * them back.
     */
    public static final String EXTRA_SELECT_Grade = "extra.selectgrade";
    public static final String EXTRA_SELECT_VOLUMES = "extra.selectvolumes";

    /**
     * Optional titles. A null or empty value leaves the text from the layout in place.
     */
    private String topTitle;
    private String bottomTitle;

    /**
     * These start as empty lists, but setTopList and setBottomList may replace them with any
     * reference, including null. That is why onCreateDialog checks them for null.
     */
    private List<WinChooseGrade> gradeList = new ArrayList<>();
    private List<BookVolumesInfo> volumeList = new ArrayList<>();

    private FilterGradeAdapter mGradeAdapter;
    private FilterVolumesAdapter mVolumesAdapter;

    /**
     * Holds the dialog built in onCreateDialog so that the close button and item clicks can
     * dismiss it.
     */
    private Dialog dialog = null;

    private OnItemClickListener onItemClickListener;

    /**
     * Either argument may be null. In that case nothing in the matching list is marked as
     * selected.
     */
    public static BookFilterDialog newInstance(WinChooseGrade winChooseGrade, BookVolumesInfo bookVolumesInfo) {
        BookFilterDialog dialog = new BookFilterDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_SELECT_Grade, winChooseGrade);
        args.putSerializable(EXTRA_SELECT_VOLUMES, bookVolumesInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return 0;
    }

    @Override
    public void initView(View v, BaseFragmentDialog which) {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the arguments bundle set by newInstance. A dialog built any other way would have
        // no arguments here.
        WinChooseGrade curGrade = (WinChooseGrade) getArguments().getSerializable(EXTRA_SELECT_Grade);
        BookVolumesInfo curBookVolumesInfo = (BookVolumesInfo) getArguments().getSerializable(EXTRA_SELECT_VOLUMES);

        dialog = new Dialog(getActivity(), R.style.BookFilterDialogAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_book_filter);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Top gravity, together with makeDialogFillWidth below, places the dialog as a full-width
        // panel at the top edge.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setWindowAnimations(R.style.DefaultTopAnimation);

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_filter_close);
        CustomGridView gvVolumes = (CustomGridView) dialog.findViewById(R.id.gv_filter_volumes);
        CustomGridView gvGrade = (CustomGridView) dialog.findViewById(R.id.gv_filter_grade);
        TextView tvFilterTopTitle = (TextView) dialog.findViewById(R.id.tv_filter_top_title);
        TextView tvFilterBottomTitle = (TextView) dialog.findViewById(R.id.tv_filter_bottom_title);

        if (!StringUtils.isEmpty(topTitle))
            tvFilterTopTitle.setText(topTitle);
        if (!StringUtils.isEmpty(bottomTitle))
            tvFilterBottomTitle.setText(bottomTitle);

        // Every item's flag is rewritten, not only the match, so marks left from an earlier show
        // are cleared. For example, if the current value is 2, only items whose value is 2 end up
        // checked.
        if (volumeList != null && curBookVolumesInfo != null) {
            for (BookVolumesInfo info : volumeList) {
                info.setSelected(info.getValue() == curBookVolumesInfo.getValue());
            }
        }
        mVolumesAdapter = new FilterVolumesAdapter(getActivity(), volumeList);
        gvVolumes.setAdapter(mVolumesAdapter);

        // Grades are matched by equal codeGBK strings, while volumes are matched by their numeric
        // value.
        if (gradeList != null && curGrade != null) {
            for (WinChooseGrade g : gradeList) {
                g.setSelected(g.getCodeGBK().equals(curGrade.getCodeGBK()));
            }
        }
        // The adapters wrap the same list objects whose selection flags were just set, and
        // onInitView reads those flags.
        mGradeAdapter = new FilterGradeAdapter(getActivity(), gradeList);
        gvGrade.setAdapter(mGradeAdapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissDialog();
            }
        });

        gvVolumes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs. The item is taken from the same list
                // the adapter shows, so position maps directly to the tapped cell.
                dissmissDialog();
                if (null != onItemClickListener) {
                    onItemClickListener.onTopSelect(volumeList.get(position), position);
                }
            }
        });

        gvGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dissmissDialog();
                if (null != onItemClickListener) {
                    onItemClickListener.onBottomSelect(gradeList.get(position), position);
                }
            }
        });

        // Runs after setContentView, so the width set here applies to the window that already
        // holds the content.
        makeDialogFillWidth(dialog);

        return dialog;
    }

    /**
     * Dismisses only a dialog that exists and is still showing, so repeated taps do not dismiss it
     * twice.
     */
    private void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the window width to the pixel width of the default display. The window height is left
     * as it was.
     */
    private void makeDialogFillWidth(Dialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = dm.widthPixels;
        dialog.getWindow().setAttributes(wl);
    }


    public BookFilterDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public BookFilterDialog setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        return this;
    }

    public BookFilterDialog setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        return this;
    }

    public BookFilterDialog setTopList(List<BookVolumesInfo> topList) {
        this.volumeList = topList;
        return this;
    }

    public BookFilterDialog setBottomList(List<WinChooseGrade> bottomList) {
        this.gradeList = bottomList;
        return this;
    }

    /**
     * onTopSelect reports a choice from the volume grid and onBottomSelect a choice from the grade
     * grid, each with its index in the list passed to the matching setter.
     */
    public interface OnItemClickListener {
        void onTopSelect(BookVolumesInfo info, int index);

        void onBottomSelect(WinChooseGrade grade, int index);
    }

    /**
     * Both adapters use the same checkbox cell layout. The checked state always comes from the
     * model's isSelected flag, which onCreateDialog set.
     */
    public static class FilterVolumesAdapter extends BaseListAdapter<BookVolumesInfo> {

        public FilterVolumesAdapter(Context context, List<BookVolumesInfo> listDatas) {
            super(context, listDatas);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.grid_item_filter_button;
        }

        @Override
        public void onInitView(View view, int position) {
            CheckBox yearText = get(view, R.id.cb_category);

            BookVolumesInfo info = dataList.get(position);
            yearText.setChecked(info.isSelected());
            yearText.setText(info.getName());
        }
    }

    public static class FilterGradeAdapter extends BaseListAdapter<WinChooseGrade> {

        public FilterGradeAdapter(Context context, List<WinChooseGrade> listDatas) {
            super(context, listDatas);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.grid_item_filter_button;
        }

        @Override
        public void onInitView(View view, int position) {
            // The check state and label are written on every bind, so a cell always matches its
            // item at this position.
            CheckBox yearText = get(view, R.id.cb_category);

            WinChooseGrade grade = dataList.get(position);
            yearText.setChecked(grade.isSelected());
            yearText.setText(grade.getGradeName());
        }
    }
}
