package com.valdelix.baselibrary.listeners;

public interface OnSwitchVRModeListener {

    void onOpen();

    void onClose();
}
