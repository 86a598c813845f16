/*
 * Shows a swipeable full-screen preview of a list of images, lets the user toggle each image's
 * selection up to a limit and set an "original" flag, and hands the outcome back to the caller.
 * initView takes the list from the intent, or failing that from EventManager, finds the starting
 * page and the items already selected, and attaches a pager adapter that inflates one page per
 * image. The page-change listener keeps currentPosition current, and both the select checkbox
 * handler and updateTitle read it. Each page is filled by loadImage, which picks a subsampling
 * view for large local files and ImageLoader with a PhotoView otherwise. Back arrow, back key and
 * done button all end in finishWithResult.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.EventManager;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.util.image.ImageLoadOptions;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageGroupSelectorPreviewAct extends BaseActivity {
    /**
     * Intent extra keys shared with the caller; originalKey is read as input and written again
     * into the result.
     */
    public static final String previewListKey = "image_preview_list";
    public static final String originalKey = "image_original";
    public static final String showOriginalKey = "image_show_original";
    public static final String actionDoneKey = "image_action_done";
    public static final String resultListKey = "image_result_list";
    public static final String maxSelectCountKey = "max_select_count";
    public static final String currentIndexKey = "current_index";
    public static final String currentImageKey = "current_image";
    /**
     * Index into images of the page on screen; stays 0 unless the incoming current image is found,
     * and onPageSelected updates it afterwards.
     */
    private int currentPosition;
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Holds the same ImageItem objects as images, so setSelected on an item is seen through both
     * lists; its size drives the done label and the done-button checks.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    // 调用过程中设置的几个参数
    private int maxSelect;
    private boolean showOriginal;
    private boolean original;
    private int screenWidth;
    private int screenHeight;
    /**
     * Overwritten by every isLargeImage call and read straight afterwards in loadImage, so it only
     * reflects the most recently measured file.
     */
    private float initialScale = 1f;
    private LayoutInflater inflater;

    private View headLayout;
    private ImageView backView;
    private TextView okButton;
    private TextView titleView;
    private CheckBox selectCheckBox;
    private CheckBox originalCheckBox;
    private HackyViewPager viewPager;
    private ImagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place when the layout is
        // inflated; a stored value of 0 keeps the manifest theme.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme.style", 0);
        if (theme > 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.initStatusBarMode(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_image_selector_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headLayout = findViewById(R.id.layout_head);
        backView = (ImageView) findViewById(R.id.back_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton.setText("完成");

        inflater = LayoutInflater.from(this);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        selectCheckBox = (CheckBox) findViewById(R.id.checkbox_select);
        originalCheckBox = (CheckBox) findViewById(R.id.checkbox_original);

        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> previewList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(previewListKey);

        // Without extras the limit defaults to 9 and both original flags default to false.
        maxSelect = getIntent().getIntExtra(maxSelectCountKey, 9);
        showOriginal = getIntent().getBooleanExtra(showOriginalKey, false);
        original = getIntent().getBooleanExtra(originalKey, false);
        ImageItem currentImage = (ImageItem) getIntent().getSerializableExtra(currentImageKey);

        okButton.setVisibility(View.VISIBLE);

        // When the intent carries no list or an empty one, the list is read from EventManager
        // under EVENT_PREVIEW_DATA. onDestroy removes that entry.
        if (previewList == null || previewList.size() <= 0) {
            previewList = EventManager.getInstance().get(ImageGroupSelectorAct.EVENT_PREVIEW_DATA);
        }

        // Items are matched to the current image by path, so if several share that path the last
        // one wins the starting position.
        if (previewList != null && previewList.size() > 0) {
            images.addAll(previewList);
            for (int i = 0; i < previewList.size(); i++) {
                ImageItem imageItem = previewList.get(i);
                if (currentImage != null && imageItem.getPath().equals(currentImage.getPath())) {
                    currentPosition = i;
                }
                if (imageItem != null) {
                    if (imageItem.isSelected()) {
                        selectedImages.add(imageItem);
                    }
                }
            }
        }

        adapter = new ImagePagerAdapter(images);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);

        updateTitle();
        int selectedCount = selectedImages.size();
        // With 3 preselected items and a limit of 9 the label reads "完成(3/9)"; with none it stays
        // plain "完成".
        if (selectedCount > 0) {
            okButton.setText("完成" + "(" + selectedCount + "/" + maxSelect + ")");
        }

        Point point = AppUtils.getScreenSize(mAppContext);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(false);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedCount = selectedImages.size();
                // A count above maxSelect can only come from an incoming list that was already
                // preselected past the limit, since the checkbox handler refuses to add beyond it.
                if (selectedCount <= 0) {
                    showToast("请先选择图片");
                } else if (selectedCount > maxSelect) {
                    showToast("最多只能选择" + maxSelect + "张图片");
                } else {
                    finishWithResult(true);
                }
            }
        });

        // 处理滑动事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                Log.d(TAG, "onPageSelected---arg0:" + arg0);
                // Keeping this field current is what makes the select checkbox act on the visible
                // image.
                currentPosition = arg0;
                updateTitle();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        // 处理点击事件
        selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition < images.size()) {
                    ImageItem imageItem = images.get(currentPosition);
                    if (imageItem != null) {
                        // Clicking a selected item always deselects it; selecting is allowed only
                        // while below the limit, otherwise the item stays unselected and a toast
                        // is shown.
                        if (selectedImages.contains(imageItem)) {
                            imageItem.setSelected(false);
                            selectedImages.remove(imageItem);
                        } else {
                            if (selectedImages.size() < maxSelect) {
                                imageItem.setSelected(true);
                                if (!selectedImages.contains(imageItem)) {
                                    selectedImages.add(imageItem);
                                }
                            } else {
                                showToast("最多只能选择" + maxSelect + "张图片");
                            }
                        }
                        // A CheckBox flips its own state on click, so it is forced back to the
                        // model's state; at the limit this unchecks the box that was just ticked.
                        selectCheckBox.setChecked(imageItem.isSelected());
                    }

                    // Updated after every click, including down to zero, e.g. "完成(0/9)".
                    okButton.setText("完成" + "(" + selectedImages.size() + "/" + maxSelect + ")");

                }
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing, so the caller gets it even when the user leaves by
        // the back key.
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes the list that initView may have taken from EventManager.
        EventManager.getInstance().remove(ImageGroupSelectorAct.EVENT_PREVIEW_DATA);
        super.onDestroy();
    }

    private void updateTitle() {
        // Position 2 of 5 gives "图片预览3/5"; with an empty list the title is "图片预览1" with no total
        // and the checkbox unchecked.
        String title = "图片预览" + (currentPosition + 1);
        boolean isSelected = false;
        if (images.size() > 0 && currentPosition < images.size()) {
            title = title + "/" + images.size();
            isSelected = images.get(currentPosition).isSelected();
        }
        titleView.setText(title);
        selectCheckBox.setChecked(isSelected);
        originalCheckBox.setVisibility(showOriginal ? View.VISIBLE : View.INVISIBLE);
        originalCheckBox.setChecked(original);
        // A fresh listener replaces the old one on every page change; setChecked above runs while
        // the previous listener is attached but only writes back the same value.
        originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                original = b;
            }
        });
    }

    private void finishWithResult(boolean isDone) {
        Intent intent = new Intent();
        intent.putExtra(resultListKey, selectedImages);
        // Reads the checkbox rather than the field; the listener keeps the two equal.
        intent.putExtra(originalKey, originalCheckBox.isChecked());
        intent.putExtra(actionDoneKey, isDone);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private boolean isLargeImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码图片尺寸，不加载像素
        options.inJustDecodeBounds = true;
        // BitmapFactory needs a plain file system path, so the scheme that instantiateItem adds is
        // stripped.
        BitmapFactory.decodeFile(imagePath.replace("file://", ""), options);
        // Side effect: initialScale is prepared here for the ImageViewState built in loadImage.
        initialScale = ImageUtils.getInitialScale(options.outWidth, options.outHeight, mAppContext);
        return ImageUtils.isLargeImage(options.outWidth, options.outHeight);
    }


    /**
     * 加载图片
     */
    private void loadImage(final ProgressBar progressBar, String imagePath, PhotoView imageView,
                           SubsamplingScaleImageView largeImageView, TextView textview) {
        progressBar.setVisibility(View.VISIBLE);
        // Only local files are measured, and short-circuiting means isLargeImage never runs for
        // http or https paths, which always go to the PhotoView branch.
        if (imagePath.startsWith("file://") && isLargeImage(imagePath)) {
            largeImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // The large view starts at the computed scale, centred on (0,0), with orientation 0;
            // the progress bar is hidden at once, without waiting for tiles to load.
            largeImageView.setImage(ImageSource.uri(imagePath), new ImageViewState(initialScale, new PointF(0, 0), 0));
            progressBar.setVisibility(View.GONE);
        } else {
            largeImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Images are requested at screen size, and the listener below reports the outcome back
            // to this page's progress bar and retry text.
            ImageLoader.displayImage(mAppContext, imagePath, imageView, ImageLoadOptions.ofSize(screenWidth, screenHeight),
                    new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                    boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            showToast("图片加载失败,请稍后再试");
                            // The text view works as a retry control: its click listener in
                            // instantiateItem calls loadImage again with the same views.
                            textview.setVisibility(View.VISIBLE);
                            // Returning false leaves Glide's default handling in place, so the
                            // target still receives the error or the resource.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            textview.setVisibility(View.GONE);
                            return false;
                        }
                    });
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        private List<ImageItem> images;

        public ImagePagerAdapter(List<ImageItem> images) {
            super();
            this.images = images;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the data set is
            // reported as changed.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated page view is itself the key object returned by instantiateItem.
            return view.equals(object);
        }

        /*
		 * return the view of the page
		 * 
		 * container:  ViewPager object
		 * position: page position
		 */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 加载图片

            View imageLayout = inflater.inflate(
                    R.layout.pager_item_image_selector_review, container, false);
            assert imageLayout != null;
            final SubsamplingScaleImageView largeImageView = (SubsamplingScaleImageView) imageLayout
                    .findViewById(R.id.large_photo_view);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageView.setMaximumScale(10.0f);
            final ProgressBar loadingBar = (ProgressBar) imageLayout
                    .findViewById(R.id.loading);
            final TextView textview = (TextView) imageLayout.findViewById(R.id.textview);

            // Reads the activity's list, which is the same list passed to the constructor.
            ImageItem imageItem = ImageGroupSelectorPreviewAct.this.images.get(position);
            if (imageItem != null) {

                final String imagePath;
                // Remote URLs are passed through unchanged; anything else is treated as a local
                // path and given a file scheme, which loadImage relies on to choose the
                // large-image branch.
                if (imageItem.getPath().startsWith("http://") || imageItem.getPath().startsWith("https://")) {
                    imagePath = imageItem.getPath();
                } else {
                    imagePath = "file://" + imageItem.getPath();
                }

                loadImage(loadingBar, imagePath, imageView, largeImageView, textview);

                textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadImage(loadingBar, imagePath, imageView, largeImageView, textview);
                    }
                });
                // The page is attached only for a non-null item; for a null item the view is
                // returned without being added to the container.
                container.addView(imageLayout, ViewPager.LayoutParams.MATCH_PARENT,
                        ViewPager.LayoutParams.MATCH_PARENT);
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, since the key object is the page
            // view.
            container.removeView((View) object);
        }
    }

}
