/*
 * Per-account client that carries requests, replies and pushes over one TCP connection.
 * sendRequest turns each object into tagged JSON and stores its callback by token. It then queues
 * the write on a single network thread, which owns the socket and connects on demand. A reader
 * thread per socket parses incoming lines and passes replies to deliver, which runs each callback
 * at most once. A dropped connection fails every in-flight request with a local network error, and
 * it retries after five seconds when a user is set and the app isn't paused.
 */
package org.telegram.tgnet;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.telegram.appchannel.ShiledController;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The transport: each request goes to the datacenter address as one line of JSON over TCP
 * ({"id", "key", "body"}), and each reply comes back as one line ({"id", "time", "result"}).
 * A reply with id 0 is a push (Updates). Objects are tagged with their class name in "_".
 * The address is a setting: applyDatacenterAddress, or the system properties tgnet.address and
 * tgnet.port, else 127.0.0.1:8443.
 */
public class ConnectionsManager {

    /**
     * Bit values, combined with | and sent unchanged in the envelope's "flags" field.
     */
    public final static int RequestFlagEnableUnauthorized = 1;
    public final static int RequestFlagFailOnServerErrors = 2;
    public final static int RequestFlagWithoutLogin = 8;
    public final static int RequestFlagTryDifferentDc = 16;

    public final static int FileTypePhoto = 0x01000000;

    public final static int ConnectionStateConnecting = 1;
    public final static int ConnectionStateWaitingForNetwork = 2;
    public final static int ConnectionStateConnected = 3;

    public final static String DEFAULT_DATACENTER_ADDRESS = "127.0.0.1";
    public final static int DEFAULT_DATACENTER_PORT = 8443;

    /**
     * Code given to locally made errors, both when a write can't open a connection and when an
     * open connection drops with requests still in flight.
     */
    private final static int NETWORK_ERROR_CODE = -1000;

    /**
     * Holds one manager per account number and is filled only by getInstance. Managers built
     * directly with the public constructor are not listed here, so applyAllDatacenters skips them.
     */
    private static final Map<Integer, ConnectionsManager> instances = new ConcurrentHashMap<>();
    /**
     * Static, so request tokens are unique across all accounts. Because the counter starts at 0
     * and is pre-incremented, the first token is 1, which stays clear of the push id 0.
     */
    private static final AtomicInteger lastRequestToken = new AtomicInteger();
    private static final AtomicInteger lastClassGuid = new AtomicInteger();

