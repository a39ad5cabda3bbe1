// Stand-in for the config server that ObtainAddress asks over UDP 2813 and TCP 2814 (channel lookup and backup addresses).
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a request: the byte 'a' then AES-CBC (PKCS#7, key = IV = the request key) of a JSON object
 * {use, v, phoneNo, userID, keyID, time, connect}. Replies AES-CBC (key = IV = the response key) of
 * {v, over, use, ip[, channel, sourceid]}. For use "dns", phoneNo is the channel host the user typed:
 * a host listed in the data file gets its channel, source id and the message server's address; an
 * unknown host gets no address. Other uses get the message server's address only.
 */
public class ConfigServer implements Closeable {
    public static final int UDP_PORT = 2813;
    public static final int TCP_PORT = 2814;
    private static final byte[] REQUEST_KEY = "YOUR_REQUEST_KEY".getBytes(StandardCharsets.UTF_8);
    private static final byte[] RESPONSE_KEY = "YOUR_RESPONSEKEY".getBytes(StandardCharsets.UTF_8);

    private final JsonObject data;
    private final DatagramSocket udp;
    private final ServerSocket tcp;

    private ConfigServer(JsonObject data, InetAddress bind) throws Exception {
        this.data = data;
        udp = new DatagramSocket(UDP_PORT, bind);
        try {
            tcp = new ServerSocket(TCP_PORT, 50, bind);
        } catch (Exception e) {
            udp.close();
            throw e;
        }
        startThread("config-udp", this::serveUdp);
        startThread("config-tcp", this::serveTcp);
    }

    /** Listens on loopback (or the address in system property config.bind) with the hosts of dataFile. */
    public static ConfigServer start(File dataFile) throws Exception {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        return new ConfigServer(data, InetAddress.getByName(System.getProperty("config.bind", "127.0.0.1")));
    }

    public static void main(String[] args) throws Exception {
        File file = new File(args.length > 0 ? args[0] : "stubs/config/hosts.json");
        start(file);
        System.out.println("config server: udp " + UDP_PORT + ", tcp " + TCP_PORT + ", data " + file);
        Thread.currentThread().join();
    }

    private static void startThread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void serveUdp() {
        byte[] buffer = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                byte[] request = new byte[packet.getLength()];
                System.arraycopy(buffer, 0, request, 0, request.length);
                byte[] reply = answer(request);
                if (reply != null) {
                    udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (Exception e) {
                if (!udp.isClosed()) {
                    System.err.println("config udp: " + e);
                }
            }
        }
    }

    private void serveTcp() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                startThread("config-tcp-conn", () -> serveConnection(socket));
            } catch (Exception e) {
                if (!tcp.isClosed()) {
                    System.err.println("config tcp: " + e);
                }
            }
        }
    }

    // No framing on TCP: read until the bytes so far form a whole request, reply in one write, close.
    private void serveConnection(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(3000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                received.write(buffer, 0, read);
                byte[] reply = answer(received.toByteArray());
                if (reply != null) {
                    OutputStream out = s.getOutputStream();
                    out.write(reply);
                    out.flush();
                    return;
                }
            }
        } catch (Exception e) {
            System.err.println("config tcp connection: " + e);
        }
    }

    /** The encrypted reply, or null while the bytes are no whole request. */
    byte[] answer(byte[] request) {
        if (request.length < 17 || request[0] != 'a' || (request.length - 1) % 16 != 0) {
            return null;
        }
        JsonObject req;
        try {
            byte[] plain = aesCbc(Cipher.DECRYPT_MODE, REQUEST_KEY, request, 1, request.length - 1);
            req = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
        String use = req.has("use") ? req.get("use").getAsString() : "dhc";
        JsonObject reply = new JsonObject();
        reply.addProperty("v", data.has("v") ? data.get("v").getAsString() : "");
        reply.addProperty("over", data.has("over") ? data.get("over").getAsString() : "");
        reply.addProperty("use", use);
        JsonArray ip = data.getAsJsonArray("ip");
        if ("dns".equals(use)) {
            String host = req.has("phoneNo") ? req.get("phoneNo").getAsString().trim().toLowerCase(Locale.ROOT) : "";
            JsonObject hosts = data.getAsJsonObject("hosts");
            JsonObject channel = hosts != null && hosts.has(host) ? hosts.getAsJsonObject(host) : null;
            System.out.println("config: dns lookup '" + host + "' -> " + (channel == null ? "unknown" : channel));
            if (channel == null) {
                ip = null;
            } else {
                reply.addProperty("channel", channel.get("channel").getAsString());
                reply.addProperty("sourceid", channel.get("sourceid").getAsString());
            }
        }
        reply.add("ip", ip == null ? new JsonArray() : ip);
        try {
            byte[] plain = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            return aesCbc(Cipher.ENCRYPT_MODE, RESPONSE_KEY, plain, 0, plain.length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aesCbc(int mode, byte[] key, byte[] data, int offset, int length) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher.doFinal(data, offset, length);
    }

    @Override
    public void close() {
        udp.close();
        try {
            tcp.close();
        } catch (Exception ignored) {
        }
    }
}
