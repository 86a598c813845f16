/*
 * Gathers the entries of three temporary media folders and hands their absolute paths to a
 * DeleteTempFilesJob on the shared job manager. It also adds and removes job manager callbacks.
 * Nothing is deleted during clearTempFiles; deletion happens later, when the job runs.
 */
package com.elbevik.app.sst.common.f.queue;

import android.content.Context;

import com.birbit.android.jobqueue.callback.JobManagerCallback;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.helper.SdkInitializer;

import java.io.File;
import java.util.HashSet;

public class TempFileCleaner {

    // *****************  Add Delete TempFiles Job ***************
    public static void addDeleteTempJob(Context context, HashSet<String> tempList) {
        // addJobInBackground returns at once. The job manager then adds the job on its own thread,
        // and onAdded logs it.
        DeleteTempFilesJob job = new DeleteTempFilesJob(tempList);
        SdkInitializer.getInstance().getJobManager(context).addJobInBackground(job);
    }

    public static void addCallback(Context context, JobManagerCallback callback) {
        SdkInitializer.getInstance().getJobManager(context).addCallback(callback);
    }

    public static void removeCallback(Context context, JobManagerCallback callback) {
        SdkInitializer.getInstance().getJobManager(context).removeCallback(callback);
    }

    public static void clearTempFiles(Context context) {
        String audioPath = AppConfig.getDirPath(context, "medias/audio/temp/"); //语音
        String videoPath = AppConfig.getDirPath(context, "medias/video/temp/"); //视频
        String imagePath = AppConfig.getDirPath(context, "medias/image/temp/"); //图片

        // A HashSet keeps each absolute path only once.
        HashSet<String> tempList = new HashSet<>();


        File f1 = null;
        try {
            f1 = new File(audioPath);
            // listFiles returns null when a folder is missing or cannot be read, and those cases
            // are skipped below. Subfolders are listed alongside files, and nothing inside them is
            // visited.
            File[] files = f1.listFiles();

            File f2 = new File(videoPath);
            File[] videoFiles = f2.listFiles();

            File f3 = new File(imagePath);
            File[] imageFiles = f3.listFiles();

            if (files != null) {
                for (File f : files) {
                    tempList.add(f.getAbsolutePath());
                }
            }
            if (videoFiles != null) {
                for (File f : videoFiles) {
                    tempList.add(f.getAbsolutePath());
                }
            }
            if (imageFiles != null) {
                for (File f : imageFiles) {
                    tempList.add(f.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // The exception is only printed. Paths added before it are still queued below.
            e.printStackTrace();
        }

        // No job is queued when all three folders are empty or absent.
        if (tempList.size() > 0) {
            addDeleteTempJob(context, tempList);
        }
    }

}
