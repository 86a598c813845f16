/*
 * Static helpers for the app's screens and background work, with no mutable state; the only field
 * is a constant table that pairs post kinds with comment categories. Several methods meet on the
 * folder layout that AppConfig.getDirPath resolves: createAppFolders makes the media, cache, log
 * and upload folders, the video recorder writes into medias/video/, and the pruning, clearing,
 * size and compression-cleanup methods read or delete inside them. Background work goes to
 * CoreDataService as commands, either directly through startCoreDataService or on repeating
 * ACTION_POLLING alarms with the distinct ids 279, 281 and 293. Events reach other components
 * through local or package-scoped broadcasts and an RxBus post. The rest maps codes to labels,
 * colours and drawables, builds styled text from HTML and spans, opens dialogs, finishes
 * pull-to-refresh states and checks signed urls.
 */
package com.elbevik.app.sst.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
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
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldato.skin.manager.entity.AttrFactory;
import cn.seldato.skin.manager.entity.SkinAttr;
import cn.seldato.skin.manager.loader.SkinManager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.video.activity.ShortVideoRecorderAct;
import com.elbevik.app.library.video.activity.VideoPlayerAct;
import com.elbevik.app.library.support.listener.TextLimitWatcher;
import com.elbevik.app.library.support.util.CacheUtils;
import com.elbevik.app.library.support.util.EncryptUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.android.common.listener.OnPickerDialogListener;
import com.elbevik.app.sst.common.dialog.DDSDialog;
import com.elbevik.app.sst.common.dialog.SignDialog;
import android.support.v4.app.FragmentActivity;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.popup.InputBoxDialog;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.emotion.RichTextUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.service.CoreDataService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * @des 应用帮助类 提供一组静态方法.
 */
@SuppressLint("NewApi")
public class AppUtil {

    /**
     * 启动短视频录制
     */
    public static void startShortVideoRecorder(Activity fromActivity, int requestCode) {
        // The recorder saves into the app's medias/video/ directory. createAppFolders creates that
        // same path, autoClearMaxCache prunes it, and clearCompressDir checks against it before it
        // deletes a recorded video's folder.
        ShortVideoRecorderAct.start(fromActivity, requestCode, AppConfig.getDirPath(fromActivity, "medias/video/"));
    }

    /**
     * 启动短视频录制
     */
    public static void startShortVideoRecorder(Fragment fromFragment, int requestCode) {
        // Same as the Activity form, but the result goes back to the fragment. The directory is
        // resolved from the fragment's host activity, so the fragment must be attached, because
        // getActivity() returns null otherwise.
        ShortVideoRecorderAct.start(fromFragment, requestCode, AppConfig.getDirPath(fromFragment.getActivity(), "medias/video/"));
    }


    /**
     * 启动视频选择
     */
    public static void startVideoSelector(Activity fromActivity, int requestCode, String videoTitle, long sizeLimit,
                                          long lengthLimit, boolean isNeedCompress, boolean showShootIcon) {
        // Every argument goes unchanged to CommonHelper.selectVideo, which applies the size and
        // length limits, compression and shoot-icon choice.
        CommonHelper.selectVideo(fromActivity, requestCode, videoTitle, sizeLimit, lengthLimit, isNeedCompress, showShootIcon);
    }

    /**
     * 启动视频选择
     */
    public static void startVideoSelector(Fragment fromFragment, int requestCode, String videoTitle, long sizeLimit,
                                          long lengthLimit, boolean isNeedCompress, boolean showShootIcon) {
        CommonHelper.selectVideo(fromFragment, requestCode, videoTitle, sizeLimit, lengthLimit, isNeedCompress, showShootIcon);
    }

    /**
     * 启动视频播放界面
     */
    public static void startVideoPlayer(Activity activity, String title, String appTitle, String url) {
        // Starts the player with the url first and the title last, and passes null in the slot
        // between them.
        VideoPlayerAct.start(activity, url, null, title);
    }

    /**
     * 启动视频播放界面
     */
    public static void startVideoPlayer(Fragment fragment, String title, String appTitle, String url) {
        VideoPlayerAct.start(fragment, url, null, title);
    }


    /**
     * 创建应用文件夹
     */
    public static void createAppFolders(Context context) {
        // Each folder is made with mkdirs, so missing parents such as medias/ are created along
        // with it. An existing folder is left as it is, and the boolean that mkdirs returns is
        // ignored.
        File sysFloder = new File(AppConfig.getDirPath(context, "sys/"));
        if (!sysFloder.exists()) {
            sysFloder.mkdirs();
        }

        File cachesFloder = new File(AppConfig.getDirPath(context, "caches/"));
        if (!cachesFloder.exists()) {
            cachesFloder.mkdirs();
        }

        File logFolder = new File(AppConfig.getDirPath(context, "logs/"));
        if (!logFolder.exists()) {
            logFolder.mkdirs();
        }

        // medias/image/compress/ is created further down inside this folder, so a delete of the
        // image folder also reaches compressed copies.
        File imageFolder = new File(AppConfig.getDirPath(context, "medias/image/"));
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }

        File audioFolder = new File(AppConfig.getDirPath(context, "medias/audio/"));
        if (!audioFolder.exists()) {
            audioFolder.mkdirs();
        }

