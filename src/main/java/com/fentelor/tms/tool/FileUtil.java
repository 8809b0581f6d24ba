/*
 * Two small file helpers: a null-tolerant existence check and a UTF-8 text write that reports
 * success as a boolean.
 */
package com.fentelor.tms.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    //写入文本，文件不存在时创建
    public static boolean saveString2File(String content, String path) {
        // Try-with-resources closes the stream on both paths. An existing file is overwritten, not
        // appended to.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
