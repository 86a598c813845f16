/*
 * Shows a swipeable full-screen preview of image paths or URLs passed in the launching Intent,
 * with left and right rotation on each page and a long-press sheet for collecting or saving the
 * image. initView reads the Intent extras into imgPaths, sizes the rotations array to match and
 * binds ImageAdapter to the pager. initEvent then wires the header buttons and a page-change
 * listener that keeps currentIndex and the title counter in step with the visible page. Outside
 * view-only mode the header's right button deletes the current image and broadcasts the removal;
 * on back, or when the list empties, the remaining paths are returned as the activity result.
 */
package com.elbevik.app.sst.ui.activity.common;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinType;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.b.a.e;
import com.a.a.b.c.b;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.a.a.b.f_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.c.n;
import com.elbevik.android.common.c.o;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.android.common.widget.m;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;

public class SSTPhotoViewAct extends BaseAppFragmentActivity {

    /**
     * Account values read once in initView; they are used only as request parameters in
     * snycCollect.
     */
    private String userCode, schoolCode, className, classCode, trueName;
    private ImageButton headBack;
    private Button headRight;
    private View headView;
    TextView headTitle;
    HackyViewPager mViewPager;
    /**
     * Built once in initView and reused for every page load in displayImage.
     */
    private DisplayImageOptions options;
    LayoutInflater mInflater;
    ArrayList<String> imgPaths = new ArrayList<String>();
    /**
     * currentIndex is the selected page, updated by onPageSelected; rotations holds each image's
     * accumulated angle in degrees, indexed like imgPaths, and can go negative or past 360 because
     * the buttons only add or subtract 90.
     */
    int currentIndex, rotations[];
    ImageAdapter mAdapter;
    /**
     * Handle of the most recent save download, kept so onDestroy can cancel it; starting another
     * save replaces it.
     */
    HttpHandler<File> httpHandler;
    /**
     * Required Intent extra; initView closes the screen when it is empty.
     */
    String imageRootDir;
    /**
     * Overwritten by each instantiateItem call, so it holds the path of the page the pager built
     * last, which need not be the visible page.
     */
    String imgePath;
    /**
     * Set from the "isView" extra; when true the delete button is hidden and back closes without
     * setting a result.
     */
    boolean isView;
    /**
     * share and isMy are fixed strings sent with the collect request.
     */
    private String share = "0";
    private String isMy = "1";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_photoview);
    }

    @Override
    protected void initView() {
        userCode = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        className = AccountCache.getClassName(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        headBack = (ImageButton) findViewById(R.id.headBack);
        headRight = (Button) findViewById(R.id.headRight);
        headRight.setText("删除");
        headTitle = (TextView) findViewById(R.id.headTitle);
        headView = findViewById(R.id.headView);
        mInflater = LayoutInflater.from(mAppContext);
        mViewPager = (HackyViewPager) findViewById(R.id.vp_preview);
        // The resulting options object is shared by all pages and every reload after a rotation.
        options = new f_2().c(true).a(e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).d(true).a(new b(300)).a();
        imageRootDir = getIntent().getStringExtra("imageRootDir");
        // Stops setup here, because saving an image needs this directory to build its target path.
        if (StringUtils.isEmpty(imageRootDir)) {
            m.b(mAppContext, "参数[imageRootDir]必传", false);
            finish();
            return;
        }
        isView = getIntent().getBooleanExtra("isView", false);
        ArrayList<String> imgPathsTemp = getIntent().getStringArrayListExtra("imgPaths");
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        if (isView) {
            headRight.setVisibility(View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }
        // A null or empty extra leaves imgPaths empty; the adapter then has no pages and the title
        // shows a count of 0.
        if (imgPathsTemp != null && imgPathsTemp.size() > 0) {
            imgPaths.addAll(imgPathsTemp);
        }
        // The counter is 1-based: with currentIndex 2 and five images the title ends in "3/5".
        headTitle.setText(("图片预览" + (currentIndex + 1) + "/" + imgPaths.size()));
        // Sized after imgPaths is filled so that every position has a slot, all starting at 0
        // degrees.
        rotations = new int[imgPaths.size()];
        mAdapter = new ImageAdapter(imgPaths);
        mViewPager.setAdapter(mAdapter);
        // Shows the page the caller asked for; the title set above already reflects currentIndex.
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Matches onBackPressed, so the header back button and the system back key return
                // the same result.
                if (isView) {
                    finish();
                } else {
                    dispatchCallback();
                }
            }
        });
        headRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(SSTPhotoViewAct.this, "提示", "是否删除该照片", new com.elbevik.android.common.listener.OnDialogListener() {

                    @Override
                    public void onSure() {
                        // Sent before the removal, so the path and currentIndex in the broadcast
                        // still refer to the deleted image.
                        sendDeleteBroadcast(imgPaths.get(currentIndex));
                        imgPaths.remove(currentIndex);
                        // Shifts the angles of all later images down one slot so rotations stays
                        // aligned with imgPaths; for example, with four images, deleting index 1
                        // copies slots 2..3 into 1..2.
                        System.arraycopy(rotations, currentIndex + 1, rotations, currentIndex, rotations.length - currentIndex - 1);
                        // Together with POSITION_NONE from getItemPosition, this makes the pager
                        // rebuild every page from the shortened list.
                        mViewPager.removeAllViews();
                        mAdapter.notifyDataSetChanged();
                        // When the last image is deleted, the empty list is returned as the result
                        // and the screen closes.
                        if (imgPaths.size() == 0) {
                            dispatchCallback();
                        } else {
                            // currentIndex is not changed here, so the title now counts against
                            // the shortened list.
                            headTitle.setText(("图片预览" + (currentIndex + 1) + "/" + imgPaths.size()));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The only place where swipes update currentIndex; delete, collect and save all
                // read it.
                currentIndex = position;
                System.out.println("setOnPageChangeListener === " + imgPaths.get(currentIndex));
                headTitle.setText(("图片预览" + (currentIndex + 1) + "/" + imgPaths.size()));
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    /**
     * Outside view-only mode, the result carrying the current list is set before finish, so the
     * caller sees any deletions.
     */
    @Override
    public void onBackPressed() {
        if (isView) {
            finish();
        } else {
            dispatchCallback();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending save download and drops the handle when the screen goes away.
        if (httpHandler != null) {
            httpHandler.cancel(true);
            httpHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Returns imgPaths, possibly shortened by deletes, under the "imgPaths" key with RESULT_OK,
     * then closes the screen.
     */
    final void dispatchCallback() {
        Intent data = new Intent();
        data.putStringArrayListExtra("imgPaths", imgPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Carries the deleted path and the index it held before removal, under the extras named here.
     */
    final void sendDeleteBroadcast(String imageUrl) {
        Intent intent = new Intent("action.photo.view.DeleteAction");
        intent.putExtra("flag", "delete");
        intent.putExtra("deleteImageUrl", imageUrl);
        intent.putExtra("deleteImageIndex", currentIndex);
        sendBroadcast(intent);
    }

    @SuppressLint("WrongViewCast")
    class ImageAdapter extends PagerAdapter {

        private List<String> mPaths;

        /**
         * Given the activity's own imgPaths list, so removals made in the activity are seen
         * directly by getCount.
         */
        public ImageAdapter(List mPaths) {
            this.mPaths = mPaths;
        }

        @Override
        public int getItemPosition(Object object) {
            // 防止notifyDataSetChanged()无效
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view returned by instantiateItem serves as its own key object.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = mInflater.inflate(R.layout.custom_photo_view, container, false);
            assert view != null;

            final PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_photo);
            // The attacher provides zoom and pan and the long-press hook; it must be updated after
            // each new bitmap.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);

            final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
            final RelativeLayout layoutOper = (RelativeLayout) view.findViewById(R.id.layout_oper);
            // The rotate controls stay hidden until the image has loaded; onLoadingComplete shows
            // them.
            layoutOper.setVisibility(View.GONE);
            ImageView rotateLeft = (ImageView) view.findViewById(R.id.rotateLeft);
            ImageView rotateRight = (ImageView) view.findViewById(R.id.rotateRight);
            imgePath = imgPaths.get(position);
            final String imageUri = (imgePath.startsWith("http://") || imgePath.startsWith("https://")) ? imgePath : "file://" + imgePath;
            // Pages start unrotated; an angle is applied only when a rotate button is pressed.
            displayImage(spinner, layoutOper, imageUri, imageView, attacher, 0);
            attacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Both items act on imgPaths.get(currentIndex), the selected page, rather than
                    // on the position this view was built for.
                    ActionSheet.init(SSTPhotoViewAct.this).setTitle("").setTheme(R.style.ActionSheetDialogStyle).setItemTexts(new String[]{"收藏图片", "保存图片"}).setItemClickListener(new ActionSheet.ItemClikListener() {
                        @Override
                        public void onitemClick(ActionSheet actionSheet, int index) {
                            if (index == 0) {
                                // 收藏
                                snycCollect(imgPaths.get(currentIndex));
                            } else if (index == 1) {
                                // 保存图片
                                String path = com.elbevik.app.sst.AppPathUtil.getFullPath(mAppContext, imageRootDir) + n.a(imgPaths.get(currentIndex));
                                // Downloads the selected image to the root directory joined with
                                // n.a of its path; the handle is kept for cancellation in
                                // onDestroy.
                                httpHandler = mAppContext.a.a(new com.elbevik.android.common.listener.OnSyncFileListener<File>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        if (responseInfo != null) {
                                            // Reports the path of the saved file taken from the
                                            // download result.
                                            showToast("图片已下载到：" + responseInfo.result.getPath());
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        showToast("图片下载失败,请稍后再试");
                                    }

                                }, imgPaths.get(currentIndex), path, false);
                            }
                        }
                    }).setCancelText("取消").show();
                    return true;
                }
            });

            // 向左转90度
            rotateLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Angles accumulate: two left presses give -180, and displayImage reduces the
                    // angle modulo 360.
                    rotations[position] = rotations[position] - 90;
                    // Reloads the image through ImageLoader and applies the whole accumulated
                    // angle to the fresh bitmap, instead of turning the bitmap already shown.
                    displayImage(spinner, layoutOper, imageUri, imageView, attacher, rotations[position]);
                }
            });
            // 向右转90度
            rotateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rotations[position] = rotations[position] + 90;
                    displayImage(spinner, layoutOper, imageUri, imageView, attacher, rotations[position]);
                }
            });
            // Added at full size; the same view is what isViewFromObject and destroyItem receive
            // as the object.
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }

        /**
         * Removes the view that instantiateItem added for this page.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Loads imageUri with the shared options, shows the spinner while loading, then sets the
     * bitmap, applying the given angle when it is not a multiple of 360.
     */
    final void displayImage(final ProgressBar spinner, final RelativeLayout layoutOper, String imageUri, final PhotoView imageView, final PhotoViewAttacher
            attacher, final int rotation) {
        ImageLoader.getInstance().displayImage(imageUri, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the spinner is hidden but the rotate controls stay hidden.
                spinner.setVisibility(View.GONE);
                showToast("图片加载失败,请稍后再试");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                layoutOper.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                // Java's % keeps the sign: -90 stays -90 and 450 gives 90, while 360 or -720 give
                // 0, and the loaded bitmap is then shown unchanged; a nonzero value is passed to
                // o.a with the bitmap.
                int mod = (rotation % 360);
                if (mod == 0) {
                    imageView.setImageBitmap(loadedImage);
                } else {
                    Bitmap bitmap = o.a(loadedImage, mod);
                    imageView.setImageBitmap(bitmap);
                }
                // Makes the attacher recompute its matrix for the new drawable, whose width and
                // height may have swapped after a rotation.
                attacher.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * This screen reports that it needs no login, and goLogin below does nothing.
     */
    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected boolean isLogin() {
        return false;
    }

    @Override
    protected void goLogin() {
    }

    /**
     * Builds the JSON parameters from the cached account fields and the given photo URL, then
     * sends them as an "AddGrowing" request; success and error both hide the loading indicator and
     * show a toast.
     */
    final void snycCollect(String photoUrl) {
        JSONObject params = new JSONObject();
        params.put("ismy", isMy);
        params.put("share", share);
        params.put("school", schoolCode);
        params.put("userid", userCode);
        params.put("category", PublishCategory.GROWING.getValue());
        params.put("classcodelist", classCode);
        params.put("title", "");
        params.put("content", "");
        params.put("photoUrl", photoUrl);
        params.put("trueName", trueName);
        params.put("soundurl", "");
        params.put("videourl", "");
        params.put("classnamelist", className);
        // A fixed ver number is sent with every collect request.
        params.put("ver", 20150310);

        request("AddGrowing", params, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int id, String result) {
                // onSyncStart does nothing here; the loading indicator is hidden on both the
                // success path and the error path.
                hideLoading();
                onLoadSuccess(result);
            }

            @Override
            public void onSyncStart(int id) {
            }

            @Override
            public void onSyncError(int id) {
                hideLoading();
                showToast(getString(R.string.collect_fail), false);
            }
        });
    }

    final void onLoadSuccess(String content) {
        showToast(getString(R.string.collect_success), true);
        // Sets the preference flag after a successful collect; commit writes synchronously before
        // returning.
        mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, true).commit();
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skinStyle) {
        // Only the child skin type restyles the header; any other type leaves it as it is.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                setRoleHeadSkin(skinType, skinStyle, headBack, headView);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        // Resets the header bar and back button after the base class applies its default skin.
        setDefaultHeadSkin(headBack, headView);
    }
}
