/*
 * Names textbook volumes, first with code 1, second with 2 and all with 3, and builds a list of
 * BookVolumesInfo entries for choosing a volume, with the all-volumes entry placed first.
 */
package com.elbevik.app.sst.homework.enums;

import com.elbevik.app.sst.homework.model.BookVolumesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：上下册
 */
public enum VolumeType {
    FIRSTVOLUME {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "上册";
        }
    },
    TWOVOLUME {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "下册";
        }
    },
    ALLVOLUME {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "全部";
        }
    };


    public abstract String getName();

    public abstract int getValue();

    /**
     * Returns the constant for a code from 1 to 3, or null for any other code.
     */
    public static VolumeType getItem(int value) {
        for (VolumeType item : VolumeType.values())
            if (item.getValue() == value)
                return item;
        return null;
    }

    /**
     * Returns the label for a code from 1 to 3, or an empty string otherwise.
     */
    public static String getItemName(int value) {
        for (VolumeType item : VolumeType.values())
            if (item.getValue() == value)
                return item.getName();
        return "";
    }

    /**
     * Builds a new list on each call by copying each constant's name and value into a fresh
     * BookVolumesInfo. ALLVOLUME is inserted at index 0 while the others are appended, so the
     * result is ordered 全部(3), 上册(1), 下册(2).
     */
    public static List<BookVolumesInfo> getVolumesLsit() {
        List<BookVolumesInfo> volumesInfos = new ArrayList<>();
        for (VolumeType item : VolumeType.values()) {
            BookVolumesInfo volumesInfo = new BookVolumesInfo();
            volumesInfo.setName(item.getName());
            volumesInfo.setValue(item.getValue());
            if (item == ALLVOLUME) {
                volumesInfos.add(0, volumesInfo);
            } else {
                volumesInfos.add(volumesInfo);
            }
        }
        return volumesInfos;
    }
}
