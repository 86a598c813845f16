/*
 * Shows one row per grade, made of a title and a flow of class tags, and when allSchools is true
 * it makes row 0 a single "all schools" row. Tapping a tag stores the class code, grade code,
 * class name and old class code in adapter fields. It then passes them to the InfoClickListener
 * and calls the ActionListener from setOnSelectListener. Each bind builds a new tag adapter and
 * stores it in the shared classTagAdapter field, so that field refers to the last row bound. Tag
 * colours cycle through a fixed palette by grade row.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.library.support.widget.tag.OnTagClickListener;
import com.elbevik.app.library.support.widget.tag.BaseTagAdapter;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.listener.ActionListener;
import com.elbevik.app.sst.common.listener.InfoClickListener;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.ArrayList;
import java.util.List;

public class GradeClassAdapter extends BaseAppListAdapter<WinChooseGrade> {

    private BaseTagAdapter<WinChooseClass> classTagAdapter;

    private InfoClickListener selectCallback;

    private ActionListener selectListener;

    /**
     * These four fields hold the latest selection and are overwritten on every tag tap, whichever
     * row it came from.
     */
    private String className;

    private String classCode;

    private String gradeCode;

    private String oldClassCode;

    private String keyword;

    /**
     * When true, row 0 is drawn and handled as the "all schools" row instead of a normal grade.
     */
    private Boolean allSchools;

    /**
     * Six-colour palette; a grade row uses index (row offset) modulo 6.
     */
    private final int[] colors = new int[]{R.color.class_color1, R.color.class_color2, R.color.class_color_9bd909,
            R.color.class_color3, R.color.class_color_32c6eb, R.color.class_color_83a8f3};

    /**
     * Computed once from 13dp and reused for every tag background.
     */
    private int tagPadding;

    public GradeClassAdapter(Context context, List<WinChooseGrade> data, InfoClickListener selectCallback,String keyword,Boolean allSchools) {
        super(context, data);
        this.selectCallback = selectCallback;
        this.keyword = keyword;
        this.allSchools = allSchools;
        this.tagPadding = AppUtils.dp2px(this.context, 13f);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_xiaoxue_selecteclass_new;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        // Untyped list for this row's tags: an optional all-schools tag followed by the grade's
        // classes.
        List gradeClasses = new ArrayList();
        TextView classText = get(convertView, R.id.tv_class_new);
        RelativeLayout lineLayout=get(convertView, R.id.grade_rl);

        FlowTagLayout mClassFlowTagLayout = get(convertView, R.id.tag_class_new);

        final WinChooseGrade grade = getItem(position);

        // The all-schools row hides the grade title layout. The grade's own classes are still
        // appended after the all-schools tag further down.
        if (position == 0 && allSchools) {
            WinChooseClass chooseClass = new WinChooseClass();
            chooseClass.setName(context.getString(R.string.all_schools));
            gradeClasses.add(chooseClass);
            lineLayout.setVisibility(View.GONE);
        } else {
            lineLayout.setVisibility(View.VISIBLE);
            classText.setText(grade.getGradeName().trim());
        }

        mClassFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position1) {
                // In the all-schools row, a tap on any of its tags records the all-schools name
                // with empty class codes, ignoring position1.
                if (position == 0 && allSchools) {
                    className = context.getString(R.string.all_schools);
                    gradeCode = grade.getGradeCode();
                    classCode = "";
                    oldClassCode = "";
                }else {
                    // position1 indexes classList directly, which lines up here because no tag is
                    // put in front in normal rows.
                    WinChooseClass chooseClass = grade.getClassList().get(position1);
                    classCode = chooseClass.getCode();//班级编码
                    gradeCode = grade.getGradeCode();//年级编码
                    className = chooseClass.getName();//年级班级名称
                    oldClassCode=chooseClass.getOldCode();
                }
                selectCallback.onClick(classCode, gradeCode, className,oldClassCode);
                selectListener.onClick();
            }
        });

        classTagAdapter = new BaseTagAdapter<WinChooseClass>(context) {

            @Override
            public int getLayoutId() {
                return R.layout.tag_item_xiaoxue;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onBindView(View view, int tagPosition, WinChooseClass item) {
                int color;
                TextView textView = (TextView) view.findViewById(R.id.tv_tag);
                textView.setText(item.getName());
                // colours follow the grade row, not the tag position
                if (position == 0 && allSchools) {
                    color = R.color.class_color_ff8f1c;
                    // The all-schools tag is marked selected only when there is no keyword, and it
                    // is found by comparing its shown text.
                    if (StringUtils.isEmpty(keyword)) {
                        if (textView.getText().equals(context.getString(R.string.all_schools))) {
                            textView.setSelected(true);
                        }
                    }
                } else {
                    // Shifts row numbers so the first real grade starts the palette at index 0.
                    // For example, with allSchools true, row 7 becomes 6, and 6 % 6 = 0 gives
                    // class_color1.
                    int newPosition = allSchools ? position - 1 : position;
                    color = colors[newPosition % colors.length];
                    textView.setSelected(item.isSelected());
                }
                ColorUtils.setBackground(textView, FastClickUtils.createStateDrawable(context, 3,
                        tagPadding, color, color,R.color.common_color_e5e5e5,R.color.class_normal));
            }
        };
        List<WinChooseClass> classes = grade.getClassList();
        gradeClasses.addAll(classes);
        mClassFlowTagLayout.setTagCheckedMode(0);
        mClassFlowTagLayout.setAdapter(classTagAdapter);
        // Data is given after the adapter is attached to the layout.
        classTagAdapter.setData(gradeClasses);
    }

    public void setOnSelectListener(ActionListener selectListener) {
        this.selectListener = selectListener;
    }
}
