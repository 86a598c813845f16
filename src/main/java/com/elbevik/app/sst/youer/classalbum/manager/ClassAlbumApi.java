/*
 * Wraps the kindergarten class-album server calls, covering listing albums, recent uploads and
 * album photos, creating, editing and deleting albums, and adding and removing photos. Every
 * method builds a fastjson JSONObject of request fields and passes it, with a server method name
 * and the caller's listener, to apiCenter.request. The result reaches the caller only through that
 * listener. The paged calls send the page number as "p" and the page size as "ps".
 */
package com.elbevik.app.sst.youer.classalbum.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

/**
 * 幼儿园班级相册
 */

public class ClassAlbumApi extends BaseAppApi {

    /**
     * The apiCenter used by every method is not declared in this class, so it comes from
     * BaseAppApi through this constructor.
     */
    public ClassAlbumApi(AppApiCenter center) {
        super(center);
    }

    /**
     * 班级相册
     */
    public void getClassAlbumList(String schoolCode, String usercode, String oldclasscode, int psize, int p, OnSyncListener listener) {
        // The signature takes the page size before the page number. For example,
        // getClassAlbumList(s, u, c, 20, 1, l) sends ps=20 and p=1.
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("usercode", usercode);
        params.put("oldclasscode", oldclasscode);
        params.put("p", p);
        params.put("ps", psize);
        apiCenter.request("GetClassPhotoAlbumList", params, listener);
    }

    /**
     * 最近上传
     */
    public void getRecentlyList(String schoolCode, String usercode, String oldclasscode, int pageSize, int page, OnSyncListener listener) {
        JSONObject params = new JSONObject();
        // This call and getDetailList use the same server method. Here albumid is an empty string
        // and fctype is "1", while getDetailList sends a real album id with fctype "2".
        params.put("albumid", "");
        params.put("school", schoolCode);
        params.put("usercode", usercode);
        params.put("oldclasscode", oldclasscode);
        params.put("ps", pageSize);
        params.put("p", page);
        params.put("fctype", "1");
        apiCenter.request("GetClassAlbumPhotoList", params, listener);
    }

    /**
     * 删除相册
     */
    public void getDelAlbum(String schoolCode, String usercode, String albumid, OnSyncListener listener) {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("usercode", usercode);
        params.put("albumid", albumid);
        apiCenter.request("RemoveClassPhotoAlbum", params, listener);
    }

    /**
     * 相册详情
     */
    public void getDetailList(String albumid, String schoolCode, String usercode, String oldclasscode, int pageSize, int page, OnSyncListener listener) {
        JSONObject params = new JSONObject();
        params.put("albumid", albumid);
        params.put("school", schoolCode);
        params.put("usercode", usercode);
        params.put("oldclasscode", oldclasscode);
        params.put("p", page);
        params.put("ps", pageSize);
        // fctype "2" marks this request as the per-album photo list on the shared
        // GetClassAlbumPhotoList method.
        params.put("fctype", "2");
        apiCenter.request("GetClassAlbumPhotoList", params, listener);
    }

    /**
     * 删除照片
     */
    public void getDelPhoto(String albumid, String photoId, String schoolCode, String usercode, OnSyncListener listener) {
        JSONObject params = new JSONObject();
        params.put("albumid", albumid);
        params.put("photoid", photoId);
        params.put("school", schoolCode);
        params.put("usercode", usercode);
        apiCenter.request("RemoveClassAlbumPhoto", params, listener);
    }

    /**
     * 创建相册
     */
    public void getCreateAlbum(String albumname, String schoolCode, String usercode, String oldclasscode, String cover, OnSyncListener listener) {
        JSONObject params = new JSONObject();
        params.put("albumname", albumname);
        params.put("school", schoolCode);
        params.put("usercode", usercode);
        params.put("oldclasscode", oldclasscode);
        // This key is "Cover" with a capital letter, unlike every other field here, and field
        // names go to the server exactly as written.
        params.put("Cover", cover);
        apiCenter.request("CreateClassPhotoAlbum", params, listener);
    }

    /**
     * 编辑相册
     */
    public void getEditAlbum(String albumid, String schoolCode, String usercode, String coverurl, String albumname, OnSyncListener listener) {
        JSONObject params = new JSONObject();
        params.put("albumid", albumid);
        params.put("school", schoolCode);
        params.put("usercode", usercode);
        // Editing sends the new cover URL and album name together in a single
        // SetClassPhotoAlbumCover request.
        params.put("coverurl", coverurl);
        params.put("albumname", albumname);
        apiCenter.request("SetClassPhotoAlbumCover", params, listener);
    }

    /**
     * 上传照片
     */
    public void getPublishClassAlbum(String school, String usercode, String albumid, String photourl, OnSyncListener listener) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("usercode", usercode);
        params.put("albumid", albumid);
        params.put("photourl", photourl);
        // photoname is always sent empty, so a photo is described only by its album id and URL.
        params.put("photoname", "");
        apiCenter.request("AddClassAlbumPhoto", params, listener);
    }

}
