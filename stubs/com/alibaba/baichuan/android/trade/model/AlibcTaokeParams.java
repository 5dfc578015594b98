package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK, which no registry serves: the promotion (taoke)
 * parameters of AlibcTrade.openByUrl. The app always passes null, so it holds nothing.
 */
public class AlibcTaokeParams {
}
