/*
 * Stand-in for the camera module SDK's player: asks the drone for its video by sending "play" to
 * its video port, again each second while nothing arrives. Every video datagram goes to the
 * callback as type 5.
 * The drone's "info <udpDevType> <transMode> <DeviceType> <firmwareVer>" datagram fills PlayInfo.
 * Frames are not decoded.
 */
package com.fh.lib;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class UdpPlayer {

    public static final int TYPE_VIDEO = 5;

    public interface Callback {
        void onCbData(int type, byte[] data, int len);
    }

    private final Callback callback;
    private DatagramSocket socket;

    public UdpPlayer(Callback callback) {
        this.callback = callback;
    }

    public void start(final String host, final int port) {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(1000);
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        final DatagramSocket mySocket = socket;
        final InetSocketAddress drone = new InetSocketAddress(host, port);
        new Thread("UdpPlayer") {
            @Override
            public void run() {
                byte[] play = "play".getBytes(StandardCharsets.US_ASCII);
                byte[] buffer = new byte[65536];
                boolean ask = true;
                while (!mySocket.isClosed()) {
                    try {
                        if (ask) {
                            mySocket.send(new DatagramPacket(play, play.length, drone));
                            ask = false;
                        }
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        mySocket.receive(packet);
                        String text = new String(buffer, 0, Math.min(packet.getLength(), 64), StandardCharsets.US_ASCII);
                        if (text.startsWith("info ")) {
                            String[] info = text.trim().split(" ");
                            PlayInfo.udpDevType = Integer.parseInt(info[1]);
                            PlayInfo.transMode = Integer.parseInt(info[2]);
                            PlayInfo.deviceType = PlayInfo.DeviceType.valueOf(info[3]);
                            PlayInfo.firmwareVer = info[4];
                        } else {
                            callback.onCbData(TYPE_VIDEO, Arrays.copyOf(buffer, packet.getLength()), packet.getLength());
                        }
                    } catch (SocketTimeoutException e) {
                        ask = true;
                    } catch (IOException e) {
                        // unreachable drone, or closed by stop()
                        if (!mySocket.isClosed()) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException interrupted) {
                                return;
                            }
                        }
                    }
                }
            }
        }.start();
    }

    public void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
