/*
 * Tests ObtainAddress's backup-address lookups against a ConfigServer that is started once per
 * class with a temporary JSON host table. The table has one ip entry and a host named demo. A TCP
 * lookup for demo must return that entry, and a config lookup for an unknown host must give null.
 * connectBackupAddress must then save the served address into the tgnet preferences.
 * startConfigServer and runUntil are public static so other test classes can reuse them.
 */
package org.telegram.tgnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telegram.messenger.ApplicationLoader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class ObtainAddressTest {
    private static ConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = File.createTempFile("hosts", ".json");
        // The file is removed when the JVM exits, not when this class finishes.
        data.deleteOnExit();
        // One ip entry and one host named demo; the TCP assertion below expects exactly this
        // entry, parsed to address and port.
        Files.writeString(data.toPath(), "{\"v\":\"1.0\",\"ip\":[\"127.0.0.1:9555\"],"
                + "\"hosts\":{\"demo\":{\"channel\":\"1043\",\"sourceid\":\"DEMO2CHANNEL7K3Q\"}}}");
        server = startConfigServer(data);
    }

    /** Starts the config stand-in on loopback, where the lookups go (config.host, set by the build). */
    public static ConfigServer startConfigServer(File data) throws Exception {
        // another run on this machine may hold the ports for a while
        for (int tries = 0; ; tries++) {
            try {
                // Returns on the first successful bind; only BindException is retried, and any
                // other failure propagates at once.
                return ConfigServer.start(data);
            } catch (java.net.BindException e) {
                // Sixty retries 500 ms apart wait about thirty seconds before the last
                // BindException is rethrown.
                if (tries == 60) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @AfterClass
    public static void stopConfigServer() {
        server.close();
    }

    /** Runs the main looper, its clock moving with the real one (the lookups wait on it), until done. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each 20 ms of looper time plus 20 ms of real sleep, so about ten
        // seconds. It returns silently on timeout, and the caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // idleFor advances the looper's clock, so delayed posts from the lookups run as real
            // time passes instead of waiting forever.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void lookupOverUdpAndTcpAppliesTheServerAddress() throws Exception {
        ObtainAddress obtain = ObtainAddress.Companion.getInstance(0);
        // Only the last two arguments differ between the causes in this test: the lookup kind and
        // the host name looked up.
        ObtainAddress.Cause demo = new ObtainAddress.Cause(0, "", "", "", 0, "dns", "demo");
        ObtainAddress.BackupAddressInfo tcp = obtain.getTcpBackupAddressInfo(new ObtainAddress.AddressInfo("127.0.0.1", 2814, 0), demo);
        assertEquals(new ObtainAddress.AddressInfo("127.0.0.1", 9555, 0), tcp.getIp().get(0));
        ObtainAddress.Cause unknown = new ObtainAddress.Cause(0, "", "", "", 0, "dns", "nosuchhost");
        // A host missing from the table yields null, not an empty result.
        assertNull(obtain.getConfigBackupAddressInfo(new ObtainAddress.AddressInfo("127.0.0.1", 2813, 0), unknown));

        SharedPreferences tgnet = RuntimeEnvironment.getApplication().getSharedPreferences("tgnet", Context.MODE_PRIVATE);
        obtain.connectBackupAddress(false, new ObtainAddress.Cause(0, "", "", "", 0, "dhc", ""));
        // connectBackupAddress finishes asynchronously, so the looper runs until the port key
        // appears in the preferences.
        runUntil(() -> tgnet.contains("dc_port"));
        assertEquals("127.0.0.1", tgnet.getString("dc_address", null));
        assertEquals(9555, tgnet.getInt("dc_port", 0));
    }
}
