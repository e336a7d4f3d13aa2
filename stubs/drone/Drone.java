/*
 * Stand-in for the drone, on loopback, for runs and tests here: it takes the app's UDP commands
 * and control packets, keeps the app's TCP link and sends it telemetry frames, and streams video
 * datagrams to the last one to send "play" to its video port, first saying what it is, as
 * "info <udpDevType> <transMode> <DeviceType> <firmwareVer>". The ports are
 * BaseApplication's. Run: java stubs/drone/Drone.java [udpDevType transMode DeviceType firmwareVer]
 * then type "battery 3.7", "photo", "record on" or "record off" to send those frames.
 */
package drone;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Drone implements Closeable {

    public static final int UDP_PORT = 8090;
    public static final int TCP_PORT = 8888;
    public static final int VIDEO_PORT = 8080;

    /** Every UDP datagram the app sent to the command port, in order. */
    public final BlockingQueue<byte[]> udpReceived = new LinkedBlockingQueue<>();
    /** Every read from the app's TCP link, in order. */
    public final BlockingQueue<byte[]> tcpReceived = new LinkedBlockingQueue<>();

    private final DatagramSocket udp;
    private final DatagramSocket video;
    private final ServerSocket tcp;
    private final String info;
    private volatile Socket client;
    private volatile SocketAddress viewer;

    public Drone(int udpDevType, int transMode, String deviceType, String firmwareVer) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        info = "info " + udpDevType + " " + transMode + " " + deviceType + " " + firmwareVer;
        // The UDP ports are bound alone, so a second drone fails here instead of taking packets.
        udp = new DatagramSocket(new InetSocketAddress(loopback, UDP_PORT));
        video = new DatagramSocket(new InetSocketAddress(loopback, VIDEO_PORT));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(loopback, TCP_PORT));
        start(this::receiveCommands);
        start(this::acceptLinks);
        start(this::receiveVideoRequests);
        start(this::streamVideo);
    }

    private interface Loop {
        void run() throws Exception;
    }

    private static void start(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (Exception e) {
                // closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void receiveCommands() throws IOException {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            udp.receive(packet);
            udpReceived.add(Arrays.copyOf(buffer, packet.getLength()));
        }
    }

    private void acceptLinks() throws IOException {
        while (true) {
            Socket socket = tcp.accept();
            client = socket;
            start(() -> {
                byte[] buffer = new byte[2048];
                InputStream in = socket.getInputStream();
                int length;
                while ((length = in.read(buffer)) > 0) {
                    tcpReceived.add(Arrays.copyOf(buffer, length));
                }
            });
        }
    }

    private void receiveVideoRequests() throws IOException {
        byte[] buffer = new byte[64];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            video.receive(packet);
            String request = new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII);
            if (request.equals("play")) {
                byte[] data = info.getBytes(StandardCharsets.US_ASCII);
                video.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                viewer = packet.getSocketAddress();
            }
        }
    }

    private void streamVideo() throws Exception {
        for (int frame = 0; ; frame++) {
            SocketAddress to = viewer;
            if (to != null) {
                byte[] data = ("frame " + frame).getBytes(StandardCharsets.US_ASCII);
                video.send(new DatagramPacket(data, data.length, to));
            }
            Thread.sleep(40);
        }
    }

    /** Whether the app's TCP link is open. */
    public boolean isLinked() {
        Socket socket = client;
        return socket != null && !socket.isClosed();
    }

    /** Sends raw bytes over the app's TCP link. */
    public void send(byte[] bytes) throws IOException {
        client.getOutputStream().write(bytes);
    }

    /** A telemetry frame: 5a 5f len cmd data.. check, len counting data and check, check the low byte of len + cmd + data. */
    public static byte[] frame(int cmd, int... data) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = 0x5a;
        frame[1] = 0x5f;
        frame[2] = (byte) (data.length + 1);
        frame[3] = (byte) cmd;
        int check = frame[2] + cmd;
        for (int i = 0; i < data.length; i++) {
            frame[4 + i] = (byte) data[i];
            check += data[i];
        }
        frame[frame.length - 1] = (byte) check;
        return frame;
    }

    /** Whether an 11-byte control packet's bytes 1 to 10 add up to 255, modulo 256. */
    public static boolean checksumOk(byte[] packet) {
        int sum = 0;
        for (int i = 1; i < 11; i++) {
            sum += packet[i];
        }
        return (sum & 0xff) == 0xff;
    }

    /** A command or control packet in words. */
    public static String describe(byte[] packet) {
        if (packet.length == 11 && packet[0] == (byte) 0xff) {
            int flags = packet[9] & 0xff;
            return String.format("control throttle %d yaw %d pitch %d roll %d trim %d/%d speed %d%s%s%s%s",
                    packet[2] & 0xff, packet[3] & 0xff, packet[4] & 0xff, packet[5] & 0xff, packet[7] & 0xff, packet[8] & 0xff,
                    flags & 3, (flags & 0x20) != 0 ? " STOP" : "", (flags & 0x40) != 0 ? " TAKE-OFF" : "",
                    (flags & 0x80) != 0 ? " LAND" : "", checksumOk(packet) ? "" : " BAD CHECKSUM");
        }
        if (packet.length == 1) {
            return packet[0] == 2 ? "mirror on" : "mirror off";
        }
        if (packet.length == 6 && packet[0] == 0x5a && packet[3] == 4) {
            return packet[4] == 0x10 ? "record start" : "record stop";
        }
        return "bytes " + Arrays.toString(packet);
    }

    @Override
    public void close() throws IOException {
        udp.close();
        video.close();
        tcp.close();
        Socket socket = client;
        if (socket != null) {
            socket.close();
        }
    }

    public static void main(String[] args) throws Exception {
        Drone drone = args.length == 4
                ? new Drone(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3])
                : new Drone(2, 0, "UDP_1080", "V3.1.6");
        start(() -> {
            String last = "";
            while (true) {
                String line = describe(drone.udpReceived.take());
                if (!line.equals(last)) {
                    System.out.println(line);
                    last = line;
                }
            }
        });
        start(() -> {
            while (true) {
                System.out.println("tcp " + describe(drone.tcpReceived.take()));
            }
        });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.US_ASCII));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("battery") && words.length == 2) {
                drone.send(frame(0, Math.round(Float.parseFloat(words[1]) * 10)));
            } else if (words[0].equals("photo")) {
                drone.send(frame(3, 0));
            } else if (words[0].equals("record") && words.length == 2) {
                drone.send(frame(4, words[1].equals("on") ? 0x10 : 0x20));
            } else {
                System.out.println("battery VOLTS | photo | record on | record off");
            }
        }
        drone.close();
    }
}
