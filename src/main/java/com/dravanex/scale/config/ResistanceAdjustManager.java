/*
 * Holds one process-wide ResistanceAdjust that ScaleMeasuredBean.generate runs before computing
 * body indexes; while unset it is null and generate skips the adjustment.
 */
package com.dravanex.scale.config;

/**
 * ResistanceAdjust管理者
 */
public class ResistanceAdjustManager {

    private ResistanceAdjust mResistanceAdapter;

    private ResistanceAdjustManager() {
        super();
    }

    private static class SingletonHolder {
        /**
         * Built when the JVM first initialises this holder, on the first getInstance call, so no
         * locking is needed.
         */
        private static ResistanceAdjustManager instance = new ResistanceAdjustManager();
    }

    public static ResistanceAdjustManager getInstance() {
        return SingletonHolder.instance;
    }

    public ResistanceAdjust getAdjustAdapter() {
        return mResistanceAdapter;
    }

    public void setResistanceAdapter(ResistanceAdjust mResistanceAdapter) {
        this.mResistanceAdapter = mResistanceAdapter;
    }
}
