/*
 * Shows a swipeable full-screen preview of images and lets the user tick images up to a limit and
 * toggle an original-image option. The images come from the launching intent, or from a shared
 * list when the intent has none. initView copies the items into imageList and collects the ones
 * already flagged selected into selectedList. Both lists hold the same ImageItem objects, so an
 * item's selected flag and its membership in selectedList change together. Page changes update
 * currentIndex and call refreshPage. Back, the system back key and the done button all return
 * through finishWithResult.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.elbevik.app.library.support.util.image.ImageLoadOptions;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.EventManager;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择预览
 */
public class ImageSelectorPreviewAct extends BaseActivity  {

    /**
     * Intent extra keys: EXTRA_ORIGINAL is read as input in initView and written back in the
     * result, next to EXTRA_RESULT_LIST and EXTRA_ACTION_DONE.
     */
    public static final String EXTRA_PREVIEW_LIST = "image_preview_list";
    public static final String EXTRA_ORIGINAL = "image_original";
    public static final String EXTRA_SHOW_ORIGINAL = "image_show_original";
    public static final String EXTRA_ACTION_DONE = "image_action_done";
    public static final String EXTRA_RESULT_LIST = "image_result_list";
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_CURRENT_INDEX = "current_index";

    private View headLayout;
    private ImageView backView;
    private TextView okButton;
    private TextView titleView;

    private HackyViewPager viewPager;
    private CheckBox selectCheckBox;
    private CheckBox originalCheckBox;

    /**
     * Built on imageList itself, so the page count follows that list's size.
     */
    private ImageSelectorPagerAdapter adapter;

    private LayoutInflater inflater;

