/*
 * Shows a list of image URLs in a swipeable pager with a header title of the form position/total,
 * and in edit mode lets the user delete the image on screen. A caller starts it through one of the
 * two static helpers, which pack the list, mode, start index and a required cache folder name into
 * the intent. initView reads those extras back and builds the adapter, and initEvent wires the
 * header buttons and the page listener. The imageUrls and currentIndex fields are the shared
 * state: swiping updates currentIndex, deleting removes from imageUrls, and leaving in edit mode
 * returns the remaining list as RESULT_OK data.
 */
package com.elbevik.android.app.ui.common.activity;

import com.elbevik.app.library.support.util.StringUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.PhotoViewAdapter;
import com.elbevik.android.common.callback.ConfirmCallback;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.framework.R;

import java.util.ArrayList;

public class PhotoViewAct extends BaseActivity {
    /**
     * intent 可传递参数<br/>
     * 1 ArrayList&lt;String&gt; imageUrls
     * 图片列表
     * <br/>2 boolean isView
     * 是否是查看，默认编辑，查看不提供删除功能。 默认false
     * <br/>3 int currentIndex
     *当前图片索引，默认0
     * <br/>4 String imageRootDir
     * 图片缓存文件夹名称【必传】
     */
    public static final String EXTRA_IMAGE_URLS = "extra.imageUrls";
    public static final String EXTRA_IS_VIEW = "extra.isView";
    public static final String EXTRA_CURRENT_INDEX = "extra.currentIndex";
    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";

    private ImageButton backButton;
    private Button rightButton;
    private TextView titleView;
    /**
     * Starts empty rather than null, so a missing or empty EXTRA_IMAGE_URLS still leaves a usable
     * list; the screen then shows an empty pager titled 图片预览1/0.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private boolean isView;//是否是查看模式，默认编辑
    /**
     * Zero-based position of the page on screen. The title shows it plus one, and a delete removes
     * the entry at this position.
     */
    private int currentIndex;
    private String imageRootDir;
    private PhotoViewAdapter adapter;

    private HackyViewPager viewPager;

    /**
     * 预览
     *
     * @param activity
     * @param imageUrls  图片列表
     * @param isView     是否是查看，默认编辑
     * @param currentIndex 当前图片索引
     */
    public static void startPreview(Activity activity, ArrayList<String> imageUrls, boolean isView, int currentIndex, String imageRootDir) {
        // With startActivity no result reaches the caller, so this helper suits view mode. A list
        // edited in edit mode is only delivered back through startPreviewForResult.
        Intent intent = new Intent(activity, PhotoViewAct.class);
        intent.putExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_IS_VIEW, isView);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(EXTRA_IMAGE_ROOT_DIR, imageRootDir);
        activity.startActivity(intent);
    }

    /**
     * 预览
     *
     * @param activity
     * @param imageUrls 图片列表
     * @param isView    是否是查看，默认编辑
     * @param currentIndex 当前图片索引
     */
    public static void startPreviewForResult(Activity activity, ArrayList<String> imageUrls, boolean isView, int currentIndex, String imageRootDir, int requestCode) {
        Intent intent = new Intent(activity, PhotoViewAct.class);
        intent.putExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_IS_VIEW, isView);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(EXTRA_IMAGE_ROOT_DIR, imageRootDir);
        // The remaining list comes back in the caller's onActivityResult for requestCode, under
        // the EXTRA_IMAGE_URLS key.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_photo_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        rightButton.setText("删除");
        titleView = (TextView) findViewById(R.id.tv_head_center_title);

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);

        // The cache folder name is required. When it is absent or empty the activity shows a toast
        // and finishes before the other extras are read or the adapter is built.
        imageRootDir = getIntent().getStringExtra(EXTRA_IMAGE_ROOT_DIR);
        if (StringUtils.isEmpty(imageRootDir)) {
            ToastUtils.show(mAppContext, "参数[imageRootDir]必传", false);
            finish();
            return;
        }

        isView = getIntent().getBooleanExtra(EXTRA_IS_VIEW, false);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Copying into the existing field keeps imageUrls non-null whatever the intent carries.
        if (urls != null && urls.size() > 0) {
            imageUrls.addAll(urls);
        }

        // View mode hides the delete button, so deletion can only happen in edit mode.
        rightButton.setVisibility(isView ? View.GONE : View.VISIBLE);
        updateTitle();
        setupAdapter();
    }

    @Override
    protected void initEvent() {
        // These listeners use views found in initView, so initView must have run first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isView) {
                    finish();
                } else {
                    returnResult();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(new ConfirmCallback() {
                    @Override
                    public void onSure() {
                        if (!imageUrls.isEmpty()) {
                            // The empty check keeps remove from being called on an empty list.
                            // Otherwise the entry for the page on screen, as tracked by
                            // onPageSelected, is dropped.
                            imageUrls.remove(currentIndex);
                        }
                        // Detaches the existing page views before the adapter is told that the
                        // list changed.
                        viewPager.removeAllViews();
                        adapter.notifyDataSetChanged();
                        // Deleting the last image leaves nothing to show, so the empty list is
                        // returned at once. For example, with a single image one delete ends the
                        // screen with an empty result list.
                        if (imageUrls.size() == 0) {
                            returnResult();
                        } else {
                            updateTitle();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, PhotoViewAct.this, "确定要删除？");
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentIndex in step with swipes, so both the title and the next delete
                // target the page on screen.
                currentIndex = i;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onBackPressed() {
        // View mode leaves with no result; edit mode sets RESULT_OK with the current list before
        // finishing.
        if (isView) {
            finish();
        } else {
            returnResult();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageUrls != null) {
            imageUrls.clear();
        }
    }

    private void updateTitle() {
        // For the second of three images, currentIndex is 1 and the title reads 图片预览2/3.
        titleView.setText("图片预览" + (currentIndex + 1) + "/" + imageUrls.size());
    }

    private void setupAdapter() {
        adapter = new PhotoViewAdapter(this, imageUrls, false);
        viewPager.setAdapter(adapter);
        // The pager jumps to the start page requested in the intent, which defaults to 0.
        viewPager.setCurrentItem(currentIndex);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The result uses the same key as the input extra, so a caller reads the edited list back
        // with EXTRA_IMAGE_URLS.
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showConfirmDialog(final ConfirmCallback callback, Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_tips_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The positive button closes the dialog only when the callback asks for it, and
                // calls onSure after that check either way.
                if (callback.shouldDismiss()) {
                    dialog.dismiss();
                }
                callback.onSure();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
