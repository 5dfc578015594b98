package com.alibaba.baichuan.trade.biz.context;

/**
 * Stand-in for the Alibaba Baichuan trade SDK, which no registry serves: the result of a
 * finished trade. No trade finishes here, so it holds nothing.
 */
public class AlibcTradeResult {
}
