package com.ab.ads.abadinterface.enums;

/**
 * 接入方可选的用户性别，getGender() 为 ABAdSDK.setGender 传入的值
 */
public enum ABAdGender {
    /**
     * The codes are 1 and 2, not the ordinals 0 and 1; pass getGender(), not ordinal().
     */
    ABAdGenderMale(1),
    ABAdGenderFemale(2);

    private final int gender;

    ABAdGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
