/*
 * Builds a configurable dialog fragment whose body is a vertical container from a shared layout.
 * Callers chain setters to store layouts, views, flags, data and a listener; initView then reads
 * that state once and picks one of three modes: a ListView, a GridView, or a plain stack of
 * header, content and footer. In list and grid modes the rows come from the item list filled by
 * setData, bound by DialogListAdapter or DialogGridAdapter unless setAdapter gave another, and
 * taps reach the DefulItemClickListener together with this dialog.
 */
package com.elbevik.app.sst.common.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elbevik.app.sst.common.R;

import java.util.ArrayList;
import java.util.List;

public class CommonFragmentDialog extends BaseFragmentDialog {
    /**
     * Ids start at -1 to mean unset; the background and selector checks compare against it.
     */
    private int headLayout = -1;
    private int contentLayout = -1;
    private int footerLayout = -1;
    private int backgroundResource = -1;

    private View headLayoutView;
    private View contentLayoutView;
    private View footerLayoutView;

    /**
     * If both are set, initView checks isListHolder first, so list mode wins.
     */
    private boolean isListHolder = false;
    private boolean isGrideHolder = false;
    private int selectorId = -1;

    private int numColumns = 3;
    private List<DialogItemInfo> data;
    /**
     * In list mode, true makes the footer a ListView footer row that scrolls with the items; false
     * appends it to the container below the list.
     */
    private boolean isAddToList = true;

    private BaseAdapter mAdapter;

    private DefulItemClickListener defulItemClickListener;

    public CommonFragmentDialog () {
        // Created once and refilled in place by setData, so an adapter built on it sees new items
        // after notifyDataSetChanged.
        data = new ArrayList<> ();
    }

