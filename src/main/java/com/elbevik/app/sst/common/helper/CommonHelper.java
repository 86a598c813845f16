/*
 * Static helpers shared by the app's screens. They start the video recording, picking and playback
 * activities, build and prune the app's media folders, style text with colored and sized spans,
 * and map role ids and record categories to drawable, color and string resources. They also
 * rewrite and parse image URLs, send broadcasts, sign and verify URLs, report caught exceptions to
 * Bugly and open WeChat mini programs. Every folder is resolved through AppConfig.getDirPath with
 * a relative name, so the recorders write into medias/video/temp/, the same folder deleteTempFiles
 * accepts for deletion. The class keeps no fields; only the two delete methods are synchronized,
 * on the class object, so those deletions run one at a time.
 */
package com.elbevik.app.sst.common.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.library.support.listener.TextLimitWatcher;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.CacheUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.EncryptUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.activity.ShortVideoRecorderAct;
import com.elbevik.app.library.video.activity.VideoPlayerAct;
import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.constants.ScaleLevel;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 公共操作辅助操作类
 * 
 */
@SuppressLint("NewApi")
public class CommonHelper {

    /**
     * Records into medias/video/temp/, one of the folders deleteTempFiles accepts, so a recording
     * that is never moved elsewhere can be removed later through that method.
     */
    public static void recordVideo(Activity activity, int requestCode) {
        ShortVideoRecorderAct.start(activity, requestCode, AppConfig.getDirPath(activity, "medias/video/temp/"));
    }

    /**
     * Same as the two-argument form, with maxRecordTime passed through to the recorder as its time
     * cap.
     */
    public static void recordVideo(Activity activity, int requestCode, int maxRecordTime) {
        ShortVideoRecorderAct.startWithMaxTime(activity, requestCode, maxRecordTime, AppConfig.getDirPath(activity, "medias/video/temp/"));
    }

    /**
     * Fragment variant; the fragment's host activity supplies the context used to resolve the
     * output folder.
     */
    public static void recordVideo(Fragment fragment, int requestCode) {
        ShortVideoRecorderAct.start(fragment, requestCode, AppConfig.getDirPath(fragment.getActivity(), "medias/video/temp/"));
    }

    /**
     * Opens the video picker for a result with requestCode; size, duration and the two flags are
     * passed on unchanged, and a fixed 0 fills the fourth argument. The Fragment overload below
     * forwards the same values.
     */
    public static void selectVideo(Activity activity, int requestCode, String videoPath, long size, long duration, boolean cropper, boolean isRecord) {
        VideoSelectorsAct.startFromActivity(activity, requestCode, videoPath, 0, size, duration, cropper, isRecord);
    }

    public static void selectVideo(Fragment fragment, int requestCode, String videoPath, long size, long duration, boolean cropper, boolean isRecord) {
        VideoSelectorsAct.startFromFragment(fragment, requestCode, videoPath, 0, size, duration, cropper, isRecord);
    }

    /**
     * Starts the player with the video path, a first-frame image URL and a title; no result comes
     * back, so there is no request code.
     */
    public static void playVideo(Activity activity, String videoPath, String firstImageUrl, String title) {
        VideoPlayerAct.start(activity, videoPath, firstImageUrl, title);
    }

    public static void playVideo(Fragment fragment, String videoPath, String firstImageUrl, String title) {
        VideoPlayerAct.start(fragment, videoPath, firstImageUrl, title);
    }

