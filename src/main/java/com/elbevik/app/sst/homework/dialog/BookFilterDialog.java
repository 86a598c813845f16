/*
 * A top-anchored dialog fragment that offers two grids of filter buttons, one for book volumes and
 * one for grades, stretched to the full display width. A caller builds it with newInstance,
 * passing the current grade and volume, then chains setters for the lists, titles and listener
 * before the dialog is created, because onCreateDialog reads those fields. On creation it marks
 * the matching item in each list as selected, binds each list to its adapter and wires the taps. A
 * grid tap closes the dialog and then reports the tapped item and its position. The close icon
 * only closes the dialog.
 */
package com.elbevik.app.sst.homework.dialog;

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
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.BookVolumesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍筛选弹窗
 *
 */
public class BookFilterDialog extends BaseFragmentDialog {
    /**
     * Argument keys: newInstance stores the preselected grade and volume under them, and
     * onCreateDialog reads them back.
     */
    public static final String                EXTRA_SELECT_GRADE = "extra.selectgrade";
    private static final String TAG              = "BookFilterDialog";
    public static final String                EXTRA_SELECT_VOLUMES   = "extra.selectvolumes";

    /**
     * Holds the Dialog built in onCreateDialog so dismissDialog can close it; it is null until
     * then.
     */
    private Dialog                            dialog           = null;
    /**
     * setGrades and setVolumes replace these defaults by reference, so the selection loops in
     * onCreateDialog change the selected flag on the caller's own item objects.
     */
    private List<WinChooseGrade> grades       = new ArrayList<>();
    private List<BookVolumesInfo> volumes = new ArrayList<>();
    private FilterListener                    listener;
    private String topTitle;
    private String bottomTitle;

    private VolumesAdapter volumesAdapter;
    private GradeAdapter gradeAdapter;

