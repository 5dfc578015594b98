/*
 * Read-only holder for one of the user's welfare codes: its type code, note, expiry and use time
 * as text, and the is_use flag.
 */
package com.ixredor.lucky.bean;

/**
 * 我的福利码 (/welfare/getMyCodeList 的一项)
 */
public class MyWelfareCode {

    private Long id;
    // WelfareCodeType.type
    private int type;
    private String note;
    // 有效期至，yyyy-MM-dd HH:mm:ss
    private String finish_time;
    // 1：已使用
    private int is_use;
    private String use_time;

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public String getFinish_time() {
        return finish_time;
    }

    /**
     * Returns 1 once the code has been used; any other value comes back as it was set, so test for
     * 1 rather than for 0.
     */
    public int getIs_use() {
        return is_use;
    }

    public String getUse_time() {
        return use_time;
    }
}
