/*
 * Name helpers for log files: one strips an extension, the other sorts files by name. For the
 * zero-padded "yyyy-MM-dd HH.log" names, ascending name order is also chronological order.
 */
package com.brirolor.code.tclog.util;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 日志文件工具
 */
public class FileUtil {

    /**
     * 去掉最后一个 "." 及其后的扩展名，例如 "2020-01-01 08.log" 得到 "2020-01-01 08"
     */
    public static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // With no dot the whole name is returned; a name like ".log" yields an empty string.
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * 按文件名升序排列（原地排序）
     */
    public static void sortFileByNameIncrease(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
    }
}
