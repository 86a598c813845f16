/*
 * Stores upload queues and their images in a local database through xUtils DbUtils: one
 * UploadQueueInfo row per queue, keyed by id, and UploadImageInfo rows linked to it by queueId.
 * saveQueue and saveImageList filter the same image list by the same time value, so a queue's
 * total matches the image rows saved for it. updateQueueGrowId renames a queue id on both tables
 * together, findQueueInfo loads a queue with its images, and delQueueInfo removes both. Most
 * methods catch every exception and report success only through their boolean or empty result.
 */
package com.elbevik.app.sst.module.common.manager;

import android.text.TextUtils;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.common.model.UploadImage;
import com.elbevik.app.sst.module.common.model.UploadImageInfo;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadQueueInfoDao extends BaseAppDao {

    public UploadQueueInfoDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * Builds and inserts one queue row and returns false if anything throws, for example a null
     * pathList or an image whose time is null. Example: three images, two with the given time,
     * gives total 2 and pic set to the path of the first of those two.
     */
    public boolean saveQueue(String queueId, String name, List<UploadImage> pathList, String userId, String time) {
        boolean realResult = false;
        try {
            UploadQueueInfo mQueue = new UploadQueueInfo();
            List<UploadImage> realList = new ArrayList<>();
            int total = 0;
            // Without a queueId the name becomes the row id and the state is -1; a supplied
            // queueId gets state 0.
            if (queueId != null) {
                mQueue.setId(queueId);
                mQueue.setState(0);
            } else {
                mQueue.setId(name);
                mQueue.setState(-1);
            }
            for (int i = 0; i < pathList.size(); i++) {
                if (pathList.get(i).getTime().equals(time)) {
                    realList.add(pathList.get(i));
                    total++;
                }
            }
            mQueue.setTime(time);
            mQueue.setName(name);
            mQueue.setUserId(userId);
            // When no image matches, pic and total are left at the entity's defaults.
            if (!StringUtils.isEmpty(realList)) {
                mQueue.setPic(realList.get(0).getPath());//缓存第一张图
                mQueue.setTotal(total);
            }
            dbHelper.save(mQueue);
            realResult = true;
        } catch (Exception e) {

        }
        return realResult;
    }

    /**
     * @param id      任务ID
     * @param state   状态
     * @param current 当前数量
     */
    public boolean updateQueue(String id, Integer state, Integer current) {
        boolean realResult = false;
        // Returns false without touching the database when there is nothing to change.
        if (state == null && current == null) {
            return realResult;
        }
        try {
            // Reads the stored row so that the increment below starts from the persisted count.
            UploadQueueInfo mQueue = dbHelper.findById(UploadQueueInfo.class, id);
            if (state != null && current != null) {
                mQueue.setState(state);
                // The value of current is ignored and only acts as a flag: the stored count goes
                // up by one, so 4 becomes 5.
                mQueue.setCurrent(mQueue.getCurrent() + 1);
                dbHelper.update(mQueue, "state", "current");//更新任务的多列
            } else if (state != null && current == null) {
                mQueue.setState(state);
                dbHelper.update(mQueue, "state");//更新任务的单列
            } else if (state == null && current != null) {
                mQueue.setCurrent(mQueue.getCurrent() + 1);
                dbHelper.update(mQueue, "current");//更新任务的单列
            }
            realResult = true;
        } catch (Exception e) {

        }
        return realResult;
    }

    /**
     * A fresh entity holding only the id and the path is enough, because update writes only the
     * pic column and leaves the other stored columns unchanged. A null path returns false.
     */
    public boolean updateQueueFirstPic(String id, String path) {
        boolean realResult = false;
        if (path == null) {
            return realResult;
        }
        try {
            UploadQueueInfo mQueue = new UploadQueueInfo();
            mQueue.setId(id);
            mQueue.setPic(path);
            dbHelper.update(mQueue, "pic");//更新任务列
            realResult = true;
        } catch (Exception e) {

        }
        return realResult;
    }

    /**
     * Changes every reference from timeId to queueId, first on the queue row and then on all image
     * rows whose queueId equals timeId. Errors are printed but not reported to the caller.
     */
    public void updateQueueGrowId(String timeId, String queueId) {
        try {
            UploadQueueInfo mQueue = new UploadQueueInfo();
            mQueue.setId(queueId);
            // The where clause matches the old id, and only the id column is set to the new value.
            dbHelper.update(mQueue, WhereBuilder.b("id", "=", timeId), "id");//更新任务列

            UploadImageInfo uploadImageInfo = new UploadImageInfo();
            uploadImageInfo.setQueueId(queueId);
            dbHelper.update(uploadImageInfo, WhereBuilder.b("queueId", "=", timeId), "queueId");//更新图片的queueId列
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves one image row per image whose time matches, with the file's byte length as its total.
     * File.length gives 0 for a missing file. Returns false when StringUtils.isEmpty reports the
     * list empty.
     */
    public boolean saveImageList(String queueId, List<UploadImage> pathList, String time) {
        boolean realResult = false;
        try {
            if (!StringUtils.isEmpty(pathList)) {
                List<UploadImageInfo> imageInfoList = new ArrayList<>();
                for (UploadImage image : pathList) {
                    // Calling equals on the argument means a null time argument throws and returns
                    // false, while an image with a null time is simply skipped.
                    if (time.equals(image.getTime())) {//只保存该时间的图片
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        uploadImageInfo.setQueueId(queueId);
                        uploadImageInfo.setImageLocalPath(image.getPath());
                        uploadImageInfo.setTotal(new File(image.getPath()).length());
                        imageInfoList.add(uploadImageInfo);
                    }
                }
                // If no image matches, an empty list is saved and the method still returns true.
                dbHelper.saveAll(imageInfoList);
                realResult = true;
            }
        } catch (Exception e) {

        }
        return realResult;
    }

    /**
     * Writes only the columns whose values are supplied, and an empty severPath counts as absent.
     * Example: state 2, progress null and path "x" updates state and imageServerPath only. Returns
     * false when none of the three is given.
     */
    public boolean updateImageInfo(long imageId, Integer state, Integer progress, String severPath) {
        boolean realResult = false;
        if (state == null && progress == null && TextUtils.isEmpty(severPath)) {
            return realResult;
        }
        try {
            UploadImageInfo uploadImageInfo = new UploadImageInfo();
            // Only the id is set on this fresh entity. The unset fields are never written, because
            // each branch names the columns to update.
            uploadImageInfo.setId(imageId);
            if (state != null && progress != null && !TextUtils.isEmpty(severPath)) {
                uploadImageInfo.setState(state);
                uploadImageInfo.setCurrent(progress);
                uploadImageInfo.setImageServerPath(severPath);
                dbHelper.update(uploadImageInfo, "state", "current", "imageServerPath");
            } else if (state != null && progress != null && TextUtils.isEmpty(severPath)) {
                uploadImageInfo.setState(state);
                uploadImageInfo.setCurrent(progress);
                dbHelper.update(uploadImageInfo, "state", "current");
            } else if (state != null && progress == null && !TextUtils.isEmpty(severPath)) {
                uploadImageInfo.setState(state);
                uploadImageInfo.setImageServerPath(severPath);
                dbHelper.update(uploadImageInfo, "state", "imageServerPath");
            } else if (state == null && progress != null && !TextUtils.isEmpty(severPath)) {
                uploadImageInfo.setCurrent(progress);
                uploadImageInfo.setImageServerPath(severPath);
                dbHelper.update(uploadImageInfo, "current", "imageServerPath");
            } else if (state != null && progress == null && TextUtils.isEmpty(severPath)) {
                uploadImageInfo.setState(state);
                dbHelper.update(uploadImageInfo, "state");
            } else if (state == null && progress != null && TextUtils.isEmpty(severPath)) {
                uploadImageInfo.setCurrent(progress);
                dbHelper.update(uploadImageInfo, "current");
            } else if (state == null && progress == null && !TextUtils.isEmpty(severPath)) {
                uploadImageInfo.setImageServerPath(severPath);
                dbHelper.update(uploadImageInfo, "imageServerPath");
            }
            realResult = true;
        } catch (Exception e) {

        }
        return realResult;
    }

    /**
     * Never returns null: an empty userId, no matching rows or an exception all give an empty
     * list.
     */
    public List<UploadQueueInfo> findAllQueue(String userId) {
        List<UploadQueueInfo> queueHeadList = new ArrayList<>();
        try {
            if (!StringUtils.isEmpty(userId)) {
                List<UploadQueueInfo> alist = dbHelper.findAll(Selector.from(UploadQueueInfo.class).where("userId", "=", userId));
                if (!StringUtils.isEmpty(alist)) {
                    queueHeadList.addAll(alist);
                }
            }
        } catch (Exception e) {
        }
        return queueHeadList;
    }

    /**
     * Returns null when userId is empty, when no queue matches both the user and the id, or on
     * error. Images are attached only when the queue exists and has image rows.
     */
    public UploadQueueInfo findQueueInfo(String userId, String id) {
        UploadQueueInfo uploadQueueInfo = null;
        try {
            if (!StringUtils.isEmpty(userId)) {
                List<UploadQueueInfo> alist = dbHelper.findAll(Selector.from(UploadQueueInfo.class).where("userId", "=", userId).and("id", "=", id));
                if (!StringUtils.isEmpty(alist)) {
                    uploadQueueInfo = alist.get(0);
                    List<UploadImageInfo> allist = dbHelper.findAll(Selector.from(UploadImageInfo.class).where("queueId", "=", id));
                    if (!StringUtils.isEmpty(allist)) {
                        uploadQueueInfo.setUploadImageInfos(allist);
                    }
                }
            }
        } catch (Exception e) {
        }
        return uploadQueueInfo;
    }

    /**
     * Deletes the queue row first and then every image row with that queueId. An empty id skips
     * both deletes and returns false.
     */
    public boolean delQueueInfo(String id) {
        boolean realResult = false;
        try {
            if (!StringUtils.isEmpty(id)) {
                dbHelper.deleteById(UploadQueueInfo.class, id);
                WhereBuilder builder = WhereBuilder.b();
                builder.and("queueId", "=", id);
                dbHelper.delete(UploadImageInfo.class, builder);
                realResult = true;
            }
        } catch (Exception e) {
        }
        return realResult;
    }
}
