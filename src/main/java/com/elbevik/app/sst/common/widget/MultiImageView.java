/*
 * Lays out up to nine image URLs as a grid of square thumbnails inside a vertical LinearLayout,
 * loading each through ImageLoader at a size chosen by the image count. The layout depends on the
 * view's own width. While maxWidth is unknown, setList stores the list and initView adds only a
 * placeholder child so that a measure pass happens. onMeasure then records the exact width and
 * calls setList again, which computes the thumbnail sizes, builds the shared LayoutParams and
 * rebuilds the rows. Two or four images use two per row, other counts use three, and clicks go
 * through one shared listener carrying each image's index tag.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.constants.ScaleLevel;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;

import java.util.List;

/**
 * 多图显示控件，按图片数量排列成一行或多行
 */
public class MultiImageView extends LinearLayout {
    /**
     * Available width in pixels. While it is 0, setList builds only a placeholder and onMeasure
     * fills it in from an EXACTLY width spec. Being public, it can be set before setList so that
     * the sizes are computed on the first call.
     */
    public int maxWidth = 0;

    //照片的Url列表
    private List<String> imagesList;
    //每行显示最大数
    private int maxPerRowCount = 3;

    //单张图最大的高度
    private int pxOneMaxWandH;
    //多张图的宽高
    private int pxMoreWandH = 0;
    /**
     * Square side for the two-image layout, computed as (maxWidth - pxImagePadding) / 2 so that
     * one gap fits between the pair.
     */
    private int pxTwoWandH = 0;
    /**
     * A 3dp gap converted to pixels at construction; it is used as the margin between columns and
     * as the top padding between rows.
     */
    private int pxImagePadding = AppUtils.dp2px(getContext(), 3.0F);
    private LinearLayout.LayoutParams onePicPara;
    /**
     * twoPara carries a right margin and morePara a left margin, which gap each image from its
     * neighbour; moreParaColumnFirst has no margin, so three-column rows start flush with the
     * edge.
     */
    private LinearLayout.LayoutParams morePara, twoPara, moreParaColumnFirst;
    private LinearLayout.LayoutParams rowPara;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Total image count reported by the caller, which may exceed the list length. Above 9 it
     * triggers truncation and the count overlay on the ninth cell, and createImageView picks the
     * single, pair or grid params from this value, not from the list size.
     */
    private int imageSize;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Throws IllegalArgumentException for a null list. Only an imageSize above 9 cuts the list to
     * its first nine URLs (a subList view of the caller's list). Sizes and params are computed
     * only once maxWidth is known, and initView runs either way.
     */
    public void setList(List<String> lists, int imageSize) throws IllegalArgumentException {
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imagesList = lists;
        this.imageSize = imageSize;
        if (this.imageSize > 9) {
            imagesList = imagesList.subList(0, Math.min(9, imagesList.size()));
        }
        if (maxWidth > 0) {
            // Example: maxWidth 300 with padding 9 gives a grid side of (300-18)/3 = 94, a
            // single-image width of 291 and a pair side of (300-9)/2 = 145.
            pxMoreWandH = (maxWidth - pxImagePadding * 2) / 3;
            pxOneMaxWandH = maxWidth - pxImagePadding;
            pxTwoWandH = (maxWidth - pxImagePadding) / 2;

            initImageLayoutParams();
        }
        initView();
    }

    /**
     * 决定图片大小;
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure with a usable width acts here: it fixes maxWidth and re-runs
        // setList to replace the placeholder with real images, and later measures skip this block.
        if (maxWidth == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                maxWidth = width;
                if (imagesList != null && imagesList.size() > 0) {
                    setList(imagesList, imageSize);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Yields a non-zero width only under an EXACTLY spec; AT_MOST and UNSPECIFIED both come out as
     * 0, so onMeasure keeps waiting for an exact width.
     */
    private int measureWidth(int widthMeasureSpec) {
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (specModel) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                specSize = Math.min(0, specSize);
                break;
            default:
                specSize = 0;
                break;
        }
        return specSize;
    }

