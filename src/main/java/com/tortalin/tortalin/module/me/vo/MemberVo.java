/*
 * Stored member; Gson maps only user_id from its JSON.
 */
package com.tortalin.tortalin.module.me.vo;

public class MemberVo {
    public String user_id;
}
