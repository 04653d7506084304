/*
 * Checks the AES helper both locally and against the server. The two encryption entry points must
 * give different ciphertexts for the same input, and each must decrypt back to the input. A guest
 * login encrypted with the key the server issued must succeed, while the same payload under
 * another key gets a 400. The server is started once for the whole class.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.belmevik.library.AppHost;
import com.belmevik.library.Belmevik;
import com.belmevik.library.StandInServer;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.activity.quizRoom.service.EncryptionIntentService;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class AESCryptoTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void roundTripsAndTheServerDecryptsWithTheKeyItIssued() throws Exception {
        String plain = "{\"deviceid\":\"" + UUID.randomUUID() + "\",\"firstName\":\"Cipher\"}";
        // The two encrypt methods take key and text in opposite order; each encryption uses a
        // fresh IV, so the two ciphertexts differ.
        String first = AESCrypto.encryptionUtil("some key", plain);
        String second = AESCrypto.encryptPlainText(plain, "some key");
        assertNotEquals("a fresh IV each time", first, second);
        assertEquals(plain, AESCrypto.decryptUtils("some key", first));
        assertEquals(plain, AESCrypto.decryptPlainText("some key", second));

        // the keys the server issues, fetched and stored as the encryption services do
        EncryptionIntentService.fetchKeys(AppHost.app());
        // fetchKeys stores the server's keys first; the guest register key is then read back
        // through the same helper the app uses.
        String key = new KeyEncryptionHelper().getDynamicKey("guest_register_key");
        assertNotNull(key);
        ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        Response<User> login = api.getGuestLogin("user/guest_login_us", AESCrypto.encryptionUtil(key, plain)).execute();
        assertEquals(200, login.code());
        assertEquals("Cipher", login.body().getFirstName());
        assertEquals(400, api.getGuestLogin("user/guest_login_us", AESCrypto.encryptionUtil("some key", plain)).execute().code());
    }
}
