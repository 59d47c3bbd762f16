package com.valnofen.alliance.socket.voice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for HttpDownloader: whether one exists, and writing a stream into one.
 */
public class FileUtils {

    public boolean isFileExist(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * Writes input to path + fileName (path ends with a separator), making the folder first.
     * Returns the file, or null when it could not be written.
     */
    public File writeToSDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            new File(path).mkdirs();
            file = new File(path + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
