package com.belmevik.library.activity.quizRoom.quizHelper.encryptions;

import com.belmevik.library.utils.AppPreferenceManager;

/**
 * Encryption keys issued by the server (getEncryptionKeys), stored by the encryption services.
 */
public class KeyEncryptionHelper {

    /**
     * The key for name, or null when the keys have not been fetched yet.
     */
    public String getDynamicKey(String name) {
        return AppPreferenceManager.getManager().getString("dynamic_key_" + name);
    }
}
