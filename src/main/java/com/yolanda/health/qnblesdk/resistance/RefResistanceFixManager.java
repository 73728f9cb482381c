package com.yolanda.health.qnblesdk.resistance;

/**
 * RefResistanceFix管理者
 */
public class RefResistanceFixManager {

    private RefResistanceFix mResistanceAdapter;

    private RefResistanceFixManager() {
        super();
    }

    private static class SingletonHolder {
        private static RefResistanceFixManager instance = new RefResistanceFixManager();
    }

    /**
     * The instance is created on the first getInstance call, when the holder class loads. The
     * adapter stays null until setResistanceAdapter is called.
     */
    public static RefResistanceFixManager getInstance() {
        return SingletonHolder.instance;
    }

    public RefResistanceFix getResistanceAdapter() {
        return mResistanceAdapter;
    }

    public void setResistanceAdapter(RefResistanceFix mResistanceAdapter) {
        this.mResistanceAdapter = mResistanceAdapter;
    }
}
