/*
 * Queries the device's MediaStore for images and videos on external storage and turns the rows
 * into ImageInfo, VideoInfo and Bucket lists. It also offers a few ListView and item-background
 * styling helpers. The image queries share one convention: a bucket id equal to the text of ALL
 * means no filter, and any other id limits rows to that bucket and to files of at least 20480
 * bytes. Each query method skips rows whose file is no longer on disk and closes its main cursor
 * in a finally block. On an exception, each prints the stack trace and returns whatever it had
 * collected so far.
 */
package com.elbevik.android.common.util;

import com.elbevik.app.library.support.util.StringUtils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elbevik.android.app.model.Bucket;
import com.elbevik.android.app.model.ImageInfo;
import com.elbevik.android.app.model.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片或相册列表显示辅助类
 */
public class BucketHelper {

    /** 所有相册的Id */
    public static final int ALL = 999999;

    /** 相册的Id */
    public static final int BUCKET_ID = 0;
    /** 相册的名称 */
    public static final int BUCKET_NAME = 1;
    /** 相册的某一个图片路径 */
    public static final int BUCKET_URL = 2;

    /** 图片的Id */
    public static final int IMAGE_ID = 0;
    /** 图片的路径 */
    public static final int IMAGE_PATH = 1;

    /** 工具类,不允许实例化 */
    private BucketHelper() {

    }

    /**
     * 获得相应相册中的所有图片信息
     * @param context     Context
     * @param bucketId    该相册的Id
     * @return ArrayList<ImageInfo>   相应相册中的所有图片信息
     */
    public static ArrayList<ImageInfo> getBucketImages(Context context, String bucketId) {

        ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();


        //存放要查询的字段
        String[] columns = null;

        String where = null;
        String[] whereArgs = null;
        // The bucket id arrives as a string, so ALL is matched through its decimal text "999999".
        // For that value, where and whereArgs stay null, which also drops the 1024 * 20 =
        // 20480-byte minimum (evaluated by SQLite). The all-photos list can therefore include
        // smaller images than a single-bucket list.
        if (!String.valueOf(ALL).equals(bucketId)) {// 不是所有照片,过滤bucketid相对应的照片
            //只对非所有照片时进行过滤
            where = MediaStore.Images.Media.BUCKET_ID + " = ? and "
                    + MediaStore.Images.Media.SIZE + " >= 1024 * 20";
            whereArgs = new String[]{String.valueOf(bucketId)};
        }
        columns = new String[]{
                MediaStore.Images.Media._ID, //图片Id
                MediaStore.Images.Media.DATA, //图片文件路径
                MediaStore.Images.Media.DISPLAY_NAME, //文件名
                MediaStore.Images.Media.SIZE, //文件大小
        };

        String[] thumsInfos = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};

