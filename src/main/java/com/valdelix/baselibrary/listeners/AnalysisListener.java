package com.valdelix.baselibrary.listeners;

/**
 * Receives each command frame parsed from the drone's TCP link.
 */
public interface AnalysisListener {

    void data(int cmd, byte[] data);
}