    /**
     * Either argument may be null; a null value skips the preselection pass for that list and
     * leaves the items' existing selected flags as they are.
     */
    public static BookFilterDialog newInstance(WinChooseGrade selectedGrade,BookVolumesInfo selectedVolumes) {
        BookFilterDialog fragment = new BookFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_SELECT_GRADE, selectedGrade);
        bundle.putSerializable(EXTRA_SELECT_VOLUMES, selectedVolumes);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No layout id is given here; the layout is set directly on the Dialog in onCreateDialog.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View contentView, BaseFragmentDialog dialog) {

    }

    /**
     * Returning no view leaves the content that onCreateDialog sets on the Dialog as the only
     * content.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs the argument bundle from newInstance; without it getArguments has nothing to read.
        WinChooseGrade selectedGrade =(WinChooseGrade) getArguments().getSerializable(EXTRA_SELECT_GRADE);
        BookVolumesInfo selectedVolumes = (BookVolumesInfo) getArguments().getSerializable(EXTRA_SELECT_VOLUMES);
        Dialog dialog = new Dialog(getActivity(), R.style.BookFilterDialogAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.homework_dialog_book_filter);
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.setCancelable(true);

        Window window = dialog.getWindow();

        // Top gravity together with the window animation makes the panel appear from the top edge.
        window.setGravity(Gravity.TOP);

        // 设置动画
        window.setWindowAnimations(R.style.DefaultTopAnimation);

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_filter_close);
        CustomGridView gvVolumes = (CustomGridView) dialog.findViewById(R.id.gv_filter_volumes);
        CustomGridView gvGrades = (CustomGridView) dialog.findViewById(R.id.gv_filter_grade);
        TextView tvTopTitle = (TextView) dialog.findViewById(R.id.tv_filter_top_title);
        TextView tvBottomTitle = (TextView) dialog.findViewById(R.id.tv_filter_bottom_title);

        // A null or empty title keeps the text from the layout.
        if (!StringUtils.isEmpty(topTitle)) {
            tvTopTitle.setText(topTitle);
        }
        if (!StringUtils.isEmpty(bottomTitle)) {
            tvBottomTitle.setText(bottomTitle);
        }

        // Volumes are matched by value with ==: if the selected value is 2, only items whose value
        // is 2 become selected and all others are cleared.
        if(volumes != null && selectedVolumes != null) {
            for(BookVolumesInfo info : volumes) {
                info.setSelected(info.getValue() == selectedVolumes.getValue());
            }
        }
        // The adapter is created after the flags are set, so the first render already shows the
        // checked cell.
        volumesAdapter = new VolumesAdapter(getActivity(), volumes);
        gvVolumes.setAdapter(volumesAdapter);

        // Grades are matched by equal GBK code strings, so a selected grade object from anywhere
        // else still matches its list entry.
        if(grades != null && selectedGrade != null) {
            for(WinChooseGrade grade : grades) {
                grade.setSelected(grade.getCodeGBK().equals(selectedGrade.getCodeGBK()));
            }
        }
        gradeAdapter = new GradeAdapter(getActivity(), grades);
        gvGrades.setAdapter(gradeAdapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        gvVolumes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the callback runs. The item comes from the same list
                // the adapter displays, so the position maps straight to it.
                dismissDialog();
                if (listener != null) {
                    listener.onVolumesClick(volumes.get(position), position);
                }
            }
        });
        gvGrades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissDialog();
                if (listener != null) {
                    listener.onGradeClick(grades.get(position), position);
                }
            }
        });

        this.dialog = dialog;

        // Runs after the content is set, so the width set here applies to the finished window.
        applyFullWidth(dialog);

        return dialog;
    }

    /**
     * Closes only a dialog that was created and is still showing; otherwise it does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the default display's metrics and sets the window width to the screen width in pixels;
     * for example, a display 1080 pixels wide gives lp.width 1080. The height is left unchanged.
     */
    private void applyFullWidth(Dialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * The setters return this for chaining, and they take effect only if called before
     * onCreateDialog runs.
     */
    public BookFilterDialog setListener(FilterListener listener) {
        this.listener = listener;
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

    public BookFilterDialog setVolumes(List<BookVolumesInfo> volumes) {
        this.volumes = volumes;
        return this;
    }

    public BookFilterDialog setGrades(List<WinChooseGrade> grades) {
        this.grades = grades;
        return this;
    }

    /**
     * Called after the dialog has been dismissed, with the tapped item and its grid position.
     */
    public interface FilterListener {
        /**
         * 册别选择
         * @param volumesInfo 册别
         * @param position 位置
         */
        void onVolumesClick(BookVolumesInfo volumesInfo, int position);
        /**
         * 年级选择
         * @param grade 年级
         * @param position 位置
         */
        void onGradeClick(WinChooseGrade grade, int position);
    }

    /**
     * Each cell is a CheckBox that shows the volume name, checked from the item's selected flag at
     * bind time.
     */
    public static class VolumesAdapter extends BaseListAdapter<BookVolumesInfo> {
        public VolumesAdapter(Context context, List<BookVolumesInfo> dataList) {
            super(context, dataList);
        }

        @Override
        public int getContentView(int viewType) {
            return R.layout.homework_grid_item_filter_button;
        }

        @Override
        public void onInitView(View convertView, int position) {
            CheckBox cbCategory = get(convertView, R.id.cb_category);
            BookVolumesInfo category = dataList.get(position);
            cbCategory.setChecked(category.isSelected());
            cbCategory.setText(category.getName());
        }
    }
    /**
     * Uses the same cell layout as VolumesAdapter, but shows the grade name.
     */
    public static class GradeAdapter extends BaseListAdapter<WinChooseGrade> {
        public GradeAdapter(Context context, List<WinChooseGrade> dataList) {
            super(context, dataList);
        }

        @Override
        public int getContentView(int viewType) {
            return R.layout.homework_grid_item_filter_button;
        }

        @Override
        public void onInitView(View convertView, int position) {
            CheckBox cbCategory = get(convertView, R.id.cb_category);
            WinChooseGrade category = dataList.get(position);
            cbCategory.setChecked(category.isSelected());
            cbCategory.setText(category.getGradeName());
        }
    }
}
