// Stand-in for the bong bracelet SDK's user gender.
package cn.dalrerel.sdk.model;

public enum Gender {
    MALE,
    FEMALE
}
