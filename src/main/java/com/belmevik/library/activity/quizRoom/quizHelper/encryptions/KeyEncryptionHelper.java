package com.belmevik.library.activity.quizRoom.quizHelper.encryptions;

import com.belmevik.library.utils.AppPreferenceManager;

/**
 * Encryption keys issued by the server (getEncryptionKeys), stored by the encryption services.
 */
public class KeyEncryptionHelper {

    /**
     * The key for name; before the keys are fetched, the built-in key (NAME_PLACEHOLDER, as
     * SocialLoginActivity uses), which the server also accepts.
     */
    public String getDynamicKey(String name) {
        return AppPreferenceManager.getManager().getString("dynamic_key_" + name, name.toUpperCase() + "_PLACEHOLDER");
    }
}
