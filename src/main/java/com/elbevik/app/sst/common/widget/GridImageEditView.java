/*
 * Shows picked images in a grid, each with a delete button, followed by an "add" cell while the
 * count is below maxImageSize. The view and its adapter share one list instance, so setDataList
 * and removeIndexImage change it in place and then notify the adapter. Taps go to
 * OnItemViewClickListener: the add cell calls onAddClick, an image calls onItemClick and a delete
 * button calls onItemDelete. The grid never removes an image itself; the host calls
 * removeIndexImage. XML attributes set spacing, max count, add text, scrolling and square cells.
 * When scrolling is off, the grid measures itself to full height.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageEditView extends GridView {

    private ImageEditGridAdapter mAdapter;
    /** 图片的最大加载数量 */
    private int maxImageSize = 9;
    /**
     * Captured at construction and used only in the square cell width formula.
     */
    private int paddingLeft;
    private int paddingRight;
    /** 是否允许滚动 */
    private boolean scrollable;
    /** Item间的间距 */
    private int gridSpacing = 3;
    /** 每行显示的图片数量 */
    private int columnCount = 3;
    /** 是否正方型显示 */
    private boolean isSquare = false;
    /** 加载的图片的列表 */
    private List<ImageItem> imageUrls = new ArrayList<>();
    /** 添加按钮显示的文本 */
    private String addBtnText;

    private OnItemViewClickListener onItemViewClickListener;

    public GridImageEditView(Context context) {
        this(context, null);
    }

    public GridImageEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridImageEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The 3dp default becomes pixels, and the XML attribute replaces it if present. At density
        // 3 the default is 9px.
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing, dm);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridImgeEditView);
        gridSpacing = (int) typedArray.getDimension(R.styleable.GridImgeEditView_giev_gridSpacing, gridSpacing);
        maxImageSize = typedArray.getInt(R.styleable.GridImgeEditView_giev_maxSize, maxImageSize);
        addBtnText = typedArray.getString(R.styleable.GridImgeEditView_giev_addBtnText);
        scrollable = typedArray.getBoolean(R.styleable.GridImgeEditView_giev_scrollable, false);
        isSquare = typedArray.getBoolean(R.styleable.GridImgeEditView_giev_isSquare, false);
        // Used when the XML gives no add-button text.
        if (TextUtils.isEmpty(addBtnText)) {
            addBtnText = "添加图片";
        }
        typedArray.recycle();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        init(context);
    }

    /** 初始化 */
    private void init(Context context) {
        // The grid always has columnCount (3) columns; no setter changes it.
        setNumColumns(columnCount);
        setHorizontalSpacing(gridSpacing);
        setVerticalSpacing(gridSpacing);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemViewClickListener != null) {
                    // The add cell exists only below the limit, at the index just past the last
                    // image. With 4 images and a max of 9, position 4 is the add cell. With 9
                    // images every tap is an image tap.
                    if (imageUrls.size() < maxImageSize && position == imageUrls.size()) {
                        onItemViewClickListener.onAddClick();
                    } else {
                        onItemViewClickListener.onItemClick(position);
                    }
                }
            }
        });
        // The first call creates the adapter, so the adapter reads isSquare as set from XML at
        // this point.
        refreshAdapter();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!scrollable) {
            // An AT_MOST spec with a very large size lets every row be measured, so the grid takes
            // its full height. The shift by 2 keeps the size clear of the two bits a MeasureSpec
            // uses for its mode.
            int expandHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The cell size is computed in the adapter constructor, or when a cell is first shown if
     * square display is enabled later.
     */
    public void setSquare(boolean square) {
        isSquare = square;
    }

    public void setDataList(List<ImageItem> list) {
        // A null or empty list is ignored and the current images stay; removeIndexImage is the way
        // to shrink the list.
        if (list != null && list.size() > 0) {
            imageUrls.clear();
            imageUrls.addAll(list);
            refreshAdapter();
        }
    }

    public void setAddBtnText(String text) {
        // Empty text is ignored. The new text shows only when cells are next bound, because no
        // refresh happens here.
        if (!StringUtils.isEmpty(text)) {
            addBtnText = text;
        }
    }

    /** 刷新adapter */
    private void refreshAdapter() {
        if (mAdapter == null) {
            mAdapter = new ImageEditGridAdapter(getContext(), imageUrls);
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeIndexImage(int index) {
        // The index must be a valid image position; the list throws otherwise.
        imageUrls.remove(index);
        refreshAdapter();
    }

    /**
     * Takes pixels, with no dp conversion as in the constructor. An already computed square cell
     * size is not recomputed.
     */
    public void setGridSpacing(int gridSpacing) {
        this.gridSpacing = gridSpacing;
        setHorizontalSpacing(this.gridSpacing);
        setVerticalSpacing(this.gridSpacing);
    }

    /**
     * No refresh is done, so the new limit shows on the next adapter notify or layout pass.
     */
    public void setMaxSize(int maxSize) {
        this.maxImageSize = maxSize;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    /** 图片编辑控件接口回调 */
    public interface OnItemViewClickListener {
        /** 点击添加图片 */
        void onAddClick();
        /** 点击图片 */
        void onItemClick(int position);
        /** 删除图片 */
        void onItemDelete(int position);
    }

    class ImageEditGridAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<ImageItem> imageUrls;
        private Context context;

        /** 图片的实际宽 */
        private int realWidth;
        /** 适配图片的实际宽 */
        private AbsListView.LayoutParams params;

        public ImageEditGridAdapter(Context context, List<ImageItem> imageUrls) {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
            this.imageUrls = imageUrls;
            if (isSquare) {
                // Screen width minus the side paddings and columnCount+1 gaps, divided by
                // columnCount. For example, (1080 − 0 − 0 − 9 × 4) / 3 = 348 px.
                realWidth = (AppUtils.getScreenWidth(this.context) - paddingLeft - paddingRight - gridSpacing * (columnCount + 1)) / columnCount;
                params = new AbsListView.LayoutParams(realWidth, realWidth);
            }
        }

        @Override
        public int getCount() {
            // One extra slot for the add cell while below the limit. With 4 images and a max of 9
            // the count is 5; with 9 images it is 9.
            return imageUrls.size() < maxImageSize ? imageUrls.size() + 1 : imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell reuses the holder stored in its tag, so no child lookup is repeated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_item_image_edit, parent, false);
                holder = new ViewHolder();
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
                holder.vAdd = convertView.findViewById(R.id.ll_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (isSquare) {
                // Computed here when square display was turned on after the adapter was built.
                if (params == null) {
                    realWidth = (AppUtils.getScreenWidth(this.context) - paddingLeft - paddingRight - gridSpacing * (columnCount + 1)) / columnCount;
                    params = new AbsListView.LayoutParams(realWidth, realWidth);
                }
                convertView.setLayoutParams(params);
            }

            holder.tvAdd.setText(addBtnText);

            if (imageUrls.size() < maxImageSize && position == imageUrls.size()) {
                holder.ivPic.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the add cell keeps the space of the delete
                // button.
                holder.ivDelete.setVisibility(View.INVISIBLE);
                holder.vAdd.setVisibility(View.VISIBLE);
            } else {
                holder.vAdd.setVisibility(View.GONE);
                holder.ivPic.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                ImageItem imageItem = imageUrls.get(position);
                String path;
                // The compressed file is preferred when it exists; otherwise the original path is
                // used.
                if (StringUtils.isEmpty(imageItem.getCompressPath())) {
                    path = imageItem.getPath();
                } else {
                    path = imageItem.getCompressPath();
                }
                // 本地图片加上file://前缀
                if (!StringUtils.isEmpty(path) && !path.startsWith("http://") && !path.startsWith("https://")) {
                    path = "file://" + path;
                }
                onDisplayImage(context, holder.ivPic, path);
            }
            // Rebound on every bind so the closure holds this cell's position. The guard stops the
            // add cell's delete button from firing.
            holder.ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageUrls.size() > 0 && position < imageUrls.size()) {
                        if (onItemViewClickListener != null) {
                            onItemViewClickListener.onItemDelete(position);
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView ivPic;
            ImageView ivDelete;
            TextView tvAdd;
            View vAdd;
        }

        private void onDisplayImage(Context context, ImageView imageView, String path) {
            ImageLoader.displayImage(context, path, imageView);
        }
    }

}