    /*大图当前索引*/
    private int currentIndex;
    /*最大选择数量*/
    private int maxSelectCount;
    /*是否显示原图*/
    private boolean showOriginal;
    /*是否查看原图*/
    private boolean original;
    /*图片列表*/
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /*选中图片列表*/
    private ArrayList<ImageItem> selectedList = new ArrayList<>();
    /*宽度*/
    private int screenWidth;
    /*高度*/
    private int screenHeight;
    /*缩放*/
    private float scale = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A stored theme id above zero is applied before super.onCreate, because a theme must be
        // set before views are created; zero keeps the manifest theme.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = preferences.getInt("theme.style", 0);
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
    protected void initView(@Nullable Bundle savedInstanceState) {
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

        ArrayList<ImageItem> items = (ArrayList<ImageItem>)getIntent().getSerializableExtra(ImageSelectorPreviewAct.EXTRA_PREVIEW_LIST);
        // Defaults when extras are absent: start at page 0, allow at most 9 selections, and hide
        // and uncheck the original option.
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        maxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
        showOriginal = getIntent().getBooleanExtra(EXTRA_SHOW_ORIGINAL, false);
        original = getIntent().getBooleanExtra(EXTRA_ORIGINAL, false);

        okButton.setVisibility(View.VISIBLE);
        // If the intent has no list, the shared list under SELECTED_LIST_CACHE_KEY is used
        // instead. onDestroy removes that entry.
        if(items == null || items.size() <= 0) {
            // 未传入列表时取共享的图片列表
            items = EventManager.getInstance().get(ImageSelectorAct.SELECTED_LIST_CACHE_KEY);
        }

        // Items already flagged selected seed selectedList in list order, with no cap, so more
        // than maxSelectCount can arrive preselected; null entries stay in imageList but are never
        // selected.
        if(items != null && items.size() > 0) {
            imageList.addAll(items);
            for(ImageItem item: items) {
                if(item != null && item.isSelected()) {
                    selectedList.add(item);
                }
            }
        }

        adapter = new ImageSelectorPagerAdapter(imageList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);

        // Called directly so the title and checkboxes match the starting page without waiting for
        // a page change.
        refreshPage();

        int selectCount = selectedList.size();
        // With nothing preselected the label stays plain; otherwise it shows count over limit,
        // e.g. 3 selected with the default limit 9 gives (3/9).
        if(selectCount > 0) {
            okButton.setText("完成" + "(" + selectCount + "/" + maxSelectCount + ")");
        }

        // The screen size becomes the target size for images loaded through ImageLoader.
        Point dm = AppUtils.getScreenSize(mAppContext);

        screenWidth = dm.x;
        screenHeight = dm.y;
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = selectedList.size();
                // Zero selected shows a prompt; a count above the limit is only reachable through
                // uncapped preselected items from initView.
                if (count <= 0) {
                    showToast("请先选择图片");
                } else if (count > maxSelectCount) {
                    showToast("最多只能选择" + maxSelectCount + "张图片");
                } else {
                    finishWithResult(true);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                Log.d(TAG, "onPageSelected---arg0:" + arg0);
                // currentIndex is what the select checkbox handler and refreshPage read.
                currentIndex = arg0;
                refreshPage();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected item is removed; an unselected one is added only while fewer than
                // maxSelectCount are selected. With limit 9, at 8 selected a tap adds the ninth;
                // at 9 it shows the limit toast. The checkbox has already toggled itself on click,
                // so setChecked resets it from the item's flag, undoing the tick when the add is
                // refused.
                if(currentIndex < imageList.size()) {
                    ImageItem imageItem = imageList.get(currentIndex);
                    if(imageItem != null) {
                        if(selectedList.contains(imageItem)) {
                            imageItem.setSelected(false);
                            selectedList.remove(imageItem);
                        } else {
                            if(selectedList.size() < maxSelectCount) {
                                imageItem.setSelected(true);
                                if(!selectedList.contains(imageItem)) {
                                    selectedList.add(imageItem);
                                }
                            } else {
                                showToast("最多只能选择" + maxSelectCount + "张图片");
                            }
                        }

                        selectCheckBox.setChecked(imageItem.isSelected());
                    }
                    // After any tap the label always shows the count, even (0/9) once everything
                    // is deselected.
                    okButton.setText("完成" + "(" + selectedList.size() + "/" + maxSelectCount + ")");
                }
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onBackPressed() {
        // Returns the current selection marked as not done.
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().remove(ImageSelectorAct.SELECTED_LIST_CACHE_KEY);
        super.onDestroy();
    }

    private void refreshPage() {
        // Title is the 1-based page number, e.g. index 2 of 5 items gives the label followed by
        // 3/5.
        String title = "图片预览" + (currentIndex + 1);
        boolean selected = false;
        // For an empty list or an index past the end, the total is left off and the checkbox is
        // unchecked.
        if(imageList.size() > 0 && currentIndex < imageList.size()) {
            title += "/" + imageList.size();
            ImageItem imageItem = imageList.get(currentIndex);
            selected = imageItem.isSelected();
        }

        titleView.setText(title);

        selectCheckBox.setChecked(selected);

        // INVISIBLE keeps the checkbox's layout space when the option is hidden; the listener is
        // replaced on every refresh and keeps original equal to the checkbox.
        originalCheckBox.setVisibility(showOriginal ? View.VISIBLE : View.INVISIBLE);
        originalCheckBox.setChecked(original);
        originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                original = isChecked;
            }
        });
    }

    private void finishWithResult(boolean isDone) {
        Intent intent = new Intent();
        // The result is always RESULT_OK; the caller tells done from back through
        // EXTRA_ACTION_DONE.
        intent.putExtra(EXTRA_RESULT_LIST, selectedList);
        intent.putExtra(EXTRA_ORIGINAL, originalCheckBox.isChecked());
        intent.putExtra(EXTRA_ACTION_DONE, isDone);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //是否超长图
    private boolean isLargeImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath.replace("file://", ""), options);
        scale = ImageUtils.getInitialScale(options.outWidth, options.outHeight, mAppContext);
        return ImageUtils.isLargeImage(options.outWidth, options.outHeight);
    }

    //加载图片
    private void loadImage(final ProgressBar progressBar, final String filePath, final PhotoView photoView, final SubsamplingScaleImageView largeImageView, final TextView errorView) {
        progressBar.setVisibility(View.VISIBLE);

        if(filePath.startsWith("file://") && isLargeImage(filePath)) {
            largeImageView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            // Shown at the initial scale computed in isLargeImage, anchored at the top-left (0,0)
            // with no rotation; the progress bar is hidden at once, since this view's own loading
            // is not tracked.
            largeImageView.setImage(ImageSource.uri(filePath), new ImageViewState(scale, new PointF(0, 0), 0));
            progressBar.setVisibility(View.GONE);
        } else {
            largeImageView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // Both listener methods return false, so Glide still updates the target as usual. A
            // failure reveals errorView, which retries on tap.
            ImageLoader.displayImage(mAppContext, filePath, photoView, ImageLoadOptions.ofSize(screenWidth, screenHeight), new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    showToast("图片加载失败,请稍后再试");
                    errorView.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    return false;
                }
            });
        }
    }

    class ImageSelectorPagerAdapter extends PagerAdapter {
        private List<ImageItem> imageItems;

        public ImageSelectorPagerAdapter(List<ImageItem> imageItems) {
            this.imageItems = imageItems;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as the key object.
            return view.equals(object);
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = inflater.inflate(R.layout.pager_item_image_selector_review, container,
                    false);
            assert layout != null;
            final SubsamplingScaleImageView largeImageView = (SubsamplingScaleImageView) layout.findViewById(R.id.large_photo_view);
            final PhotoView photoView = (PhotoView) layout.findViewById(R.id.image);
            // Lets normal images zoom up to 10x.
            photoView.setMaximumScale(10);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.loading);
            final TextView errorView  = (TextView) layout.findViewById(R.id.textview);

            ImageItem imageItem = imageList.get(position);
            if (imageItem != null) {
                String filePath = imageItem.getPath();

                // Any path without an http or https scheme is treated as local and prefixed, which
                // routes it through the large-image check in loadImage.
                if(!filePath.startsWith("http://") && !filePath.startsWith("https://")) {
                    filePath = "file://" + filePath;
                }

                loadImage(progressBar, filePath, photoView, largeImageView, errorView);

                // A final copy of the reassigned filePath, so the retry listener can capture it.
                final String capturedPath = filePath;
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadImage(progressBar, capturedPath, photoView, largeImageView, errorView);
                    }
                });

                container.addView(layout, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            }

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView((View) object);
        }
    }
}
