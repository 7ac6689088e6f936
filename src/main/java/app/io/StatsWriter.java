/*
 * Writes a JSON object as compact JSON text to stats.txt in the app directory, replacing any
 * earlier file, and returns that file. It returns null when the object is null or writing fails.
 */
package app.io;

import android.content.Context;

import app.base.DirectoryHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public class StatsWriter {
    public static File writeStats(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String logDirPath = DirectoryHelper.getAppDir(context).getAbsolutePath();
        String logPath = logDirPath + File.separator + "stats.txt";

        FileWriter fileWriter = null;
        BufferedWriter bufferWriter = null;
        try {
            File fo = new File(logDirPath);
            if (!fo.exists()) {
                fo.mkdirs();
            }
            // If the directory still does not exist after mkdirs, this constructor throws and the
            // caller gets null.
            fileWriter = new FileWriter(logPath);
            bufferWriter = new BufferedWriter(fileWriter);
            bufferWriter.write(jsonObject.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            //关闭数据流
            try {
                // Closing the buffered writer first flushes its pending text into the file; the
                // underlying file writer is then closed as well.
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
        return new File(logPath);
    }
}