    /**
     * Creates each app folder if it is absent, then manages .nomedia markers, which the Android
     * media scanner honours by skipping the folder that holds one. mkdirs results are not checked,
     * so a folder that cannot be created only shows up when a later write into it fails.
     */
    public static void createMediaDirs(Context context) {
        File systemFolder = new File(AppConfig.getDirPath(context, "sys/"));
        if (!systemFolder.exists()) {
            systemFolder.mkdirs();
        }
        File cachesFolder = new File(AppConfig.getDirPath(context, "caches/"));
        if (!cachesFolder.exists()) {
            cachesFolder.mkdirs();
        }
        File logsFolder = new File(AppConfig.getDirPath(context, "logs/"));
        if (!logsFolder.exists()) {
            logsFolder.mkdirs();
        }
        // static has no trailing slash, unlike the other folder names; clearAllCaches and
        // getCacheSize use the same spelling.
        File staticFolder = new File(AppConfig.getDirPath(context, "static"));
        if (!staticFolder.exists()) {
            staticFolder.mkdirs();
        }
        File imageFile = new File(AppConfig.getDirPath(context, "medias/image/"));
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        File audioFile = new File(AppConfig.getDirPath(context, "medias/audio/"));
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }
        File videoFile = new File(AppConfig.getDirPath(context, "medias/video/"));
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }
        File uploadFile = new File(AppConfig.getDirPath(context, "upload/"));
        if (!uploadFile.exists()) {
            uploadFile.mkdirs();
        }
        File imageTempFile = new File(AppConfig.getDirPath(context, "medias/image/temp/"));
        if (!imageTempFile.exists()) {
            imageTempFile.mkdirs();
        }
        File videoTempFile = new File(AppConfig.getDirPath(context, "medias/video/temp/"));
        if (!videoTempFile.exists()) {
            videoTempFile.mkdirs();
        }
        File audioTempFile = new File(AppConfig.getDirPath(context, "medias/audio/temp/"));
        if (!audioTempFile.exists()) {
            audioTempFile.mkdirs();
        }

        // The image folder loses its marker so the gallery can index its pictures, while video,
        // upload and audio gain one so their files stay out of it. All steps share one try, so an
        // IOException while creating the video marker also skips the upload and audio markers.
        try {
            File nomedia = new File(imageFile, ".nomedia");

            File nomedia_video = new File(videoFile, ".nomedia");

            File nomedia_upload = new File(uploadFile, ".nomedia");

            File nomedia_audio = new File(audioFile, ".nomedia");

            if (nomedia.exists()) {
                nomedia.delete();
            }

            if (!nomedia_video.exists()) {
                nomedia_video.createNewFile();
            }

            if (!nomedia_upload.exists()) {
                nomedia_upload.createNewFile();
            }

            if (!nomedia_audio.exists()) {
                nomedia_audio.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each of six folders is pruned only when its total size exceeds maxCacheFileSize. Its cutoff
     * is now minus an age that differs per folder: caches 1 day; audio, image and video 10 days;
     * sys 30 days; upload 60 days. FileUtils.deleteExpiredFiles gets both the size limit and the
     * cutoff in epoch milliseconds. Example: with a limit of 100, an audio folder of 150 is passed
     * a cutoff ten days back, while an image folder of 30 is not touched.
     */
    public static void clearExpiredCache(Context context, long maxCacheFileSize) {
        try {
            File cacheVideo = new File(AppConfig.getDirPath(context, "medias/video/"));
            File cacheAudio = new File(AppConfig.getDirPath(context, "medias/audio/"));
            File cacheImage = new File(AppConfig.getDirPath(context, "medias/image/"));

            File cacheSys = new File(AppConfig.getDirPath(context, "sys/"));
            File cacheCaches = new File(AppConfig.getDirPath(context, "caches/"));
            File cacheUpload = new File(AppConfig.getDirPath(context, "upload/"));
            if (FileUtils.getFolderSize(cacheCaches) > maxCacheFileSize) {
                // In a fixed-offset zone such as GMT+08, subtracting one day moves back exactly 24
                // hours, so each cutoff is a plain multiple of a day before now.
                Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                // 判断每个文件，及其子目录最后修改时间，如果超过1天，则删除
                today.add(Calendar.DAY_OF_MONTH, -1);
                FileUtils.deleteExpiredFiles(cacheCaches, maxCacheFileSize, today.getTimeInMillis());
            }
            if (FileUtils.getFolderSize(cacheAudio) > maxCacheFileSize) {
                Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                // 判断每个文件，及其子目录最后修改时间，如果超过10天，则删除
                today.add(Calendar.DAY_OF_MONTH, -10);
                FileUtils.deleteExpiredFiles(cacheAudio, maxCacheFileSize, today.getTimeInMillis());
            }
            if (FileUtils.getFolderSize(cacheImage) > maxCacheFileSize) {
                Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                // 判断每个文件，及其子目录最后修改时间，如果超过10天，则删除
                today.add(Calendar.DAY_OF_MONTH, -10);
                FileUtils.deleteExpiredFiles(cacheImage, maxCacheFileSize, today.getTimeInMillis());
            }
            if (FileUtils.getFolderSize(cacheSys) > maxCacheFileSize) {
                Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                // 判断每个文件，及其子目录最后修改时间，如果超过30天，则删除
                today.add(Calendar.DAY_OF_MONTH, -30);
                FileUtils.deleteExpiredFiles(cacheSys, maxCacheFileSize, today.getTimeInMillis());
            }
            if (FileUtils.getFolderSize(cacheVideo) > maxCacheFileSize) {
                Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                // 判断每个文件，及其子目录最后修改时间，如果超过10天，则删除
                today.add(Calendar.DAY_OF_MONTH, -10);
                FileUtils.deleteExpiredFiles(cacheVideo, maxCacheFileSize, today.getTimeInMillis());
            }
            if (FileUtils.getFolderSize(cacheUpload) > maxCacheFileSize) {
                Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                // 判断每个文件，及其子目录最后修改时间，如果超过60天，则删除
                today.add(Calendar.DAY_OF_MONTH, -60);
                FileUtils.deleteExpiredFiles(cacheUpload, maxCacheFileSize, today.getTimeInMillis());
            }
        } catch (Exception e) {
            // Any exception stops the folders not yet checked and is only logged.
            e.printStackTrace();
            Log.e("", Log.getStackTraceString(e));
        }
    }

    /**
     * Deletes only paths that contain the image, video or audio temp folder path as a substring.
     * Empty entries and paths elsewhere are skipped, so callers can pass a mixed set of picked and
     * recorded files. A null or empty set does nothing. Each file has its own try, so one failure
     * does not stop the rest.
     */
    public static synchronized void deleteTempFiles(Context context, HashSet<String> filePaths) {
        if (filePaths != null && filePaths.size() > 0) {
            String imageTempPath = AppConfig.getDirPath(context, "medias/image/temp/");
            String videoTempPath = AppConfig.getDirPath(context, "medias/video/temp/");
            String audioTempPath = AppConfig.getDirPath(context, "medias/audio/temp/");
            for (String filePath : filePaths) {
                try {
                    boolean deletable = false;
                    // For example, a file recorded by recordVideo under medias/video/temp/ passes
                    // this test, while a video picked from outside the app's folders does not and
                    // stays on disk.
                    if (!TextUtils.isEmpty(filePath) && (filePath.contains(imageTempPath) || filePath.contains(videoTempPath) || filePath.contains(audioTempPath))) {
                        deletable = true;
                    }
                    if (deletable) {
                        FileUtils.deleteFile(filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes a file only when its path contains both the app's package name and the medias/video/
     * folder path, which also covers the temp subfolder. Empty paths and any other location are
     * left alone, and failures are printed and swallowed.
     */
    public static synchronized void deleteVideoFile(Context context, String filePath) {
        try {
            String videoTempPath = AppConfig.getDirPath(context, "medias/video/");
            boolean delete = false;
            if (!TextUtils.isEmpty(filePath) && filePath.contains(context.getPackageName()) && filePath.contains(videoTempPath)) {
                delete = true;
            }
            if (delete) {
                try {
                    File file = new File(filePath);
                    FileUtils.deleteFile(file);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands five cache folders to CacheUtils.clearCaches; sys/ and upload/ are not among them, so
     * those two are only trimmed by clearExpiredCache.
     */
    public static void clearAllCaches(Context context) {
        try {
            String audioCacheDir = AppConfig.getDirPath(context, "medias/audio/");
            String videoCacheDir = AppConfig.getDirPath(context, "medias/video/");
            String imageCacheDir = AppConfig.getDirPath(context, "medias/image/");
            String cachesDir = AppConfig.getDirPath(context, "caches/");
            String staticDir = AppConfig.getDirPath(context, "static");
            CacheUtils.clearCaches(context, audioCacheDir, imageCacheDir, videoCacheDir, cachesDir, staticDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存图片,音频,附件等目录大小
     */
    public static String getCacheSize(Context context) {
        // Stays empty if anything below throws, so callers may get an empty string instead of a
        // size.
        String cacheSize = "";
        try {
            String audioCacheDir = AppConfig.getDirPath(context, "medias/audio/");
            String videoCacheDir = AppConfig.getDirPath(context, "medias/video/");
            String imageCacheDir = AppConfig.getDirPath(context, "medias/image/");
            String cachesDir = AppConfig.getDirPath(context, "caches/");
            String staticDir = AppConfig.getDirPath(context, "static");
            // Measures the same five folders that clearAllCaches passes to CacheUtils; a folder
            // added to one method needs adding to the other to keep the shown size in step.
            cacheSize = FileUtils.formatSize(CacheUtils.getCachesSize(context, audioCacheDir, imageCacheDir, videoCacheDir, cachesDir, staticDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The formatted text .00B is shown as 0KB instead.
        if (".00B".equals(cacheSize)) {
            cacheSize = "0KB";
        }
        return cacheSize;
    }

    /**
     * 限制编辑框输入的字符计数
     * 
     * @param activity
     * @param editText
     * @param maxLength
     */
    public static void limitTextLength(final Activity activity, EditText editText, final int maxLength) {
        // TextLimitWatcher decides when the limit is passed; this override only adds the toast
        // shown at that moment.
        editText.addTextChangedListener(new TextLimitWatcher(activity, editText, maxLength) {
            @Override
            public void onLimitExceeded() {
                // The %s placeholder is replaced literally rather than through String.format, so a
                // limit of 140 reads as [140] in the message.
                CommonToast.showToast(activity, R.drawable.bg_prompt_tip, activity.getString(R.string.content_limit_tip).replace("%s", "[" + maxLength + "]"));
            }
        });
    }

    /**
     * 为TextView设置带颜色的文本,这里第一个文本为深蓝色,第二个文本为灰色
     * 
     * @param context
     * @param textView
     * @param text
     *            第一个文本
     * @param text2
     *            第二个文本
     */
    public static void setColoredText(Context context, TextView textView, String text, String text2) {
        // text is marked up in #576b95 and text2 in #333333. Both strings go into the markup as
        // they are, so any tags they contain are parsed by ColorUtils.fromHtml too.
        textView.setText(new SpannableStringBuilder().append(ColorUtils.fromHtml(new StringBuilder("<font color=\"#576b95\">").append(text).append("</font>").append("<font color=\"#333333\">").append(text2).append("</font>").toString())));
    }

    /**
     * 为TextView设置名称和内容,名称为蓝色
     * 
     * @param context
     * @param textView
     * @param text
     * @param text2
     */
    public static void setNameAndContent(Context context, TextView textView, String text, String text2) {
        // A null part returns without touching the TextView, so whatever text it showed before
        // stays visible.
        if (text2 == null || text == null) {
            return;
        }
        // The name is converted from font markup, the content is appended, and the whole is turned
        // into a plain String before EmojiTextHelper.setEmojiText receives it.
        EmojiTextHelper.setEmojiText(textView, new SpannableStringBuilder().append(ColorUtils.fromHtml(new StringBuilder("<font color=\"#5d73ad\">").append(text).append("</font>").toString())).append(text2.toString()).toString());

    }

    /**
     * 为TextView设置回复文本.由[text + text2 + text3 + text4]组成,第一部分和第三部分都是蓝色,第二部分和第四部分是灰色.
     * 
     * @param context
     * @param textView
     * @param text
     * @param text2
     * @param text3
     * @param text4
     */
    public static void setThreePartText(Context context, TextView textView, String text, String text2, String text3, String text4) {
        // Only text and text4 are checked; a null text2 or text3 is appended into the markup as
        // the word null.
        if (text4 == null || text == null) {
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        Spanned builder = ColorUtils.fromHtml(new StringBuilder("<font color=\"#576b95\">").append(text).append("</font>").append("<font color=\"#333333\">").append(text2).append("</font>").append("<font color=\"#576b95\">").append(text3).append("</font>").toString());
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(text4);
        contentBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The three marked-up parts and text4 are joined and converted to a String before
        // EmojiTextHelper.setEmojiText receives them.
        EmojiTextHelper.setEmojiText(textView, stringBuilder.append(builder).append(contentBuilder.toString()).toString());

    }

    /**
     * 设置TextView显示文本内容, 参数 text, isEffective为true,显示蓝色,否则显示黑色
     * 
     * @param context
     * @param textView
     * @param text
     * @param text2
     */
    public static void setHighlightText(Context context, TextView textView, String text, String text2, boolean isEffective) {
        // isEffective picks #01b7a4 for the first part; otherwise the first part uses the same
        // #333333 as text2, so both parts look alike.
        String color = isEffective ? "<font color=\"#01b7a4\">" : "<font color=\"#333333\">";
        textView.setText(new SpannableStringBuilder().append(ColorUtils.fromHtml(new StringBuilder(color).append(text).append("</font>").append("<font color=\"#333333\">").append(text2).append("</font>").toString())));
    }

    /**
     * 获取当前月份(1~12)
     * 
     * @return
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0 for January, hence the +1; the device's default time zone
        // decides the month around midnight at a month's end.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 设置文字颜色效果
     * 
     * @param text
     *            目标文字
     * @param start
     *            指定开始字符位置
     * @param end
     *            指定结束字符长度位置
     * @param color
     *            颜色
     * @param tv
     */
    public static void setColorSpan(String text, int start, int end, int color, TextView tv) {
        // start is inclusive and end exclusive, so for a 10-character text, start 2 and end 5
        // color characters 2, 3 and 4. Indices outside the text make setSpan throw
        // IndexOutOfBoundsException.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpeanBlue = new ForegroundColorSpan(color);
        builder.setSpan(redSpeanBlue, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * 依据角色Id获取对应的头像资源
     * 
     * @param profileId
     * @return
     */
    public static int getProfileIcon(int profileId) {
        // Ids fall into three groups, 1; 2, 5 and 6; 3, 4 and 7, each sharing one drawable. Any
        // other id returns 0, which is not a valid resource, so callers must check for 0 before
        // using the result.
        int resId = 0;
        switch (profileId) {
            case 1:
                resId = R.drawable.porfile_user4;
                break;
            case 2:
            case 5:
            case 6:
                resId = R.drawable.porfile_user2;
                break;
            case 3:
            case 4:
            case 7:
                resId = R.drawable.porfile_user1;
                break;
        }
        return resId;
    }

    /**
     * Same grouping as getProfileIcon, except that ids 3, 4 and 7 also return 0, so that group
     * gets no icon.
     */
    public static int getProfileIconBrief(int profileId) {
        int resId = 0;
        switch (profileId) {
            case 1:
                resId = R.drawable.porfile_user4;
                break;
            case 2:
            case 5:
            case 6:
                resId = R.drawable.porfile_user2;
                break;
        }
        return resId;
    }

    /**
     * 依据角色Id获取对应的主题色
     * 
     * @param role
     * @return
     */
    public static int getThemeColor(int role) {
        // Unlike the icon and name lookups, an unknown role still gets a usable color, the same
        // one as roles 3, 4 and 7.
        int resId = R.color.common_color_0abdea;
        switch (role) {
            case 1:
                resId = R.color.nav_action_color_xiaoxue;
                break;
            case 2:
            case 5:
            case 6:
                resId = R.color.common_color_98d434;
                break;
            case 3:
            case 4:
            case 7:
                resId = R.color.common_color_0abdea;
                break;
        }
        return resId;
    }

    /**
     * 依据角色名称资源
     * 
     * @param role
     * @return
     */
    public static int getRoleName(int role) {
        // Unknown roles return 0; passing 0 to getString throws Resources.NotFoundException, so
        // check the result first.
        int resId = 0;
        switch (role) {
            case 1:
                resId = R.string.common_admin;
                break;
            case 2:
            case 5:
            case 6:
                resId = R.string.common_teacher_text;
                break;
            case 3:
            case 4:
            case 7:
                resId = R.string.common_student_text;
                break;
        }
        return resId;
    }

    /**
     * 用年级名称找出年级编码（11~16）
     * 
     * @param gradeName
     * @return
     */
    public static String getGradeLevelCode(String gradeName) {
        // Grades are tested in order from 一年级 to 六年级 with contains, and the first hit wins; empty
        // or unmatched names fall back to 11. Because 十一年级 contains 一年级, it also maps to 11.
        String str = "11";
        if (!StringUtils.isEmpty(gradeName)) {
            if (gradeName.contains("一年级")) {
                str = "11";
            } else if (gradeName.contains("二年级")) {
                str = "12";
            } else if (gradeName.contains("三年级")) {
                str = "13";
            } else if (gradeName.contains("四年级")) {
                str = "14";
            } else if (gradeName.contains("五年级")) {
                str = "15";
            } else if (gradeName.contains("六年级")) {
                str = "16";
            } else {
                str = "11";
            }
        } else {
            str = "11";
        }

        return str;
    }

    /**
     * 根据status获取性别名称
     * 
     * @param status
     * @return
     */
    public static String getGenderName(int status) {
        // Any value other than 0 or 1, such as -1 or 2, gives 未知.
        return status == 0 ? "女" : (status == 1 ? "男" : "未知");
    }

    /**
     * 获取指定比例的图片
     * 
     * @param originUrl
     *            原图地址
     */
    public static String resizeImageUrl(String originUrl, ScaleLevel level) {
        // Image URLs are expected to end like name-W_H-p.ext or name-W_H-s.ext. With
        // name-144_192-s.jpg, SMALL gives name-144_192-p.jpg, MID leaves name-144_192-s.jpg, and
        // BIG gives name.jpg. The class [p|s] matches p, s or a literal |. Empty input returns an
        // empty string, and a URL without the pattern comes back unchanged.
        if (StringUtils.isEmpty(originUrl)) {
            return "";
        }
        String resizeUrl = originUrl;
        switch (level) {
            case SMALL:
                // 小图
                resizeUrl = originUrl.replaceFirst("-[p|s]\\.", "-p.");
                break;
            case MID:
                // 中图
                resizeUrl = originUrl.replaceFirst("-[p|s]\\.", "-s.");
                break;
            case BIG:
                // 大图
                resizeUrl = originUrl.replaceFirst("-\\d+_\\d+-[p|s]", "");
                break;
        }
        return resizeUrl;
    }

    /**
     * 依据图片路径解析出图片原始的宽,高.
     * <p>
     * 格式: %d-%d_%d-%s 如果以这个标准命名的文件,直接解析对应的宽高,否则返回为null.
     * 
     * @param imageUrl
     *            获取图片URL链接的文件名,不能包含后缀名. 例如: 1510481742931-144_192-s.jpg, 144和192分别表示图片宽;图片高.
     * @return int[]{imageWidth, imageHeight}
     */
    public static int[] parseImageSize(String imageUrl) {
        try {
            // Finds the first -digits_digits- run, strips its dashes and splits on the underscore:
            // -144_192- becomes 144_192, giving {144, 192}. No match returns null; a null URL or
            // digits too large for an int also end in null through the caught exception.
            Pattern pattern = Pattern.compile("-\\d+_\\d+-");
            Matcher matcher = pattern.matcher(imageUrl);
            if (matcher.find()) {
                String imageSize = matcher.group(0);
                imageSize = imageSize.replaceAll("-", "");
                String[] sizes = imageSize.split("_");
                return new int[] { Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]) };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delivers the intent only inside this process through LocalBroadcastManager. Receivers read
     * the module from the action.module extra and the payload from action.data, which
     * ReceiveModule.getData builds from extras.
     */
    public static void sendLocalBroadcast(Context context, ActionType actionType, ReceiveModule module, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(actionType.getAction());
        intent.putExtra("action.module", module.getModule());
        intent.putExtra("action.data", module.getData(extras));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends a system broadcast limited to this app's package by setPackage, so it reaches
     * receivers registered with a Context or in the manifest, but not those registered with
     * LocalBroadcastManager; the extras use the same keys as sendLocalBroadcast.
     */
    public static void sendBroadcast2(Context context, ActionType actionType, ReceiveModule module, Bundle extras) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(actionType.getAction());
        intent.putExtra("action.module", module.getModule());
        intent.putExtra("action.data", module.getData(extras));
        context.sendBroadcast(intent);
    }

    /**
     * 获取图片小图地址
     * 
     * @param largerUrl
     *            正常格式的大图地址
     * @return 小图地址
     */
    public static String toSmallImageUrl(String largerUrl) {
        // Unlike resizeImageUrl with SMALL, this replaces every -s. and leaves other forms alone;
        // null and empty input come back as given.
        String smallUrl = largerUrl;
        if (!StringUtils.isEmpty(largerUrl)) {
            smallUrl = largerUrl.replaceAll("-s\\.", "-p.");
        }
        return smallUrl;
    }

    /**
     * Returns the first matching title, or an empty string for any other category. studentName is
     * concatenated as is, so a null name shows up as null. isYoungChild switches WRITE between 手工
     * and 书法 and PAPER between 童言 and 作文.
     */
    public static String getCategoryTitle(int category, boolean isYoungChild, String studentName) {
        String categoryTitle = "";
        if (category == RecordType.CYZZ.getValue()) {
            categoryTitle = "来自雏鹰争章";
        } else if (category == RecordType.CLASSPHOTO.getValue()) {
            categoryTitle = "班级相册";
        } else if (category == RecordType.REWARD.getValue()) {
            categoryTitle = studentName + "的硕果";
        } else if (category == RecordType.PHOTO.getValue()) {
            categoryTitle = studentName + "的摄影";
        } else if (category == RecordType.DRAW.getValue()) {
            categoryTitle = studentName + "的绘画";
        } else if (category == RecordType.WRITE.getValue()) {
            categoryTitle = isYoungChild ? studentName + "的手工" : studentName + "的书法";
        } else if (category == RecordType.PAPER.getValue()) {
            categoryTitle = isYoungChild ? studentName + "的童言" : studentName + "的作文";
        } else if (category == RecordType.CLASSROOM.getValue()) {
            categoryTitle = "来自第二课堂";
        } else if (category == RecordType.SHARE_COURSEWARE.getValue()) {
            categoryTitle = "来自分享课件";
        } else if (category == RecordType.YOUER_ZP.getValue()) {
            categoryTitle = "作品";
        } else if (category == RecordType.YOUER_CZDA.getValue()) {
            categoryTitle = studentName + "分享了成长档案";
        }
        return categoryTitle;
    }

    /**
     * 根据班级名称班级Code,在年级班级列表找到对应的年级Code
     * 
     * @param classCode
     * @param data
     * @return
     */
    public static String findGradeCode(String classCode, List<WinChooseGrade> data) {
        // An empty classCode returns an empty string without reading data; otherwise data and
        // every class list must be non-null. The break leaves only the inner loop, so scanning
        // goes on through later grades, and the last grade holding the code wins.
        String gradeCode = "";
        if (!StringUtils.isEmpty(classCode)) {
            for (WinChooseGrade winGrade : data) {
                for (WinChooseClass winClass : winGrade.getClassList()) {
                    if (classCode.equals(winClass.getCode())) {
                        gradeCode = winGrade.getGradeCode();
                        break;
                    }
                }
            }
        }
        return gradeCode;
    }

    /**
     * 计算请假时间段天数方法
     * 
     * @param fromDate
     *            请假开始时间
     * @param toDate
     *            请假结束时间
     * @return
     */
    public static String getLeaveDays(Date fromDate, Date toDate) {
        // The millisecond difference is truncated to whole hours, and any non-negative hour count
        // becomes whole days plus one, so a started day always counts. Example: 32 hours gives 32
        // / 24 = 1, plus 1, so 2天; 5 hours gives 1天. A difference under one hour in either
        // direction truncates to 0 and also gives 1天.
        long diff = DateUtils.diffMillis(fromDate, toDate);
        int day = (int) (diff / (60 * 60 * 1000));
        if (day < 0) {
            return "请正确选择请假时间";
        }
        int days = (day / 24) + 1;
        String desc = days + "天";
        return desc;
    }

    /**
     * 获取秀秀分类的背景色
     * 
     * @param category
     * @return
     */
    public static int getCategoryBgColor(int category) {
        // Any category not listed here, including ones that only have a stroke color, falls back
        // to the GROWING background. YOUER_ZP and WRITE share one color.
        int resId = R.color.category_color_BDDD95;
        if (category == RecordType.GROWING.getValue()) {
            resId = R.color.category_color_BDDD95;
        } else if (category == RecordType.YOUER_ZP.getValue()) {
            resId = R.color.category_color_ABE4D8;
        } else if (category == RecordType.CLASSPHOTO.getValue()) {
            resId = R.color.category_color_F2CD6C;
        } else if (category == RecordType.DRAW.getValue()) {
            resId = R.color.category_color_F2BAD5;
        } else if (category == RecordType.PHOTO.getValue()) {
            resId = R.color.category_color_F4B4AC;
        } else if (category == RecordType.CHILDWORD.getValue()) {
            resId = R.color.category_color_BFBFE5;
        } else if (category == RecordType.WRITE.getValue()) {
            resId = R.color.category_color_ABE4D8;
        }
        return resId;
    }

    /**
     * 获取秀秀分类的笔触颜色
     * 
     * @param category
     * @return
     */
    public static int getCategoryStrokeColor(int category) {
        // Unlisted categories, YOUER_ZP and CHILDWORD among them, fall back to the GROWING stroke
        // color.
        int resId = R.color.category_color_A3D4E2;
        if (category == RecordType.GROWING.getValue()) {
            resId = R.color.category_color_A3D4E2;
        } else if (category == RecordType.CLASSPHOTO.getValue()) {
            resId = R.color.category_color_BFBDEA;
        } else if (category == RecordType.DRAW.getValue()) {
            resId = R.color.category_color_F4BDD7;
        } else if (category == RecordType.PHOTO.getValue()) {
            resId = R.color.category_color_F4AFA6;
        } else if (category == RecordType.WRITE.getValue()) {
            resId = R.color.category_color_F3D081;
        } else if (category == RecordType.PAPER.getValue()) {
            resId = R.color.category_color_B5D98C;
        } else if (category == RecordType.REWARD.getValue()) {
            resId = R.color.category_color_A4E2D5;
        } else if (category == RecordType.CLASSROOM.getValue()) {
            resId = R.color.category_color_C2CCB4;
        } else if (category == RecordType.CYZZ.getValue()) {
            resId = R.color.category_color_E6BEAF;
        } else if (category == RecordType.SYNC_CLASSROOM.getValue()) {
            resId = R.color.category_color_A7BDD9;
        }
        return resId;
    }

    /**
     * 时间和日期格式化显示
     * 
     * @param dateStr
     *            格式必为：2016年12月16日 20:20
     * @param normalSize
     * @param lightSize
     * @param boldTime
     *            是否加粗时分
     * @param lightYear
     *            是否加粗年月日等单位字符
     * @return
     */
    public static SpannableString formatDateSpan(String dateStr, int normalSize, int lightSize, boolean boldTime, boolean lightYear) {
        // Spans are placed at fixed character positions, so dateStr must follow the layout above
        // exactly: year digits at 0 to 3, a unit at 4, month digits at 5 and 6, and a unit at 7.
        // When 点 is present, the day digits at 8 and 9 and the unit at 10 are styled too. Sizes
        // are in dp because AbsoluteSizeSpan gets true for its dip flag.
        SpannableString spanStr = new SpannableString(dateStr);
        try {
            // 使时间加粗
            int boldTimeStyle = Typeface.NORMAL;
            if (boldTime) {
                boldTimeStyle = Typeface.BOLD;
            }
            // A size of 0 means the default: 16 dp for the digits here, and 12 dp for the unit
            // characters further down.
            if (normalSize == 0) {
                normalSize = 16;
            }
            spanStr.setSpan(new StyleSpan(boldTimeStyle), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(boldTimeStyle), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(normalSize, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(normalSize, true), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without 点, only the two characters before the last are styled as digits here, and
            // below, the final character gets the unit style. With 点, the day digits are styled as
            // well.
            if (dateStr.indexOf("点") == -1) {
                spanStr.setSpan(new StyleSpan(boldTimeStyle), spanStr.length() - 3, spanStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(normalSize, true), spanStr.length() - 3, spanStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanStr.setSpan(new StyleSpan(boldTimeStyle), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new StyleSpan(boldTimeStyle), spanStr.length() - 3, spanStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(normalSize, true), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(normalSize, true), spanStr.length() - 3, spanStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 年和月等单位字符的样式
            int lightYearStyle = Typeface.NORMAL;
            // lightYear set to true makes the unit characters bold; false keeps them normal weight
            // but still at lightSize.
            if (lightYear) {
                lightYearStyle = Typeface.BOLD;
            }
            if (lightSize == 0) {
                lightSize = 12;
            }
            spanStr.setSpan(new StyleSpan(lightYearStyle), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(lightYearStyle), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(lightSize, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(lightSize, true), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (dateStr.indexOf("点") == -1) {
                spanStr.setSpan(new StyleSpan(lightYearStyle), spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(lightSize, true), spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanStr.setSpan(new StyleSpan(lightYearStyle), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new StyleSpan(lightYearStyle), spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(lightSize, true), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(lightSize, true), spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // A string shorter than the positions used makes setSpan throw; the exception is
            // caught and the string returns with only the spans set before it.
            e.printStackTrace();
        }
        return spanStr;
    }

    /**
     * 文本加粗及大小设置方法
     * 
     * @param dateStr
     * @param normalSize
     *            正常大小
     * @param isBoldTime
     *            是否加粗
     * @return
     */
    public static SpannableString formatDateText(String dateStr, int normalSize, boolean isBoldTime) {
        // Returns null for null or empty input; otherwise one style and one size cover the whole
        // string, with 12 dp used when normalSize is 0.
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        SpannableString spanStr = new SpannableString(dateStr);
        // 使时间加粗
        int boldTimeStyle = Typeface.NORMAL;
        if (isBoldTime) {
            boldTimeStyle = Typeface.BOLD;
        }
        spanStr.setSpan(new StyleSpan(boldTimeStyle), 0, dateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (normalSize == 0) {
            normalSize = 12;
        }
        spanStr.setSpan(new AbsoluteSizeSpan(normalSize, true), 0, dateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * 构建跳转积分商城url
     * 
     * @return
     */
    public static String buildJifenUrl(Context context, String userId) {
        // noce is 1 to 100 and time is in whole seconds. Both go into the signed text in the order
        // Method, Noce, Time, User, keyed with the string resource youer_open_jifen, and the query
        // repeats them in plain form next to skey.
        int noce = new Random().nextInt(100) + 1;
        long time = DateUtils.now() / 1000;
        String skey = null;
        try {
            // The signature is URL-encoded as UTF-8 so it can sit in the query; if encoding fails,
            // skey stays null and the URL carries skey=null.
            skey = URLEncoder.encode(EncryptUtils.hmacSha1("Method=HMACSHA1&Noce=" + noce + "&Time=" + time + "&User=" + userId, context.getString(R.string.youer_open_jifen)), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // userId goes into the query without URL encoding, and appsource is always 1.
        return "http://www.school-app.example/Teacher/PreSchool/Jifen/openjifen" + "?user=" + userId + "&noce=" + noce + "&time=" + time + "&skey=" + skey + "&appsource=" + 1;
    }

    /**
     * 缓存图片文件到指定upload的目录下
     * 
     * @param context
     * @param srcFile
     *            源文件
     * @param fileId
     *            文件Id
     * @return 目标文件，未缓存成功返回源文件路径
     */
    public static String cacheImageFile(Context context, String srcFile, String fileId) {
        // Copies srcFile into upload/image/ plus fileId, under its own file name; that folder gets
        // a .nomedia marker only when this call creates it. Returns the copy's path when
        // FileUtils.copyFile reports success, otherwise srcFile, so callers always get a path to
        // use.
        String name = FileUtils.getFileName(srcFile);
        File dir = new File(AppConfig.getDirPath(context, "upload/image/") + fileId);
        if (!dir.exists()) {
            dir.mkdirs();
            try {
                new File(dir, ".nomedia").createNewFile();
            } catch (IOException ignored) {
            }
        }
        // An existing file with the same name in that folder is reused as the copy target.
        File tempFile = new File(dir.getAbsolutePath(), name);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean success = FileUtils.copyFile(srcFile, tempFile.getAbsolutePath());
        if (success) {
            return tempFile.getAbsolutePath();
        }
        return srcFile;
    }

    /**
     * 获取格式化后消息数量
     * 
     * @param oldCount
     *            原已读数量
     * @return
     */
    public static String formatMessageCount(int oldCount) {
        // Counts up to 99 show as digits and 100 or more as 99+; negative values pass through, so
        // -1 stays -1.
        String formatCount;
        if (oldCount < 100) {
            formatCount = String.valueOf(oldCount);
        } else {
            formatCount = "99+";
        }
        return formatCount;
    }

    /**
     * 自动执行下拉刷新动画
     * 
     * @param refreshLayout
     * @return
     */
    public static void autoRefreshLayout(final RefreshLayout refreshLayout) {
        // Null-safe; autoRefresh plays the pull-down animation and starts the layout's refresh as
        // if the user had pulled.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 关闭刷新加载的动画
     * 
     * @param refreshLayout
     */
    public static void finishRefreshLoad(final RefreshLayout refreshLayout) {
        // The 300 ms delay runs on the layout's view, and the state is read when the task runs
        // rather than when it is posted, so a refresh that ended in between is left alone.
        // Finishing a refresh also clears the no-more-data flag so loading more works again; a
        // load in progress is finished on its own.
        if (refreshLayout != null) {
            refreshLayout.getLayout().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (refreshLayout != null) {
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        }
                        if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();

                        }
                    }
                }
            }, 300);

        }
    }

    /**
     * 校验是否为最新消息方法（一分钟内认为是最新消息）
     * 
     * @param thatDate
     * @param nowDate
     * @return
     */
    public static boolean isRecent(Date thatDate, Date nowDate) {
        // True when the difference in whole seconds is under 60, which also holds for any negative
        // difference, or when thatDate is later than nowDate and its minute field is not smaller.
        // Example: a difference of 45000 ms gives 45 and returns true; 120000 ms gives 120 and
        // falls to the second test.
        Calendar mc = Calendar.getInstance();
        mc.setTime(thatDate);
        Calendar now = Calendar.getInstance();
        now.setTime(nowDate);
        long dif = DateUtils.diffMillis(thatDate, nowDate);
        if (dif / 1000 < 60 || (mc.getTimeInMillis() > now.getTimeInMillis() && (mc.get(Calendar.MINUTE) >= now.get(Calendar.MINUTE)))) {
            return true;
        }
        return false;
    }

    /**
     * 创建一个气泡，用于代表未读信息数目
     * 
     * @return
     */
    public static Badge createBadge(Context context, View forTarget, int badgeGravity, float gravityOffsetLeft, float gravityOffsetTop, float badgeOffsetWithRoot, int badgeBgResId,
            int badgeTextColorResId, int badgeTextSize, boolean isExact, boolean showShadow, boolean isDragEnable, final Badge.OnDragStateChangedListener onDragStateChangedListener) {
        // Offsets, padding and text size are passed with the dp flag set, and both colors are
        // resource ids resolved through ColorUtils.getColor. The badge is bound to forTarget only
        // when one is given; otherwise the caller binds it later.
        Badge badgeView = new QBadgeView(context).setBadgeGravity(badgeGravity);
        if (forTarget != null) {
            badgeView.bindTarget(forTarget);
        }
        badgeView.setGravityOffset(gravityOffsetLeft, gravityOffsetTop, true).setBadgePadding(badgeOffsetWithRoot, true).setBadgeBackgroundColor(ColorUtils.getColor(context, badgeBgResId))
                .setBadgeTextColor(ColorUtils.getColor(context, badgeTextColorResId)).setBadgeTextSize(badgeTextSize, true).setExactMode(isExact).setShowShadow(showShadow);
        // When dragging is disabled the listener is cleared, so a listener passed in is not used.
        if (isDragEnable) {
            badgeView.setOnDragStateChangedListener(onDragStateChangedListener);
        } else {
            badgeView.setOnDragStateChangedListener(null);
        }
        return badgeView;
    }

    /**
     * 验证URL中的签名: 由 n(noncestr)、t(timestamp) 与密钥计算签名, 与参数 s 比较
     * 
     * @param url
     * @return
     */
    public static boolean verifySign(String url) {
        // Rebuilds noncestr, a fixed secret= value and timestamp from the URL's n and t
        // parameters, digests that text with EncryptUtils.digest and compares the result with
        // everything after the first &s=. The patterns need an & before and after, so n and t can
        // be neither the first nor the last parameter, and s must come last. Any exception yields
        // false.
        boolean isVerify = false;
        try {
            if (!StringUtils.isEmpty(url) && StringUtils.isHttpUrl(url)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("noncestr=").append(findRegexGroup(url, "&n=(.*?)&")).append("&").append("secret=").append("YOUR_SIGN_SECRET");
                stringBuilder.append("&timestamp=").append(findRegexGroup(url, "&t=(.*?)&"));
                String signBefore = EncryptUtils.digest(stringBuilder.toString());
                String signCurrent = url.substring(url.indexOf("&s=") + 3);
                // MessageDigest.isEqual compares the byte arrays in time that does not depend on
                // where they first differ.
                if (MessageDigest.isEqual(signBefore.getBytes("UTF-8"), signCurrent.getBytes("UTF-8"))) {
                    isVerify = true;
                }

            }
        } catch (Exception e) {

        }
        return isVerify;
    }

    /**
     * 查找Url中的参数值
     * 
     * @param text
     * @param regex
     * @return
     */
    public static String findRegexGroup(String text, String regex) {
        // Compiles the pattern on every call and returns group 1 of the first match, or an empty
        // string when there is none. The regex must define at least one group, or group(1) throws
        // IndexOutOfBoundsException. Example: a=1&n=abc&t=2 with &n=(.*?)& gives abc.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return "";
        }
    }

    /**
     * 上报捕获的异常日志
     * 
     * @param context
     * @param e
     * @param module
     *            错误信息
     */
    public static void reportCrash(Context context, Throwable e, String module) {
        // Each value is attached as Bugly user data before the exception is posted, so it goes out
        // with this report; the network type is turned into text by appending an empty string.
        CrashReport.putUserData(context, "userCode", AccountCache.getUserId(context));
        CrashReport.putUserData(context, "errorMsg", module);
        CrashReport.putUserData(context, "networkType", AppUtils.getNetworkType(context) + "");
        CrashReport.putUserData(context, "mobileModel", Build.MODEL);
        CrashReport.putUserData(context, "mobileVersion", Build.VERSION.RELEASE);
        CrashReport.putUserData(context, "createTime", DateUtils.formatNow("yyyy-MM-dd HH:mm"));
        CrashReport.postCatchedException(e);
    }

    public static String formatRelativeTime(String time) {
        // Compares year and day of year with the current time. In the same year, a gap of 0, 1 or
        // 2 days gives 今天, 昨天 or 前天 with hour and minute not zero-padded, so 09:05 prints as
        // 今天9:5. Other days that year, later ones included, use the month-day form and other years
        // the full form, so a message from the last day of last year read on the first day of this
        // one shows the full date, not 昨天.
        Date msgDate = DateUtils.parse(time, "yyyy-MM-dd HH:mm");
        Calendar msgCal = Calendar.getInstance();
        msgCal.setTime(msgDate);
        Calendar nowCal = Calendar.getInstance();
        int todayDay = nowCal.get(Calendar.DAY_OF_YEAR);
        int msgDay = msgCal.get(Calendar.DAY_OF_YEAR);
        int nowYear = nowCal.get(Calendar.YEAR);
        int msgYear = msgCal.get(Calendar.YEAR);
        if (nowYear == msgYear) {
            if (msgDay == todayDay) {
                return "今天" + msgCal.get(Calendar.HOUR_OF_DAY) + ":"
                        + msgCal.get(Calendar.MINUTE);
            } else if (todayDay - msgDay == 1) {
                return "昨天" + msgCal.get(Calendar.HOUR_OF_DAY) + ":"
                        + msgCal.get(Calendar.MINUTE);
            } else if (todayDay - msgDay == 2) {
                return "前天" + msgCal.get(Calendar.HOUR_OF_DAY) + ":"
                        + msgCal.get(Calendar.MINUTE);
            }
            return DateUtils.format(msgDate, "MM月dd日 HH:mm");
        } else {
            return DateUtils.format(msgDate, "yyyy年MM月dd日 HH:mm");
        }
    }

    /**
     * 打开微信小程序
     * 
     * @param context
     *            上下文
     * @param appId
     *            微信Id
     * @param appOriginId
     *            小程序
     */
    public static void openWechatMiniProgram(Context context, String appId, String appOriginId) {
        // Both ids are required; an empty one shows a parameter-error toast and nothing is sent.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appOriginId)) {
            CommonToast.showToast(context, R.drawable.bg_prompt_tip, context.getString(R.string.common_open_applet_param_error));
            return;
        }
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            // WeChat must be installed and report an API level at least equal to the SDK's own
            // Build.SDK_INT; otherwise the user is asked to install the client.
            boolean isInstalledWecaht = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
            if (isInstalledWecaht) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = appOriginId;
                // Always launches the release version of the mini program named by its original
                // id.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            } else {
                CommonToast.showToast(context, R.drawable.bg_prompt_tip, context.getString(R.string.common_uninstall_wechat_client));
            }
        } catch (Exception e) {
            // Any failure while creating the API or sending the request is logged and shown as a
            // generic open-error toast.
            Log.d("openWechatApplet", "@@--->" + Log.getStackTraceString(e));
            e.printStackTrace();
            CommonToast.showToast(context, R.drawable.bg_prompt_tip, context.getString(R.string.common_open_applet_error));
        }
    }
}
