/*
 * Pages through a list of image paths, which may be http URLs or local file paths. Each page has a
 * PhotoView for ordinary images, a SubsamplingScaleImageView for large ones, a progress bar, and a
 * bottom bar with rotate and set-cover controls. instantiateItem turns each path into a URL, with
 * small and big variants for http images, and passes it to loadImage. loadImage takes one of three
 * routes: for large http images it downloads the big file and then shows it in the large view, it
 * shows large local files directly, and it loads everything else through ImageLoader into the
 * PhotoView, rotating the bitmap on a background task. updateScaleFor decides which images count
 * as large and leaves their zoom limit in the shared maxScale field. Each page's rotation is kept
 * in the rotations array until the page is destroyed, and clicks and load errors go to the
 * optional PhotoActionListener.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.network.download.DownloadManager;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoadOptions;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.constants.ScaleLevel;
import com.elbevik.app.sst.common.helper.CommonHelper;

import java.io.File;
import java.util.List;

/**
 * 图片预览分页适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<String> paths;
    private PhotoActionListener listener;
    /**
     * Overwritten by updateScaleFor whenever it finds a large image, and read by loadImage right
     * after that call.
     */
    private float maxScale = 1.0f;
    /**
     * Indexed by page position and sized from the path list once, at construction.
     */
    private int[] rotations;//图片当前旋转角度
    /**
     * Used as the decode size in the custom Target, so ordinary images are loaded at screen
     * resolution.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Runs the bitmap rotation off the main thread; its onPostExecute then applies the result to
     * the view.
     */
    private LoadingHelper taskExecutor;

    /**
     * When true, each page shows the set-cover button.
     */
    private boolean coverEnabled;


    public PhotoPagerAdapter(Context context, List<String> paths, boolean coverEnabled) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
        this.coverEnabled = coverEnabled;
        rotations = new int[paths.size()];
        Point point = AppUtils.getScreenSize(context);
        this.screenWidth = point.x;
        this.screenHeight = point.y;
        taskExecutor = new LoadingHelper();
    }

    @Override
    public int getItemPosition(Object object) {

        // Returning POSITION_NONE makes the ViewPager drop and recreate every page on
        // notifyDataSetChanged, so edits to paths show up.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated layout itself, as instantiateItem returns.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {

        View imageLayout = inflater.inflate(R.layout.pager_item_photo_view, view, false);
        assert imageLayout != null;
        SubsamplingScaleImageView largePhotoView = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.large_photo_view);

        PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.photo_view);
        // A separate attacher drives zoom on the PhotoView, with its maximum raised to 10.
        final PhotoViewAttacher mPhotoViewAttacher = new PhotoViewAttacher(photoView);
        mPhotoViewAttacher.setMaximumScale(10f);
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.pb_loading);

        final RelativeLayout bottomLayout = (RelativeLayout) imageLayout.findViewById(R.id.layout_bottom_oper);
        // The bottom bar stays hidden until a load succeeds; each success branch of loadImage
        // makes it visible.
        bottomLayout.setVisibility(View.GONE);
        ImageView ivLeftRotate = (ImageView) imageLayout.findViewById(R.id.iv_left_rotate);
        ImageView ivRightRotate = (ImageView) imageLayout.findViewById(R.id.iv_right_rotate);
        TextView tvSetCover = (TextView) imageLayout.findViewById(R.id.tv_set_cover);

        tvSetCover.setVisibility(this.coverEnabled ? View.VISIBLE : View.GONE);

        // A null entry becomes an empty string.
        String oriImageUrl = paths.get(position) == null ? "" : paths.get(position);
        // The path as given, before any prefix or resizing, is what the set-cover callback
        // reports.
        final String originUrl = oriImageUrl;
        if (oriImageUrl == null) return null;
        final String imageUrl = StringUtils.isHttpUrl(oriImageUrl) ? oriImageUrl : "file://" + oriImageUrl;
        // Only http images get separate small and big variants from CommonHelper; a local image
        // uses the same URL for both.
        String thumbUrl = StringUtils.isHttpUrl(imageUrl) ? CommonHelper.resizeImageUrl(imageUrl, ScaleLevel.SMALL) : imageUrl;
        final String originalUrl = StringUtils.isHttpUrl(imageUrl) ? CommonHelper.resizeImageUrl(imageUrl, ScaleLevel.BIG) : imageUrl;
        final String thumbnail = thumbUrl;
        // The first load is unrotated.
        loadImage(progressBar, bottomLayout, originalUrl, thumbUrl, photoView, largePhotoView, mPhotoViewAttacher, 0);

        // A long press on the large view and a long press through the attacher both report the big
        // URL.
        largePhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onPhotoLongClick(position, originalUrl);
                }
                return true;
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position, originalUrl);
                }
            }
        });
        mPhotoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onPhotoLongClick(position, originalUrl);
                }
                return true;
            }
        });

        ivLeftRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates left by 90 and wraps negatives, for example 0 becomes -90 and then 270.
                rotations[position] -= 90;
                if (rotations[position] < 0) {
                    rotations[position] += 360;
                }
                loadImage(progressBar, bottomLayout, originalUrl, thumbnail, photoView, largePhotoView, mPhotoViewAttacher, rotations[position]);
            }
        });

        ivRightRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates right by 90; from 270 this stores 360, which loadImage reduces with %
                // 360 to 0, and the next click gives 450, which loadImage reads as 90.
                rotations[position] += 90;
                if (rotations[position] < 0) {
                    rotations[position] += 360;
                }
                if (rotations[position] > 360) {
                    rotations[position] -= 360;
                }
                // The rotate buttons reload through loadImage with the small variant as the
                // thumbnail, so the route is chosen again for the new angle.
                loadImage(progressBar, bottomLayout, originalUrl, thumbnail, photoView, largePhotoView, mPhotoViewAttacher, rotations[position]);
            }
        });

        tvSetCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetCoverClick(position, originUrl);
                }
            }
        });

        // The attacher is kept as the page's tag so code holding only the page view can reach its
        // zoom controller.
        imageLayout.setTag(mPhotoViewAttacher);
        view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the angle here means a page that is recreated later starts unrotated.
        rotations[position] = 0;
    }

    private void loadImage(final ProgressBar progressBar, final RelativeLayout bottomLayout, final String originalUrl, final String thumbUrl, final PhotoView photoView, final SubsamplingScaleImageView largePhotoView, final PhotoViewAttacher mPhotoViewAttacher, final int rotation) {
        // The spinner is shown at the start of every load, including a reload after a rotate
        // click.
        progressBar.setVisibility(View.VISIBLE);

        // Route one: a remote image whose small variant's parsed size counts as large; the call
        // also sets maxScale for this image.
        if (StringUtils.isHttpUrl(originalUrl) && updateScaleFor(thumbUrl)) {
            ImageLoader.displayImage(context, thumbUrl, photoView, ImageLoadOptions.getDefault());//先显示缩略图
            // The download goes into the caches/ directory under the file name taken from the URL,
            // and onDownloadComplete reads the file back from that same path.
            final String fileName = FileUtils.getFileName(originalUrl);
            final String dir = AppConfig.getDirPath(context, "caches/");
            final float pageMaxScale = maxScale;
            //下载大图 在进行显示
            DownloadManager.getInstance().download("SSTPhotoViewAdapter", originalUrl, dir, fileName,
                    null, new DownloadCallback() {

                        @Override
                        public void onProgress(long currentBytes, long totalBytes) {

                        }

                        @Override
                        public void onDownloadComplete() {
                            // maxScale is a single field shared by all pages, so the value for
                            // this page is copied before the download starts.
                            largePhotoView.setMaxScale(pageMaxScale);
                            File file = new File(dir, fileName);
                            // At 0 degrees the downloaded file is set at scale 1 with center
                            // (0,0); any other angle only changes the orientation of the image
                            // already in the view.
                            int actualRotation = rotation % 360;
                            if (actualRotation == 0) {
                                largePhotoView.setImage(
                                        ImageSource.uri("file://" + file.getAbsolutePath()),
                                        new ImageViewState(1.0f, new PointF(0, 0), 0));
                            } else {
                                largePhotoView.setOrientation(actualRotation);
                            }
                            // The large view replaces the PhotoView, and the bottom bar appears
                            // only once the image is shown.
                            largePhotoView.setVisibility(View.VISIBLE);
                            photoView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(int errorType, String msg, String filePath) {
                            // On failure the spinner stops and the big URL is passed to the
                            // listener.
                            progressBar.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onLoadError(originalUrl);
                            }
                        }
                    });
        } else if (originalUrl.startsWith("file://") && updateScaleFor(originalUrl)) {
            // Route two: a local file whose decoded bounds count as large; maxScale was just set
            // by the updateScaleFor call in the condition.
            largePhotoView.setMaxScale(maxScale);
            largePhotoView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            int actualRotation = rotation % 360;
            // As in route one, 0 degrees sets the source and other angles only change the
            // orientation.
            if (actualRotation == 0) {
                largePhotoView.setImage(ImageSource.uri(originalUrl), new ImageViewState(1.0f, new PointF(0, 0), 0));
            } else {
                largePhotoView.setOrientation(actualRotation);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // Route three: a rotated reload passes the thumbnail as the placeholder, and an
            // unrotated load passes an empty string instead.
            String placeholderUrl = (rotation % 360) == 0 ? "" : thumbUrl;
            largePhotoView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // The custom Target receives the BitmapDrawable itself instead of letting the loader
            // fill a view, so the bitmap can be rotated before display.
            ImageLoader.loadImage(context, originalUrl, placeholderUrl, ImageLoadOptions.getDefault(), new Target<BitmapDrawable>() {

                @Override
                public void onResourceReady(BitmapDrawable resource,
                              Transition<? super BitmapDrawable> transition) {
                    photoView.setVisibility(View.VISIBLE);
                    largePhotoView.setVisibility(View.GONE);

                    final BitmapDrawable drawable = resource;
                    // The angle is reduced to 0 to 359 before the task starts, so 360 counts as no
                    // rotation.
                    final int actualRotation = rotation % 360;
                    taskExecutor.execute(new LoadingHelper.Task() {
                        @Override
                        protected Object doInBackground() {
                            return decodeBitmap();
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            Bitmap bitmap = (Bitmap) result;
                            showBitmap(bitmap);
                        }

                        protected Bitmap decodeBitmap() {
                            // At 0 degrees the loaded bitmap is shown as is; any other angle goes
                            // through ImageUtils.rotateBitmap.
                            Bitmap b = actualRotation != 0 ? ImageUtils.rotateBitmap(drawable.getBitmap(), actualRotation) : drawable.getBitmap();
                            return b;
                        }

                        protected void showBitmap(Bitmap bitmap) {
                            photoView.setImageBitmap(bitmap);
                            // update() is called after the new bitmap is set so that the
                            // attacher's zoom state follows the new image's size.
                            mPhotoViewAttacher.update();
                        }
                    });
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void getSize(@NonNull SizeReadyCallback sizeReadyCallback) {
                    // The size is reported at once as the screen size, so the request never waits
                    // for a layout pass.
                    sizeReadyCallback.onSizeReady(screenWidth, screenHeight);
                }

                @Override
                public void removeCallback(@NonNull SizeReadyCallback cb) {
                }

                @Override
                public void setRequest(@Nullable Request request) {
                }

                @Override
                @Nullable
                public Request getRequest() {
                    return null;
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onDestroy() {
                }
            }, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // This listener handles the spinner and the error report; returning false lets
                    // the request carry on with its normal failure handling.
                    progressBar.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onLoadError(originalUrl);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target,
                                 DataSource dataSource, boolean isFirstResource) {
                    // Success shows the bottom bar and stops the spinner, and returning false lets
                    // the Target's onResourceReady run.
                    bottomLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }
    }

    /**
     * Reads the image size, parsed from the URL for http images or decoded from the file
     * otherwise. If ImageUtils.isLargeImage accepts it, the method stores
     * ImageUtils.getInitialScale in maxScale and returns true. An empty URL returns false, and a
     * size that cannot be read stays at 0 by 0, which is still passed to isLargeImage.
     */
    private boolean updateScaleFor(String url) {
        boolean bigScaleEnabled = false;
        if (!StringUtils.isEmpty(url)) {
            int[] size;
            int width = 0;
            int height = 0;
            if (StringUtils.isHttpUrl(url)) {
                size = CommonHelper.parseImageSize(url);
                if (size != null && size.length == 2) {
                    width = size[0];
                    height = size[1];
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding bounds only fills outWidth and outHeight without allocating pixels; a
                // file that cannot be decoded reports -1 for both.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url.replace("file://", ""), options);
                width = options.outWidth;
                height = options.outHeight;
            }
            if (ImageUtils.isLargeImage(width, height)) {
                maxScale = ImageUtils.getInitialScale(width, height, context);
                bigScaleEnabled = true;
            }
        }
        return bigScaleEnabled;
    }

    public void setOnPhotoActionListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    public interface PhotoActionListener {

        void onPhotoClick(int index, String path);

        void onLoadError(String path);

        void onImageLoaded(String path, ImageView photoView);

        void onPhotoLongClick(int index, String path);

        void onSetCoverClick(int index, String path);
    }

}