    public static CommonFragmentDialog newInstance() {
        Bundle args = new Bundle ();
        CommonFragmentDialog fragment = new CommonFragmentDialog ();
        fragment.setArguments (args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_dialog;
    }

    @Override
    public void onStart() {
        super.onStart ();
        initParams ();
    }

    @Override
    public void initView(View view, final BaseFragmentDialog dialog) {
        LinearLayout llContent = (LinearLayout) view.findViewById (R.id.ll_content);
        if (backgroundResource != -1) {
            llContent.setBackgroundResource (backgroundResource);
        }

        // Each slot is looked up from both its id and its View field; the content slot is used
        // only in plain mode.
        View headView = getView (headLayout, headLayoutView);
        View contentView = getView (contentLayout, contentLayoutView);
        View footerView = getView (footerLayout, footerLayoutView);
        if (isListHolder) {
            ListView listView = (ListView) view.findViewById (R.id.dialog_list);
            listView.setVisibility (View.VISIBLE);
            if (selectorId != -1) {
                listView.setSelector (selectorId);
            }
            if (headView != null) {
                // addHeaderView makes the header ListView position 0, shifting every data row by
                // one; the click listener undoes that shift.
                listView.addHeaderView (headView);
                assignClickListenerRecursively (headView);
            }
            if (footerView != null) {
                if (isAddToList) {
                    listView.addFooterView (footerView);
                    assignClickListenerRecursively (footerView);
                } else {
                    // As the container's last child it stays fixed below the list rather than
                    // scrolling with it.
                    llContent.addView (footerView, llContent.getChildCount ());
                }
            }
            // A default adapter is built only when setAdapter gave none, and it wraps the shared
            // data list.
            if (mAdapter == null) {
                mAdapter = new DialogListAdapter (getContext (), data);
            }
            listView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (defulItemClickListener != null) {
                        int realPosition = position;
                        // With a header, tapping the first item gives position 1 and realPosition
                        // 0. getItemAtPosition keeps the raw position because ListView wraps the
                        // adapter with the header counted.
                        if (getView (headLayout, headLayoutView) != null) {
                            realPosition = position - 1;
                        }
                        defulItemClickListener.onItemClick (realPosition, parent.getItemAtPosition (position), dialog);
                    }
                }
            });
            listView.setAdapter (mAdapter);
        } else if (isGrideHolder) {
            GridView gridView = (GridView) view.findViewById (R.id.dialog_gride);
            gridView.setVisibility (View.VISIBLE);
            if (selectorId != -1) {
                gridView.setSelector (selectorId);
            }
            gridView.setNumColumns (numColumns);
            gridView.setSelector (new ColorDrawable (0x00000000));
            // The grid gets no header or footer rows, so the header becomes the container's first
            // child above it and the footer its last child below it.
            if (headView != null) {
                llContent.addView (headView, 0);
            }
            if (footerView != null) {
                llContent.addView (footerView, llContent.getChildCount ());
            }

            if (mAdapter == null) {
                mAdapter = new DialogGridAdapter (getContext (), data);
            }
            gridView.setAdapter (mAdapter);

            gridView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (defulItemClickListener != null) {
                        // Grid positions need no shift, as no header row is added to the grid.
                        defulItemClickListener.onItemClick (position, parent.getItemAtPosition (position), dialog);
                    }
                }
            });
        } else {
            // Plain mode appends head, content and footer in that order after the children the
            // layout already has.
            if (headView != null) {
                llContent.addView (headView);
            }
            if (contentView != null) {
                llContent.addView (contentView);
            }
            if (footerView != null) {
                llContent.addView (footerView);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Runs before the dialog is created, as setStyle requires; drops the title bar and applies
        // the NiceDialog theme.
        setStyle (STYLE_NO_TITLE, R.style.NiceDialog);
    }

    public boolean isShowing() {
        // getDialog is null before the dialog exists, which reports false.
        return getDialog() != null && getDialog().isShowing();
    }

    public CommonFragmentDialog setHeadView(int headLayout) {
        this.headLayout = headLayout;
        return this;
    }

    public CommonFragmentDialog setHeadView(View headLayoutView) {
        this.headLayoutView = headLayoutView;
        return this;
    }

    public CommonFragmentDialog setContentView(int contentLayout) {
        this.contentLayout = contentLayout;
        return this;
    }

    public CommonFragmentDialog setContentView(View contentLayoutView) {
        this.contentLayoutView = contentLayoutView;
        return this;
    }

    public CommonFragmentDialog setFooterView(int footerLayout) {
        this.footerLayout = footerLayout;
        return this;
    }

    public CommonFragmentDialog setFooterView(View footerLayoutView) {
        this.footerLayoutView = footerLayoutView;
        return this;
    }

    public CommonFragmentDialog setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        return this;
    }

    public CommonFragmentDialog setIsListHolder(boolean isListHolder) {
        this.isListHolder = isListHolder;
        return this;
    }

    public CommonFragmentDialog setIsGrideHolder(boolean isGrideHolder) {
        this.isGrideHolder = isGrideHolder;
        return this;
    }

    public CommonFragmentDialog setData(List<DialogItemInfo> data) {
        // data must not be null, as addAll throws on it. A custom adapter from setAdapter gets the
        // refresh call but not these items.
        this.data.clear ();
        this.data.addAll (data);
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged ();
        }
        return this;
    }

    public CommonFragmentDialog setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        return this;
    }

    public CommonFragmentDialog setAdapter(BaseAdapter adapter) {
        // Takes effect only if called before initView, which keeps a non-null adapter instead of
        // building one.
        this.mAdapter = adapter;
        return this;
    }

    public CommonFragmentDialog setDefulItemClickListener(
            DefulItemClickListener defulItemClickListener) {
        this.defulItemClickListener = defulItemClickListener;
        return this;
    }

    public CommonFragmentDialog setSelectorId(int selectorId) {
        this.selectorId = selectorId;
        return this;
    }

    public CommonFragmentDialog setAddToList(boolean addToList) {
        isAddToList = addToList;
        return this;
    }

    /**
     * item点击事件
     */
    public interface DefulItemClickListener {
        /**
         * position is the data index, shifted for the header in list mode; object is the adapter
         * item at the raw position; dialog is this fragment.
         */
        void onItemClick(int position, Object object, BaseFragmentDialog dialog);
    }
}
