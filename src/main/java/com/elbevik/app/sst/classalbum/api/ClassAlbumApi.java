/*
 * Builds one JSON parameter object per class-album server call and passes it to the inherited
 * request method, together with a server method name, a TypeToken describing the reply shape, and
 * the caller's callback. The tag is passed through unchanged with each request. The paged calls
 * fix the page size at 15, so callers choose only the page index. The class keeps no fields, so
 * calls are independent and need no order. Photo upload goes instead through the inherited
 * uploadFileV2.
 */
package com.elbevik.app.sst.classalbum.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.classalbum.constants.AlbumMethodNames;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.model.ClassPhotoPublish;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.constants.UploadType;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumApi extends ApiRequestHelper {

    /**
     * Asks for one page of the class's albums and parses the reply into a PageInfo of
     * ClassPhotoList entries. maxUpdateTime is sent as "lastVisitDate".
     */
    public void getAlbumList(String tag, String schoolCode, String userCode, String classCode,
                             int page, long maxUpdateTime,
                             RequestCallback<ApiResponse<PageInfo<ClassPhotoList>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("oldclasscode", classCode);
        // Page index and size are boxed Integers, so they are stored as JSON numbers rather than
        // text.
        params.put("p", Integer.valueOf(page));
        params.put("ps", Integer.valueOf(15));
        // Boxed as a Long so the 64-bit timestamp goes out as a number, not truncated to an int.
        params.put("lastVisitDate", Long.valueOf(maxUpdateTime));
        // The empty anonymous TypeToken subclass keeps the full generic type, so the reply can be
        // parsed into the nested ApiResponse<PageInfo<...>> rather than a raw type.
        request(tag, AlbumMethodNames.GET_ALBUM_LIST, params, new TypeToken<ApiResponse<PageInfo<ClassPhotoList>>>() {
        }, callback);
    }

    /**
     * Fetches one 15-item page of an album's photos. It uses the same server method and the same
     * keys as getAlbumPhotosByType; only the argument order differs.
     */
    public void getAlbumPhotos(String tag, String albumId, String schoolCode, String userCode, String classCode,
                               int page, String fcType,
                               RequestCallback<ApiResponse<PageInfo<ClassPhotoDetail>>> callback) {
        JSONObject params = new JSONObject();
        params.put("albumid", albumId);
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("oldclasscode", classCode);
        params.put("ps", Integer.valueOf(15));
        params.put("p", Integer.valueOf(page));
        params.put("fctype", fcType);
        request(tag, AlbumMethodNames.GET_ALBUM_PHOTO_LIST, params, new TypeToken<ApiResponse<PageInfo<ClassPhotoDetail>>>() {
        }, callback);
    }

    /**
     * Deletes an album by its id, sent under "albumid". The reply body is read as a plain String.
     */
    public void removeAlbum(String tag, String schoolCode, String userCode, String albumCode,
                            RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("albumid", albumCode);
        request(tag, AlbumMethodNames.REMOVE_ALBUM, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Creates an album in the given class. The cover goes under the key "Cover", while
     * setAlbumCover uses "coverurl", so keep each key spelled exactly as it is.
     */
    public void createAlbum(String tag, String title, String schoolCode, String userCode, String classCode, String coverUrl,
                            RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("albumname", title);
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("oldclasscode", classCode);
        params.put("Cover", coverUrl);
        request(tag, AlbumMethodNames.CREATE_ALBUM, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Besides the new cover URL, this also sends the album title.
     */
    public void setAlbumCover(String tag, String albumcode, String schoolCode, String userCode, String coverUrl, String title,
                              RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("albumid", albumcode);
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("coverurl", coverUrl);
        params.put("albumname", title);
        request(tag, AlbumMethodNames.SET_ALBUM_COVER, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * The photo URLs arrive as one prepared string and are sent as-is under "photourl". No name is
     * sent per photo. The reply is parsed into a list of ClassPhotoPublish records.
     */
    public void addAlbumPhoto(String tag, String schoolCode, String userCode, String albumCode, String list,
                              RequestCallback<ApiResponse<List<ClassPhotoPublish>>> callback){

        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("albumid", albumCode);
        params.put("photourl", list);
        // Always sent as an empty string rather than left out.
        params.put("photoname", "");

        request(tag, AlbumMethodNames.ADD_ALBUM_PHOTO, params, new TypeToken<ApiResponse<List<ClassPhotoPublish>>>() {
        }, callback);
    }

    /**
     * Posts a class-photo growth record. The server method name is the literal "AddGrowingV2", not
     * a constant from AlbumMethodNames.
     */
    public void publishGrowing(String tag, boolean allJoin, String ismy, String share, String school, String userid,
                               String classcodelist, String trueName, String photoUrl, String classnamelist, String targetId,
                               int userAccountType, String studentUserId, String relationship,
                               RequestCallback<ApiResponse<List<String>>> callback) {
        JSONObject params = new JSONObject();
        // When allJoin is true, the given class name and code lists are ignored and both keys are
        // sent as empty strings, not omitted.
        if (allJoin) {
            params.put("classnamelist", "");
            params.put("classcodelist", "");
        } else {
            params.put("classnamelist", classnamelist);
            params.put("classcodelist", classcodelist);
        }
        params.put("ismy", ismy);
        params.put("share", share);
        params.put("school", school);//学校
        params.put("userid", userid);
        // The category comes from RecordType.CLASSPHOTO's int value, so every record posted here
        // carries the same category.
        params.put("category", Integer.valueOf(RecordType.CLASSPHOTO.getValue()));
        // Title, content, sound and video fields are always sent blank, so only photoUrl carries
        // media.
        params.put("title", "");
        params.put("content", "");
        params.put("trueName", trueName);
        params.put("photoUrl", photoUrl);
        params.put("soundurl", "");
        params.put("videourl", "");
        params.put("targetId", targetId);
        // userAccountType is an int and is autoboxed when put into the map.
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("relationship", relationship);
        request(tag, "AddGrowingV2", params, new TypeToken<ApiResponse<List<String>>>() {
        }, callback);
    }

    /**
     * Same request as getAlbumPhotos, with fctype before page in the argument list.
     */
    public void getAlbumPhotosByType(String tag, String albumid, String schoolCode,
                                     String userCode, String oldClassCode, String fctype, int page,
                                     RequestCallback<ApiResponse<PageInfo<ClassPhotoDetail>>> callback) {
        JSONObject params = new JSONObject();
        params.put("albumid", albumid);//相册ID
        params.put("school", schoolCode);//学校
        params.put("usercode", userCode);//用户
        params.put("oldclasscode", oldClassCode);//班级
        params.put("fctype", fctype);
        params.put("p", Integer.valueOf(page));//页索引
        params.put("ps", Integer.valueOf(15));//页大小
        request(tag, AlbumMethodNames.GET_ALBUM_PHOTO_LIST, params, new TypeToken<ApiResponse<PageInfo<ClassPhotoDetail>>>() {
        }, callback);
    }

    /**
     * Removes one photo, named by both album id and photo id, on behalf of userCode.
     */
    public void removeAlbumPhoto(String tag, String albumid, String photoid, String school, String userCode,
                                 RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("albumid", albumid);
        params.put("photoid", photoid);
        params.put("school", school);
        params.put("usercode", userCode);
        request(tag, AlbumMethodNames.REMOVE_ALBUM_PHOTO, params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Hands the images to uploadFileV2 using UploadType.DEFUALT. Only school, userCode, groupId,
     * fctype and the callback are filled in; every other slot is passed as null. The callback
     * receives a list of strings.
     */
    public void uploadAlbumPhotos(String tag, ArrayList<ImageItem> images, String school,
                                  String userCode, int groupId, String fctype, UploadCallback<ApiResponse<List<String>>> callback) {
        uploadFileV2(tag, UploadType.DEFUALT, images, null, null, school, userCode, null, null, groupId, fctype, null, callback);
    }
}
