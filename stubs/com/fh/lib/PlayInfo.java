/*
 * Stand-in for the camera module SDK's shared state (the SDK is not served anywhere): UdpPlayer
 * fills it from what the drone says it is; the app reads and sets it.
 */
package com.fh.lib;

public class PlayInfo {

    public enum DeviceType {
        UDP_1080, UDP_4K, HZ_5G_1080_1, I_1080
    }

    public static volatile String firmwareVer = "";
    public static int decodeType;
    public static volatile int udpDevType;
    public static volatile int transMode;
    public static boolean mirror;
    public static volatile DeviceType deviceType;
}
