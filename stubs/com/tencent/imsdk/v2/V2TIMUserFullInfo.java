package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's profile. */
public class V2TIMUserFullInfo {
    public int allowType;

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }
}
