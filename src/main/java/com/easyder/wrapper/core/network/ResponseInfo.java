package com.easyder.wrapper.core.network;

/** HTTP or answer code (-1: no server) and message. */
public class ResponseInfo {
    public final int code;
    public final String msg;

    public ResponseInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
