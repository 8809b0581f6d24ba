/*
 * Builds the location of the TmsUser file under the directory from
 * BaseUtil.getContext().getFilesDir(), and reads any text file into one string; the two static
 * methods share no state, so getUserFile's result can be passed straight to loadTextFromFile.
 */
package com.fentelor.tms.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class TmsFile {
    /**
     *获取UserFile文件位置
     */
    public static File getUserFile(){
        return new File(BaseUtil.getContext().getFilesDir(),"TmsUser");
    }
    /**
     * 从文件中读取文本
     * @param file 文件
     * @return 可以拼装文件中字符串的String，读取出错时为空字符串
     */
    public static String loadTextFromFile(File file) {
        StringBuilder text = new StringBuilder();
        if (file != null && file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                // readLine drops line terminators, so lines are joined with no separator: a file
                // holding "a" and "b" on two lines comes back as "ab".
                while ((line = br.readLine()) != null) {   //读取到的内容给line变量
                    text.append(line);
                }
            } catch (FileNotFoundException e) {
                //文件打不开时返回已读取的内容
            } catch (IOException e) {
                // A read error throws away any text already read and returns an empty string,
                // while the finally block still closes the reader.
                return "";
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
            return text.toString();
        } else {
            return "";
        }
    }
}
