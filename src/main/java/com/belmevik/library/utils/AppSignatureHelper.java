/*
 * Builds a short hash string for each signing certificate of the running package and returns them
 * in a list. getAppSignatures reads the signatures through the PackageManager and passes each, as
 * a character string, to hash together with the package name. A missing package gives an empty
 * list, and a hash that throws is logged and left out.
 */
package com.belmevik.library.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character app hash the SMS Retriever API puts in verification messages.
 */
public class AppSignatureHelper extends ContextWrapper {
    private static final String TAG = AppSignatureHelper.class.getSimpleName();

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return appCodes;
            }
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Unable to find package to obtain hash.");
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            // The SHA-256 of "packageName signature" is cut to its first 9 bytes; 9 bytes are 72
            // bits, which Base64 encodes to exactly 12 characters with no padding.
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // Of those 12 characters only the first 11 are kept.
            return base64Hash.substring(0, 11);
        } catch (Exception e) {
            Logger.e(TAG, "hash:NoSuchAlgorithm " + e.getMessage());
        }
        return null;
    }
}
