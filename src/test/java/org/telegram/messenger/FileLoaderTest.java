package org.telegram.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telegram.server.MessengerServer;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class FileLoaderTest {

    private static void idleUntil(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 500 && slot[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void savedPhotoUploadsInPartsAndComesBackAsTheSameImage() throws Exception {
        MessengerServer server = MessengerServer.start(0, "stubs/server/data.json");
        ConnectionsManager connectionsManager = ConnectionsManager.getInstance(0);
        try {
            connectionsManager.applyDatacenterAddress(1, "127.0.0.1", server.getPort());
            TLRPC.TL_auth_signUpByUserName signUp = new TLRPC.TL_auth_signUpByUserName();
            signUp.user_name = "frank55";
            signUp.salt = "salt".getBytes(StandardCharsets.UTF_8);
            signUp.password_hash = MessagesController.getInstance(0).generatePasswordHash(signUp.salt, "frank1234");
            TLObject auth = null;
            // the connection left by an earlier test may still be closing: the first try can meet it
            for (int attempt = 0; attempt < 3 && !(auth instanceof TLRPC.TL_auth_authorization); attempt++) {
                CompletableFuture<TLObject> reply = new CompletableFuture<>();
                connectionsManager.sendRequest(signUp, (response, error) -> reply.complete(error != null ? error : response), ConnectionsManager.RequestFlagWithoutLogin);
                auth = reply.get(10, TimeUnit.SECONDS);
            }
            assertTrue(String.valueOf(auth instanceof TLRPC.TL_error ? ((TLRPC.TL_error) auth).text : auth), auth instanceof TLRPC.TL_auth_authorization);
            connectionsManager.setUserId(((TLRPC.TL_auth_authorization) auth).user.id);

            Bitmap noise = Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 700; x++) {
                for (int y = 0; y < 500; y++) {
                    noise.setPixel(x, y, 0xff000000 | Utilities.random.nextInt());
                }
            }
            TLRPC.PhotoSize size = ImageLoader.scaleAndSaveImage(noise, 1280, 1280, 100, true);
            File local = FileLoader.getInstance(0).getPathToAttach(size);
            assertTrue(local.length() > 128 * 1024);

            Object[] uploaded = new Object[1];
            NotificationCenter.getInstance(0).addObserver((id, account, args) -> uploaded[0] = args[1], NotificationCenter.fileUploaded);
            FileLoader.getInstance(0).uploadFile(local.getAbsolutePath(), false, false, ConnectionsManager.FileTypePhoto);
            idleUntil(uploaded);
            TLRPC.InputFile inputFile = (TLRPC.InputFile) uploaded[0];
            assertEquals((local.length() + 128 * 1024 - 1) / (128 * 1024), inputFile.parts);

            TLRPC.Photo photo = new TLRPC.TL_photo();
            photo.id = inputFile.id;
            photo.sizes.add(size);
            CompletableFuture<File> fetched = new CompletableFuture<>();
            FileLoader.getInstance(0).loadFile(ImageLocation.getForPhoto(size, photo), fetched::complete);
            assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(fetched.get(10, TimeUnit.SECONDS).toPath()));

            ImageReceiver receiver = new ImageReceiver();
            Object[] loaded = new Object[1];
            receiver.setDelegate((imageReceiver, set, thumb, memCache) -> loaded[0] = imageReceiver.getBitmap());
            receiver.setImage(ImageLocation.getForPhoto(size, photo), null, null, null, null, 0);
            idleUntil(loaded);
            assertEquals(700, ((Bitmap) loaded[0]).getWidth());
        } finally {
            connectionsManager.setUserId(0);
            server.stop();
        }
    }
}