        File videoFolder = new File(AppConfig.getDirPath(context, "medias/video/"));
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }

        // copyFileToQueueDir later builds its own upload/image/<sub>/ folders below this one.
        File uploadFolder = new File(AppConfig.getDirPath(context, "upload/"));
        if (!uploadFolder.exists()) {
            uploadFolder.mkdirs();
        }

        // Compressed copies of images being sent are kept here, and
        // deleteCompressDirFileOnSendSucess and clearCompressDir remove them from here.
        File compressFolder = new File(AppConfig.getDirPath(context, "medias/image/compress/"));
        if (!compressFolder.exists()) {
            compressFolder.mkdirs();
        }

        try {
            // 阻止相册扫描
            File _nomedia = new File(imageFolder, ".nomedia");
            // A .nomedia file keeps the media scanner, and so gallery apps, from listing a folder.
            // The image folder's marker is removed, which lets its pictures appear in the gallery,
            // while the compress and upload folders get one so their working copies stay unlisted.
            File _nomediaCompress = new File(compressFolder, ".nomedia");
            File _nomediaUpload = new File(uploadFolder, ".nomedia");
            if (_nomedia.exists()) {
                _nomedia.delete();
            }
            // createNewFile would also just return false for an existing file; the exists checks
            // make the intent explicit.
            if (!_nomediaCompress.exists()) {
                _nomediaCompress.createNewFile();
            }
            if (!_nomediaUpload.exists()) {
                _nomediaUpload.createNewFile();
            }
        } catch (IOException e) {
            // An IOException from one marker skips the remaining marker steps in this block but
            // not the directory cleanup below, which has its own try.
            e.printStackTrace();
        }

        try {
            // 清除无用的文件夹
            FileUtils.deleteDirectory(new File(Environment.getDataDirectory() + "/Android/" + context.getPackageName()));
            // Deletes three fixed directories outside the app's own layout: one under the data
            // directory named after the package, one under data/, and one at the top of external
            // storage. An exception, for example from missing storage permission, skips the rest
            // of this block and is only printed.
            String currentDir = Environment.getDataDirectory() + File.separator + "data/samplecorp/";
            FileUtils.deleteDirectory(new File(currentDir));
            String appCacheDirPath = Environment.getExternalStorageDirectory().toString() + "/samplecorp/";
            FileUtils.deleteDirectory(new File(appCacheDirPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动清理缓存
     */
    public static void autoClearMaxCache(Context context, String tag, long sizeLimit) {
        // Each folder is pruned only when its total size exceeds sizeLimit, and the same limit
        // applies to all six. The cut-off handed to deleteExpiredFiles is now minus a per-folder
        // age: 10 days for audio, images, compressed images and video, 1 day for caches, and 30
        // days for uploads. tag plays no part in the pruning.
        try {
            File videoDir = new File(AppConfig.getDirPath(context, "medias/video/"));
            File audioDir = new File(AppConfig.getDirPath(context, "medias/audio/"));
            File imageDir = new File(AppConfig.getDirPath(context, "medias/image/"));
            File imageCompressDir = new File(AppConfig.getDirPath(context, "medias/image/compress/"));
            File cachDir = new File(AppConfig.getDirPath(context, "caches/"));
            File uploadDir = new File(AppConfig.getDirPath(context, "upload/"));

            if (FileUtils.getFolderSize(audioDir) > sizeLimit) {
                // The calendar is built in GMT+08, and adding a negative DAY_OF_MONTH rolls back
                // across month starts. For example, day 5 of a month whose previous month has 30
                // days, minus 10 days, gives day 25 of that previous month. getTimeInMillis
                // returns an absolute instant for the comparison.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -10);
                FileUtils.deleteExpiredFiles(audioDir, sizeLimit, calendar.getTimeInMillis());
            }
            // Caches keep only one day of files once the folder is over the limit, the shortest
            // window of the six.
            if (FileUtils.getFolderSize(cachDir) > sizeLimit) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                FileUtils.deleteExpiredFiles(cachDir, sizeLimit, calendar.getTimeInMillis());
            }
            if (FileUtils.getFolderSize(imageDir) > sizeLimit) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -10);
                FileUtils.deleteExpiredFiles(imageDir, sizeLimit, calendar.getTimeInMillis());
            }
            if (FileUtils.getFolderSize(imageCompressDir) > sizeLimit) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -10);
                FileUtils.deleteExpiredFiles(imageCompressDir, sizeLimit, calendar.getTimeInMillis());
            }
            if (FileUtils.getFolderSize(videoDir) > sizeLimit) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -10);
                FileUtils.deleteExpiredFiles(videoDir, sizeLimit, calendar.getTimeInMillis());
            }
            // Uploads get the longest window, 30 days, before deleteExpiredFiles may remove them.
            if (FileUtils.getFolderSize(uploadDir) > sizeLimit) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                FileUtils.deleteExpiredFiles(uploadDir, sizeLimit, calendar.getTimeInMillis());
            }
        } catch (Exception e) {
            // Any failure, including one in a size walk, ends pruning for the folders not yet
            // reached. It is printed and also logged with an empty tag.
            e.printStackTrace();
            Log.e("", Log.getStackTraceString(e));
        }
    }

    /**
     * 删除应用缓存
     */
    public static void clearAppCache(Context context) {
        // Audio, image, video, cache and compressed-image folders are passed to CacheUtils.
        // upload/ is not passed, so files queued there are kept.
        try {
            String audioDir = AppConfig.getDirPath(context, "medias/audio/");
            String videoDir = AppConfig.getDirPath(context, "medias/video/");
            String imageDir = AppConfig.getDirPath(context, "medias/image/");
            String imageCompressDir = AppConfig.getDirPath(context, "medias/image/compress/");
            String cacheDir = AppConfig.getDirPath(context, "caches/");
            CacheUtils.clearCaches(context, audioDir, imageDir, videoDir, cacheDir, imageCompressDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存总大小
     */
    public static String getCachedSize(Context context) {
        // result starts as "", so a failure inside the try still returns a string rather than
        // null.
        String result = "";
        try {
            String audioDir = AppConfig.getDirPath(context, "medias/audio/");
            String videoDir = AppConfig.getDirPath(context, "medias/video/");
            String imageDir = AppConfig.getDirPath(context, "medias/image/");
            String cacheDir = AppConfig.getDirPath(context, "caches/");
            // Sums the audio, image, video and cache folders. The compress folder is not passed
            // separately here, unlike in clearAppCache.
            result = FileUtils.formatSize(CacheUtils.getCachesSize(context, audioDir, imageDir, videoDir, cacheDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The exact text ".00B" is replaced by "0KB". Any other text, including "" after a
        // failure, is returned unchanged.
        return result.equals(".00B") ? "0KB" : result;
    }

    /**
     * 限制editText监听
     */
    public static void addTextWatcher(Activity mActivity, EditText text,
                                      int limitedNumber) {
        // The anonymous subclass supplies onLimitExceeded, which shows a toast. Its text is the
        // content_limit_tip string with every "%s" replaced by the limit in brackets, so a limit
        // of 140 shows as [140].
        text.addTextChangedListener(new TextLimitWatcher(
                mActivity, text, limitedNumber) {
            @Override
            public void onLimitExceeded() {
                CommonToast.showToast(
                        mActivity,
                        R.drawable.bg_prompt_tip,
                        mActivity.getString(R.string.content_limit_tip).replace(
                                "%s", "[" + limitedNumber + "]"));
            }
        });
    }


    /**
     * 动态点赞评论填充
     */
    public static void setPraiseTextHtml(Context context, TextView tv,
                                         String name, String comment) {
        // Builds HTML with the name in the link colour and the comment in dark grey. Both strings
        // go in without escaping, so characters such as '<' or '&' inside them are parsed as HTML
        // by Html.fromHtml.
        tv.setText(new SpannableStringBuilder().append(
                Html.fromHtml("<font color=\"#576b95\">" + name
                        + "</font><font color=\"#333333\">" + comment
                        + "</font>")));
    }


    /**
     * 通过HTML格式设值
     */
    public static void setTextByHtml(Context context, TextView tv,
                                     String htmlStr, String htmlContent) {
        // When either string is null the method returns without touching tv, so the view keeps its
        // previous text.
        if (htmlContent == null || htmlStr == null)
            return;
        // fromHtml consumes the font tag, and the result is flattened with toString() before
        // RichTextUtil.setText. RichTextUtil therefore receives the characters of htmlStr followed
        // directly by htmlContent.
        RichTextUtil.setText(tv, new SpannableStringBuilder()
                .append(Html.fromHtml("<font color=\"#5d73ad\">" + htmlStr + "</font>"))
                .append(htmlContent).toString());
    }

    /**
     * 通过HTML格式设值
     */
    public static void setTextByHtml(Context context, TextView tv,
                                     String name, String action, String title, String htmlContent) {
        // Only htmlContent and name are checked. A null action or title is concatenated as the
        // text "null".
        if (htmlContent == null || name == null)
            return;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Spanned htmlStr = Html
                .fromHtml("<font color=\"#576b95\">" + name
                        + "</font><font color=\"#333333\">" + action
                        + "</font><font color=\"#576b95\">" + title + "</font>");
        // sbAday gets a grey span over all of htmlContent. Like the prefix, it is flattened with
        // toString(), so RichTextUtil.setText receives the characters of name, action, title and
        // content joined together.
        SpannableStringBuilder sbAday = new SpannableStringBuilder(htmlContent);
        sbAday.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                0, htmlContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RichTextUtil.setText(tv, sb.append(htmlStr).append(sbAday.toString()).toString());
    }

    /**
     * 区分游客
     */
    public static void setVisitorsTextByHtml(Context context,
                                             TextView tv, String content, String code, boolean isEnabled) {
        // isEnabled picks teal for content; otherwise content uses the same grey as code.
        tv.setText(new SpannableStringBuilder()
                .append(Html.fromHtml((isEnabled ? "<font color=\"#01b7a4\">"
                        : "<font color=\"#333333\">")
                        + content
                        + "</font><font color=\"#333333\">"
                        + code
                        + "</font>")));
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(Context context, String text) {
        // Null or empty text is ignored and the clipboard keeps what it had.
        // android.text.ClipboardManager is the old clipboard API, and its setText puts plain text
        // on the system clipboard.
        if (!TextUtils.isEmpty(text)) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }
    }

    /**
     * 长按文字：弹出“复制”，选中后把文字复制到剪贴板
     */
    public static void showCopyDialog(final Activity activity, View view, final String text) {
        // A dialog with one list item: a click on any position dismisses the dialog and copies
        // text. activity must be a FragmentActivity, or the cast below throws ClassCastException.
        List<DialogItemInfo> items = new ArrayList<DialogItemInfo>();
        items.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(items)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        AppUtils.copyToClipboard(activity, text);
                    }
                }).show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * 带图标的提示对话框：左边按钮取消，右边按钮确定
     */
    public static void showDDSDialog(Activity activity, int iconId, String content, String left, String right,
                                     OnDialogListener listener) {
        // The dialog is created and shown at once, and DDSDialog decides when listener is called
        // for the left and right buttons.
        new DDSDialog(activity, iconId, content, left, right, listener).show();
    }

    /**
     * 选项弹窗：从 values 里选一项（初始为 position），选中的下标交给 listener
     */
    public static void showValuesPickerDialog(Context context, View anchor, String title, ArrayList<String> values,
                                              int position, final OnPickerDialogListener listener) {
        // context is cast to Activity, so an application context throws ClassCastException. Only
        // the first wheel's index, options1, is handed to listener.onSelectValue, and the other
        // two indices are dropped.
        DialogHelper.showOptionPicker((Activity) context, title, false, false, position, values,
                new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        listener.onSelectValue(options1);
                    }
                });
    }

    /**
     * 签到成功对话框
     */
    public static void showSignDialog(Activity activity) {
        new SignDialog(activity).show();
    }

    /**
     * 点赞人的名字合并成一行（以“, ”隔开），用点赞的颜色显示
     */
    public static void mergePraisesNames(Context context, TextView tv, List<GrowPathLike> praises) {
        // Names are joined with ", " only between entries, so three praises by A, B and C give "A,
        // B, C". An empty list gives "", and a null list throws NullPointerException in the loop.
        StringBuilder names = new StringBuilder();
        for (GrowPathLike praise : praises) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(praise.getTrueName());
        }
        // The joined names take the name colour and an empty comment, so nothing follows them.
        setPraiseTextHtml(context, tv, names.toString(), "");
    }

    /**
     * 获取当前月
     */
    public static int getMonth() {
        // Uses the default time zone and locale. Calendar.MONTH counts from 0, so the result runs
        // from 1 to 12.
        Calendar a = Calendar.getInstance();
        int month = a.get(Calendar.MONTH) + 1;// 月份比显示的月份小1，所以需要加1
        return month;
    }


    /**
     * 设置textView的部分颜色
     *
     * @param textViewStr textView文字
     * @param start       开始位置
     * @param end         结束位置
     * @param str         设置的颜色
     */
    public static void setTextViewColor(String textViewStr, int start, int end, String str, TextView textView) {
        // Color.parseColor throws IllegalArgumentException for an unknown colour string, and
        // setSpan throws when start or end fall outside textViewStr or end is before start. For
        // example, "Total: 5" with 7, 8 and "#ff0000" colours only the final 5.
        int color = Color.parseColor(str);// 颜色变化
        SpannableStringBuilder ssb = new SpannableStringBuilder(textViewStr);
        ssb.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * 根据角色类型获取头像的资源
     */
    public static int getUserRoleIcon(int userMetaRole, boolean sex) {
        // Role codes map to drawables. 2, 5 and 6 share one; 1 chooses by sex, with true giving
        // porfile_user3 and false porfile_user4; 3 and 4 share another. Any other code returns 0,
        // which callers must treat as having no image.
        int resId = 0;
        if (userMetaRole == 2 || userMetaRole == 5
                || userMetaRole == 6) {
            resId = R.drawable.porfile_user2;
        } else if (userMetaRole == 1) {
            resId = sex ? R.drawable.porfile_user3 : R.drawable.porfile_user4;
        } else if (userMetaRole == 3
                || userMetaRole == 4) {
            resId = R.drawable.porfile_user1;
        }
        return resId;
    }

    /**
     * 根据角色类型获取头像的资源
     */
    public static int getTeacherUserRoleIcon(int userMetaRole, boolean sex) {
        // Same mapping as getUserRoleIcon but without roles 3 and 4, which here fall through to 0
        // like any unknown code.
        int resId = 0;
        if (userMetaRole == 2 || userMetaRole == 5
                || userMetaRole == 6) {
            resId = R.drawable.porfile_user2;
        } else if (userMetaRole == 1) {
            resId = sex ? R.drawable.porfile_user3 : R.drawable.porfile_user4;
        }
        return resId;
    }

    /**
     * 账号类型图标：学生、家长（3、4），管理员（1），老师（2、5、6）；其他类型不显示
     */
    public static void setUserRoleIcon(ImageView ivType, int userType) {
        // These codes map to the _pre drawables, and role 1 gets porfile_user3_pre whatever the
        // sex.
        int resId = 0;
        if (userType == 3 || userType == 4) {
            resId = R.drawable.porfile_user1_pre;
        } else if (userType == 1) {
            resId = R.drawable.porfile_user3_pre;
        } else if (userType == 2 || userType == 5 || userType == 6) {
            resId = R.drawable.porfile_user2_pre;
        }
        // A code with no icon hides the view with GONE, so it takes no layout space. The
        // background is set only when there is an icon, so a hidden view keeps whatever background
        // it had.
        ivType.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        if (resId != 0) {
            ivType.setBackgroundResource(resId);
        }
    }

    /**
     * 班级名称转换为年级
     */
    public static String classNameToGradeGBK(String className) {
        // Checks the first- to sixth-grade names in order and returns the first match's code, from
        // 11 to 16; a class name containing 三年级 gives "13". Null, empty or unmatched names also
        // give "11", the same as first grade.
        if (!StringUtils.isEmpty(className)) {
            if (className.contains("一年级"))
                return "11";
            if (className.contains("二年级"))
                return "12";
            if (className.contains("三年级"))
                return "13";
            if (className.contains("四年级"))
                return "14";
            if (className.contains("五年级"))
                return "15";
            if (className.contains("六年级"))
                return "16";
        }
        return "11";
    }

    /**
     * 性别值转化为字符串描述
     */
    public static String getSexDescription(int gender) {
        // 0 maps to female and 1 to male; every other value gives the unknown label.
        if (gender == 0)
            return "女";
        else if (gender == 1)
            return "男";
        return "未知";
    }

    /**
     * 获取指定大小的图像（命名规则：原图：url；大图：url-s；小图：url-p）
     */
    public static String getImageForType(String url, ImageShowType type) {
        // A null or empty url returns "", not the input.
        String tempUrl = "";
        if (StringUtils.isEmpty(url))
            return tempUrl;
        // A null type throws NullPointerException at the switch.
        switch (type) {
            case SMALL:
                // Replaces only the first "-p." or "-s." with "-p.", so a-100_80-s.jpg becomes
                // a-100_80-p.jpg. A url with neither suffix is returned unchanged.
                tempUrl = url.replaceFirst("-[p|s]\\.", "-p.");
                break;
            case MID:
                // The same swap toward "-s.": a-100_80-p.jpg becomes a-100_80-s.jpg.
                tempUrl = url.replaceFirst("-[p|s]\\.", "-s.");
                break;
            case BIG:
                // Removes the size-and-variant block, so a-100_80-s.jpg becomes a.jpg, the
                // original image. A url without a "-W_H-p" or "-W_H-s" block is returned
                // unchanged.
                tempUrl = url.replaceFirst("-\\d+_\\d+-[p|s]", "");
                break;
            default:
                tempUrl = url;
                break;
        }
        return tempUrl;
    }

    /**
     * 获取网络图片尺寸
     *
     * @param imageUrl 原始图像地址
     * @return 获取失败 返回 null
     */
    public static int[] getNetImageSize(String imageUrl) {
        // Returns null when no "-W_H-" block is found. For example, x-640_480-s.jpg matches
        // "-640_480-"; removing the dashes leaves "640_480", and splitting on "_" gives {640,
        // 480}. A null imageUrl makes matcher throw, which is caught and also yields null.
        int[] size = null;
        try {
            Pattern p = Pattern.compile("-\\d+_\\d+-");
            Matcher m = p.matcher(imageUrl);
            // The body ends with break, so only the first matching block counts.
            while (m.find()) {
                String headUrl = m.group(0);
                headUrl = headUrl.replaceAll("-", "");
                String[] sizeArray = headUrl.split("_");
                size = new int[2];
                size[0] = Integer.parseInt(sizeArray[0]);
                size[1] = Integer.parseInt(sizeArray[1]);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 发送广播消息
     */
    public static void sendBroadcast(Context context,
                                     ReceiverActionEnum receiver,
                                     ReceiverModuleEnum module,
                                     Bundle extra) {
        // The action comes from the receiver enum, and the module name and its data go under the
        // keys "action.module" and "action.data", which receivers read. LocalBroadcastManager
        // delivers only inside this process, so receivers must be registered with it and not
        // through Context.
        Intent broadcast = new Intent();
        broadcast.setAction(receiver.getAction());
        broadcast.putExtra(
                "action.module",
                module.getModule());
        broadcast.putExtra(
                "action.data",
                module.getData(extra));
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * 发送广播消息2
     */
    public static void sendBroadcast2(Context context,
                                      ReceiverActionEnum receiver,
                                      ReceiverModuleEnum module, Bundle extra) {
        // Carries the same extras as sendBroadcast but goes out as a normal broadcast that
        // setPackage limits to this app's package. Receivers registered in the manifest or on a
        // Context get it; LocalBroadcastManager receivers do not.
        Intent broadcast = new Intent();
        broadcast.setPackage(context.getPackageName());
        broadcast.setAction(receiver.getAction());
        broadcast.putExtra(
                "action.module",
                module.getModule());
        broadcast.putExtra(
                "action.data",
                module.getData(extra));
        context.sendBroadcast(broadcast);
    }

    /**
     * 获取小图
     */
    public static String getSmallImage(String imageUrl) {
        // Unlike the SMALL case of getImageForType, this swaps every "-s." occurrence, not just
        // the first. Null or empty input is returned as it is.
        if (StringUtils.isEmpty(imageUrl))
            return imageUrl;
        return imageUrl.replaceAll("-s\\.", "-p.");
    }

    /**
     * 获取班级作业发布类型
     */
    public static MissionPublishType getMissionType(int type) {
        // 1 maps to photo, 2 to audio and 3 to video; 0 and any other value fall back to WORD.
        MissionPublishType publishType = MissionPublishType.WORD;
        if (1 == type) {
            publishType = MissionPublishType.PHOTO;
        } else if (2 == type) {
            publishType = MissionPublishType.AUDIO;
        } else if (3 == type) {
            publishType = MissionPublishType.VIDEO;
        }
        return publishType;
    }

    /** A post's kind (PublishCategory) and the category its comments and praise go under (CategoryEnum). */
    private static final Object[][] COMMENT_CATEGORIES = {
            {PublishCategory.GROWING, CategoryEnum.GROWING}, {PublishCategory.PAPER, CategoryEnum.ARTICLE},
            {PublishCategory.WRITE, CategoryEnum.CALLIGRAPHY}, {PublishCategory.DRAW, CategoryEnum.PAINTING},
            {PublishCategory.PHOTO, CategoryEnum.PHOTOGRAPH}, {PublishCategory.REWARD, CategoryEnum.FRUIT},
            {PublishCategory.READBOOK, CategoryEnum.THOUGHTS}, {PublishCategory.CLASSROOM, CategoryEnum.CLASSROOM},
            {PublishCategory.CYZZ, CategoryEnum.HONOR}, {PublishCategory.CLASSPHOTO, CategoryEnum.CLASS_PHOTO},
            {PublishCategory.SYNC_CLASSROOM, CategoryEnum.SYN_CLASS},
            {PublishCategory.SHARE_COURSEWARE, CategoryEnum.SHARE_COURSEWARE},
            {PublishCategory.YOUER_ZP, CategoryEnum.YOUER_ZP}, {PublishCategory.YOUER_CZDA, CategoryEnum.YOUER_CZDA},
            {PublishCategory.USER_HOMEWORK, CategoryEnum.USER_HOMEWORK}};

    /**
     * 获取评论、点赞的分类：动态的类别（如成长日志 0）对应的分类（成长日志 6）；没有对应的原样返回
     */
    public static String getCategory(int category) {
        // Walks the table in order and returns the first pair whose PublishCategory value equals
        // category, giving the mapped CategoryEnum value as a decimal string. A category with no
        // pair comes back as its own number, so 42 gives "42". The casts assume every row holds a
        // PublishCategory followed by a CategoryEnum.
        for (Object[] pair : COMMENT_CATEGORIES) {
            if (((PublishCategory) pair[0]).getValue() == category) {
                return String.valueOf(((CategoryEnum) pair[1]).getValue());
            }
        }
        return String.valueOf(category);
    }

    /**
     * 获取分享标题
     */
    public static String getSchareTitle(int category, boolean isBoy, String username) {
        // category is compared in this order with PublishCategory values, and the first equal one
        // wins. For WRITE and PAPER, isBoy switches between two wordings. Unlisted categories,
        // GROWING among them, give "".
        if (category == PublishCategory.CYZZ.getValue()) {
            return "来自雏鹰争章";
        } else if (category == PublishCategory.CLASSPHOTO.getValue()) {
            return "班级相册";
        } else if (category == PublishCategory.REWARD.getValue()) {
            return username + "的硕果";
        } else if (category == PublishCategory.PHOTO.getValue()) {
            return username + "的摄影";
        } else if (category == PublishCategory.DRAW.getValue()) {
            return username + "的绘画";
        } else if (category == PublishCategory.WRITE.getValue()) {
            return isBoy ? username + "的手工" : username + "的书法";
        } else if (category == PublishCategory.PAPER.getValue()) {
            return isBoy ? username + "的童言" : username + "的作文";
        } else if (category == PublishCategory.CLASSROOM.getValue()) {
            return "来自第二课堂";
        } else if (category == PublishCategory.SHARE_COURSEWARE.getValue()) {
            return "来自分享课件";
        } else if (category == PublishCategory.YOUER_ZP.getValue()) {
            return "作品";
        } else if (category == PublishCategory.YOUER_CZDA.getValue()) {
            return username + "分享了成长档案";
        } else {
            return "";
        }
    }


    /**
     * 根据班级id获取年级id
     */
    public static String getDefaultGradeCode(String classId, List<WinChooseGrade> gradeList) {
        // Returns "" for an empty classId or when no grade holds a class with that code. break
        // leaves only the inner loop, so the outer loop keeps scanning, and a later grade holding
        // the same class code overwrites the result.
        String gradeCode = "";
        if (!StringUtils.isEmpty(classId)) {
            for (WinChooseGrade grade : gradeList) {
                for (WinChooseClass classInfo : grade.getClassList()) {
                    if (classId.equals(classInfo.getCode())) {
                        gradeCode = grade.getGradeCode();
                        break;
                    }
                }
            }
        }
        return gradeCode;
    }

    /**
     * 获取时间间隔
     */
    public static String getIntervalText(Date startTime, Date endTime) {
        // The hour count is truncated from the millisecond difference, and day = hour / 24 + 1
        // counts a started day as a whole one. So 0 to 23 hours give 1天, 24 to 47 give 2天, and 50
        // hours gives 3天. Only a difference of a full hour or more below zero gives a negative
        // hour count and the prompt text; -30 minutes truncates to 0 and still shows 1天.
        long timeDiff = DateUtils.diffMillis(startTime, endTime);
        int hour = (int) (timeDiff / (1000 * 60 * 60));

        if (hour < 0)
            return "请正确选择请假时间";

        int day = hour / 24 + 1;

        StringBuilder sb = new StringBuilder();
        sb.append(day).append("天");
        return sb.toString();
    }

    /**
     * 获取不同类型下的背景色
     */
    public static int getTextColorIdByCategory(int type) {
        // Starts at the GROWING colour, so GROWING and every unlisted type share it. YOUER_ZP and
        // WRITE share ABE4D8.
        int colorId = R.color.category_color_BDDD95;
        if (type == PublishCategory.GROWING.getValue()) {
            colorId = R.color.category_color_BDDD95;
        } else if (type == PublishCategory.YOUER_ZP.getValue()) {
            colorId = R.color.category_color_ABE4D8;
        } else if (type == PublishCategory.CLASSPHOTO.getValue()) {
            colorId = R.color.category_color_F2CD6C;
        } else if (type == PublishCategory.DRAW.getValue()) {
            colorId = R.color.category_color_F2BAD5;
        } else if (type == PublishCategory.PHOTO.getValue()) {
            colorId = R.color.category_color_F4B4AC;
        } else if (type == PublishCategory.CHILDWORD.getValue()) {
            colorId = R.color.category_color_BFBFE5;
        } else if (type == PublishCategory.WRITE.getValue()) {
            colorId = R.color.category_color_ABE4D8;
        }
        return colorId;
    }

    /**
     * A second palette for the same PublishCategory values, with A3D4E2 as the default. GROWING
     * uses that colour too, and unlisted types fall back to it.
     */
    public static int getXiaoXueTextColorIdByCategory(int type) {
        int colorId = R.color.category_color_A3D4E2;
        if (type == PublishCategory.GROWING.getValue()) {
            colorId = R.color.category_color_A3D4E2;
        } else if (type == PublishCategory.CLASSPHOTO.getValue()) {
            colorId = R.color.category_color_BFBDEA;
        } else if (type == PublishCategory.DRAW.getValue()) {
            colorId = R.color.category_color_F4BDD7;
        } else if (type == PublishCategory.PHOTO.getValue()) {
            colorId = R.color.category_color_F4AFA6;
        } else if (type == PublishCategory.WRITE.getValue()) {
            colorId = R.color.category_color_F3D081;
        } else if (type == PublishCategory.PAPER.getValue()) {
            colorId = R.color.category_color_B5D98C;
        } else if (type == PublishCategory.REWARD.getValue()) {
            colorId = R.color.category_color_A4E2D5;
        } else if (type == PublishCategory.CLASSROOM.getValue()) {
            colorId = R.color.category_color_C2CCB4;
        } else if (type == PublishCategory.CYZZ.getValue()) {
            colorId = R.color.category_color_E6BEAF;
        } else if (type == PublishCategory.SYNC_CLASSROOM.getValue()) {
            colorId = R.color.category_color_A7BDD9;
        }
        return colorId;
    }


    /**
     * 获取滚动距离
     */
    public static int getScollYDistance(RecyclerView recyclerView) {
        // The layout manager must be a LinearLayoutManager, or the cast throws ClassCastException.
        // The result treats every item above as having the first visible item's height: position
        // 3, height 200 px and top -50 give 3 × 200 − (−50) = 650. With no visible child,
        // findViewByPosition returns null and getHeight throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * 获取设备id
     */
    public static String getDeivceId(Context context) {
        // Both values start as "", and both lookups share one try. An exception from getDeviceId,
        // such as a SecurityException without the phone-state permission, therefore also skips the
        // ANDROID_ID read and leaves both values "". Errors are caught as well as exceptions.
        String imei = "";
        String tag = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            tag = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // The fallback applies only when getDeviceId returned null. ANDROID_ID is used when it is
        // non-empty and differs from the one specific value tested; otherwise a random UUID is
        // used, and that UUID differs on every call. If an exception left imei as "", then "" is
        // returned.
        if (imei == null
                && (TextUtils.isEmpty(tag) || "9774d56d682e549c".equals(tag))) {
            imei = UUID.randomUUID().toString();
        } else if (imei == null) {
            imei = tag;
        }
        return imei;
    }


    /**
     * 轮询
     *
     * @param intervalSec 轮询间隔 秒
     */
    public static void pollingHeartbeat(Context context, int intervalSec) {
        // Each call cancels request id 279 before setting it again, with 3 000 ms and intervalSec
        // × 1 000 ms as the timing arguments. For example, 30 gives 30 000 ms.
        AlarmManagerUtil.canalAlarm(context, ReceiverActionEnum.ACTION_POLLING.getAction(), 279);
        AlarmManagerUtil.setAlarmTime(context, ReceiverActionEnum.ACTION_POLLING.getAction(),
                279, 3 * 1000, intervalSec * 1000);
    }

    /**
     * 轮询获取运动手环数据
     */
    public static void pollingSportBracelet(Context context) {
        // Same pattern with id 281, using 10 000 ms and 20 × 60 × 1000 = 1 200 000 ms, which is 20
        // minutes. All three polling alarms share the ACTION_POLLING action and differ only by id.
        AlarmManagerUtil.canalAlarm(context, ReceiverActionEnum.ACTION_POLLING.getAction(), 281);
        AlarmManagerUtil.setAlarmTime(context, ReceiverActionEnum.ACTION_POLLING.getAction(),
                281, 10 * 1000, 20 * 60 * 1000);
    }

    /**
     * 轮询获取用户最新动态消息
     */
    public static void pollingUserUnreadMessage(Context context) {
        // Requests an immediate unread sync with no module filter, then re-arms alarm 293 with 0
        // and 60 000 ms. 293 is also the "extra.id" that syncModuleUnreadMessage puts in its
        // bundle.
        syncModuleUnreadMessage(context);
        AlarmManagerUtil.canalAlarm(context, ReceiverActionEnum.ACTION_POLLING.getAction(), 293);
        AlarmManagerUtil.setAlarmTime(context, ReceiverActionEnum.ACTION_POLLING.getAction(),
                293, 0, 1000 * 60);
    }

    /**
     * 主动刷新数据
     */
    public static void syncModuleUnreadMessage(Context context, CategoryEnum... modules) {
        // Joins the module values with "|" between them, so two modules with values 6 and 9 give
        // "6|9". With no modules, or a null array, the string is "". The count check keeps a
        // separator off the end.
        StringBuilder sbModules = new StringBuilder();
        if (modules != null && modules.length > 0) {
            int count = 0;
            for (CategoryEnum module : modules) {
                sbModules.append(module.getValue());
                if (count != modules.length - 1) {
                    sbModules.append("|");
                }
                count++;
            }
        }
        Bundle extra = new Bundle();
        extra.putInt("extra.id", 293);
        extra.putString("extra.unread.remind.module", sbModules.toString());
        // Sent to CoreDataService as an ACTION_POLLING command carrying id 293, the same id the
        // unread-message alarm uses.
        startCoreDataService(context, ReceiverActionEnum.ACTION_POLLING, extra);
    }


    /**
     * 下载基础数据
     */
    public static void syncBasicData(Context context) {
        // The bundle is empty, so the action alone tells the service what to do; syncUserConfig
        // works the same way.
        Bundle extra = new Bundle();
        startCoreDataService(context, ReceiverActionEnum.ACTION_BASICDATA,
                extra);
    }

    /**
     * 同步用户配置
     */
    public static void syncUserConfig(Context context) {
        Bundle extra = new Bundle();
        startCoreDataService(context, ReceiverActionEnum.ACTION_UPDATE_USERCONFIG,
                extra);
    }

    /**
     * 启动数据加载服务(客户端请求命令)
     */
    public static void startCoreDataService(Context context,
                                            ReceiverActionEnum receiver, Bundle extra) {
        // The intent names CoreDataService explicitly and carries the command as its action, and
        // extras are copied in only when given. Any exception from startService, such as the
        // IllegalStateException raised when a background start is refused, is printed and the
        // command is dropped.
        try {
            Intent intent = new Intent(context, CoreDataService.class);
            intent.setAction(receiver.getAction());
            if (extra != null) {
                intent.putExtras(extra);
            }
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止服务
     */
    public static void stopCoreDataService(Context context) {
        try {
            // Stops the service whatever commands are pending; exceptions are printed and ignored.
            context.stopService(new Intent(context, CoreDataService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取可变textview
     */
    public static SpannableString getSpannableTextView(String text, int vSize, int tSize, boolean vB, boolean tB) {
        // Styles fixed character ranges, so text must follow a set layout. The value ranges 0–4,
        // 5–7 and the two characters before the last, plus 8–10 when text contains 点, get vSize
        // and vB. The unit characters at 4, 7 and the last, plus 10 with 点, get tSize and tB. A
        // size of 0 falls back to 16 or 12 dp; for an 11-character text without 点, value spans
        // cover 0–4, 5–7 and 8–10, and unit spans 4–5, 7–8 and 10–11.
        SpannableString ss = new SpannableString(text);
        try {
            int vs = 16, ts = 12;
            boolean vb = vB, tb = tB;
            if (vSize != 0) vs = vSize;
            if (tSize != 0) ts = tSize;
            ss.setSpan(new StyleSpan(vb ? Typeface.BOLD : Typeface.NORMAL), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
            ss.setSpan(new StyleSpan(vb ? Typeface.BOLD : Typeface.NORMAL), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
            ss.setSpan(new AbsoluteSizeSpan(vs, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            ss.setSpan(new AbsoluteSizeSpan(vs, true), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            // The 点 test picks one of the two layouts. The value block and the unit block each
            // repeat the same test.
            if (text.indexOf("点") == -1) {
                ss.setSpan(new StyleSpan(vb ? Typeface.BOLD : Typeface.NORMAL), ss.length() - 3, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
                ss.setSpan(new AbsoluteSizeSpan(vs, true), ss.length() - 3, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            } else {
                ss.setSpan(new StyleSpan(vb ? Typeface.BOLD : Typeface.NORMAL), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
                ss.setSpan(new StyleSpan(vb ? Typeface.BOLD : Typeface.NORMAL), ss.length() - 3, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
                ss.setSpan(new AbsoluteSizeSpan(vs, true), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
                ss.setSpan(new AbsoluteSizeSpan(vs, true), ss.length() - 3, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            }

            ss.setSpan(new StyleSpan(tb ? Typeface.BOLD : Typeface.NORMAL), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
            ss.setSpan(new StyleSpan(tb ? Typeface.BOLD : Typeface.NORMAL), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
            ss.setSpan(new AbsoluteSizeSpan(ts, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            ss.setSpan(new AbsoluteSizeSpan(ts, true), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            if (text.indexOf("点") == -1) {
                ss.setSpan(new StyleSpan(tb ? Typeface.BOLD : Typeface.NORMAL), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
                ss.setSpan(new AbsoluteSizeSpan(ts, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            } else {
                ss.setSpan(new StyleSpan(tb ? Typeface.BOLD : Typeface.NORMAL), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
                ss.setSpan(new StyleSpan(tb ? Typeface.BOLD : Typeface.NORMAL), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
                ss.setSpan(new AbsoluteSizeSpan(ts, true), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
                ss.setSpan(new AbsoluteSizeSpan(ts, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            }
        } catch (Exception e) {
            // Text shorter than these indices makes setSpan throw IndexOutOfBoundsException. The
            // exception is caught here, and ss is returned with whatever spans were already set.
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * 获取SpannableString
     */
    public static SpannableString getSpannableStr(String text, int vSize, boolean isb) {
        // Null or empty text returns null, not an empty span. Otherwise the whole text gets one
        // style span and one size span in dp, with a default of 12 when vSize is 0.
        SpannableString ss = null;
        if(TextUtils.isEmpty(text)){
            return ss;
        }

        ss = new SpannableString(text);
        int size = 12;
        if (vSize != 0) size = vSize;
        ss.setSpan(new StyleSpan(isb ? Typeface.BOLD : Typeface.NORMAL), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
        ss.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        return ss;
    }


    /**
     * 解析PUSH消息
     */
    public static void parsePushMessage(final Context context, Bundle bundle, int actionType) {
        try {
            if (bundle != null) {
                // The push payload is JSON stored under this bundle key; a null bundle skips
                // everything.
                String message = bundle.getString("cn.jpush.android.EXTRA");
                JSONObject jsonObjet = null;
                try {
                    // A payload that fails to parse is swallowed here, which leaves jsonObjet
                    // null, and the method then does nothing more.
                    jsonObjet = JSONObject.parseObject(message);
                } catch (Exception ex) {

                }

                if (jsonObjet != null) {
                    String xgMessage = null;
                    // actionType 0 also sends a receipt first: the payload's PushTime and the
                    // message id go to CoreDataService as an ACTION_PUSH command.
                    if (actionType == 0) {
                        Log.d("Jpush", "[JPushMessageReceiver] 推送回执.....");
                        String pushTime = jsonObjet.getString("PushTime");
                        String msgId = bundle.getString("cn.jpush.android.MSG_ID");
                        Bundle extra = new Bundle();
                        extra.putString("pushTime", pushTime);
                        extra.putString("msgId", msgId);
                        startCoreDataService(context, ReceiverActionEnum.ACTION_PUSH, extra);
                    }
                    // For every parsed payload, whatever actionType is, the "Custom" field (null
                    // if absent) is posted on RxBus with actionType under code 8193. Subscribers
                    // filter on that code.
                    xgMessage = jsonObjet.getString("Custom");

                    Bundle extra = new Bundle();
                    extra.putString("xgMessage", xgMessage);
                    extra.putInt("actionType", actionType);
                    RxBus.getInstance().postWithCode(8193, extra);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取计分系统url
     */
    public static String getOpenJiFenUrl(Context context, String uToken) {
        // nonce is 1 to 100 from SecureRandom and timestamp is in whole seconds. The signed text
        // lists Method, Noce, Time and User in that order. The HMAC-SHA1 key comes from the
        // youer_open_jifen string resource, and the signature is URL-encoded before it goes into
        // the query.
        int nonce = new SecureRandom().nextInt(100) + 1;
        long timestamp = DateUtils.now() / 1000;
        String signOrg = "Method=HMACSHA1&Noce=" + nonce + "&Time=" + timestamp + "&User=" + uToken;
        String sign = null;
        try {
            sign = URLEncoder.encode(EncryptUtils.hmacSha1(signOrg, context.getString(R.string.youer_open_jifen)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sJiFenUrl = "http://www.school-portal.example/Teacher/PreSchool/Jifen/openjifen?user=%s&noce=%s&time=%s&skey=%s&appsource=%s";
        // Fills user, nonce, time, signature and appsource "1" in that order; uToken goes in
        // without encoding.
        return String.format(sJiFenUrl, uToken, nonce, timestamp, sign, "1");
    }

    /**
     * Only ids that begin with the "local:" prefix count as local. A null item or an empty id
     * gives false.
     */
    public static boolean isLocalTimeLineData(TimeLineItem item) {
        if (item != null && !TextUtils.isEmpty(item.getId())) {
            if (item.getId().startsWith("local:")) {
                return true;
            }
        }
        return false;
    }

    public static void deleteCompressDirFileOnSendSucess(Context context, List<ImageItem> mediaItems) {
        if (mediaItems != null && mediaItems.size() > 0) {
            String compressDir = AppConfig.getDirPath(context, "medias/image/compress/");
            for (ImageItem media : mediaItems) {
                String path = media.getCompressPath();
                path = path.replace("file://", "");
                File cacheFile = new File(compressDir, FileUtils.getFileName(path));
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
        }
    }


    /**
     * 清除视频和图片压缩的本地目录
     */
    public static void clearCompressDir(Context context, VideoInfo videoItem) {
        try {
            // 删除图片
            String compressDir = AppConfig.getDirPath(context, "medias/image/compress/");
            // Empties the whole compress folder, not just one post's files. A failure here does
            // not stop the video step, which has its own try.
            CacheUtils.clearFolder(new File(compressDir));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 删除视频
            if (videoItem != null && !StringUtils.isEmpty(videoItem.getPath()) && !videoItem.isSelect()) {
                // The recorded video's folder is cleared only when isSelect is false, the file
                // still exists, and its path contains the app's medias/video/ path, so files
                // elsewhere are never cleared. The whole parent folder is cleared, not just the
                // file.
                File file = new File(videoItem.getPath());
                String videoDir = AppConfig.getDirPath(context, "medias/video/");
                if (file.exists() && file.getPath().contains(videoDir)) {
                    CacheUtils.clearFolder(file.getParentFile());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除本地缓存下的图片
     */
    public static void deleteLocalImageOnDelTrends(Context context, TimeLineItem item) {
        // Files are removed only for posts not yet uploaded. Photo paths are split on "|", and
        // urls that StringUtils.isHttpUrl accepts are skipped. The remaining paths go through
        // deleteCompressDirFileOnSendSucess, so only same-named files in the compress folder are
        // deleted. Any exception is swallowed without output.
        try {
            if (item != null) {
                List<String> photoUrlList = StringUtils.splitToList(item.getPhotoUrl(), "\\|");
                if (photoUrlList != null && photoUrlList.size() > 0 && !item.isUploaded()) {
                    List<ImageItem> mediaItemList = new ArrayList<>();
                    for (String filePath : photoUrlList) {
                        if (!StringUtils.isHttpUrl(filePath)) {
                            ImageItem mediaItem = new ImageItem();
                            mediaItem.setCompressPath(filePath);
                            mediaItemList.add(mediaItem);
                        }
                    }
                    deleteCompressDirFileOnSendSucess(context, mediaItemList);
                }
            }
        } catch (Exception e) {
        }
    }

    //begin 动态发表 //////////////////////////////////////////////////////////////////////////////


    public static int updateBacthItemResendType(List<TimeLineItem> itemList, String ids, int resendType) {
        // Matching uses String.contains, so any item whose id appears anywhere in ids counts. The
        // first match gets the resend type and its index is returned, or -1 when nothing matches.
        // Only that one item is updated, and a null item id throws NullPointerException.
        int pos = -1;
        for (int i = 0; i < itemList.size(); i++) {
            TimeLineItem item = itemList.get(i);
            if (ids.contains(item.getId())) {
                pos = i;
                TimeLineItem _item = itemList.get(i);
                _item.setResendType(resendType);
                break;
            }
        }
        return pos;
    }

    /**
     * 拷贝文件到发送队列文件夹的指定子目录
     */
    public static String copyFileToQueueDir(Context context, String sourcePath, String subDirPath) {
        // Copies into upload/image/<subDirPath>. A newly made subfolder gets a .nomedia marker so
        // the gallery skips it, and only a folder made on this call gets one. The destination
        // keeps the source file name, and if the copy fails, the original sourcePath is returned
        // instead.
        String fileName = FileUtils.getFileName(sourcePath);
        File subDir = new File(AppConfig.getDirPath(context, "upload/image/") + subDirPath);
        if (!subDir.exists()) {
            subDir.mkdirs();

            try {
                File _nomedia = new File(subDir, ".nomedia");
                _nomedia.createNewFile();
            } catch (IOException e) {
            }
        }
        File dest = new File(subDir.getAbsolutePath(), fileName);
        if (!dest.exists()) {
            try {
                // If createNewFile fails, the failure is printed and the copy is still attempted.
                dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean result = FileUtils.copyFile(sourcePath, dest.getAbsolutePath());
        return result ? dest.getAbsolutePath() : sourcePath;
    }

    /**
     * 获取数量显示字符串 >99显示99+
     */
    public static String getCountDisplayString(int count) {
        // Counts from 0 to 99 are shown as they are, and 100 and above show as "99+". Negative
        // counts pass through as their digits, so -3 gives "-3".
        if (count < 100) {
            return String.valueOf(count);
        }
        return "99+";
    }

    /**
     * Opens the input box as a dialog; the text sent goes to the listener's onSure(String).
     */
    public static void showInputBoxDialog(OnDialogListener listener, Activity activity) {
        showInputBoxDialog("", listener, activity);
    }

    /**
     * As above, with the input box's reply hint naming replyName ("" for none).
     */
    public static void showInputBoxDialog(String replyName, OnDialogListener listener, Activity activity) {
        // A new dialog is built and shown on every call, styled with DialogInputBox.
        new InputBoxDialog(activity, listener, replyName, R.style.DialogInputBox).show();
    }

    /**
     * 刷新
     */
    public static void autoRefreshUI(RefreshLayout refreshLayout){
        // A null layout is skipped, so callers can call this before the view exists.
        if(null != refreshLayout){
            refreshLayout.autoRefresh();
        }
    }

    public static void onRefreshComplete(RefreshLayout mRefreshLayout) {
        if (mRefreshLayout != null) {
            // Posts the finish 300 ms later on the layout's view, so it runs on the UI thread
            // after the current pass. The state is read again at that point: a running refresh is
            // finished and the no-more-data flag reset so load-more can fire again, and a running
            // load-more is finished. Any other state leaves the layout as it is.
            mRefreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout != null) {
                        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.setNoMoreData(false);
                        }
                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }
            }, 300);
        }
    }

    //end///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 根据百分制规则，确定得分颜色
     */
    public static int getTextColorByRule(Context context, float score) {
        // Bands are [0,60) red, [60,70) orange, [70,85) blue and [85,100] green. Negative scores,
        // scores above 100 and NaN keep black. For example, 84.9 is blue and 85 is green; the
        // colour is resolved to an int here.
        int textColor = ColorUtils.getColor(context, R.color.black);
        if (score >= 0 && score < 60) {
            textColor = ColorUtils.getColor(context, R.color.score_red);
        } else if (score >= 60 && score < 70) {
            textColor = ColorUtils.getColor(context, R.color.score_orange);
        } else if (score >= 70 && score < 85) {
            textColor = ColorUtils.getColor(context, R.color.score_blue);
        } else if (score >= 85 && score <= 100) {
            textColor = ColorUtils.getColor(context, R.color.score_green);
        }
        return textColor;
    }

    /**
     * 根据百分制规则，确定得分颜色
     */
    public static int getTextColorByRule(float score) {
        // Same bands, but returns the colour resource id for the caller to resolve, not a colour
        // int.
        int textColorId = R.color.black;
        if (score >= 0 && score < 60) {
            textColorId = R.color.score_red;
        } else if (score >= 60 && score < 70) {
            textColorId = R.color.score_orange;
        } else if (score >= 70 && score < 85) {
            textColorId = R.color.score_blue;
        } else if (score >= 85 && score <= 100) {
            textColorId = R.color.score_green;
        }
        return textColorId;
    }

    public static boolean isTimeInSameMinute(Date date1, Date date2) {
        // True only when the two times are under 60 seconds apart in either direction and have the
        // same minute field. 10:00:50 and 10:01:10 are 20 s apart but fall in minutes 0 and 1, so
        // the result is false. 10:05:00 and 11:05:30 share minute 5 but are an hour apart, so that
        // is false too.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        long timeDiifSec = DateUtils.diffMillis(date1, date2) / 1000;

        return Math.abs(timeDiifSec) < 60 && cal1.get(Calendar.MINUTE) == cal2.get(Calendar.MINUTE);
    }


    /**
     * Gives the text view's attribute ("background", "drawableLeft" ...) the picture or colour of
     * that name: the loaded skin's through cn.seldato.skin's attribute classes, the app's own where
     * no skin is loaded or the skin lacks it.
     */
    public static Badge createRedBadge(Context context, View view, int gravity, float gravityOffsetX, float gravityOffsetY, float badgePadding, int badgeBackgroundColorValue, int badgeTextColorValue, int badgeTextSizeValue, boolean exactMode, boolean showShadow, boolean showListener, Badge.OnDragStateChangedListener dragStateChangedListener) {
        // Creates a QBadgeView with the given gravity and binds it to view when one is given;
        // otherwise the badge is returned unbound for the caller to attach. Offsets, padding and
        // text size are passed with the dp flag set, and both colour arguments are resource ids
        // resolved through ColorUtils. The drag listener is set only when showListener is true;
        // otherwise it is cleared with null.
        Badge badge = new QBadgeView(context).setBadgeGravity(gravity);
        if (view != null) {
            badge.bindTarget(view);
        }
        badge.setGravityOffset(gravityOffsetX, gravityOffsetY, true).setBadgePadding(badgePadding, true).setBadgeBackgroundColor(ColorUtils.getColor(context, badgeBackgroundColorValue)).setBadgeTextColor(ColorUtils.getColor(context, badgeTextColorValue)).setBadgeTextSize(badgeTextSizeValue, true).setExactMode(exactMode).setShowShadow(showShadow);
        if (showListener) {
            badge.setOnDragStateChangedListener(dragStateChangedListener);
        } else {
            badge.setOnDragStateChangedListener(null);
        }
        return badge;
    }

    /**
     * 校验二维码是不是防伪二维码
     */
    public static boolean verifyQrCode(String qrCode) {
        // Only strings that StringUtils.isHttpUrl accepts are checked. The "&n=" and "&t=" values
        // are taken out, combined with a fixed secret into noncestr=...&secret=...&timestamp=...,
        // digested, and compared with everything after "&s=". Each extracting regex needs a
        // following "&", so n and t must not be the last parameter, and a missing one contributes
        // "". Any exception gives false.
        boolean result = false;
        try {
            if (!StringUtils.isEmpty(qrCode) && StringUtils.isHttpUrl(qrCode)) {
                String nonceStr = "noncestr=" + getSubUtilSimple(qrCode, "&n=(.*?)&") + "&secret=YOUR_QRCODE_SECRET";
                String timeStr = "&timestamp=" +getSubUtilSimple(qrCode, "&t=(.*?)&") ;
                if (EncryptUtils.digest(nonceStr + timeStr).equals(qrCode.substring(qrCode.indexOf("&s=") + 3))) {
                    result = true;
                }
            }
        } catch (Exception ex){

        }
        return result;
    }

    /**
     * 使用正则表达式提取第一个分组的内容，未匹配返回空串
     */
    public static String getSubUtilSimple(String soap,String rgex){
        // Compiles rgex on every call and returns group 1 of the first match, or "" when nothing
        // matches. The pattern needs at least one group, or group(1) throws
        // IndexOutOfBoundsException. For example, "a&n=42&t=1" with "&n=(.*?)&" gives "42".
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        String retStr = "";
        while (m.find()) {
            retStr = m.group(1);
            break;
        }
        return retStr;
    }

    /**
     * 释放 WebView 的静态配置回调: older WebViews keep the last page's activity in BrowserFrame's static
     * sConfigCallback; clearing it lets a closed page's activity be freed. Where the field isn't there,
     * nothing holds on and nothing is done.
     */
    public static void releaseAllWebViewCallback() {
        try {
            // setAccessible allows a private field to be written, and set(null, null) works
            // because the field is static, so no instance is needed. ClassNotFoundException,
            // NoSuchFieldException and access failures all end in the catch.
            java.lang.reflect.Field field = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
            // no static callback in this WebView
        }
    }

    /**
     * 换肤: sets the view's attribute (background, textColor, src, drawableLeft ...) to the resource as
     * the current skin gives it.
     */
    public static void setTextViewSkin(String attrName, View view, int resId) {
        // The skin manager is initialised with the view's context on every call. resId is then
        // turned into its entry and type names, which AttrFactory uses with the attribute name to
        // build a SkinAttr. An invalid resId throws Resources.NotFoundException, and when
        // AttrFactory returns null nothing is applied.
        SkinManager.getInstance().init(view.getContext());
        android.content.res.Resources resources = view.getResources();
        SkinAttr attr = AttrFactory.get(attrName, resId, resources.getResourceEntryName(resId),
                resources.getResourceTypeName(resId));
        if (attr != null) {
            attr.apply(view);
        }
    }

    /**
     * The compressed copy of an image picked for upload, in the cache directory; the image itself
     * when it can't be compressed.
     */
    public static File compressAppImage(Context context, String path) {
        File target = new File(context.getCacheDir(), "upload_" + new File(path).getName());
        return com.elbevik.app.sst.leave.image.ImageCompressor.compressFile(path, target.getPath())
                ? target : new File(path);
    }
}
