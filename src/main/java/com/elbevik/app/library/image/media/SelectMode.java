/*
 * A selection mode enum that pairs each constant with a display label and an integer code, 0 for
 * single and 1 for multi.
 */
package com.elbevik.app.library.image.media;

public enum SelectMode {
    MODE_SINGLE("单选", 0), MODE_MULTI("多选", 1);

    private String name;
    private int value;

    SelectMode(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A linear scan that returns null for any code no constant currently holds, for example 2.
     */
    public static String getName(int value) {
        for (SelectMode e : SelectMode.values()) {
            if (e.getValue() == value) {
                return e.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
