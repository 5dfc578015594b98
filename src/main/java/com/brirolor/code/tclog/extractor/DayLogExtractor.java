/*
 * Validates a day range and hands it to StringLogExtractor as an hour-precision range over the
 * configured log directory. extract checks the config, disk saving, the begin day, the end day and
 * their order, in that sequence; the first failure goes to onFail and ends the call.
 */
package com.brirolor.code.tclog.extractor;

import android.util.Log;

import com.brirolor.code.tclog.config.LogConfig;
import com.brirolor.code.tclog.util.TimeUtil;

import java.util.Date;

/**
 * 日志提取器
 * 按照 beginString 到 endString 的日期范围提取日志，精度到天
 * */
public class DayLogExtractor extends BaseLogExtractor {
    private final String TAG = getClass().getSimpleName();
    private LogConfig logConfig;
    private StringLogExtractor stringLogExtractor;

    private String beginString;
    private String endString;

    /**
     * @param beginString 开始日期字符串  yyyy-MM-dd
     * @param endString   结束日期字符串  yyyy-MM-dd，为空时取当天
     * @param logConfig     保存日志的配置信息，包含路径等信息
     */
    public DayLogExtractor(String beginString, String endString, LogConfig logConfig) {
        this.beginString = beginString;
        this.endString = endString;
        this.logConfig = logConfig;
        stringLogExtractor = new StringLogExtractor();
    }

    /**
     * Leaves the end open, so extract fills it with today's date.
     */
    public DayLogExtractor(String beginString, LogConfig logConfig) {
        this(beginString, null, logConfig);
    }


    @Override
    public void extract(final ExtractCallBack extractCallBack) {
        Log.d(TAG, "extract: beginString=" + beginString + "  endString=" + endString);

        if (logConfig == null) {
            extractFail("logConfig is null", extractCallBack);
            return;
        }

        //检查是否使用了磁盘存储
        if (logConfig.isUseDiskSave() == false) {
            extractFail("Useless disk", extractCallBack);
            return;
        }

        //规整调整时间字符串
        if (beginString == null
                || beginString.length() != 10) {
            extractFail("beginDayString err, must use \"yyyy-MM-dd\" format", extractCallBack);
            return;
        }

        // The default is written into the field, so later extract calls on this instance keep that
        // first day.
        if (endString == null) {
            endString = TimeUtil.dateToyyyy_MM_dd(new Date());
        }

        if (endString.length() != 10) {
            extractFail("endDayString err, must use \"yyyy-MM-dd\" format", extractCallBack);
            return;
        }

        // Equal days pass; e.g. begin "2020-06-01", end "2020-06-02" goes on as "2020-06-01" to
        // "2020-06-02 23", the 10-character begin sorting as text before every hour string of its
        // day.
        if (endString.compareTo(beginString) < 0) {
            extractFail("beginDayString > endDayString", extractCallBack);
            return;
        }

        // 日志文件按小时命名（yyyy-MM-dd HH），结束日要包含当天的每个小时
        stringLogExtractor.extract(beginString, endString + " 23", logConfig.getDirPath(), extractCallBack);
   }

    /**
     * A null callback makes failures silent; nothing is thrown or returned.
     */
    private void extractFail(String errMsg, ExtractCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(errMsg);
        }
    }
}
