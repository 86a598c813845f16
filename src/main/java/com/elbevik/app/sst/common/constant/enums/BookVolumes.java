/*
 * Enumerates textbook volume choices: first volume 1, second volume 2 and all volumes 3. Lookups
 * by code return the constant or its name. getVolumesLsit converts every constant into a
 * BookVolumesInfo entry for a selection list.
 */
package com.elbevik.app.sst.common.constant.enums;

import com.elbevik.app.sst.homework.model.BookVolumesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材册别枚举
 *
 */
public enum BookVolumes {
    FIRSTVOLUME {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "上册";
        }
    }, TWOVOLUME {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "下册";
        }
    }, ALLVOLUME {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "全部";
        }
    };

    /**
     * Returns null for a code outside 1 to 3, so callers must handle a missing volume.
     */
    public static BookVolumes getItem(int value) {
        for (BookVolumes item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    public abstract int getValue();

    public abstract String getName();

    /**
     * Returns an empty string rather than null when no volume has the given code.
     */
    public static String getItemName(int value) {
        for (BookVolumes item : values()) {
            if (item.getValue() == value) {
                return item.getName();
            }
        }
        return "";
    }

    /**
     * Builds a new list on each call, so callers can change it without affecting later calls.
     */
    public static List<BookVolumesInfo> getVolumesLsit() {
        List<BookVolumesInfo> mList = new ArrayList<>();
        for (BookVolumes item : values()) {
            // A separate BookVolumesInfo is made per constant, so the entries share no state.
            BookVolumesInfo bookVolumesInfo = new BookVolumesInfo();
            bookVolumesInfo.setName(item.getName());
            bookVolumesInfo.setValue(item.getValue());
            // "全部" is placed at the head of the list
            if (item == ALLVOLUME) {
                // Inserting at index 0 shifts the earlier entries right. With ALLVOLUME declared
                // last, the list ends up with values 3, 1, 2.
                mList.add(0, bookVolumesInfo);
            } else {
                mList.add(bookVolumesInfo);
            }
        }
        return mList;
    }
}
