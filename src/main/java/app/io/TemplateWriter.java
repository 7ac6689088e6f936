/*
 * Writes a template string unchanged to template.txt in the app directory, overwriting any
 * previous file, and returns that file. A null or empty template, or any I/O failure, returns null
 * instead.
 */
package app.io;

import android.content.Context;
import android.text.TextUtils;

import app.base.DirectoryHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TemplateWriter {
    public static File writeTemplate(Context context, String template) {
        // TextUtils.isEmpty treats null and "" alike, so neither creates a file.
        if (TextUtils.isEmpty(template)){
            return null;
        }
        String logDirPath = DirectoryHelper.getAppDir(context).getAbsolutePath();
        String templatePath = logDirPath + File.separator + "template.txt";

        FileWriter fileWriter = null;
        BufferedWriter bufferWriter = null;
        try {
            File fo = new File(logDirPath);
            if (!fo.exists()) {
                fo.mkdirs();
            }                        fileWriter = new FileWriter(templatePath);
            // Buffered text may reach the file only on close, which the finally block performs
            // even when write throws.
            bufferWriter = new BufferedWriter(fileWriter);
            bufferWriter.write(template);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            //关闭数据流
            try {
                if (bufferWriter != null) {
                    bufferWriter.close();
                }

                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new File(templatePath);
    }
}
