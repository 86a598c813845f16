/*
 * Server method names that ClassAlbumApi passes to request. Each string must match the server's
 * name exactly. GET_ALBUM_PHOTO_LIST serves two API methods.
 */
package com.elbevik.app.sst.classalbum.constants;

public class AlbumMethodNames {
    //删除相册
    public static final String REMOVE_ALBUM = "RemoveClassPhotoAlbum";
    //设置相册封面
    public static final String SET_ALBUM_COVER = "SetClassPhotoAlbumCover";
    //创建相册
    public static final String CREATE_ALBUM = "CreateClassPhotoAlbum";
    //相册列表
    public static final String GET_ALBUM_LIST = "GetClassPhotoAlbumList";
    //添加班级相册图片
    public static final String ADD_ALBUM_PHOTO = "AddClassAlbumPhoto";
    //获取班级相册图片列表
    public static final String GET_ALBUM_PHOTO_LIST = "GetClassAlbumPhotoList";
    //删除班级相册图片
    public static final String REMOVE_ALBUM_PHOTO = "RemoveClassAlbumPhoto";


}