    /**
     * Must run after the pixel sizes are set, because each LayoutParams takes its width and height
     * when it is created.
     */
    private void initImageLayoutParams() {

        int wrap = LayoutParams.WRAP_CONTENT;
        int match = LayoutParams.MATCH_PARENT;

        int gap = pxImagePadding; // 图片间的间隙

        // The width is fixed and the height wraps the bitmap; createImageView caps that height at
        // two thirds of the width.
        onePicPara = new LayoutParams(pxOneMaxWandH, wrap);//单个图片时的参数
        //两张或四张时的参数
        twoPara = new LayoutParams(pxTwoWandH, pxTwoWandH);
        twoPara.setMargins(0, 0, gap, 0);

        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);// 每行第一张图片的参数
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);// 每行其他图片的显示参数
        morePara.setMargins(gap, 0, 0, 0);

        rowPara = new LayoutParams(match, wrap);// 每行的参数
    }

    /**
     * 根据imageView的数量初始化不同的View布局,还要设置点击事件
     */
    private void initView() {
        setOrientation(VERTICAL);
        // Rebuilds from scratch on every call, so repeated setList calls never stack rows.
        removeAllViews();

        if (maxWidth == 0) {//为了触发onMeasure()来测量MultiImageView的最大宽度
            addView(new View(getContext()));
            return;
        }
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        // The row structure follows the list size, while the per-image params in createImageView
        // follow imageSize.
        if (imagesList.size() == 1) {
            addView(createImageView(0,imageSize));
        } else if (imagesList.size() == 2) {
            // maxPerRowCount is shared with createImageView, which uses it for its first-column
            // test, so it must be set before any items are created.
            maxPerRowCount = 2;

            LinearLayout rowLayout = createrRowVertical();
            rowLayout.setPadding(0, pxImagePadding, 0, 0);
            addView(rowLayout);
            addItemView(rowLayout, 0, maxPerRowCount);

        } else {
            LinearLayout rowLayout;
            int columnCount = imagesList.size();
            if (columnCount == 4) {
                maxPerRowCount = 2;
            } else {
                maxPerRowCount = 3;
            }
            // Ceiling division: 7 images at 3 per row give 7/3 + 1 = 3 rows, while 6 images give
            // exactly 2.
            int rowCount = columnCount / maxPerRowCount + (columnCount % maxPerRowCount > 0 ? 1 : 0);
            for (int rowNo = 0; rowNo < rowCount; rowNo++) {
                rowLayout = createrRowVertical();
                // The first row sits flush at the top, and each later row is spaced from the one
                // above by the gap.
                if (rowNo != 0) {
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }
                int columnCountTemp;
                // Only the last row can be short. With 7 images the remainder 1 applies to row 2,
                // while rows 0 and 1 are forced to 3 by the check below.
                if (columnCount % maxPerRowCount == 0) {
                    columnCountTemp = maxPerRowCount;
                } else {
                    columnCountTemp = columnCount % maxPerRowCount;
                }

                if (rowNo != rowCount - 1) {
                    columnCountTemp = maxPerRowCount;
                }
                addView(rowLayout);
                addItemView(rowLayout, rowNo * maxPerRowCount, columnCountTemp);
            }
        }
    }

    /**
     * 创建每一行水平排列的LinearLayout
     */
    private LinearLayout createrRowVertical() {
        // Every row shares the same rowPara instance: full width, height wrapping its images.
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(rowPara);
        return rowLayout;
    }

    /**
     * 创建每一行的item,并addView到对应的容器LinearLayout
     */
    private void addItemView(LinearLayout rowLayout, int startPosition, int columnCountTemp) {
        for (int columnNo = 0; columnNo < columnCountTemp; columnNo++) {
            int position = columnNo + startPosition;
            rowLayout.addView(createImageView(position,imageSize));
        }
    }

    /**
     * The index tag set on each clickable view in createImageView is what the listener receives as
     * the position.
     */
    private View.OnClickListener mImageViewOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag(R.id.image_tag));
            }
        }
    };

    /**
     * 创建ImageView
     */
    private View createImageView(final int position,int imageset) {
        View itemView;
        String url = imagesList.get(position);
        // When the reported count is above 9, the ninth cell (index 8) becomes an overlay. It is a
        // gray-tinted thumbnail under a centered white count label, held in a FrameLayout that
        // takes the click.
        if (position == 8&&imageset>9) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(morePara);
            iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            // The frame reuses morePara, so the overlay cell keeps the same size and left gap as
            // the other grid cells.
            LayoutParams frameDuck = morePara;
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.transparent_white));
            frameLayout.setLayoutParams(frameDuck);
            frameLayout.addView(iv);
            TextView duckView = new TextView(getContext());
            duckView.setLayoutParams(morePara);
            duckView.setGravity(Gravity.CENTER);
            duckView.setTextSize(20);
            duckView.setTextColor(Color.WHITE);
            // The displayed count is capped at 50; a reported 73 shows as 50.
            imageset=imageset<=50?imageset:50;
            duckView.setText("共" + imageset + "张");
            frameLayout.addView(duckView);
            String openUrl = CommonHelper.resizeImageUrl(url, ScaleLevel.SMALL);
            iv.setTag(R.id.image_tag, position);
            // View ids come from the hash of the resized URL, so two identical URLs share an id.
            iv.setId(openUrl.hashCode());
            frameLayout.setId(openUrl.hashCode());
            frameLayout.setTag(R.id.image_tag, position);
            frameLayout.setOnClickListener(mImageViewOnClickListener);
            ImageLoader.displayImage(getContext()
                    , openUrl
                    , iv
                    , imageset == 1 ? GlideOptions.getBigOptions() : GlideOptions.getSmallCropOptions());
            itemView = frameLayout;
        } else {
            ImageView imageView = new ColorFilterImageView(getContext());
            String openUrl;
            // Because the choice uses the reported count, a list of two with imageSize 2 uses
            // twoPara, and any other count above 1 uses the square grid params.
            if (imageset > 1) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (imageset == 2) {
                    imageView.setLayoutParams(twoPara);
                    openUrl = CommonHelper.resizeImageUrl(url, ScaleLevel.MID);
                } else {
                    // Positions divisible by maxPerRowCount start a row and get the margin-less
                    // params, e.g. 0, 3 and 6 in three-column rows.
                    imageView.setLayoutParams(position % maxPerRowCount == 0 ? moreParaColumnFirst : morePara);
                    openUrl = CommonHelper.resizeImageUrl(url, ScaleLevel.SMALL);
                }
                ImageLoader.displayImage(getContext()
                        , openUrl
                        , imageView
                        , GlideOptions.getSmallCropOptions());

            } else {
                // adjustViewBounds lets the height follow the bitmap's aspect ratio up to a
                // maximum of two thirds of the width; e.g. a width of 291 gives at most 194.
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setMaxHeight(pxOneMaxWandH * 2 / 3);
                imageView.setLayoutParams(onePicPara);
                openUrl = CommonHelper.resizeImageUrl(url, ScaleLevel.BIG);
                // The single large image is loaded with the application context rather than the
                // view's context.
                ImageLoader.displayImage(getContext().getApplicationContext()
                        , openUrl
                        , imageView
                        , GlideOptions.getBigCenterOptions());
            }
            imageView.setTag(R.id.image_tag, position);
            imageView.setId(openUrl.hashCode());
            imageView.setOnClickListener(mImageViewOnClickListener);
            itemView = imageView;
        }
        return itemView;
    }

    /**
     * Receives the clicked view and the image index taken from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
