/*
 * Base task that holds its target only through a weak reference and forwards each AsyncTask stage
 * to an abstract variant that receives the target. Each stage reads the reference again, so the
 * target may be collected between stages; the pre and post work are then skipped, and the
 * background stage returns null without running.
 */
package com.yolanda.health.qnblesdk.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask 只弱引用它的宿主：宿主被回收后各步不再执行
 */
public abstract class WeakAsyncTask<Params, Progress, Result, Target> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<Target> targetReference;

    public WeakAsyncTask(Target target) {
        targetReference = new WeakReference<>(target);
    }

    @Override
    protected final void onPreExecute() {
        Target target = targetReference.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        Target target = targetReference.get();
        // A cleared reference stays cleared, so when this returns null for a lost target,
        // onPostExecute finds no target and skips too.
        return target == null ? null : doInBackground(target, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        Target target = targetReference.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

    protected abstract void onPreExecute(Target target);

    protected abstract Result doInBackground(Target target, Params... params);

    protected abstract void onPostExecute(Target target, Result result);
}
