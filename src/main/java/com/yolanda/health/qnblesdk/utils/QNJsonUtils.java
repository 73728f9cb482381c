/*
 * Parses the SDK configuration JSON into a FileData, including one ModelsBean per entry of the
 * "models" array. Missing keys fall back to the opt* defaults of org.json: an empty string for
 * strings and 0 for numbers. Any exception, such as invalid JSON, makes the whole result null.
 */
package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.bean.FileData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QNJsonUtils {

    public static FileData getFileDataByJsonStr(String jsonStr){
        FileData fileData;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            fileData = new FileData();
            fileData.setAppId(jsonObject.optString("app_id"));
            fileData.setServerType(jsonObject.optInt("server_type"));
            fileData.setPackageNameArray(jsonObject.optString("package_name_array"));
            fileData.setConnectOther(jsonObject.optInt("connect_other"));
            fileData.setDefaultModel(jsonObject.optString("default_model"));
            fileData.setDefaultMethod(jsonObject.optInt("default_method"));
            fileData.setDefaultIndexFlag(jsonObject.optLong("default_index_flag"));
            fileData.setDefaultAddedFlag(jsonObject.optInt("default_added_flag"));
            fileData.setUpdateTimeStamp(jsonObject.optLong("update_time_stamp"));

            // optJSONArray returns null when "models" is absent or not an array. The loop then
            // throws, and the catch returns null, so the key is in effect required.
            JSONArray jsonArray = jsonObject.optJSONArray("models");
            FileData.ModelsBean itemData;
            JSONObject jsonObj;
            List<FileData.ModelsBean> modelsBeans = new ArrayList<>();
            for(int i=0; i<jsonArray.length(); i++){
                itemData = new FileData.ModelsBean();
                // A non-object entry gives null here, and the next line throws, which also
                // discards the whole configuration.
                jsonObj = jsonArray.optJSONObject(i);
                itemData.setModel(jsonObj.optString("model"));
                itemData.setMethod(jsonObj.optInt("method"));
                itemData.setInternalModel(jsonObj.optString("internal_model"));
                itemData.setBodyIndexFlag(jsonObj.optLong("body_index_flag"));
                itemData.setAddedIndexFlag(jsonObj.optInt("added_index_flag"));

                modelsBeans.add(itemData);
            }
            fileData.setModels(modelsBeans);

        } catch (Exception e){
            e.printStackTrace();
            fileData = null;
        }

        return fileData;
    }

}
