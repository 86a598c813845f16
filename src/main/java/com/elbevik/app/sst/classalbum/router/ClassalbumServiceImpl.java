/*
 * Exposes the class album module to other modules through a router-registered service: it uploads
 * album photos through a ClassAlbumApi, starts the album detail and album list activities, and
 * creates the album list fragment. The api field is set only in init, so uploadAlbumPhoto needs
 * init to have run first; the other methods don't touch it.
 */
package com.elbevik.app.sst.classalbum.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoFragmentAct;
import com.elbevik.app.sst.classalbum.view.fragment.ClassAlbumListFragment;
import com.elbevik.app.sst.common.base.CommonBaseFragment;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;

/**
 * Registered under the route path /classalbum/service, which other modules use to look up this
 * ClassalbumService implementation.
 */
@Route(path = "/classalbum/service", name = "班级相册模块服务")
public class ClassalbumServiceImpl implements ClassalbumService{
    private ClassAlbumApi api;

    @Override
    public void init(Context context) {
        api = new ClassAlbumApi();
    }

    @Override
    public void uploadAlbumPhoto(String classCode, String oldClassCode, String schoolCode, String type, String userName) {
        // Arguments are reordered for the api: type and userName come before oldClassCode and
        // schoolCode, and the last argument is passed as null.
        api.addAlbumPhoto(classCode, type, userName, oldClassCode, schoolCode, null);
    }

    @Override
    public void openAlbumPublish(Activity activity, boolean isAdd, String albumId, String albumName, String imgUrl, int photoCount, String classCode, String oldClassCode, String schoolCode) {
        // Packs the separate album values into one ClassPhotoList, since the detail activity takes
        // the album as a single object.
        ClassPhotoList classPhotoList = new ClassPhotoList();
        classPhotoList.setAlbumId(albumId);
        classPhotoList.setAlbumName(albumName);
        classPhotoList.setImgUrl(imgUrl);
        classPhotoList.setPhotoCount(photoCount);
        ClassPhotoDetailAct.start(activity, isAdd, classPhotoList, classCode, oldClassCode, schoolCode);
    }

    @Override
    public void openAlbum(Activity activity, String classCode, String oldClassCode, String schoolCode) {
        ClassPhotoFragmentAct.start(activity, classCode, oldClassCode, schoolCode);
    }

    @Override
    public CommonBaseFragment createAlbumFragment(String classCode, String oldClassCode, String schoolCode) {
        return ClassAlbumListFragment.newInstance(classCode,oldClassCode,schoolCode);
    }
}
