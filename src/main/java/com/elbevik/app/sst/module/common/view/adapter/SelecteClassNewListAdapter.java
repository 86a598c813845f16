/*
 * Fills a popup list of grades. Each row shows an icon, the grade name and a flow layout of tags
 * for its classes. Row colour and icon cycle through four parallel entries. When isSchool is true,
 * row 0 is reserved for a whole-school entry with its own icon and colour, and the cycle shifts
 * down by one row. Tapping a tag passes the class code, grade code, name and old code to an
 * OnClassASListener and then dismisses the popup. The class code given to the latest constructor
 * is kept in a static field and marks the matching tag as selected.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.android.common.util.AndroidSdkUtil;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.library.support.widget.tag.OnTagClickListener;
import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SelecteClassNewListAdapter extends BaseAppAdapter<WinChooseGrade> {


    /**
     * A new TagAdapter is built each time a row is bound, so this field holds only the one from
     * the most recent bind.
     */
    private TagAdapter mTagAdapter;

    /**
     * icon and colors are read with the same index, and that index is always taken modulo 4, their
     * shared length.
     */
    private final int[] icon = new int[]{
            R.drawable.icon_nav2, R.drawable.icon_nav3, R.drawable.icon_nav4, R.drawable.icon_nav5

    };

    private final int[] colors = new int[]{
            R.color.class_color1,
            R.color.class_color2,
            R.color.class_color3,
            R.color.class_color4

    };
    /**
     * This field is static, so every instance shares it. It is overwritten by each constructor.
     */
    private static String className = "";

    private OnClassASListener onClickListener;
    private final PopupWindow window;
    private Boolean isSchool = false;

    private int dp13;

    public SelecteClassNewListAdapter(Context mContext, List<WinChooseGrade> dataList, OnClassASListener onClickListener, PopupWindow window, String classCode, Boolean isSchool) {
        super(mContext, dataList);
        this.onClickListener = onClickListener;
        className = classCode;
        this.window = window;
        this.isSchool = isSchool;

        // Converted to pixels once here and passed to every shape that newSelectors builds.
        dp13 = AppUtils.dp2px(context, 13);

    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_selecteclass_new;

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onInitView(View view, final int position) {
        // Built fresh on each bind. On the school row, "全园" comes first, followed by the class
        // names.
        ArrayList<String> tagList = new ArrayList<>();
        final ImageView gradeIcon = get(view, R.id.iv_class_new);
        final TextView gradeName = get(view, R.id.tv_class_new);
        FlowTagLayout mTagLayout = get(view, R.id.tag_class_new);

        final WinChooseGrade group = getItem(position);

        final int listPosition = position;
        int iconId;

        // Row 0 gets the dedicated icon and colour only when isSchool is true. Otherwise it joins
        // the four-step cycle.
        if (position == 0 && isSchool) {
            gradeIcon.setImageResource(R.drawable.icon_nav1);
            tagList.add("全园");
            gradeName.setTextColor(context.getResources()
                    .getColor(R.color.class_color));
        } else {
            if (isSchool) {
                // With isSchool true, row 5 gives (5-1)%4 = 0, which is icon_nav2 and
                // class_color1. Without it, row 5 gives 5%4 = 1, which is icon_nav3 and
                // class_color2.
                iconId = (position - 1) % 4;
            } else {
                iconId = position % 4;
            }
            gradeIcon.setImageResource(icon[iconId]);
            gradeName.setTextColor(context.getResources()
                    .getColor(colors[iconId]));
        }

        // getGradeName must be non-null, since it is trimmed for display.
        gradeName.setText(group.getGradeName().trim());

        mTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {

                String name;
                String gradeCode;
                String code;
                String oldClassCode;
                // Any tag on the school row, including class tags, reports the grade's own name
                // and code with an empty class code and an empty old class code.
                if (listPosition == 0 && isSchool) {
                    name = group.getGradeName();
                    gradeCode = group.getGradeCode();
                    code = "";
                    oldClassCode = "";
                } else {
                    // The tag position indexes classList directly. This lines up only because
                    // non-school rows hold exactly the class names, in order.
                    WinChooseClass currentItem = group.getClassList().get(position);
                    code = currentItem.getCode();
                    gradeCode = group.getGradeCode();
                    name = currentItem.getName();
                    oldClassCode = currentItem.getOldCode();
                }
                // The listener is called before the popup closes, and both must be non-null.
                onClickListener.onClick(code, gradeCode, name, oldClassCode);
                window.dismiss();
            }
        });

        mTagAdapter = new TagAdapter<String>(context) {

            @Override
            public int getLayoutId() {
                return R.layout.tag_item;
            }

            @SuppressLint("NewApi")
            @Override
            public void setText(TextView view, int position, String t) {
                int iconId;

                view.setText(t);
                // Colour is chosen from the enclosing row's listPosition, not the tag position
                // passed to this method, so every tag in a row shares one colour.
                if (listPosition == 0
                        && isSchool) {
                    view.setTextColor(createColorStateList(context, R.color.class_color));
                    Drawable drawable = newSelectors(context, R.color.class_color);

                    // setBackground needs API 16; older devices get the deprecated
                    // setBackgroundDrawable with the same drawable.
                    if (AndroidSdkUtil.hasJellyBean()) {
                        view.setBackground(drawable);
                    } else {
                        view.setBackgroundDrawable(drawable);
                    }

                    // On the school row, "全园" starts selected only while no class code has been
                    // chosen.
                    if (StringUtils.isEmpty(className) && view.getText().equals("全园")) {
                        view.setSelected(true);
                    }
                } else {
                    if (isSchool) {
                        iconId = (listPosition - 1) % 4;
                    } else {
                        iconId = listPosition % 4;
                    }
                    view.setTextColor(createColorStateList(context, colors[iconId]));
                    Drawable drawable = newSelectors(context, colors[iconId]);
                    if (AndroidSdkUtil.hasJellyBean()) {
                        view.setBackground(drawable);
                    } else {
                        view.setBackgroundDrawable(drawable);
                    }
                    // The tag's display text is compared with className, which holds the class
                    // code given to the constructor. A tag is marked selected only when the two
                    // strings are equal.
                    if (!StringUtils.isEmpty(className) && view.getText().equals(className)) {
                        view.setSelected(true);
                    }
                }
            }
        };

        for (int i = 0; i < group.getClassList().size(); i++) {
            tagList.add(group.getClassList().get(i).getName());
        }

        mTagLayout.setTagCheckedMode(0);
        mTagLayout.setAdapter(mTagAdapter);
        // The tags are loaded after the adapter is attached. clearAndAddAll replaces any tags left
        // from an earlier bind of this row.
        mTagAdapter.clearAndAddAll(tagList);
    }

    /**
     * ColorStateList uses the first state set that matches. Pressed or selected text gets
     * class_normal, and any other state falls through to the row colour. The empty set matches
     * everything, so it must stay last.
     */
    private ColorStateList createColorStateList(Context context, int normal) {
        // This local array hides the colors field inside this method.
        final int[] colors = new int[]{context.getResources().getColor(R.color.class_normal),
                context.getResources().getColor(R.color.class_normal),
                context.getResources().getColor(normal)};
        final int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * The pressed and selected states share gd, built with idPressed in both colour slots. Every
     * other state uses gd2, whose last colour is class_normal. As with the text colours, the empty
     * default state is added last because it matches everything.
     */
    private StateListDrawable newSelectors(Context context, int idPressed) {
        GradientDrawable gd = FastClickUtils.createShapeDrawable(context, 3, dp13, idPressed, idPressed);
        GradientDrawable gd2 = FastClickUtils.createShapeDrawable(context, 3, dp13, idPressed, R.color.class_normal);
        StateListDrawable bg = new StateListDrawable();

        bg.addState(new int[]{android.R.attr.state_pressed}, gd);
        bg.addState(new int[]{android.R.attr.state_selected}, gd);
        bg.addState(new int[]{}, gd2);
        return bg;
    }
}
