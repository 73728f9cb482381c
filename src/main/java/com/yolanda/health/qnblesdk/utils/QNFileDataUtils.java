/*
 * Holds the SDK configuration in static fields and answers device-model lookups against it.
 * initFileData copies every setting from a parsed FileData and replaces the model list.
 * getTargetDeviceData and isContainModel then search that list by internal model. When nothing
 * matches, a default entry is built from the current default settings. Until initFileData runs,
 * the list is empty and the defaults keep their initial values.
 */
package com.yolanda.health.qnblesdk.utils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.bean.FileData;

import java.util.ArrayList;
import java.util.List;

public class QNFileDataUtils {

    public static String appId;
    public static int serverType;
    public static String packageNameArray;
    public static int connectOther;
    public static String DEFAULT_SCALE_NAME = "Scale";
    /**
     * Before any configuration is loaded, the default model is "Scale", the method is 4, the index
     * flag is 7 and the added flag is 0.
     */
    public static String defaultModel = DEFAULT_SCALE_NAME;
    public static int defaultMethod = 4;
    public static long defaultIndexFlag = 7;
    public static int defaultAddedFlag = 0;
    public static long updateTimeStamp;
    public static final List<FileData.ModelsBean> dataList = new ArrayList<>();

    public static void initFileData(FileData fileData) {
        appId = fileData.getAppId();
        serverType = fileData.getServerType();
        packageNameArray = fileData.getPackageNameArray();
        connectOther = fileData.getConnectOther();
        // These overwrite the initial defaults even with empty or zero values from the
        // configuration.
        defaultModel = fileData.getDefaultModel();
        defaultMethod = fileData.getDefaultMethod();
        defaultIndexFlag = fileData.getDefaultIndexFlag();
        defaultAddedFlag = fileData.getDefaultAddedFlag();
        updateTimeStamp = fileData.getUpdateTimeStamp();

        // Clearing first means each call replaces the list, so loading twice never leaves
        // duplicate entries.
        dataList.clear();
        if (fileData.getModels() != null && !fileData.getModels().isEmpty()){
            dataList.addAll(fileData.getModels());
        }
    }

    /**
     * Returns the first entry whose internal model matches exactly. With no match it returns a new
     * default bean instead of null.
     */
    public static FileData.ModelsBean getTargetDeviceData(String internalModel) {
        for (FileData.ModelsBean itemData : dataList) {
            if (itemData.getInternalModel().equals(internalModel)) {
                QNLogUtils.log("QNFileDataUtils", "getTargetDeviceData--ddName:" + itemData.getModel() +
                        "dd:" + itemData.getMethod() + "internalModel:" + itemData.getInternalModel() + "bodyFlag:" + itemData.getBodyIndexFlag() );
                return itemData;
            }
        }
        return buildDefaultDeviceData();
    }

    public static FileData.ModelsBean buildDefaultDeviceData() {
        FileData.ModelsBean bean = new FileData.ModelsBean();
        bean.setModel(defaultModel);
        bean.setBodyIndexFlag(defaultIndexFlag);
        // The default entry always uses "0000" as its internal model, whatever was searched for.
        bean.setInternalModel("0000");
        bean.setMethod(defaultMethod);
        bean.setAddedIndexFlag(defaultAddedFlag);
        return bean;
    }

    /**
     * Uses the same exact match as getTargetDeviceData but only reports whether one exists,
     * without building a default.
     */
    public static boolean isContainModel(String internalModel) {
        for (FileData.ModelsBean itemData : dataList) {
            if (itemData.getInternalModel().equals(internalModel)) {
                QNLogUtils.log("QNFileDataUtils", "getTargetDeviceData--ddName:" + itemData.getModel() +
                        "dd:" + itemData.getMethod() + "internalModel:" + itemData.getInternalModel() + "bodyFlag:" + itemData.getBodyIndexFlag() );

                return true;
            }
        }
        return false;
    }
}
