/*
 * Shared base for scale packet decoders. It holds the scale, the user and the callback, and gives
 * subclasses helpers to scale raw weights, build measurement models and move a numeric measurement
 * state. Subclasses report state changes through setMeasureState, which notifies the callback once
 * for each actual change. The handler is bound to the main looper, so delayed tasks posted on it
 * run there.
 */
package com.dravanex.scale.listener;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.config.DecoderConfigAdapter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;

public abstract class BaseDecoder implements DecoderConfigAdapter {

    protected BleScale scale;
    protected BleUser user;
    protected ScaleCallback listener;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0x01. ScaleDecoder treats this value as the state before its first info packet.
     */
    protected int measureState = 0x01;
    protected int bleVersion;
    protected int scaleVersion;

    public BaseDecoder(BleScale scale, BleUser user, ScaleCallback listener) {
        this.scale = scale;
        this.user = user;
        this.listener = listener;
    }

    /**
     * Divides the raw reading, then keeps dividing by 10 until the value is at most 250. For
     * example, raw 30000 with divisor 10 gives 3000, then 300, then 30.0, while raw 7050 with
     * divisor 100 gives 70.5 unchanged.
     */
    protected double normalizeWeight(int weight, double divisor) {
        double w = weight / divisor;
        while (w > 250) {
            w /= 10;
        }
        return w;
    }

    /**
     * The plain and true resistance fields get the same r50/r500 values. scale must be non-null
     * because its MAC and algorithm are copied in.
     */
    protected BleScaleData buildScaleData(double weightKg, long timeMillis, int r50, int r500, boolean hasRes) {
        BleScaleData model = new BleScaleData();
        model.setHasMeasured(hasRes);
        model.setWeight(weightKg);
        model.setMeasureTime(new Date(timeMillis));
        model.setResistance50(r50);
        model.setResistance500(r500);
        model.setTrueResistance50(r50);
        model.setTrueResistance500(r500);
        model.setMac(scale.getMac());
        model.setMethod(scale.getAlgorithm());
        return model;
    }

    protected ScaleMeasuredBean buildMeasuredBean(BleScaleData data, BleUser owner) {
        ScaleMeasuredBean model = new ScaleMeasuredBean();
        model.setData(data);
        model.setUser(owner);
        return model;
    }

    /**
     * Setting the same value again fires no callback, so repeated packets do not repeat
     * onMeasureStateChange.
     */
    protected void setMeasureState(int state) {
        if (measureState != state) {
            measureState = state;
            if (listener != null) {
                listener.onMeasureStateChange(state);
            }
        }
    }

    public void setScale(BleScale scale) {
        this.scale = scale;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

}
