package org.telegram.tgnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.server.MessengerServer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsManagerTest {

    private static final int FLAGS = ConnectionsManager.RequestFlagWithoutLogin | ConnectionsManager.RequestFlagFailOnServerErrors;

    @Test
    public void signUpThenSignInByUserNameOverLoopback() throws Exception {
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        MessengerServer server = MessengerServer.start(0, "stubs/server/data.json");
        try {
            ConnectionsManager connectionsManager = ConnectionsManager.getInstance(0);
            connectionsManager.applyDatacenterAddress(1, "127.0.0.1", server.getPort());

            TLRPC.TL_auth_signUpByUserName signUp = new TLRPC.TL_auth_signUpByUserName();
            signUp.user_name = "dave77";
            signUp.salt = "fresh-salt".getBytes(StandardCharsets.UTF_8);
            signUp.password_hash = hash(signUp.salt, "dave1234");
            TLObject registered = call(connectionsManager, signUp);
            assertTrue(registered instanceof TLRPC.TL_auth_authorization);

            TLRPC.TL_account_loadPassInfo passInfo = new TLRPC.TL_account_loadPassInfo();
            passInfo.user_name = "dave77";
            byte[] salt = ((TLRPC.TL_account_loginPassword) call(connectionsManager, passInfo)).currentSalt;

            TLRPC.TL_auth_signInByUserName signIn = new TLRPC.TL_auth_signInByUserName();
            signIn.user_name = "dave77";
            signIn.password_hash = hash(salt, "dave1234");
            TLObject signedIn = call(connectionsManager, signIn);
            assertEquals(((TLRPC.TL_auth_authorization) registered).user.id, ((TLRPC.TL_auth_authorization) signedIn).user.id);

            signIn.password_hash = hash(salt, "wrong-password");
            assertEquals("SRP_PASSWORD_CHANGED", ((TLRPC.TL_error) call(connectionsManager, signIn)).text);
        } finally {
            server.stop();
        }
    }

    private static byte[] hash(byte[] salt, String password) {
        return MessagesController.getInstance(0).generatePasswordHash(salt, password);
    }

    private static TLObject call(ConnectionsManager connectionsManager, TLObject request) throws Exception {
        CompletableFuture<TLObject> reply = new CompletableFuture<>();
        connectionsManager.sendRequest(request, (response, error) -> reply.complete(error != null ? error : response), FLAGS);
        return reply.get(10, TimeUnit.SECONDS);
    }
}