    /**
     * Shared by all instances. TL objects go through TLTypeAdapterFactory, and byte arrays become
     * Base64 strings; for example, bytes 1,2,3 become "AQID". Gson defaults apply otherwise, so
     * null fields are left out of the output.
     */
    static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new TLTypeAdapterFactory())
            .registerTypeAdapter(byte[].class, new TypeAdapter<byte[]>() {
                @Override
                public void write(JsonWriter out, byte[] value) throws IOException {
                    out.value(value == null ? null : Base64.getEncoder().encodeToString(value));
                }

                @Override
                public byte[] read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return Base64.getDecoder().decode(in.nextString());
                }
            })
            .create();

    private final int currentAccount;
    private final ScheduledExecutorService networkQueue;
    /**
     * Callbacks keyed by token. Removing an entry from this map is what makes a callback run at
     * most once.
     */
    private final Map<Integer, RequestDelegate> pending = new ConcurrentHashMap<>();
    /**
     * Tokens written to the current socket and not yet answered; closeConnection fails each of
     * them with a network error.
     */
    private final Set<Integer> inFlight = ConcurrentHashMap.newKeySet();
    /**
     * Groups tokens by guid so that all requests bound to one guid can be cancelled together.
     */
    private final Map<Integer, ArrayList<Integer>> requestsByGuid = new ConcurrentHashMap<>();

    /**
     * socket and output are touched only on networkQueue, which puts connect, write and close in a
     * single order.
     */
    private Socket socket;
    private OutputStream output;
    private volatile int connectionState = ConnectionStateConnecting;
    private volatile long timeDifference;
    private volatile long userId;
    private volatile boolean appPaused;
    /**
     * address and port are guarded by the instance lock. loadDatacenterAddress runs on the
     * caller's thread in the constructor and on networkQueue after that.
     */
    private String address;
    private int port;
    /**
     * Random non-negative id kept per account; it is sent in the hello line and in every envelope.
     */
    private long authKeyId;

    /**
     * Double-checked creation: the unlocked get is the fast path, and the second get under the
     * class lock stops two threads from each building a manager for the same account.
     */
    public static ConnectionsManager getInstance(int num) {
        ConnectionsManager localInstance = instances.get(num);
        if (localInstance == null) {
            synchronized (ConnectionsManager.class) {
                localInstance = instances.get(num);
                if (localInstance == null) {
                    localInstance = new ConnectionsManager(num);
                    instances.put(num, localInstance);
                }
            }
        }
        return localInstance;
    }

    public ConnectionsManager(int instance) {
        currentAccount = instance;
        // A single daemon thread, so queued tasks run in submission order and never keep the
        // process alive.
        networkQueue = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "tgnet" + instance);
            thread.setDaemon(true);
            return thread;
        });
        SharedPreferences preferences = getPreferences();
        authKeyId = preferences.getLong("auth_key_id", 0);
        if (authKeyId == 0) {
            // Masking the sign bit keeps the id non-negative, and writing it back at once lets
            // later runs reuse it.
            authKeyId = new SecureRandom().nextLong() & Long.MAX_VALUE;
            preferences.edit().putLong("auth_key_id", authKeyId).apply();
        }
        timeDifference = preferences.getLong("time_difference", 0);
        loadDatacenterAddress();
    }

    private SharedPreferences getPreferences() {
        // Account 0 uses the file "tgnet"; account 2 uses "tgnet2".
        return ApplicationLoader.applicationContext.getSharedPreferences(currentAccount == 0 ? "tgnet" : "tgnet" + currentAccount, Context.MODE_PRIVATE);
    }

    /**
     * Returns true only when host or port differs from the cached pair, which lets
     * updateDcSettings skip reconnecting when nothing changed.
     */
    private synchronized boolean loadDatacenterAddress() {
        InetSocketAddress dc = getDatacenterAddress();
        boolean changed = !dc.getHostString().equals(address) || dc.getPort() != port;
        address = dc.getHostString();
        port = dc.getPort();
        return changed;
    }

    /** The datacenter address set now (the last one applied, else the setting). */
    public InetSocketAddress getDatacenterAddress() {
        SharedPreferences preferences = getPreferences();
        // Lookup order is the saved dc_address/dc_port, then the system properties, then the
        // defaults. The address is left unresolved here; ensureConnected resolves it when it
        // connects.
        return InetSocketAddress.createUnresolved(preferences.getString("dc_address", System.getProperty("tgnet.address", DEFAULT_DATACENTER_ADDRESS)),
                preferences.getInt("dc_port", Integer.getInteger("tgnet.port", DEFAULT_DATACENTER_PORT)));
    }

    public int sendRequest(TLObject object, RequestDelegate completionBlock) {
        return sendRequest(object, completionBlock, 0);
    }

    public int sendRequest(TLObject object, RequestDelegate completionBlock, int flags) {
        // The callback is stored before the write is queued, so a reply arriving on the reader
        // thread always finds it.
        int token = lastRequestToken.incrementAndGet();
        if (completionBlock != null) {
            pending.put(token, completionBlock);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("id", token);
        envelope.addProperty("key", authKeyId);
        envelope.addProperty("flags", flags);
        // Serialised on the caller's thread with TLObject as the declared type, so the factory
        // tags it with its runtime class.
        envelope.add("body", gson.toJsonTree(object, TLObject.class));
        networkQueue.execute(() -> {
            // A request cancelled before this task runs has already lost its pending entry, so it
            // is not written. Requests without a callback are always written.
            if (pending.containsKey(token) || completionBlock == null) {
                write(envelope);
            }
        });
        return token;
    }

    /**
     * Only local bookkeeping: with the delegate gone, deliver ignores a late reply, and a
     * not-yet-written request is skipped.
     */
    public void cancelRequest(int token, boolean notifyServer) {
        pending.remove(token);
        inFlight.remove(token);
    }

    /**
     * Example: binding tokens 5 and 6 to guid 3 and then calling cancelRequestsForGuid(3) cancels
     * both tokens and forgets the guid.
     */
    public void bindRequestToGuid(int requestToken, int guid) {
        requestsByGuid.computeIfAbsent(guid, k -> new ArrayList<>()).add(requestToken);
    }

    public void cancelRequestsForGuid(int guid) {
        ArrayList<Integer> tokens = requestsByGuid.remove(guid);
        if (tokens != null) {
            for (int token : tokens) {
                cancelRequest(token, true);
            }
        }
    }

    public static int generateClassGuid() {
        return lastClassGuid.incrementAndGet();
    }

    public int getCurrentTime() {
        // Seconds of the corrected clock, truncated; for example, 1999 ms gives 1.
        return (int) (getCurrentTimeMillis() / 1000);
    }

    public long getCurrentTimeMillis() {
        // Local time shifted by the last stored server offset, which onMessage maintains.
        return System.currentTimeMillis() + timeDifference;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public long getAuthKeyId() {
        return authKeyId;
    }

    public void setUserId(long id) {
        userId = id;
        // A non-zero user starts a connect and also allows the five-second reconnect in
        // closeConnection.
        if (id != 0) {
            networkQueue.execute(this::ensureConnected);
        }
    }

    public void setAppPaused(boolean value, boolean byScreenState) {
        appPaused = value;
        // Resuming triggers a connect. Pausing only stops automatic reconnects and does not close
        // an open socket.
        if (!value) {
            networkQueue.execute(this::ensureConnected);
        }
    }

    public void updateDcSettings() {
        // Rereads the address on the network thread and closes the open socket only if the address
        // changed. The next write or scheduled reconnect then uses the new address.
        networkQueue.execute(() -> {
            if (loadDatacenterAddress()) {
                closeConnection(null);
            }
        });
    }

    public void applyDatacenterAddress(int datacenterId, String ipAddress, int port) {
        // Saved per account, so getDatacenterAddress prefers this address over the system
        // properties from now on.
        getPreferences().edit().putString("dc_address", ipAddress).putInt("dc_port", port).commit();
        updateDcSettings();
    }

    public static void applyAllDatacenters(String ipAddress, int port) {
        for (ConnectionsManager instance : instances.values()) {
            // Every listed account gets the same address, and each one reconnects only if its own
            // address actually changed.
            instance.applyDatacenterAddress(1, ipAddress, port);
        }
    }

    private void write(JsonObject envelope) {
        // Connects on demand. If that fails, the request is answered at once with a network error
        // instead of waiting.
        if (!ensureConnected()) {
            int id = envelope.get("id").getAsInt();
            TLRPC.TL_error error = new TLRPC.TL_error();
            error.code = NETWORK_ERROR_CODE;
            error.text = "NETWORK_ERROR";
            deliver(id, null, error);
            return;
        }
        // Marked in flight before writing, so a failed write or a later drop is reported back to
        // the caller through closeConnection.
        inFlight.add(envelope.get("id").getAsInt());
        try {
            // Compact Gson output contains no raw line breaks, so each line on the socket holds
            // exactly one envelope.
            output.write((envelope + "\n").getBytes(StandardCharsets.UTF_8));
            output.flush();
        } catch (IOException e) {
            closeConnection(e);
        }
    }

    private boolean ensureConnected() {
        // A non-null socket is treated as connected. A dead one is noticed only when a write fails
        // or the reader loop ends.
        if (socket != null) {
            return true;
        }
        connectionState = ConnectionStateConnecting;
        String host;
        int dcPort;
        // Host and port are copied under the lock so a concurrent loadDatacenterAddress can't
        // produce a mismatched pair.
        synchronized (this) {
            host = address;
            dcPort = port;
        }
        try {
            Socket newSocket = new Socket();
            // Blocks the network thread for up to 10 seconds, and queued writes wait behind it.
            newSocket.connect(new InetSocketAddress(host, dcPort), 10000);
            socket = newSocket;
            output = newSocket.getOutputStream();
            // On each connection, the server receives the hello line, with id 0 and the key id,
            // before any request.
            JsonObject hello = new JsonObject();
            hello.addProperty("id", 0);
            hello.addProperty("key", authKeyId);
            output.write((hello + "\n").getBytes(StandardCharsets.UTF_8));
            output.flush();
            connectionState = ConnectionStateConnected;
            // One reader thread per socket. It is given its socket object so it can later tell
            // whether it is still the current one.
            Thread reader = new Thread(() -> readLoop(newSocket), "tgnet" + currentAccount + "-read");
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (IOException e) {
            FileLog.e("tgnet" + currentAccount + " can't connect to " + host + ":" + dcPort + " " + e);
            socket = null;
            connectionState = ConnectionStateWaitingForNetwork;
            // With this setting on, a failed connect asks ObtainAddress for another address. The
            // method returns false either way, so the pending write still fails now.
            if (ShiledController.INSTANCE.getEnableDHC()) {
                // the config server hands out another address, applied when it answers
                ObtainAddress.Companion.getInstance(currentAccount).connectBackupAddress(true,
                        new ObtainAddress.Cause(NETWORK_ERROR_CODE, e.toString(), host + ":" + dcPort, "", 0, "dhc", ""));
            }
            return false;
        }
    }

    /**
     * Runs on its own thread until the stream ends or fails, calling onMessage for each line;
     * reply callbacks therefore run on this thread.
     */
    private void readLoop(Socket readSocket) {
        IOException failure = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(readSocket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                onMessage(line);
            }
        } catch (IOException e) {
            failure = e;
        }
        IOException finalFailure = failure;
        // Cleanup goes back to networkQueue and runs only if this socket is still current, so the
        // reader of an old socket cannot close a newer connection.
        networkQueue.execute(() -> {
            if (socket == readSocket) {
                closeConnection(finalFailure);
            }
        });
    }

    private void onMessage(String line) {
        JsonObject envelope;
        TLObject result;
        try {
            envelope = JsonParser.parseString(line).getAsJsonObject();
            // A missing result reads as null, and so does an unknown or mismatched "_" tag. In
            // that case a non-zero id is delivered with both arguments null.
            result = gson.fromJson(envelope.get("result"), TLObject.class);
        } catch (Exception e) {
            // A line that fails to parse is dropped, and its request stays pending until the
            // connection closes.
            FileLog.e("tgnet" + currentAccount + " bad reply " + line, e);
            return;
        }
        if (envelope.has("time")) {
            // Server time is in seconds. Example: with a stored offset of 0 and a new difference
            // of 3500 ms, |3500 - 0| > 2000, so 3500 is kept and saved; a difference of 1500 would
            // be ignored.
            long difference = envelope.get("time").getAsLong() * 1000 - System.currentTimeMillis();
            if (Math.abs(difference - timeDifference) > 2000) {
                timeDifference = difference;
                getPreferences().edit().putLong("time_difference", difference).apply();
            }
        }
        int id = envelope.get("id").getAsInt();
        // Id 0 marks a push. Only Updates objects are acted on; anything else with id 0 is
        // ignored.
        if (id == 0) {
            if (result instanceof TLRPC.Updates) {
                MessagesController.getInstance(currentAccount).processUpdates((TLRPC.Updates) result, false);
            }
        } else if (result instanceof TLRPC.TL_error) {
            deliver(id, null, (TLRPC.TL_error) result);
        } else {
            deliver(id, result, null);
        }
    }

    private void deliver(int id, TLObject response, TLRPC.TL_error error) {
        // Clears the in-flight mark even for requests that have no callback.
        inFlight.remove(id);
        RequestDelegate delegate = pending.remove(id);
        if (delegate == null) {
            return;
        }
        // A callback that throws is logged so that the reader or network thread keeps running.
        try {
            delegate.run(response, error);
        } catch (Throwable e) {
            FileLog.e(e);
        }
    }

    private void closeConnection(IOException reason) {
        // Does nothing when there is no socket, so a second close neither fails requests again nor
        // schedules another reconnect.
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignore) {
        }
        socket = null;
        output = null;
        connectionState = ConnectionStateWaitingForNetwork;
        if (reason != null) {
            FileLog.e("tgnet" + currentAccount + " connection lost " + reason);
        }
        // Iterates over a copy because deliver removes entries from inFlight.
        for (int id : new ArrayList<>(inFlight)) {
            TLRPC.TL_error error = new TLRPC.TL_error();
            error.code = NETWORK_ERROR_CODE;
            error.text = "NETWORK_ERROR";
            deliver(id, null, error);
        }
        // Automatic retry needs a logged-in user and an app that isn't paused. Otherwise the next
        // setUserId, setAppPaused(false) or write reconnects.
        if (userId != 0 && !appPaused) {
            networkQueue.schedule(this::ensureConnected, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Writes each TLObject with its class name ("TLRPC.TL_user") in "_" and reads it back as that
     * class, so abstract fields (Updates, auth_Authorization …) come back as their concrete type.
     */
    private static class TLTypeAdapterFactory implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null lets Gson use its other adapters for everything that isn't a
            // TLObject.
            if (!TLObject.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    // getDelegateAdapter skips this factory and returns the plain reflective
                    // adapter for the runtime class, so asking for the adapter does not loop back
                    // here. Nested TLObject fields still pass through the factory and get their
                    // own tag.
                    TypeAdapter<T> delegate = (TypeAdapter<T>) gson.getDelegateAdapter(TLTypeAdapterFactory.this, TypeToken.get(value.getClass()));
                    JsonObject object = delegate.toJsonTree(value).getAsJsonObject();
                    // Example: org.telegram.tgnet.TLRPC$TL_user becomes "TLRPC.TL_user". Only
                    // classes in that package produce a tag that read can resolve.
                    object.addProperty("_", value.getClass().getName().substring("org.telegram.tgnet.".length()).replace('$', '.'));
                    elementAdapter.write(out, object);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement element = elementAdapter.read(in);
                    if (element == null || element.isJsonNull()) {
                        return null;
                    }
                    JsonObject object = element.getAsJsonObject();
                    Class<?> cls = type.getRawType();
                    if (object.has("_")) {
                        try {
                            // Reverses the tag, so "TLRPC.TL_user" becomes
                            // org.telegram.tgnet.TLRPC$TL_user. An untagged object is read as the
                            // declared type, which must then be a concrete class.
                            cls = Class.forName("org.telegram.tgnet." + object.get("_").getAsString().replace('.', '$'));
                        } catch (ClassNotFoundException e) {
                            return null;
                        }
                    }
                    // A tagged class that doesn't fit the expected type yields null rather than an
                    // object of the wrong type.
                    if (!type.getRawType().isAssignableFrom(cls)) {
                        return null;
                    }
                    return (T) gson.getDelegateAdapter(TLTypeAdapterFactory.this, TypeToken.get(cls)).fromJsonTree(object);
                }
            };
        }
    }
}
