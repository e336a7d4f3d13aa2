package com.valdelix.baselibrary.listeners;

/**
 * onError is optional: it is called through FunctionHelper.sendRecorderError, and when the type-7
 * recorder reports an error.
 */
public abstract class OnRecordListener {

    public abstract void onStart();

    public abstract void onStop();

    public void onError(Throwable throwable) {
    }
}
