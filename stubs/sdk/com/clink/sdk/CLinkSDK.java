// Stand-in for the CLink connection-shield SDK (com.clink.sdk), which org.telegram.appchannel.CLink loads by reflection: a loopback relay to the datacenter address.
package com.clink.sdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class CLinkSDK {

    /**
     * Starts a relay for the app key: a loopback port whose connections are carried to
     * serverHost:serverPort. Fills ip and port with the local address; 0 means started, -1 a
     * missing key, -2 a relay that could not listen.
     */
    public static int start(String appKey, String serverHost, int serverPort, StringBuffer ip, StringBuffer port) {
        if (appKey == null || appKey.isEmpty()) {
            return -1;
        }
        ServerSocket relay;
        try {
            relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            return -2;
        }
        ip.append(relay.getInetAddress().getHostAddress());
        port.append(relay.getLocalPort());
        System.out.println("clink: relay " + ip + ":" + port + " -> " + serverHost + ":" + serverPort);
        thread(() -> {
            while (true) {
                try {
                    Socket client = relay.accept();
                    thread(() -> {
                        try {
                            Socket server = new Socket(serverHost, serverPort);
                            thread(() -> pump(client, server));
                            pump(server, client);
                        } catch (Exception e) {
                            System.out.println("clink: " + e);
                            close(client, client);
                        }
                    });
                } catch (Exception e) {
                    return;
                }
            }
        });
        return 0;
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "clink-relay");
        t.setDaemon(true);
        t.start();
    }

    /** Copies from one side to the other until either ends, then closes both. */
    private static void pump(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                out.flush();
            }
        } catch (Exception ignored) {
        }
        close(from, to);
    }

    private static void close(Socket a, Socket b) {
        try {
            a.close();
            b.close();
        } catch (Exception ignored) {
        }
    }
}
