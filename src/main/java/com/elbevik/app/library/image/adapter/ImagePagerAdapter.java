/*
 * Builds ViewPager pages of images, one per path, showing large images in a tiling viewer and
 * others in a zoomable PhotoView. instantiateItem derives a thumbnail URL and a full-size URL from
 * each path and passes both to loadImage. loadImage then either downloads and tiles, tiles a local
 * file, or loads through ImageLoader and rotates the bitmap off the main thread. resolveImageSize
 * picks the viewer and writes the zoom limit into the shared scale field, which loadImage reads
 * right after. Per-page angles live in rotations, indexed by position, and the rotate buttons
 * re-run loadImage with the new angle.
 */
package com.elbevik.app.library.image.adapter;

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
import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.image.ImageLoadOptions;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImagePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> paths;
    /**
     * Rotation in degrees for each position, sized once from the list given to the constructor;
     * values stay multiples of 90 from 0 to 360 and are reset to 0 when a page is destroyed.
     */
    private int[] rotations;
    private int screenWidth, screenHeight;
    /**
     * Maximum zoom set by the latest successful resolveImageSize call; it is shared by all pages,
     * so a load must read it before another page can overwrite it.
     */
    private float scale = 1.0f;
    private com.elbevik.app.library.support.task.LoadingHelper executor;
    private OnImageActionListener listener;

    /**
     * Rewrite modes for transformPath: the first two swap the "-p."/"-s." suffix, and
     * MODE_STRIP_SIZE removes the whole size-and-letter marker.
     */
    private static final int MODE_PRIMARY = 1;
    private static final int MODE_SECONDARY = 2;
    private static final int MODE_STRIP_SIZE = 3;

    /**
     * Click and long-click callbacks receive the full-size URL, while onCoverClick receives the
     * raw path.
     */
    public interface OnImageActionListener {
        void onItemClick(int position, String imageUrl);

        void onItemLongClick(int position, String imageUrl);

        void onImageLoaded(String imageUrl, ImageView view);

        void onLoadError(String imageUrl);

        void onCoverClick(int position, String path);
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public ImagePagerAdapter(Context context, List<String> names) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.paths = names;
        rotations = new int[paths.size()];

        // The screen size is later reported to Glide as the target size for ordinary images.
        Point point = AppUtils.getScreenSize(context);
        screenWidth = point.x;
        screenHeight = point.y;

        executor = new com.elbevik.app.library.support.task.LoadingHelper();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so pages are rebuilt from the current paths.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, which instantiateItem returns.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        final View imageLayout = inflater.inflate(com.elbevik.app.library.image.R.layout.pager_item_image_view, view, false);
        assert imageLayout != null;
        final SubsamplingScaleImageView largeImage = (SubsamplingScaleImageView) imageLayout.findViewById(com.elbevik.app.library.image.R.id.large_image);
        PhotoView photoView = (PhotoView) imageLayout.findViewById(com.elbevik.app.library.image.R.id.image);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        // Lets ordinary images zoom up to ten times their fitted size.
        attacher.setMaximumScale(10.0f);
        final ProgressBar loading = (ProgressBar) imageLayout.findViewById(com.elbevik.app.library.image.R.id.loading);
        final RelativeLayout mLayoutOper = (RelativeLayout) imageLayout.findViewById(com.elbevik.app.library.image.R.id.layout_bottom_oper);
        // The rotate bar stays hidden until an image has loaded; each load branch shows it on
        // success but not on error.
        mLayoutOper.setVisibility(View.GONE);
        ImageView ivRotateLeftImg = (ImageView) imageLayout.findViewById(com.elbevik.app.library.image.R.id.photosedit_left_rotate);
        ImageView ivRotateRightImg = (ImageView) imageLayout.findViewById(com.elbevik.app.library.image.R.id.photosedit_right_rotate);


        TextView mTvClose = (TextView) imageLayout.findViewById(com.elbevik.app.library.image.R.id.photosedit_cover);

        mTvClose.setVisibility(View.GONE);

        // A null entry becomes the empty string.
        final String path = paths.get(position) == null ? "" : paths.get(position);

        if (path == null) {
            return null;
        }

        final String imageUrl = StringUtils.isHttpUrl(path) ? path : "file://" + path;
        // For a network path ".../photo-800_600-s.jpg", thumbUrl is ".../photo-800_600-p.jpg" and
        // hdthumbUrl is ".../photo.jpg"; local paths use the same URL for both.
        String thumbUrl = StringUtils.isHttpUrl(imageUrl) ? transformPath(imageUrl, MODE_PRIMARY) : imageUrl;
        final String hdthumbUrl = StringUtils.isHttpUrl(imageUrl) ? transformPath(imageUrl, MODE_STRIP_SIZE) : imageUrl;


        // The full-size URL goes in as imageUrl and the thumbnail as thumbUrl, because only the
        // thumbnail still carries the size marker that resolveImageSize reads for network images.
        loadImage(loading, mLayoutOper, hdthumbUrl, thumbUrl, photoView, largeImage, attacher, 0);

        // Long presses on the tiling viewer and on the PhotoView both report the full-size URL,
        // and returning true consumes the event.
        largeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position, hdthumbUrl);
                }
                return true;
            }
        });


        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, hdthumbUrl);
                }
            }
        });

        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position, hdthumbUrl);
                }
                return true;
            }
        });

        ivRotateLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Repeat taps that FastClickUtils judges too fast are ignored.
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                // Counter-clockwise step with wrap: 0 becomes -90 and then 270, and 90 becomes 0.
                rotations[position] -= 90;
                if (rotations[position] < 0) {
                    rotations[position] += 360;
                }

                loadImage(loading, mLayoutOper, hdthumbUrl, thumbUrl, photoView, largeImage, attacher, rotations[position]);
            }
        });

        ivRotateRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Clockwise step: 270 becomes 360, which is kept because only values above 360
                // wrap; the next tap gives 450 and then 90. loadImage takes the angle modulo 360,
                // so 360 displays unrotated.
                rotations[position] += 90;
                if (rotations[position] < 0) {
                    rotations[position] += 360;
                }
                if (rotations[position] > 360) {
                    rotations[position] -= 360;
                }

                loadImage(loading, mLayoutOper, hdthumbUrl, thumbUrl, photoView, largeImage, attacher, rotations[position]);
            }
        });


        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the raw path rather than a URL.
                    listener.onCoverClick(position, path);
                }
            }
        });

        // Keeps the page's attacher reachable from the page view.
        imageLayout.setTag(attacher);
        view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Resets the angle so a page re-created at this position starts unrotated.
        rotations[position] = 0;
    }

    /**
     * Shows the spinner, then picks a viewer. A network image judged large shows its thumbnail
     * while the full file downloads to the cache, then is tiled. A large local file is tiled
     * directly, and anything else goes through ImageLoader into the PhotoView.
     */
    private void loadImage(final ProgressBar loading, final RelativeLayout mLayoutOper, final String imageUrl, final String thumbUrl,
                           final PhotoView photoView, final SubsamplingScaleImageView largeImage, final PhotoViewAttacher attacher, final int rotation) {
        loading.setVisibility(View.VISIBLE);

        // The size is read from thumbUrl because the full-size URL has had its size marker
        // stripped.
        if (StringUtils.isHttpUrl(imageUrl) && resolveImageSize(thumbUrl)) {

            ImageLoader.displayImage(context, thumbUrl, photoView, ImageLoadOptions.getDefault());
            // Captured now because another page may overwrite the shared scale before the download
            // completes.
            final float maxScale = scale;

            final String mFileName = FileUtils.getFileName(imageUrl);
            // The download is saved in the app's caches folder under the name taken from the URL,
            // so the completion handler can rebuild the same file path.
            final String cacheDir = PermissionConstants.getAppFolder(context, "caches/").getPath();

            com.elbevik.app.library.network.download.DownloadManager.getInstance().download("PhotoViewAdapter", imageUrl, cacheDir, mFileName, null,
                    new com.elbevik.app.library.network.callback.DownloadCallback() {

                        @Override
                        public void onProgress(long progress, long max) {
                        }

                        @Override
                        public void onDownloadComplete() {

                            largeImage.setMaxScale(maxScale);
                            File imageFile = new File(cacheDir, mFileName);
                            int tempRotation = rotation % 360;
                            // Angle 0 loads the file at scale 1 with orientation 0; any other
                            // angle only changes the orientation of the image the view already
                            // holds.
                            if (tempRotation == 0) {
                                largeImage.setImage(ImageSource.uri("file://" + imageFile.getAbsolutePath()),
                                        new ImageViewState(1f, new PointF(0, 0), 0));
                            } else {
                                largeImage.setOrientation(tempRotation);
                            }

                            largeImage.setVisibility(View.VISIBLE);
                            photoView.setVisibility(View.GONE);
                            mLayoutOper.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, String params) {
                            // On failure the thumbnail stays visible and the rotate bar stays
                            // hidden.
                            loading.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onLoadError(imageUrl);
                            }
                        }
                    });

        } else if (imageUrl.startsWith("file://") && resolveImageSize(imageUrl)) {
            // Here scale is read straight after resolveImageSize set it, so no copy is needed.
            largeImage.setMaxScale(scale);
            largeImage.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);

            int tempRotation = rotation % 360;
            if (tempRotation == 0) {
                largeImage.setImage(ImageSource.uri(imageUrl), new ImageViewState(1f, new PointF(0, 0), 0));
            } else {
                largeImage.setOrientation(tempRotation);
            }

            mLayoutOper.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);

        } else {
            // Unrotated loads pass an empty thumbnail URL, while rotated reloads pass thumbUrl as
            // the second argument.
            String tempThumbUrl = rotation % 360 == 0 ? "" : thumbUrl;
            largeImage.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // A bare Target receives the decoded bitmap, so it can be rotated before display
            // instead of being set straight into the view; its lifecycle hooks do nothing.
            ImageLoader.loadImage(context, imageUrl, tempThumbUrl, ImageLoadOptions.getDefault(), new Target<BitmapDrawable>() {
                @Override
                public void onResourceReady(@NonNull BitmapDrawable drawable, Transition<? super BitmapDrawable> transition) {
                    photoView.setVisibility(View.VISIBLE);
                    largeImage.setVisibility(View.GONE);

                    // Rotation runs in the executor's background step, and the result is set on
                    // the PhotoView in onPostExecute.
                    executor.execute(new com.elbevik.app.library.support.task.LoadingHelper.Task() {
                        @Override
                        protected Object doInBackground() {
                            return computeRotatedBitmap();
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            showBitmap((Bitmap) result);
                        }

                        protected Bitmap computeRotatedBitmap() {
                            int tempRotation = rotation % 360;

                            if (tempRotation != 0) {
                                // Angles 90, 180 and 270 give a rotated bitmap, and 0 returns the
                                // decoded bitmap as it is.
                                return com.elbevik.app.library.support.util.ImageUtils.rotateBitmap(drawable.getBitmap(), tempRotation);
                            }

                            return drawable.getBitmap();
                        }

                        protected void showBitmap(Bitmap result) {
                            photoView.setImageBitmap(result);
                            // The attacher recomputes its matrix for the new bitmap, whose width
                            // and height swap at 90 and 270 degrees.
                            attacher.update();
                        }
                    });

                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                }

                @Override
                public void getSize(@NonNull SizeReadyCallback cb) {
                    // Reports the screen size at once, so Glide decodes for the screen instead of
                    // waiting for a layout pass.
                    cb.onSizeReady(screenWidth, screenHeight);
                }

                @Override
                public void removeCallback(@NonNull SizeReadyCallback cb) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                public void setRequest(@Nullable Request request) {

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Nullable
                @Override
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
                    loading.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onLoadError(imageUrl);
                    }
                    // Returning false lets Glide still pass the failure on to the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // Shows the rotate bar and hides the spinner as soon as Glide has the
                    // resource, before the background rotation finishes.
                    mLayoutOper.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    // Returning false lets the resource still reach the target above.
                    return false;
                }
            });
        }
    }

    // 判断是否为大图
    private boolean resolveImageSize(String path) {
        // Returns true only when ImageUtils.isLargeImage accepts the size. As a side effect it
        // stores the matching maximum zoom in scale. For network URLs the size comes from the URL
        // itself; for local files only the bounds are decoded. If no size is found, 0 by 0 is
        // passed to isLargeImage.
        boolean isReady = false;
        if (!StringUtils.isEmpty(path)) {
            int w = 0;
            int h = 0;
            if (StringUtils.isHttpUrl(path)) {
                int[] size = parseSizeFromPath(path);
                if (size != null && size.length == 2) {
                    w = size[0];
                    h = size[1];
                }
            } else {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，此时计算原始图片的长度和宽度
                ops.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path.replace("file://", ""), ops);

                // If the file cannot be decoded, BitmapFactory leaves -1 in these fields.
                w = ops.outWidth;
                h = ops.outHeight;
            }
            if (ImageUtils.isLargeImage(w, h)) {
                scale = ImageUtils.getInitialScale(w, h, context);
                isReady = true;
            }
        }
        return isReady;
    }

    private int[] parseSizeFromPath(String path) {
        try {
            // Finds the first "-W_H-" marker: for "photo-800_600-p.jpg" the match "-800_600-"
            // becomes "800_600" and then {800, 600}.
            Pattern pattern = Pattern.compile("-\\d+_\\d+-");
            Matcher matcher = pattern.matcher(path);
            if (matcher.find()) {
                String group = matcher.group(0);
                String[] sizes = group.replaceAll("-", "").split("_");

                return new int[]{Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1])};
            }
        } catch (Exception e) {
            // Digits too long for an int throw NumberFormatException, which is caught here, so the
            // result is null.
            e.printStackTrace();
        }
        return null;
    }

    private String transformPath(String path, int mode) {
        if (StringUtils.isEmpty(path)) {
            // Empty input gives empty output, and a mode outside the three constants returns the
            // path unchanged.
            return "";
        }

        String url = path;
        switch (mode) {
            case MODE_PRIMARY:
                url = path.replaceFirst("-[p|s]\\.", "-p.");
                break;
            case MODE_SECONDARY:
                url = path.replaceFirst("-[p|s]\\.", "-s.");
                break;
            case MODE_STRIP_SIZE:
                // For example, "photo-800_600-s.jpg" becomes "photo.jpg", and a path without the
                // marker is returned as it is.
                url = path.replaceFirst("-\\d+_\\d+-[p|s]", "");
                break;
        }

        return url;
    }
}
