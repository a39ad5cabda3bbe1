/*
 * Follows a session token through its whole life against a local MessengerServer. An account signs
 * up through a raw request, and the controller obtains and saves a token for it. The user config
 * is then cleared, and a freshly launched LaunchActivity must sign back in with the saved copy
 * instead of showing the login screen. Finally cleanup must remove the token. The call helper
 * turns the callback-based ConnectionsManager into a blocking call with a timeout.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telegram.server.MessengerServer;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.ObtainAddressTest;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.newlogin.LoginActivityV3;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class SessionTokenControllerTest {

    @Test
    public void tokenSavedAfterLoginLogsInLaterAndCleanupDropsIt() throws Exception {
        MessengerServer server = MessengerServer.start(0, "stubs/server/data.json");
        try {
            ConnectionsManager connectionsManager = ConnectionsManager.getInstance(0);
            // Datacenter 1 is pointed at this server, and the port is read back from the running
            // server rather than fixed.
            connectionsManager.applyDatacenterAddress(1, "127.0.0.1", server.getPort());
            TLRPC.TL_auth_signUpByUserName signUp = new TLRPC.TL_auth_signUpByUserName();
            signUp.user_name = "tokenuser";
            signUp.salt = "salt".getBytes(StandardCharsets.UTF_8);
            // Only a hash of the password over the salt is sent, computed with the same helper the
            // client uses.
            signUp.password_hash = MessagesController.getInstance(0).generatePasswordHash(signUp.salt, "token1234");
            TLRPC.User user = ((TLRPC.TL_auth_authorization) call(connectionsManager, signUp)).user;
            // Making the returned user current lets the controller act for this account.
            UserConfig.getInstance(0).setCurrentUser(user);

            SessionTokenController controller = SessionTokenController.getInstance(0);
            controller.checkOrGetSessionToken(false);
            String token = null;
            // checkOrGetSessionToken finishes in the background. The loop polls every 20 ms for at
            // most 250 rounds, about 5 seconds, and token stays null if that time runs out.
            for (int i = 0; i < 250 && token == null; i++) {
                Thread.sleep(20);
                token = controller.getLocalSessionToken(1);
            }
            // a later start, logged out, reads the phone book copy and logs in with it
            UserConfig.getInstance(0).clearConfig();
            // Both contact permissions are granted before launch, since without them the copy
            // could not be read on start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // Sign-in on launch is asynchronous, so runUntil waits until the config reports an
            // activated client.
            ObtainAddressTest.runUntil(() -> UserConfig.getInstance(0).isClientActivated());
            assertEquals(user.id, UserConfig.getInstance(0).getClientUserId());
            // The last fragment not being LoginActivityV3 shows that the login screen was skipped.
            assertFalse(activity.actionBarLayout.getLastFragment() instanceof LoginActivityV3);

            controller.cleanup();
            // After cleanup, no local token is reported, checked here through index 0.
            assertNull(controller.getLocalSessionToken(0));
        } finally {
            server.stop();
        }
    }

    /**
     * Sends one request with RequestFlagWithoutLogin, so it works before anyone is signed in, and
     * blocks up to 10 seconds. An error object is returned in place of the response, so a caller's
     * cast fails on error. A missing reply ends in TimeoutException.
     */
    private static TLObject call(ConnectionsManager connectionsManager, TLObject request) throws Exception {
        CompletableFuture<TLObject> reply = new CompletableFuture<>();
        connectionsManager.sendRequest(request, (response, error) -> reply.complete(error != null ? error : response), ConnectionsManager.RequestFlagWithoutLogin);
        return reply.get(10, TimeUnit.SECONDS);
    }
}
