package com.valdelix.baselibrary.base;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the save folder and the links to the drone: UDP for commands and control packets, and a
 * TCP link whose bytes reach onTcpReceiveData on the main thread.
 */
public class BaseApplication extends Application {

    /**
     * The drone's address: the Java system property drone.host, else its own address on its Wi-Fi.
     */
    public static final String DRONE_HOST = System.getProperty("drone.host", "192.168.0.1");
    public static final int UDP_PORT = 8090;
    public static final int TCP_PORT = 8888;
    public static final int VIDEO_PORT = 8080;

    /**
     * Record commands, framed as the drone's own cmd 04: 5a 5f len cmd data check, where check is
     * the low byte of the sum of len, cmd and data.
     */
    private static final byte[] START_RECORD = {0x5a, 0x5f, 0x02, 0x04, 0x10, 0x16};
    private static final byte[] STOP_RECORD = {0x5a, 0x5f, 0x02, 0x04, 0x20, 0x26};

    public static String SAVE_PATH;

    private static BaseApplication instance;
    private static volatile boolean deviceConnected;

    protected AnalysisListener analysisListener;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DatagramSocket udpSocket;
    private volatile Socket tcpSocket;
    private Thread tcpThread;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static boolean isDeviceConnected() {
        return deviceConnected;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The save folder is DCIM/<app name> on external storage, made if missing.
     */
    public void initMainSaveFilePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getApplicationInfo().loadLabel(getPackageManager()).toString());
        dir.mkdirs();
        SAVE_PATH = dir.getPath();
    }

    public void setAnalysisListener(AnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
    }

    /**
     * Called on the main thread with exactly the bytes of one read from the TCP link.
     */
    public void onTcpReceiveData(byte[] data) {
    }

    public void writeUDPCmd(final byte[] data) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (udpSocket == null) {
                        udpSocket = new DatagramSocket();
                    }
                    udpSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(DRONE_HOST), UDP_PORT));
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    private void writeTCPCmd(final byte[] data) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = tcpSocket;
                try {
                    if (socket != null) {
                        socket.getOutputStream().write(data);
                    }
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    public void udpStartRecord() {
        writeUDPCmd(START_RECORD);
    }

    public void udpStopRecord() {
        writeUDPCmd(STOP_RECORD);
    }

    public void tcpStartRecord() {
        writeTCPCmd(START_RECORD);
    }

    public void tcpStopRecord() {
        writeTCPCmd(STOP_RECORD);
    }

    /**
     * Keeps the TCP link to the drone open, trying again every second, until stopTcpLink.
     */
    public void startTcpLink() {
        if (tcpThread != null) {
            return;
        }
        tcpThread = new Thread("TcpLink") {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                while (!isInterrupted()) {
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(DRONE_HOST, TCP_PORT), 3000);
                        tcpSocket = socket;
                        deviceConnected = true;
                        InputStream in = socket.getInputStream();
                        int length;
                        while ((length = in.read(buffer)) > 0) {
                            final byte[] data = Arrays.copyOf(buffer, length);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onTcpReceiveData(data);
                                }
                            });
                        }
                    } catch (IOException e) {
                        LogUtils.e(e);
                    }
                    tcpSocket = null;
                    deviceConnected = false;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        tcpThread.start();
    }

    public void stopTcpLink() {
        if (tcpThread != null) {
            tcpThread.interrupt();
            tcpThread = null;
            Socket socket = tcpSocket;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
    }
}
