/*
 * Lets the user rotate and crop one photo file and writes the result back over that same file. The
 * image is decoded once in initData, downsampled to fit the GPU texture limit and turned upright
 * from its EXIF rotation. The decoded image is held in the bitmap field, and the rotate and crop
 * buttons replace it. Saving runs in PhotoSaveTask, which takes the crop region on the UI thread
 * and writes JPEG on a worker thread. On success it returns the file path to the caller. initData
 * relies on findViews having already bound progressBar and cropImageView.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.util.CropUtil;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.framework.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片编辑界面
 */
public class PhotoEditAct extends BaseActivity {

    /**
     * The file Uri built from the "mCurrentPhotoPath" extra; it is both the image that is read and
     * the place the edited JPEG is written back to.
     */
    private Uri imageUri;
    private ImageButton backButton;
    private Button saveButton;
    private TextView titleView;
    private CropImageView cropImageView;
    private ImageView leftRotateView;
    private ImageView rightRotateView;
    private ImageView cropButtonView;
    private ProgressBar progressBar;

    /**
     * The current edited image. It stays null until decoding succeeds, which is why the save
     * button only shows a "loading" toast while it is null.
     */
    private Bitmap bitmap;
    private String imageRootDir;

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.act_photo_edit);
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void findViews() {
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        saveButton = (Button) findViewById(R.id.btn_head_right);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        titleView.setText("图片编辑");
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        leftRotateView = (ImageView) findViewById(R.id.photosedit_left_rotate);
        rightRotateView = (ImageView) findViewById(R.id.photosedit_right_rotate);
        cropButtonView = (ImageView) findViewById(R.id.photosedit_crop);
        progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        cropImageView.setHandleSizeInDp(10);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed decode in initData also leaves bitmap null, so in that case this branch
                // is taken every time.
                if (bitmap == null) {
                    ToastUtils.show(getApplicationContext(), "图片加载中，请稍后", false);
                } else {
                    new PhotoSaveTask().execute();
                }
            }
        });

        leftRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImage(-90);
            }
        });

        rightRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImage(90);
            }
        });

        cropButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a non-empty "imageRootDir" extra the screen closes at once and no image is
        // loaded.
        imageRootDir = getIntent().getStringExtra("imageRootDir");
        if (StringUtils.isEmpty(imageRootDir)) {
            ToastUtils.show(context, "缺少参数[imageRootDir]", false);
            finish();
        } else {
            String path = getIntent().getStringExtra("mCurrentPhotoPath");
            imageUri = Uri.fromFile(new File(path));
            progressBar.setVisibility(View.VISIBLE);
            // The EXIF rotation is read from the original file before decoding, because the
            // decoded pixels carry no orientation.
            int rotation = CropUtil.getExifRotation(CropUtil.getFileFromUri(this, getContentResolver(), imageUri));
            InputStream in = null;
            try {

                // The bounds-only pass reads the stream to its end, so a fresh stream is opened
                // for the real decode.
                final int sampleSize = calculateSampleSize(imageUri);
                in = getContentResolver().openInputStream(imageUri);
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inSampleSize = sampleSize;
                Bitmap loadedBitmap = BitmapFactory.decodeStream(in, null,
                        bitmapOptions);
                if (loadedBitmap == null) {
                    throw new IOException("Unable to decode image");
                }

                // Taking the value modulo 360 keeps angles within one turn; 0 yields an identity
                // matrix and an upright copy.
                Matrix matrix = createRotateMatrix(loadedBitmap, rotation % 360);
                Bitmap newBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true);

                bitmap = newBitmap;
                cropImageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                CropUtil.closeQuietly(in);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void cropImage() {
        // The crop result replaces the working bitmap, so later rotations and saves act on the
        // cropped image.
        bitmap = cropImageView.getCroppedBitmap();
        cropImageView.setImageBitmap(bitmap);
    }

    private void rotateImage(int rotate) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // A 90-degree turn swaps the dimensions, so an 800x600 bitmap becomes 600x800;
            // createBitmap sizes the new bitmap to the rotated bounds.
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            cropImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds a rotation about the bitmap's centre: translate the centre to the origin, rotate,
     * then translate back. A null bitmap or a zero angle gives the identity matrix.
     */
    public Matrix createRotateMatrix(Bitmap bitmap, int orientationDegree) {
        Matrix matrix = new Matrix();
        if (bitmap != null && orientationDegree != 0) {
            // 移到原点
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            // 旋转到正确角度
            matrix.postRotate(orientationDegree);
            // 再移动到原始位置
            matrix.postTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        return matrix;
    }

    /**
     * Finds the smallest power-of-two inSampleSize at which both sides fit the texture limit. For
     * 6000x4000 with a limit of 4096: at 1, 6000 is over the limit; at 2, 3000x2000 fits, so the
     * result is 2.
     */
    private int calculateSampleSize(final Uri selectedImage) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
        // memory is allocated.
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            CropUtil.closeQuietly(in);
        }
        final int maxTextureSize = getMaxTextureSize();
        int sampleSize = 1;
        while ((options.outHeight / sampleSize) > maxTextureSize
                || (options.outWidth / sampleSize) > maxTextureSize) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /**
     * Returns 2048 when the GL query reports 0, and otherwise the queried size capped at 4096. For
     * example, a reported 8192 gives 4096 and a reported 2048 gives 2048.
     */
    private int getMaxTextureSize() {
        // Safe minimum default size
        final int maxTextureSize = DEFAULT_TEXTURE_SIZE;
        int maxTextureSize_temp = queryMaxTextureSize();
        if (maxTextureSize_temp == 0) {
            return maxTextureSize;
        } else {
            return Math.min(maxTextureSize_temp, MAX_TEXTURE_SIZE);
        }
    }

    // Returns the highest size that can be used to texture an image
    private int queryMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    /**
     * Writes JPEG at quality 90 over imageUri. An IOException is rethrown unchecked so that
     * PhotoSaveTask's catch turns it into a false result.
     */
    private void saveBitmap(final Bitmap bitmap) {
        if (imageUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(imageUri);
                if (outputStream != null) {
                    (bitmap).compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                CropUtil.closeQuietly(outputStream);
            }
        }
        // The recycle is posted through the handler, which is created on the UI thread, so it runs
        // there after the background write. It is skipped when the write throws.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bitmap.recycle();
            }
        });
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The caller receives the plain file path of the saved image under "imageResult".
        intent.putExtra("imageResult", imageUri.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * onPreExecute runs on the UI thread, so the crop is read from the view there; only the file
     * write and the scan broadcast run in doInBackground.
     */
    private class PhotoSaveTask extends AsyncTask<Void, Void, Boolean> {
        Bitmap croppedBitmap;

        @Override
        protected void onPreExecute() {
            showLoading("图片保存中...");
            croppedBitmap = cropImageView.getCroppedBitmap();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                saveBitmap(croppedBitmap);
                // Asks the media scanner to re-index the overwritten file so the media store sees
                // the new contents.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageUri.getPath())));
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hideLoading();
            // On failure the loading state is cleared but the screen stays open and no message is
            // shown.
            if (result) {
                returnResult();
            }
        }
    }

    /**
     * The fallback used when the GL query reports no texture size.
     */
    private static final int DEFAULT_TEXTURE_SIZE = 2048;

    /**
     * The upper cap applied to the reported texture size, so decodes never target larger than 4096
     * pixels per side.
     */
    private static final int MAX_TEXTURE_SIZE = 4096;

    /**
     * Created when the activity is constructed, so it posts to the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onResumeLoad() {

    }
}
