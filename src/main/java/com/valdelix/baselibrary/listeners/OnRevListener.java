package com.valdelix.baselibrary.listeners;

public interface OnRevListener {

    void onStart();

    void onEnd();
}
