/*
 * Static helpers shared by the services and screens: reading the stored user and master data,
 * formatting dates, starting activities and MasterDataService, and making server calls through
 * ApiClient. Server helpers either block the caller (trackEvent, for callers already on a worker
 * thread) or post their own work to the RxJava io scheduler and write the result back to
 * preferences (profile update, coin credit, advertising id). The user stored under "Sdk_user" is
 * the shared state most of them start from.
 */
package com.belmevik.library.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.service.MasterDataService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class AndroidUtils {
    private static final String TAG = "AndroidUtils";

    /**
     * The user is stored as one object under "Sdk_user" and reads as null until one has been
     * saved.
     */
    public static User getUser(Context context) {
        return AppPreferenceManager.get(context).getObject("Sdk_user", User.class);
    }

    public static String getUserId(Context context) {
        User user = getUser(context);
        // Gives "" rather than null when no user is stored or its id is null, so callers can test
        // the length without a null check.
        return user != null && user.getId() != null ? user.getId() : "";
    }

    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no active network, which counts as offline,
        // as does a network that exists but is not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The holder stored by MasterDataService, or an empty one before the first sync.
     */
    public static MasterDataHolder getMasterData(Context context) {
        MasterDataHolder masterDataHolder = AppPreferenceManager.get(context).getObject("masterData", MasterDataHolder.class);
        // A fresh holder spares callers such as getVideoTime a null check; its values are the
        // holder's defaults until the first sync.
        return masterDataHolder != null ? masterDataHolder : new MasterDataHolder();
    }

    // e.g. "25 Dec 2024, 08:00 PM"
    public static String getTimeStr(Date date) {
        return format("dd MMM yyyy, hh:mm a", date);
    }

    // e.g. "Wednesday, 25 Dec"
    public static String getDayStr(Date date) {
        return format("EEEE, dd MMM", date);
    }

    // e.g. "08:00 PM"
    public static String getTime(Date date) {
        return format("hh:mm a", date);
    }

    public static String getBrainTimeStr(Date date) {
        return format("hh:mm a", date);
    }

    private static String format(String pattern, Date date) {
        // A null date gives "" instead of throwing; a new SimpleDateFormat per call is used
        // because the class is not thread-safe, and the default locale picks the month and day
        // names and the AM/PM marker.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Minutes to wait between two rewarded videos, from master data.
     */
    public static long getVideoTime(Context context) {
        return getMasterData(context).getVideoTime();
    }

    public static void startActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        // A non-activity context such as the application or a service has no task to start into,
        // so NEW_TASK is required there; from an activity the new screen joins the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startMasterData() {
        Context context = Belmevik.getInstance().application;
        context.startService(new Intent(context, MasterDataService.class));
    }

    /**
     * Sends a tracker event for the signed-in user and this device and waits for the answer, so it
     * runs on the services' worker threads.
     */
    public static Response<ResponseBody> trackEvent(Context context, String event) {
        // blockingFirst waits on the calling thread for the first response and rethrows a network
        // failure, which each service's catch logs, so this must not be called from the main
        // thread.
        return ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .trackEvent(getUserId(context), event, getAndroidId(context))
                .subscribeOn(Schedulers.io())
                .blockingFirst();
    }

    /**
     * Sends the language, advertising id and FCM token of the signed-in user and stores the user
     * the server returns.
     */
    public static void startUpdateUserProfile() {
        // The user, language, ad id and token are read on the calling thread before the io task
        // starts, so the request carries the values current at call time; with no stored user
        // nothing is sent.
        final Context context = Belmevik.getInstance().application;
        final User user = getUser(context);
        if (user == null) {
            return;
        }
        final String lang = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        final String gaid = AppPreferenceManager.get(context).getString("googleAdId", "");
        final String fcmId = AppPreferenceManager.get(context).getString("userFcmId", "");
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute is Retrofit's synchronous call, usable here because the runnable
                    // already runs on an io thread.
                    Response<User> response = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                            .updateProfile(user.getId(), lang, gaid, fcmId).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        // The returned user replaces "Sdk_user", so getUser and getUserId see the
                        // server's copy from then on.
                        AppPreferenceManager.get(context).putObject("Sdk_user", response.body());
                    } else {
                        Logger.e(TAG, "update profile failed " + response.code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Credits coins to the signed-in user with the given reason and stores the balance the server
     * returns; then, if given, runs on the main thread whether or not the credit went through.
     */
    public static void creditCoins(final Context context, final int coins, final String reason, final Runnable then) {
        final String userId = getUserId(context);
        // The user id and app name are taken on the calling thread; an empty id is sent as it is
        // when nobody is signed in.
        final String appName = context.getString(R.string.sdk_app_name_service);
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<ResponseBody> response = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                            .UpdateCoinOnServer(userId, String.valueOf(coins), reason, appName).blockingFirst();
                    // Only HTTP 200 with a body counts, and the body must be the new balance as a
                    // plain number, e.g. "1250" is stored as 1250; a non-numeric body throws
                    // NumberFormatException into the catch and leaves the stored balance
                    // unchanged.
                    if (response.code() == 200 && response.body() != null) {
                        SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(response.body().string().trim()));
                    } else {
                        Logger.e(TAG, "credit coins failed " + response.code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // then runs after success, failure or exception alike, and is posted to the main
                // thread so it can touch views.
                if (then != null) {
                    AndroidSchedulers.mainThread().scheduleDirect(then);
                }
            }
        });
    }

    /**
     * Reads the advertising id from Google Play services (the same binder call its
     * AdvertisingIdClient makes) and stores it under "googleAdId". Without Play services nothing
     * is stored.
     */
    public static void googleAdId(Context context) {
        final Context appContext = context.getApplicationContext();
        // An implicit intent needs an explicit package before bindService accepts it; when Play
        // services is absent the bind does not connect and no callback arrives.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        try {
            appContext.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, final IBinder service) {
                    final ServiceConnection connection = this;
                    // a binder call may not run on the main thread
                    Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            // The parcels come from a pool and are recycled in finally, together
                            // with the unbind, so they are released even when transact or
                            // readString throws.
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                // The interface token must match the descriptor the remote service
                                // checks, and readException rethrows any exception the remote side
                                // wrote before the id string.
                                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                                service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                                reply.readException();
                                String adId = reply.readString();
                                // A null id leaves any previously stored id in place.
                                if (adId != null) {
                                    AppPreferenceManager.get(appContext).putString("googleAdId", adId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                reply.recycle();
                                data.recycle();
                                appContext.unbindService(connection);
                            }
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // Thrown when binding is not permitted; it is printed and ignored, and no id is
            // stored.
            e.printStackTrace();
        }
    }

    /**
     * Spins the image endlessly from fromDegrees, one turn per duration.
     */
    public static void rotateImage(ImageView imageView, int fromDegrees, long duration) {
        // Pivots at half the view's width and height so it spins around its own centre; e.g.
        // fromDegrees 90 animates from 90 to 450 degrees, and a linear interpolator keeps each
        // repeat at constant speed.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, fromDegrees + 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    public static String getDeviceBrandName() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModelName() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        // ANDROID_ID is read from secure settings; since Android 8.0 it differs per app signing
        // key and user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The version name, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details; a missing package or a null versionName
            // both give "".
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the user allows sharing of device identifiers. The India build always does; the
     * US/Canada build until the user opts out in ManageDataPreferencesActivity; the consent
     * builds only after consent was given.
     */
    public static boolean isOptIN(Context context) {
        // The build group flags are checked in order, so an India build returns before any
        // preference is read.
        if (CountryCheckConfigNew.groupIndiaApk) {
            return true;
        }
        SharedPrefController prefController = SharedPrefController.getSharedPreferencesController(context);
        if (CountryCheckConfigNew.groupTwoManagePreferencesApk) {
            // In this group the stored flag marks an opt-out, so the result is true until that
            // flag reads true.
            return !prefController.getBooleanValue(ManageDataPrefKey.IS_CONSENT_CLICK_ON_OK);
        }
        // All other builds count as opted in only when the consent flag reads true.
        return prefController.getBooleanValue(ManageDataPrefKey.IS_CONSENT_ALLOW_DENY);
    }

    public static String getInstallerPackageName(Context context) {
        // The platform returns null when no installer package is recorded, e.g. for a sideloaded
        // install.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static void showToastMessages(Context context, int duration, String message) {
        Toast.makeText(context, message, duration).show();
    }
}
