/*
 * Fetches resources over HTTP from a URL string. download reads the whole response body as UTF-8
 * text, and downFile streams the response into a file through FileUtils unless that file already
 * exists. downFile gets its stream from getInputStreamFromUrl, and every call to download or
 * getInputStreamFromUrl overwrites the shared url field.
 */
package com.valnofen.alliance.socket.voice;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
    private URL url = null;

    /**
     * 根据URL下载文件，前提是这个文件当中的内容是文本，函数的返回值就是文件当中的内容
     */
    public String download(String urlStr) {
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {
            //创建一个URL对象
            url = new URL(urlStr);
            //创建一个Http连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            //使用IO流读取数据
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
            // readLine drops line terminators and lines are appended with no separator, so a body
            // of "a\nb" comes back as "ab".
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }

        } catch (Exception e) {
            // Any failure here (bad URL, connection error, unsupported encoding) is only printed,
            // and the method still returns whatever text was read before it, possibly an empty
            // string.
            e.printStackTrace();
        } finally {
            try {
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * @return -1:文件下载出错  0：文件下载成功  1：文件已经存在
     */
    public int downFile(String urlStr, String path, String fileName) {
        InputStream inputStream = null;
        try {
            FileUtils fileUtils = new FileUtils();
            // The existence check joins path and fileName with no separator added; an existing
            // file returns 1 with no network access.
            if (fileUtils.isFileExist(path + fileName)) {
                return 1;
            } else {
                inputStream = getInputStreamFromUrl(urlStr);
                File resultFile = fileUtils.writeToSDFromInput(path, fileName, inputStream);
                // A null result from writeToSDFromInput is reported as -1, the same code as an
                // exception.
                if (resultFile == null) {
                    return -1;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached only after a new file was written successfully.
        return 0;

    }


    /**
     * 根据URL得到输入流
     */
    public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {
        // Overwrites the url field that download also writes.
        url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        InputStream inputStream = urlConn.getInputStream();
        return inputStream;
    }


}
