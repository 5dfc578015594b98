/*
 * Validates an hour range written as "yyyy-MM-dd HH" and passes it unchanged to StringLogExtractor
 * with the configured log directory. extract runs the same checks as the day version in the same
 * order, reporting the first failure through onFail and returning. Unlike the day version, a
 * missing end is resolved into a local each call, so the field stays null and the end follows the
 * current hour.
 */
package com.brirolor.code.tclog.extractor;

import android.util.Log;

import com.brirolor.code.tclog.config.LogConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按照文件内容中的 beginString 到 endString 范围提取日志
 * 其中 beginString 和 endString 是按照yyyy-MM-dd HH 的格式化内容，精度到小时
 */
public class HourLogExtractor extends BaseLogExtractor {
    private final String TAG = getClass().getSimpleName();
    private LogConfig logConfig;
    private StringLogExtractor stringLogExtractor;

    private String beginString;
    private String endString;


    /**
     * @param beginString 开始时间字符串  yyyy-MM-dd HH
     * @param endString   结束时间字符串  yyyy-MM-dd HH，为空时取当前小时
     * @param logConfig     保存日志的配置信息，包含路径等信息
     */
    public HourLogExtractor(String beginString, String endString, LogConfig logConfig) {
        this.beginString = beginString;
        this.endString = endString;
        this.logConfig = logConfig;
        stringLogExtractor = new StringLogExtractor();
    }

    /**
     * Leaves the end open, so each extract ends at the current hour.
     */
    public HourLogExtractor(String beginString, LogConfig logConfig) {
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
                || beginString.length() != 13) {
            extractFail("beginHourString err, must use \"yyyy-MM-dd HH\" format", extractCallBack);
            return;
        }

        String end = endString;
        if (end == null) {
            // A null end becomes the current hour in the default locale, taken anew at each
            // extract call.
            end = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault()).format(new Date());
        }

        if (end.length() != 13) {
            extractFail("endHourString err, must use \"yyyy-MM-dd HH\" format", extractCallBack);
            return;
        }

        // Text comparison matches time order since the fields are fixed-width and zero-padded;
        // "2020-06-01 09" sorts before "2020-06-01 10", and equal hours pass.
        if (end.compareTo(beginString) < 0) {
            extractFail("beginHourString > endHourString", extractCallBack);
            return;
        }

        stringLogExtractor.extract(beginString, end, logConfig.getDirPath(), extractCallBack);
   }

    /**
     * A null callback drops the failure message silently.
     */
    private void extractFail(String errMsg, ExtractCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(errMsg);
        }
    }
}