        //根据 uri查询,找到所有图片
        Cursor cursor = null;
        try {
            // DATE_ADDED DESC returns the newest images first. A null cursor simply ends the loop
            // below, giving an empty list.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, where, whereArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");

            while (cursor != null && cursor.moveToNext()) {
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)); //图片ID
                long imageSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)); //图片大小
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 图片的绝对路径
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)); //图片文件名称


                // Blank paths and files deleted after the provider indexed them are dropped, so
                // the result can be shorter than the cursor.
                if (!isNullOrWhiteSpace(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {

                        ImageInfo imageInfo = new ImageInfo();

                        //查询相应标的缩略图
                        Cursor cursor2 = context.getContentResolver().query(
                                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumsInfos,
                                MediaStore.Images.Thumbnails.IMAGE_ID + "=" + imageId, null, null);
                        // Each kept image costs one extra query for its thumbnail row. Only the
                        // first match is read, and when there is no row or its path is blank, the
                        // thumbnail path is left unset.
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            String thumPath = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            if (!isNullOrWhiteSpace(thumPath)) {
                                imageInfo.setThumbPath(thumPath); //缩略图路径
                            }
                        }

                        // Close errors on the thumbnail cursor are ignored so they cannot abort
                        // the whole listing.
                        try {
                            if (cursor2 != null) {
                                cursor2.close();
                            }
                        } catch (Exception e) {
                        }

                        imageInfo.setPath(filePath); //文件路径
                        imageInfo.setId(imageId); //文件Id
                        imageInfo.setName(fileName); //文件名称
                        imageInfo.setSize(imageSize); //图片大小

                        imageInfos.add(imageInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imageInfos;
    }

    /**
     * 获得相应相册中的所有图片的所在路径
     * @param context     Context
     * @param bucketId    该相册的Id
     * @return ArrayList<String>   相应相册中的所有图片的所在路径
     */
    public static ArrayList<String> getImagesFromCursor(Context context, String bucketId) {

        // Uses the same filter and ordering as getBucketImages but collects only existing file
        // paths, with no thumbnail lookups.
        ArrayList<String> imagePaths = new ArrayList<String>();

        //存放要查询的字段
        String[] columns = null;

        String where = null;
        String[] whereArgs = null;
        if (!String.valueOf(ALL).equals(bucketId)) {// 不是所有照片,过滤bucketid相对应的照片
            //只对非所有照片时进行过滤
            where = MediaStore.Images.Media.BUCKET_ID + " = ? and "
                    + MediaStore.Images.Media.SIZE + " >= 1024 * 20";
            whereArgs = new String[]{String.valueOf(bucketId)};
        }
        columns = new String[]{
                MediaStore.Images.Media._ID, //图片Id
                MediaStore.Images.Media.DATA, //图片路径
                MediaStore.Images.Media.SIZE, //图片大小
        };

        //根据 uri查询,找到所有图片
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, where, whereArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");

            while (cursor != null && cursor.moveToNext()) {
                // Only the DATA column is read here; the _ID and SIZE columns are fetched but not
                // used.
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 图片的绝对路径(即sd卡的绝对路径)

                if (!isNullOrWhiteSpace(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        imagePaths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imagePaths;
    }

    /**
     * 获得所有图片的相册列表
     * @param context   Context
     * @return ArrayList<Bucket>   图片相册列表
     */
    public static ArrayList<Bucket> getBucketList(Context context) {
        Cursor mCursor = null;

        ArrayList<Bucket> formList = new ArrayList<Bucket>();
        // Maps each bucket id to its Bucket, so every album is created once and later rows only
        // increase its count.
        SparseArray<Bucket> bucketArray = new SparseArray<Bucket>();

        // Index 0 of the result is always this synthetic all-photos bucket with id ALL. Its count
        // and cover image are filled in while the real buckets are built.
        Bucket sumBucket = new Bucket(ALL, "所有照片", "");
        formList.add(sumBucket);

        try {
            String[] BUCKET_COLUMNS = new String[]{
                    MediaStore.Images.Media.BUCKET_ID, //相册Id
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //相册名称
                    MediaStore.Images.Media.DATA, //图片路径
                    MediaStore.Images.Media.SIZE, //图片大小
            };
            // Unlike getBucketImages with ALL, the album list always applies the 20480-byte
            // minimum. The all-photos count here can therefore differ from the number of images
            // getBucketImages returns for ALL.
            String condition = MediaStore.Images.Media.SIZE + " >= 1024 * 20";
            mCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, BUCKET_COLUMNS, condition, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (mCursor.moveToNext()) {
                // Columns are read by position, so indexes 0, 1 and 2 must stay in the order of
                // BUCKET_COLUMNS: id, display name, path.
                String path = mCursor.getString(2);
                int bucketId = mCursor.getInt(0);

                // Empty paths, as judged by StringUtils.isEmpty, and missing files are neither
                // counted nor used as covers.
                if (!StringUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // Because of the DESC order, the first row seen for a bucket is its newest
                        // image, and that path becomes the bucket's cover. The all-photos cover is
                        // copied from the first bucket created, which is the newest kept image
                        // overall. For example, rows A, B, A give [All count 3, A count 2, B count
                        // 1].
                        if (bucketArray.get(bucketId) == null) {
                            Bucket bucket = new Bucket(bucketId, mCursor.getString(1), path);
                            bucket.count++;
                            formList.add(bucket);
                            bucketArray.put(bucketId, bucket);
                            if (sumBucket.count == 0) {
                                sumBucket.bucketUrl = bucket.bucketUrl;
                            }
                        } else {
                            bucketArray.get(bucketId).count++;
                        }
                        sumBucket.count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return formList;
    }

    /**
     * 获得相应类型的视频列表(不存在的视频过滤掉)
     * @param context    Context
     * @param mineType   指定的视频类型
     * @return ArrayList<VideoInfo>   返回视频列表
     */
    public static ArrayList<VideoInfo> getVideoList(Context context, String mineType) {

        ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
        Cursor cursor = null;
        // Failures are logged, and the videos gathered before the failure are
        // returned.
        try {

            String[] thumColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};

            //查询的字段
            String[] cols = new String[]{
                    MediaStore.Video.Media._ID, //视频Id
                    MediaStore.Video.Media.DATA,     //文件路径
                    MediaStore.Video.Media.TITLE,    //视频标题
                    MediaStore.Video.Media.MIME_TYPE, //视频类型(mp4,3gp)
                    MediaStore.Video.Media.DISPLAY_NAME, //视频名称
                    MediaStore.Video.Media.SIZE,  //大小
                    MediaStore.Video.Media.DURATION,  //时长
            };
            //查询的条件
            String whereClause = null;
            String[] whereArgs = null;
            // A blank mimeType means no filter. Otherwise only rows whose MIME_TYPE equals it
            // exactly are returned, for example "video/mp4".
            if (!isNullOrWhiteSpace(mineType)) {
                whereClause = MediaStore.Video.Media.MIME_TYPE + "=?";
                whereArgs = new String[]{mineType};
            }

            // No sort order is passed, so the videos come back in whatever order the provider
            // uses.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols, whereClause, whereArgs, null);

            // moveToFirst followed by do/while visits every row once. A null or empty cursor
            // leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Get the field values
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));//路径
                    // getColumnIndexOrThrow throws when a column is absent. That exception lands
                    // in the outer catch and stops the listing at the current row.
                    File file = new File(filePath);
                    if (file != null && file.exists()) {

                        VideoInfo videoInfo = new VideoInfo();

                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)); //视频ID
                        // As with images, one extra query per kept video fetches its thumbnail.
                        // The first row's non-blank path is used if there is one.
                        Cursor cursor2 = context.getContentResolver().query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumColumns,
                                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + imageId, null, null);
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            String thumPath = cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                            if (!isNullOrWhiteSpace(thumPath)) {
                                videoInfo.setThumbPath(thumPath); //缩略图路径
                            }
                        }
                        try {
                            if (cursor2 != null) {
                                cursor2.close();
                            }
                        } catch (Exception e) {
                        }

                        // Size and duration are read as longs straight from the row, with no unit
                        // conversion.
                        videoInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                        videoInfo.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                        videoInfo.setPath(filePath);
                        videoInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                        videoInfo.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                        videoInfo.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));

                        videoList.add(videoInfo);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoList;
    }

    /**
     * 判断字符串是否为null或全是空字符组成
     * @param s   字符串
     * @return boolean   为null, 或全是空字符返回true
     */
    public static boolean isNullOrWhiteSpace(String s) {
        // The pattern matches the empty string and strings made only of whitespace. For example,
        // "" and " \t" give true, while " a" gives false.
        return s == null || s.matches("^\\s*$");
    }

    /**
     * 初始化listview的样式
     * @param listView
     */
    public static void initListViewStyle(ListView listView) {
        // A zero divider height and a zero fading-edge length remove both the row separators and
        // the edge fade.
        listView.setDividerHeight(0);
        listView.setFadingEdgeLength(0);
    }

    /**
     * 根据Item的个数设置布局的样式(上下Item间不需要间隔)
     * @param group      要设置样式的组件布局
     * @param drableIds  ItemId:圆角矩形资源
     */
    public static void setItemStyle(ViewGroup group, int[] drableIds) {
        setItemStyle(group, drableIds, false);
    }

    /**
     * 根据Item的个数设置布局的样式(上下Item间不需要间隔)
     * @param group      父组件布局
     * @param drableIds  ItemId:设置圆角矩形资源ID
     * @param setPadding boolean:是否设置padding, true保留padding, false有背景不设置padding
     */
    public static void setItemStyle(ViewGroup group, int[] drableIds, boolean setPadding) {

        View[] views = new View[group.getChildCount()];
        boolean isAllInVisiable = false;
        for (int i = 0; i < views.length; i++) {
            View view = group.getChildAt(i);
            views[i] = view;
            // The flag becomes true as soon as any child is VISIBLE. It therefore means "at least
            // one child visible", despite its name.
            isAllInVisiable |= (view.getVisibility() == View.VISIBLE) ? true : false;
        }

        // Backgrounds are assigned among the visible children only, following the position rules
        // of the View[] overload.
        setItemStyle(views, drableIds, setPadding);

        // The group is shown when at least one child is visible and set to GONE otherwise, which
        // includes a group with no children.
        group.setVisibility(isAllInVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据Item的个数设置布局的样式(上下Item间不需要间隔)
     * @param views      组件item
     * @param drableIds  ItemId:圆角矩形资源
     */
    public static void setItemStyle(View[] views, int[] drableIds) {
        setItemStyle(views, drableIds, false);
    }

    /**
     * 根据Item的个数设置布局的样式(上下Item间不需要间隔)
     * @param views      组件item
     * @param drableIds  ItemId:圆角矩形资源
     * @param setPadding boolean:是否设置padding, true保留padding, false有背景不设置padding
     */
    public static void setItemStyle(View[] views, int[] drableIds, boolean setPadding) {

        // Only VISIBLE views take part. GONE or INVISIBLE views keep their background and do not
        // count toward the first, middle and last positions.
        List<View> visibleViews = new ArrayList<View>();

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view.getVisibility() == View.VISIBLE) {
                visibleViews.add(view);
            }
        }

        int size = visibleViews.size();
        for (int i = 0; i < size; i++) {
            View view = visibleViews.get(i);
            // Padding is read before the background changes because setBackgroundResource can
            // replace it with the drawable's own padding. When setPadding is true, these saved
            // values are restored afterwards.
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();

            // drableIds index 0 is used for a lone view, 1 for the first, 2 for middle views and 3
            // for the last. For example, three visible views get ids[1], ids[2] and ids[3], and
            // two get ids[1] and ids[3]. An array of four entries covers every count.
            if (size == 1) {
                view.setBackgroundResource(drableIds[0]);
            } else if (size >= 2 && i == 0) {
                view.setBackgroundResource(drableIds[1]);
            } else if (size >= 2 && i == size - 1) {
                view.setBackgroundResource(drableIds[3]);
            } else {
                view.setBackgroundResource(drableIds[2]);
            }

            if (setPadding) {
                view.setPadding(left, top, right, bottom);
            }
        }
    }

}
