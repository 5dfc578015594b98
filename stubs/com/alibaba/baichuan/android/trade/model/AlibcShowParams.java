package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK, which no registry serves: how a page is to be
 * shown (the client type, e.g. "taobao").
 */
public class AlibcShowParams {
    private String clientType;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
