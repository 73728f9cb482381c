package com.yolanda.health.qnblesdk.utils;

import android.content.Context;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.listener.ReadCallback;
import com.yolanda.health.qnblesdk.listener.WriteCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class QNFileUtils {

    final static String QN_SDK_DIR = "/qnSDK/";
    final static String QN_SDK_DATA_FILE = "sdk.txt";
    public static final String ASSETS_FILE_PATH_PREFIX = "file:///android_asset/";

    public static boolean writerDataToFile(Context context, String data){
        return writerStringToFile(data, getSdkFilePath(context));
    }

    /**
     * Creates missing parent folders and the file, then replaces any existing content, because the
     * stream is not opened in append mode. The string is encoded with the platform default
     * charset. Any exception makes the method return false.
     */
    public static boolean writerStringToFile(String data, String path) {
        boolean isSuc = true;
        File file = new File(path);
        try {
            if(!file.exists()){
                // 确保文件夹路径存在
                File parent = new File(file.getParent());
                parent.mkdirs();
                // 创建文件
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            isSuc = false;
            QNLogUtils.logAndWrite("写数据到指定的文件异常:"+ e.getLocalizedMessage());
        }

        return isSuc;
    }

    public static  boolean isSdkFileExist(Context context){
        File file = new File(getSdkFilePath(context));
        return isCanReadFile(file);
    }

    public static boolean isCanReadFile(File file){
        return file.exists() && file.canRead();
    }

    /**
     * The asset check runs first; the path is tried as a local file only when it is not a readable
     * asset.
     */
    public static boolean isFileExists(Context context, String filePath){
        boolean isAssetsFileExists = QNFileUtils.isAssetsFileExists(context, filePath);//assets目录下是否存在该文件
        boolean isLocalFileExists = false;
        if(!isAssetsFileExists){
            File file = new File(filePath);
            isLocalFileExists = QNFileUtils.isCanReadFile(file);
        }
        return isAssetsFileExists || isLocalFileExists;
    }

    public static boolean isAssetsFile(String filePath){
        return filePath != null && filePath.startsWith(ASSETS_FILE_PATH_PREFIX);
    }

    public static boolean isAssetsFileExists(Context context, String filePath){
        boolean isAssetsFileExists = false;
        boolean isAssetsPath = QNFileUtils.isAssetsFile(filePath);//是否是assets目录文件
        if(isAssetsPath){
            String[] fileNames = filePath.split("/");
            String assetsFileName = fileNames[fileNames.length -1];
            try {
                InputStream is = context.getAssets().open(assetsFileName);
                if(is != null){
                    is.close();
                }
                isAssetsFileExists = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAssetsFileExists;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        deleteFile(file);
    }

    public static void deleteFile(File file) {
        if(file != null && file.exists()){
            file.delete();
        }
    }

    /**
     * Lines are joined with no separator, so line breaks in the file are lost. The result is null
     * when the file is missing, unreadable or fails to read.
     */
    public static String getStringFromFile(File file) {
        String result = null;
        try {
            if(file.exists() && file.canRead()){
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取指定地址的文件数据异常:"+ e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Joins lines without separators, like getStringFromFile, and returns null if the asset cannot
     * be opened or read.
     */
    public static String getStringFormAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            InputStreamReader br = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(br);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取assets目录下文件数据异常:"+ e.getLocalizedMessage());
            return null;
        }
    }

    public static String getDirectPath(Context context){
        return context.getFilesDir() + QN_SDK_DIR;
    }

    public static String getSdkFilePath(Context context){
        return context.getFilesDir() + QN_SDK_DIR + QN_SDK_DATA_FILE;
    }

    /**
     * The callback runs on the new thread, not the caller's, and receives null when the read
     * failed. The catch only covers starting the thread.
     */
    public static void readFileData(final Context context, final String filePath, final ReadCallback callback){
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String initData = readSyncFileData(context, filePath);
                    callback.readSuc(initData);
                }
            }).start();
        } catch (Exception e){
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取文件数据异常："+ e.getLocalizedMessage());
        }

    }

    public static String readSyncFileData(Context context, String filePath) {
        String initData = null;
        try {
            // Stripping the prefix here keeps any subfolders in the asset name, unlike
            // isAssetsFileExists, which keeps only the last segment.
            if(filePath != null && filePath.startsWith(ASSETS_FILE_PATH_PREFIX)){
                filePath = filePath.replace(ASSETS_FILE_PATH_PREFIX, "");
                initData = getStringFormAssets(context, filePath);
            }else {
                File file = new File(filePath);
                initData = getStringFromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("同步读取文件数据异常："+ e.getLocalizedMessage());
        }
        return initData;
    }

    /**
     * The write always targets the SDK data file, and the callback gets the success flag on the
     * background thread.
     */
    public static void writeFileData(final Context context, final String content, final WriteCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuc = writerDataToFile(context, content);
                callback.writeSuc(isSuc);
            }
        }).start();
    }
}
