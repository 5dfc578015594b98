/*
 * Collects log files from a directory whose base names fall between a begin string and an end
 * string, and joins them in ascending name order into one temporary file. The arguments are
 * checked first, in the caller's call, so those failures reach the callback at once. Scanning,
 * filtering and copying run in a task handed to TcLogGlobalThreadManager, which reports success or
 * failure through the same callback. The output file is deleted before writing, and deleted again
 * if copying throws, so only a complete file is passed to onSuccess.
 */
package com.brirolor.code.tclog.extractor;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.code.tclog.thread.TcLogGlobalThreadManager;
import com.brirolor.code.tclog.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据时间字符串直接比较提取
 */

public class StringLogExtractor {


    /**
     * The runtime class's simple name is used, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * 从日志文件夹里按照文件名（不含扩展名）与起止字符串比较，提取范围内的日志
     * @param beginTime       日志提取起始字符串 必须
     * @param endTime         日志提取结束字符串 可为null
     * @param dirPath         日志文件夹路径
     * @param extractCallBack 提取结果回调，可为null
     */
    public void extract(String beginTime, String endTime, String dirPath, LogExtractor.ExtractCallBack extractCallBack) {
        if (beginTime == null) {
            extractFail("beginString err", extractCallBack);
            return;
        }
        // This is a plain lexicographic String comparison with no time parsing, so values must
        // have a fixed width and zero padding: "9" sorts after "10".
        if (endTime != null && endTime.compareTo(beginTime) < 0) {
            extractFail("beginString > endString", extractCallBack);
            return;
        }
        if (TextUtils.isEmpty(dirPath)) {
            extractFail("dir err", extractCallBack);
            return;
        }
        TcLogGlobalThreadManager.getInstance().addRun(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: dirPath = " + dirPath);
                File logDirFile = new File(dirPath);
                if (!logDirFile.exists()) {
                    extractFail("no log, logDirFile is not exists",extractCallBack);
                    return;
                }
                // listFiles returns null when the path is not a directory or cannot be read, and
                // the null check covers both cases.
                File[] subLogFiles = logDirFile.listFiles();
                if (subLogFiles == null || subLogFiles.length == 0) {
                    extractFail("no log, subLogFiles is empty",extractCallBack);
                    return;
                }
                List<File> targetFileList = new ArrayList<>();

                for (File subLogFile : subLogFiles) {
                    // Only regular files ending in ".log" are considered, and subdirectories are
                    // not searched.
                    if (!subLogFile.isFile() || !subLogFile.getName().endsWith(".log")) {
                        continue;
                    }
                    String namePrefix = FileUtil.getFileNameWithoutExtension(subLogFile);
                    // Both bounds are inclusive. With begin "b" and end "d", the names "b", "c"
                    // and "d" pass and "e" does not. A null end keeps every name from begin
                    // onward.
                    if (namePrefix.compareTo(beginTime) >= 0) {
                        if (endTime == null || namePrefix.compareTo(endTime) <= 0) {
                            targetFileList.add(subLogFile);
                        }
                    }
                }
                if (targetFileList.size() == 0) {
                    extractFail("no log, targetFileList.size = 0",extractCallBack);
                    return;
                }
                //升序排列
                FileUtil.sortFileByNameIncrease(targetFileList);
                //将日志提取汇聚到一个文件
                File tempLogDir = new File(Config.TEMP_LOG_DIR);
                // mkdirs also creates any missing parent directories, and a false result here
                // means the directory still does not exist.
                if (!tempLogDir.exists()) {
                    if (!tempLogDir.mkdirs()) {
                        extractFail("create file fail,please check permission",extractCallBack);
                        return;
                    }
                }
                File extractLogFile = null;
                BufferedReader reader = null;
                FileOutputStream writerStream = null;
                boolean isSuccess = false;
                try {
                    extractLogFile = new File(Config.TEMP_LOG_DIR, Config.TEMP_LOG_FILE);
                    if (extractLogFile.exists()) {
                        //如果已存在则删除
                        extractLogFile.delete();
                    }
                    writerStream = new FileOutputStream(extractLogFile, true);
                    String line;
                    for (File file : targetFileList) {
                        reader = new BufferedReader(new FileReader(file));
                        while ((line = reader.readLine()) != null) {
                            // Each line is written back as UTF-8, followed by the platform line
                            // separator, so the output uses one line ending throughout.
                            writerStream.write(line.getBytes(StandardCharsets.UTF_8));
                            writerStream.write(System.getProperty("line.separator").getBytes());
                        }
                        // Each reader is closed after its own file. The variable still refers to
                        // the last reader, so the finally block closes that one again, or closes
                        // the one left open if an exception interrupted the loop.
                        reader.close();
                    }
                    // This is reached only after every target file has been copied, so an
                    // IOException at any point leaves it false.
                    isSuccess = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writerStream != null) {
                        try {
                            writerStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isSuccess) {
                    extractSuccess(extractLogFile, extractCallBack);
                } else {
                    // A partly written file is removed so that a failed extraction leaves no
                    // output behind.
                    if (extractLogFile.exists()) {
                        extractLogFile.delete();
                    }
                    extractFail("extract log fail,IOException",extractCallBack);
                }

            }
        });
    }


    /**
     * A null callback is allowed, and the result is then dropped without notice.
     */
    private void extractSuccess(File logFile, LogExtractor.ExtractCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(logFile);
        }
    }

    private void extractFail(String msg, LogExtractor.ExtractCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(msg);
        }
    }

}
