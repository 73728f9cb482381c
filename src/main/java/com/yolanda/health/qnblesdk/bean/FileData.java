/*
 * Holds an app's device configuration as plain fields with getters and setters: app id, server
 * type, a package-name string, a connect-other switch, default model, method and index flags, an
 * update timestamp and a list of per-model entries. Setters store values exactly as given, with no
 * checks. Each ModelsBean entry describes one model and answers two display questions: isNeedShow
 * tests one bit of its body index mask, and isAddedShow tests whether its added flag equals 1.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.List;

public class FileData {

    private String appId;
    private int serverType;
    /**
     * Kept as a single String; nothing here splits it into separate package names.
     */
    private String packageNameArray;
    /**
     * 是否能连接其他设备
     */
    private int connectOther;
    /**
     * 默认的model
     */
    private String defaultModel;
    /**
     * 默认的测量方式
     */
    private int defaultMethod;
    /**
     * 默认设备IndexFlag
     */
    private long defaultIndexFlag;

    /**
     * 默认设备添加展示的IndexFlag
     */
    private int defaultAddedFlag;

    /**
     * 最新更新的时间戳
     */
    private long updateTimeStamp;
    /**
     * Null until setModels is called; no empty list is created by default.
     */
    private List<ModelsBean> models;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public String getPackageNameArray() {
        return packageNameArray;
    }

    public void setPackageNameArray(String packageNameArray) {
        this.packageNameArray = packageNameArray;
    }

    public int getConnectOther() {
        return connectOther;
    }

    public void setConnectOther(int connectOther) {
        this.connectOther = connectOther;
    }

    public String getDefaultModel() {
        return defaultModel;
    }

    public void setDefaultModel(String defaultModel) {
        this.defaultModel = defaultModel;
    }

    public int getDefaultMethod() {
        return defaultMethod;
    }

    public void setDefaultMethod(int defaultMethod) {
        this.defaultMethod = defaultMethod;
    }

    public long getDefaultIndexFlag() {
        return defaultIndexFlag;
    }

    public void setDefaultIndexFlag(long defaultIndexFlag) {
        this.defaultIndexFlag = defaultIndexFlag;
    }

    public long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setUpdateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public List<ModelsBean> getModels() {
        // Returns the stored list itself, so changes made through it alter this object.
        return models;
    }

    public void setModels(List<ModelsBean> models) {
        this.models = models;
    }

    public int getDefaultAddedFlag() {
        return defaultAddedFlag;
    }

    public void setDefaultAddedFlag(int defaultAddedFlag) {
        this.defaultAddedFlag = defaultAddedFlag;
    }

    @Override
    public String toString() {
        // Models are printed through List.toString, which calls each ModelsBean.toString in turn.
        return "FileData{" +
                "appId='" + appId + '\'' +
                ", serverType=" + serverType +
                ", packageNameArray='" + packageNameArray + '\'' +
                ", connectOther=" + connectOther +
                ", defaultModel='" + defaultModel + '\'' +
                ", defaultMethod=" + defaultMethod +
                ", defaultIndexFlag=" + defaultIndexFlag +
                ", defaultAddedFlag=" + defaultAddedFlag +
                ", updateTimeStamp=" + updateTimeStamp +
                ", models=" + models +
                '}';
    }

    /**
     * One model entry; method, internalModel and the two flags are stored as given, and only the
     * flags are interpreted, by the two is-methods below.
     */
    public static class ModelsBean {
        /**
         * model : QN-Scale
         * method : 0
         * internalModel : 0000
         * bodyIndexFlag : 1
         * addedIndexFlag : 1
         */

        private String model;
        private int method;
        private String internalModel;
        /**
         * Bit mask read one bit at a time by isNeedShow; bit n answers for type n.
         */
        private long bodyIndexFlag;
        /**
         * Only the exact value 1 counts as set in isAddedShow; 0, 2 or any other value reads as
         * not shown.
         */
        private int addedIndexFlag;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public String getInternalModel() {
            return internalModel;
        }

        public void setInternalModel(String internalModel) {
            this.internalModel = internalModel;
        }

        public long getBodyIndexFlag() {
            return bodyIndexFlag;
        }

        public void setBodyIndexFlag(long bodyIndexFlag) {
            this.bodyIndexFlag = bodyIndexFlag;
        }

        public boolean isNeedShow(int type) {
            // Shifts the wanted bit down to position 0; for example bodyIndexFlag 5 (binary 101)
            // gives true for type 0 and type 2 and false for type 1. Java uses only the low six
            // bits of the shift count for a long, so type 64 acts like type 0.
            long flagBit = bodyIndexFlag >> type;
            int flag = (int) (flagBit & 1L);

            return  1 == flag;
        }

        public boolean isAddedShow() {
            return 1 == addedIndexFlag;
        }

        public int getAddedIndexFlag() {
            return addedIndexFlag;
        }

        public void setAddedIndexFlag(int addedIndexFlag) {
            this.addedIndexFlag = addedIndexFlag;
        }

        @Override
        public String toString() {
            return "ModelsBean{" +
                    "model='" + model + '\'' +
                    ", method=" + method +
                    ", internalModel='" + internalModel + '\'' +
                    ", bodyIndexFlag=" + bodyIndexFlag +
                    ", addedIndexFlag=" + addedIndexFlag +
                    '}';
        }
    }
}
