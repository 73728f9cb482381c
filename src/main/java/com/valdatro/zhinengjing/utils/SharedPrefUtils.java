package com.valdatro.zhinengjing.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdatro.zhinengjing.global.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Shared_prefs存储工具类
 */
public class SharedPrefUtils {
    /**
     * All state is static and shared by every caller; the instance only allows chained put calls.
     */
    private static SharedPrefUtils instance = null;
    public static final String SETTING = "setting";
    /**
     * Read once when this class is first loaded, so the application context must exist by then.
     */
    private static Context sContext = MyApplication.getContext();
    public static SharedPreferences.Editor sEditor;
    private static SharedPreferences sSharedPreferencesSp;

    public static String KEY_SETTING = "settingCache";

    /**
     * 单例构造
     */
    public static synchronized SharedPrefUtils getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtils();
        }
        // Each call swaps in a fresh editor from edit(), so puts staged on the previous editor but
        // not committed are dropped.
        sEditor = sContext.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        sSharedPreferencesSp = sContext.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * 清除所有存储数据
     */
    public static void clear() {
        // sEditor is set only by getInstance, so it must have run at least once. Committing also
        // writes any puts staged on the same editor.
        sEditor.clear();
        sEditor.commit();
    }

    /**
     * int类型数据存储
     *
     * @param key   存储键值
     * @param value 存储内容
     */
    public SharedPrefUtils putIntValue(String key, int value) {
        // Only stages the value; nothing is stored or visible to the getters until a commit on the
        // same editor.
        sEditor.putInt(key, value);
        return instance;
    }

    /**
     * 即时存储
     *
     * @param key
     * @param value
     */
    public void putIntValueCommit(String key, int value) {
        sEditor.putInt(key, value);
        sEditor.commit();
    }

    /**
     * boolean类型数据存储
     *
     * @param key   存储键值
     * @param value 存储内容
     */
    public SharedPrefUtils putBooleanValue(String key, boolean value) {
        sEditor.putBoolean(key, value);
        return instance;
    }

    /**
     * 即时存储
     *
     * @param key
     * @param value
     */
    public void putBooleanValueCommit(String key, boolean value) {
        sEditor.putBoolean(key, value);
        sEditor.commit();
    }

    /**
     * String类型数据存储
     *
     * @param key   存储键值
     * @param value 存储内容
     */
    public SharedPrefUtils putStringValue(String key, String value) {
        sEditor.putString(key, value);
        return instance;
    }

    /**
     * 即时存储
     *
     * @param key
     * @param value
     */
    public void putStringValueCommit(String key, String value) {
        sEditor.putString(key, value);
        sEditor.commit();
    }

    /**
     * 获取int类型数据
     *
     * @param key      存储键值
     * @param DefValue 默认值
     */
    public int getIntValue(String key, int DefValue) {
        // Reads the stored file, so values staged but not yet committed are not seen here.
        return sSharedPreferencesSp.getInt(key, DefValue);
    }

    /**
     * 获取boolean类型数据
     *
     * @param key      存储键值
     * @param DefValue 默认值
     */
    public boolean getBooleanValue(String key, boolean DefValue) {
        return sSharedPreferencesSp.getBoolean(key, DefValue);
    }

    /**
     * 获取String类型数据
     *
     * @param key      存储键值
     * @param DefValue 默认值
     */
    public String getStringValue(String key, String DefValue) {
        return sSharedPreferencesSp.getString(key, DefValue);
    }

    /**
     * 将场景列表由对象格式转换成String，存入shared_prefs
     *
     * @param SceneList
     * @return
     * @throws IOException
     */
    public static String SceneList2String(List SceneList) throws IOException {
        // Uses Java serialization, so every list element must be Serializable or writeObject
        // throws.
        ByteArrayOutputStream byteArrayOutputStream = new
                ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(SceneList);
        // Base64 DEFAULT inserts line breaks; the decode below accepts them.
        String SceneListString = new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(),
                android.util.Base64.DEFAULT));
        objectOutputStream.close();
        return SceneListString;
    }

    /**
     * 将场景列表由存入shared_prefs格式转换成对象格式
     *
     * @param SceneListString
     * @return
     * @throws StreamCorruptedException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static List String2SceneList(String SceneListString) throws
            StreamCorruptedException, IOException, ClassNotFoundException {
        // Reverses SceneList2String; the element classes must be loadable or
        // ClassNotFoundException is thrown.
        byte[] mobileBytes = android.util.Base64.decode(SceneListString.getBytes(),
                android.util.Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new
                ByteArrayInputStream(mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        List SceneList = (List) objectInputStream.readObject();
        objectInputStream.close();
        return SceneList;
    }
}
