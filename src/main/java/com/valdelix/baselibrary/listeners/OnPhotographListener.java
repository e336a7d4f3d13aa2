package com.valdelix.baselibrary.listeners;

public interface OnPhotographListener {

    void onSuccess();
}
