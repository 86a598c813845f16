/*
 * Six distinct int codes that are used to tell album and photo actions apart.
 */
package com.elbevik.app.sst.classalbum.constants;

public class AlbumCodes {
    public static final int ALBUM_VIEW_CODE=0x56;
    public static final int ALBUM_DELETE_CODE=0x57;
    public static final int ALBUM_COVER_CODE=0x58;
    public static final int ALBUM_LIST_CODE=0x59;
    public static final int PHOTO_ADD_CODE = 0x60;
    public static final int PHOTO_DELETE_CODE = 0x61;
}
