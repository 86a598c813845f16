/*
 * Saves and restores the user's last chosen volume and last chosen textbook through
 * PreferenceUtil. Each key is a fixed prefix joined directly to the ids, for example prefix plus
 * userId "42" becomes "…42". An id of -1, which is also the read default, means nothing is saved,
 * so save and get must be given the same id strings.
 */
package com.elbevik.app.sst.homework.util;

import android.content.Context;

import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.homework.enums.VolumeType;
import com.elbevik.app.sst.homework.model.BookVolumesInfo;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;

/**
 * 选择缓存
 *
 */

public class SelectionCache {

    /**
     * 获取缓存的册别
     *
     * @param userId  用户ID
     */
    public static BookVolumesInfo getSelectedVolume(Context context, String userId) {
        BookVolumesInfo bookVolumesInfo = new BookVolumesInfo();
        // -1 marks a missing entry; in that case a new info built from an empty string, the
        // ALLVOLUME value and true is returned instead.
        int volumeId = PreferenceUtil.get(context, "select_volums_id" + userId, -1);
        if (volumeId == -1) {
            return new BookVolumesInfo("", VolumeType.ALLVOLUME.getValue(), true);
        }
        // The name is read only when an id exists, and it defaults to an empty string.
        bookVolumesInfo.setValue(volumeId);
        bookVolumesInfo.setName(PreferenceUtil.get(context, "select_volums_name" + userId, ""));
        return bookVolumesInfo;
    }

    /**
     * 保存缓存的册别
     *
     * @param userId  用户ID
     * @param volume  册别
     */
    public static void saveSelectedVolume(Context context, String userId, BookVolumesInfo volume) {
        PreferenceUtil.put(context, "select_volums_id" + userId, volume.getValue());
        PreferenceUtil.put(context, "select_volums_name" + userId, volume.getName());
    }

    /**
     * 获取缓存的作业绑定的书籍
     *
     * @param schoolId   学校ID
     * @param userId     用户ID
     * @param bindSubject 绑定科目
     */
    public static TextbookResourceInfo getSelectedBook(Context context, String schoolId, String userId, SubjectType bindSubject) {
        // The key joins schoolId, userId and the subject value. If nothing is saved this returns
        // null, which callers must handle.
        int bookId = PreferenceUtil.get(context, "select_book_id" + schoolId + userId + bindSubject.getValue(), -1);
        if (bookId == -1) {
            return null;
        }
        TextbookResourceInfo book = new TextbookResourceInfo();
        book.setId(bookId);
        book.setName(PreferenceUtil.get(context, "select_book_name" + schoolId + userId + bindSubject.getValue(), ""));
        book.setPics(PreferenceUtil.get(context, "select_book_pics" + schoolId + userId + bindSubject.getValue(), ""));
        return book;
    }

    /**
     * 保存缓存的作业绑定的书籍
     *
     * @param schoolId    学校ID
     * @param userId      用户ID
     * @param bindSubject 绑定科目
     * @param book        书籍
     */
    public static void saveSelectedBook(Context context, String schoolId, String userId, SubjectType bindSubject, TextbookResourceInfo book) {
        // All three fields are written under the same key suffix. A book whose id is -1 would
        // later read back as null.
        PreferenceUtil.put(context, "select_book_id" + schoolId + userId + bindSubject.getValue(), book.getId());
        PreferenceUtil.put(context, "select_book_name" + schoolId + userId + bindSubject.getValue(), book.getName());
        PreferenceUtil.put(context, "select_book_pics" + schoolId + userId + bindSubject.getValue(), book.getPics());
    }
}
