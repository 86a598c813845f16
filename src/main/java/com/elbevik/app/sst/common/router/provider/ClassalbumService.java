/*
 * Declares the class-album operations a module offers through ARouter as an IProvider. Callers can
 * open the album and publish screens, create the album fragment, or upload a photo without
 * depending on the implementing module.
 */
package com.elbevik.app.sst.common.router.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elbevik.app.sst.common.base.CommonBaseFragment;

/**
 * Router-Provider类 班级相册服务接口
 */
public interface ClassalbumService extends IProvider {
    /**
    * 打开班级相册
    * 
    * @param context Activity
    */
    void openAlbum(Activity context, String fileURL, String snapshotName, String suffixName);
    /**
    * 打开班级相册发布
    * 
    * @param context Activity
    */
    void openAlbumPublish(Activity context, boolean mAlbumPhoto, String classId, String shareTeacherValue, String shareParentValue, int maxshare, String fileURL, String snapshotName, String suffixName);

    /**
     * Returns the fragment as the shared base type, so callers need no album classes.
     */
    CommonBaseFragment createAlbumFragment(String shareTeacherValue, String shareParentValue, String currentClassId);

    void uploadAlbumPhoto(String fileURL, String snapshotName, String suffixName, String classId, String imgRorate);
}
