/*
 * Loads the image named by the path extra into a crop view. On confirm, it crops on the UI thread
 * and writes the crop as a JPEG in the background. It then returns the file's absolute path to the
 * caller under OUTPUT_PATH_EXTRA. Back closes the screen with no result set.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.android.common.util.FileUtil;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AllFamilySetCoverImageAct extends BaseAppActivity {
	public static final String OUTPUT_PATH_EXTRA = "outputPath";

	private ProgressBar progressBar;
	private ImageView backButton;
	private TextView confirmButton;
	private TextView titleText;
	private CropImageView cropImageView;
	private Bitmap croppedBitmap;
	private String imagePath;
	private File croppedFile;

	/**
	 * The image path travels as extra path and is read back in loadCoverImage; requsetCode is the
	 * request code for the result.
	 */
	public static void start(Activity activity, String path, int requsetCode) {
		Intent filterIntent = new Intent(activity,
			AllFamilySetCoverImageAct.class);
		filterIntent.putExtra("path", path);
		activity.startActivityForResult(filterIntent, requsetCode);
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_all_family_set_cover;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		backButton = (ImageView) this.findViewById(R.id.ib_head_back);
		confirmButton = (TextView) this.findViewById(R.id.btn_head_right);
		titleText = (TextView) this.findViewById(R.id.tv_head_center_title);
		confirmButton.setVisibility(View.VISIBLE);
		titleText.setText("设为相册封面");
		confirmButton.setText("确定");

		progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);

		cropImageView.setCropMode((CropImageView.CropMode.RATIO_FULL_WIDTH));
		cropImageView.setCropImageScale(0.0f);
	}

	@Override
	protected boolean isHomeAsUpEnabled() {
		return false;
	}

	@Override
	protected void initEvent() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new task, and every task writes to the same fixed file.
				new SaveCoverTask().execute();
			}
		});
	}

	@Override
	protected boolean isLoadingEnabled() {
		return false;
	}

	/**
	 * Only a completed load hides the progress bar; a failed or cancelled load leaves it visible
	 * and does nothing else.
	 */
	@Override
	protected void loadCoverImage() {
		imagePath = getIntent().getStringExtra("path");
		ImageLoader.getInstance().displayImage(imagePath, cropImageView,
			ImageOptionsUtil.optImageBigNoLoading(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
					croppedBitmap = bitmap;
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
	}

	/**
	 * The file name is fixed, so each save overwrites the last crop. JPEG quality is 50. An
	 * IOException is logged and rethrown unchecked, so the save is reported as failed.
	 */
	private File saveBitmap(Bitmap mBitmap) {
		File cFile = FileUtil.createFile(AppPathUtil
			.getPath(appContext, "/examplecorp/SST/medias/image/"),
			"all_family_cover_cropped.jpg");
		FileOutputStream fOut = null;
		try {
			// createNewFile just returns false when the file already exists; the stream below then
			// overwrites its contents.
			cFile.createNewFile();
			fOut = new FileOutputStream(cFile);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException ignored) {
				}
			}
		}
		return cFile;
	}

	/**
	 * The crop is taken in onPreExecute because it reads the view and must run on the UI thread.
	 * The file is written off the UI thread, and the result is handled back on the UI thread.
	 */
	private class SaveCoverTask extends AsyncTask<Void, Void, Boolean> {
		Bitmap croppedBitmap;

		@Override
		protected void onPreExecute() {
			showLoading("图片保存中...");
			croppedBitmap = cropImageView.getCroppedBitmap();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Any exception, including the unchecked wrapper saveBitmap throws on an IOException,
			// turns into a false result.
			try {
				croppedFile = saveBitmap(croppedBitmap);
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onSaveFinished(result);
		}

		/**
		 * On failure the loading dialog closes and the screen stays open with no message; on
		 * success the crop's absolute path is set as the result and the screen finishes.
		 */
		protected void onSaveFinished(Boolean result) {
			hideLoading();
			if (result) {
				Intent backIntent = new Intent();
				backIntent.putExtra(OUTPUT_PATH_EXTRA,
					croppedFile.getAbsolutePath());
				setResult(RESULT_OK, backIntent);
				finish();
			}
		}
	}
}
