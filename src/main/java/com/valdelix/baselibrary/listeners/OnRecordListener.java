package com.valdelix.baselibrary.listeners;

/**
 * onError is optional: it is only called through FunctionHelper.sendRecorderError.
 */
public abstract class OnRecordListener {

    public abstract void onStart();

    public abstract void onStop();

    public void onError(Throwable throwable) {
    }
}
