/*
 * Routes taps on app menu entries to their destinations. onClickHandle maps an integer click code
 * to an analytics event plus a screen, dialog, external link or ad flow. Many branches start an
 * activity through the held Context, and several reuse MenuHelperActivity with different extras to
 * choose what it shows. The code-150 branch shows a blocking progress dialog and starts an
 * interstitial picker with this object as its callback; onAdEnd later closes that dialog and shows
 * a DialogNeverMissGame.
 */
package com.belmevik.library.activity.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belmevik.library.activity.ManageDataPreferencesActivity;
import com.belmevik.library.activity.dashboard.QuizDashboardHelper;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.history.BrowserActivity;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogNeverMissGame;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.DialogHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstantCountryCheckNew;
import com.belmevik.library.utils.CountryCheckConfigNew;
import com.belmevik.library.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MenuClickController implements QuizDashboardHelper.Listener , AdCallBackListener {

    private String TAG = "MenuClickController";
    private Context context;
    /**
     * Created on first use by showProgressCancelable and kept for later calls, so repeated ad
     * requests reuse one dialog instead of stacking new ones.
     */
    DialogProgress progress;
    private QuizDashboardHelper helper;

    /**
     * Every intent, dialog and toast in this class uses this context. The language branch casts it
     * to Activity, so callers that may reach code 50 must pass an Activity.
     */
    public MenuClickController(Context context){
        this.context = context;
    }


    /**
     * Codes that match no case fall out of the switch and do nothing. Codes 150, 160, 190, 200,
     * 226 and 227 perform their action without logging an analytics event.
     */
    public void onClickHandle(int clickType) {
        switch (clickType) {

            case 90: {
                AppConstantCountryCheckNew.logFirebaseEvent("GetFreeCoins_menu");
                openUpdatedWatchIntall();
                break;
            }
            case 70: {
                Logger.e(TAG, "TWITTER");
                AppConstantCountryCheckNew.logFirebaseEvent("Twitter_menu");
                openTwitterFlikkPage();
                break;
            }
            case 80: {
                AppConstantCountryCheckNew.logFirebaseEvent("Facebook_menu");
                Logger.e(TAG, "FACEBOOK");
                openFacebookFlikkPage();
                break;
            }

            case 50: {
                AppConstantCountryCheckNew.logFirebaseEvent("Change_Language_menu");
                openLanguage();
                break;
            }
            case 30: {
                AppConstantCountryCheckNew.logFirebaseEvent("Contest_menu");
                openInviteEarnContest();
                break;
            }
            case 40: {
                AppConstantCountryCheckNew.logFirebaseEvent("invite_earn_menu");
                Logger.e(TAG, "INVITEEARN");
                new DialogHelper().openClickDialog(context, 12);
                break;
            }

            case 110: {
                AppConstantCountryCheckNew.logFirebaseEvent("Cricketpredictionrules_menu");
                openCricketRules();
                break;
            }
            case 60: {
                AppConstantCountryCheckNew.logFirebaseEvent("Feedback_menu");
                openFeedback();
                break;
            }

            case 100: {
                AppConstantCountryCheckNew.logFirebaseEvent("LiveQuizRules_menu");
                openLiveQuiz();
                break;
            }
            case 120: {
                AppConstantCountryCheckNew.logFirebaseEvent("Cricketpointsystem_menu");
                openPointSystem();
                break;
            }

            case 10: {
                AppConstantCountryCheckNew.logFirebaseEvent("Showtimings_menu");
                loadUpcomingQuizList();
                break;
            }
            case 130: {
                AppConstantCountryCheckNew.logFirebaseEvent("Instagram_menu");
                openInstagram();
                break;

            }
            case 140: {
                AppConstantCountryCheckNew.logFirebaseEvent("Youtube_menu");
                openYoutubeChannels();
                break;

            }
            case 150: {
                // The progress dialog goes up before the picker starts, so the user cannot start
                // another action while the ad loads; onAdEnd is what removes it.
                showProgressCancelable();
                new AdInterstitialPicker(this,0,context, AdMobController.ADScreen.Menu_Manage_Alarm_Int_OB);
                onAdProgressStart(0);
                break;
            }

            case 160: {
                openHourlyQuizRules();
                break;

            }
            case 180: {
                Logger.e(TAG, "SECURITYMEASURE");
                AppConstantCountryCheckNew.logFirebaseEvent("SecurityMeasure_menu");
                openSecurityMasure();
                break;

            }
            case 190: {
                // Upper-casing with Locale.ROOT makes "in" and "IN" match regardless of the device
                // language. Indian users get the in-app terms screen, and every other country gets
                // the international terms URL in BrowserActivity.
                if(CountryCheckConfigNew.commonCountryCode.toUpperCase(Locale.ROOT).equals("IN")){
                    termsConditions();
                }else {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.URL_TAG, CountryCheckConfigNew.TOC_INTL);
                    context.startActivity(intent);
                }
                break;

            }
            case 200: {
                Intent intent = new Intent(context, ManageDataPreferencesActivity.class);
                context.startActivity(intent);
                break;
            }

            case 227: {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL_TAG, CountryCheckConfigNew.PRIVACY_POLICY_INTL);
                context.startActivity(intent);
                break;
            }
            case 226: {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL_TAG, CountryCheckConfigNew.COOKIES_POLICY_INTL);
                context.startActivity(intent);
                break;
            }

        }
    }

    private void openUpdatedWatchIntall() {
        Intent intent = new Intent(context, EarnCoinInstallCampaignActivity.class);
        context.startActivity(intent);

    }

    /**
     * Lists today's quizzes with their start times, or toasts that there are none.
     */
    private void loadUpcomingQuizList() {

        // Only two of the callbacks act here: a list becomes an alert dialog, and noQuiz becomes a
        // toast. The single-quiz, prize and insert callbacks are ignored.
        LocalCacheManager.getInstance().getQuizList(new QuizCallback() {
            @Override
            public void onQuizList(List<Quiz> quizzes) {
                // Each quiz adds one line such as "Daily: 07:30 PM" from the 12-hour "hh:mm a"
                // pattern. trim() then drops the trailing newline after the last line. An empty
                // list still shows the dialog, with an empty message.
                StringBuilder timings = new StringBuilder();
                for (Quiz quiz : quizzes) {
                    timings.append(quiz.getName()).append(": ").append(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(quiz.getStartTime())).append('\n');
                }
                new AlertDialog.Builder(context).setTitle("Show Timings").setMessage(timings.toString().trim()).setPositiveButton("OK", null).show();
            }

            @Override
            public void onQuiz(Quiz quiz) {

            }

            @Override
            public void noQuiz() {
                Toast.makeText(context, "No Timing Found Today", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTotalPrizeMoney(Long totalPrize) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }
        });
    }

    private void openYoutubeChannels() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
        context.startActivity(intent);
    }


    /**
     * The intent is bound to the Instagram package, so it fails with ActivityNotFoundException
     * when that app is absent. The catch then retries as an unbound view intent, which any browser
     * can handle. A failure of that second attempt is not caught.
     */
    public void openInstagram() {
        Uri uri = Uri.parse("https://www.instagram.com/exampleapp/");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try {
            context.startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleapp/")));
        }
    }


    public void openFacebookFlikkPage() {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("fb://profile/000000000000000"));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/people/Example-Page/000000000000000")));
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(context, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * The package lookup and its catch both send the same https view intent, so this opens the
     * same page whether or not the app is present. Only the catch branch is left without
     * protection against a missing handler.
     */
    public void openTwitterFlikkPage() {

        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleApp")));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleApp")));
        }
    }

    private void openEarnCoin() {
        Logger.e(TAG, "EARNCOINS");
        Intent intent = new Intent(context, EarnCoinInstallCampaignActivity.class);
        context.startActivity(intent);
    }

    /**
     * Master data is requested before MenuHelperActivity opens in image mode, showing the fixed
     * image URL passed as an extra.
     */
    private void openInviteEarnContest() {
        Logger.e(TAG, "CONTESTWINEXTRAA");
        AndroidUtils.getMasterData(context);
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.IMAGEVIEWTYPE);
        intent.putExtra(MenuHelperActivity.IMAGE_URL_TAG,"https://app.example/assets/img/quiz.png");
        context.startActivity(intent);
    }

    /**
     * The current activity is finished after the new one starts, so back does not return to this
     * menu. A context that is not an Activity throws ClassCastException here, after
     * ChangeLanguageActivity has already been launched.
     */
    private void openLanguage() {
        Logger.e(TAG, "language");
        Intent intent = new Intent(context, ChangeLanguageActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    private void openFeedback() {
        Logger.e(TAG, "FEEDBACK");
        new DialogHelper().openClickDialog(context, 19);
    }

    /**
     * MenuHelperActivity in fragment mode is told what to show by the pair QUIZ_TYPE and
     * "hourlyQuiz". This branch sends false/false; live quiz sends true/false; hourly rules send
     * true/true.
     */
    private void openCricketRules() {
        Logger.e(TAG, "CRICKETPREDICTIONRULES");
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, false);
        intent.putExtra("hourlyQuiz", false);
        context.startActivity(intent);
    }

    private void openPointSystem() {
        Logger.e(TAG, "CRICKETPREDICTIONPOINTSYSTEM");
        new DialogHelper().openClickDialog(context, 22);
    }


    /**
     * This is the true/false combination of QUIZ_TYPE and "hourlyQuiz", which separates it from
     * the cricket (false/false) and hourly (true/true) rule screens.
     */
    private void openLiveQuiz() {
        Logger.e(TAG, "LIVEQUIZRULES");
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, true);
        intent.putExtra("hourlyQuiz", false);
        context.startActivity(intent);
    }

    /**
     * The extras match the cricket-rules launch except for SECURITY set to true, so that flag
     * alone picks this screen.
     */
    private void openSecurityMasure() {
        Logger.e(TAG, "SECURITYMEASURE");
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, false);
        intent.putExtra("hourlyQuiz", false);
        intent.putExtra(MenuHelperActivity.SECURITY, true);
        context.startActivity(intent);
    }


    /**
     * Setting both QUIZ_TYPE and "hourlyQuiz" to true separates this launch from the live-quiz
     * rules, which differ only in "hourlyQuiz".
     */
    private void openHourlyQuizRules() {
        Logger.e(TAG, "HOURLYQUIZRULES");
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, true);
        intent.putExtra("hourlyQuiz", true);
        context.startActivity(intent);
    }

    /**
     * The launch sets SECURITY explicitly to false alongside TermsConditions true, so the security
     * flag cannot select a different screen. It logs under the security-measure tag.
     */
    private void termsConditions() {
        Logger.e(TAG, "SECURITYMEASURE");
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, false);
        intent.putExtra("hourlyQuiz", false);
        intent.putExtra(MenuHelperActivity.SECURITY, false);
        intent.putExtra(MenuHelperActivity.TermsConditions, true);
        context.startActivity(intent);
    }


    /**
     * Dismisses only when a dialog has been created, and keeps the instance so
     * showProgressCancelable can show it again.
     */
    public void dismissProgress() {
        if (progress != null) {

            progress.dismiss();
        }
    }

    /**
     * Despite the name, the dialog is made non-cancelable on every call, and show() runs only if
     * it is not already visible. An IllegalArgumentException while configuring or showing it is
     * swallowed, so the caller still goes on to request the ad.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(context, false);
        }
        try {

            progress.setCancelable(false);
            if (!progress.isShowing())
                progress.show();

        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onLoadingStarted() {

    }

    /**
     * Runs the same way for every ad screen and whether or not the ad was watched: the blocking
     * progress is cleared, then the follow-up dialog is shown.
     */
    @Override
    public void onAdEnd(AdMobController.ADScreen adNotification, boolean isAdWatched) {
        dismissProgress();
        new DialogNeverMissGame(context).show();
    }

    /**
     * This listener method and the ones below it are empty, so these ad events and the quiz
     * dashboard events have no effect in this class.
     */
    @Override
    public void onAdProgressStart(int type) {

    }

    @Override
    public void onAdEndProgress(int type) {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void noInternet() {

    }

    @Override
    public void stillLoading() {

    }

    @Override
    public void onNoQuizFound() {

    }

    @Override
    public void onLiveQuizAdded(Quiz quiz) {

    }

    @Override
    public void onQuizListLoaded(List<Quiz> quizList) {

    }

    @Override
    public void totalPrizeMoney(String prizeMoney) {

    }
}
