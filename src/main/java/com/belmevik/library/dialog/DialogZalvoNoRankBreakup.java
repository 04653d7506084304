/*
 * Dialog showing the user's rank and a list of prize rows for one quiz. onCreate fills in the rank
 * at once, starts an interstitial ad, and requests the breakup from the score server. The response
 * arrives on the main thread and becomes one TextView row per entry. The network subscription
 * lives in a CompositeDisposable that is cleared when the dialog stops.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.AdMobIntersitialRankBreakUpScreen;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.zalvoNo.model.RankBreakup;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

/**
 * The rank → prize breakup of a cricket quiz from the server and the user's rank. Opening it also
 * starts the rank-breakup interstitial.
 */
public class DialogZalvoNoRankBreakup extends Dialog {

    private static final String TAG = "DialogZalvoNoRankBreakup";
    /**
     * Kept for the ad helper, the lifecycle registration and the row TextViews.
     */
    private final Context context;
    private final long quizId;
    private final int userRank;
    /**
     * Collects the request's subscription so that onStop can cancel it.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * quizId selects the breakup to fetch. A userRank of zero or below is displayed as a dash
     * instead of a number.
     */
    public DialogZalvoNoRankBreakup(Context context, long quizId, int userRank) {
        super(context);
        this.context = context;
        this.quizId = quizId;
        this.userRank = userRank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zalvo_no_rank_breakup);
        ((TextView) findViewById(R.id.rankBreakupYourRank)).setText(userRank > 0 ? "Your rank: " + userRank : "Your rank: -");
        findViewById(R.id.rankBreakupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showInterstitial();
        loadRankBreakup();
    }

    private void showInterstitial() {
        String adId = AdMobController.getAdID(AdMobController.ADScreen.CRIC_QUIZ_VIEW_PERFORMANCE, context);
        AdMobIntersitialRankBreakUpScreen interstitial = new AdMobIntersitialRankBreakUpScreen(context, adId);
        // The ad helper is registered as a lifecycle observer only when the context provides a
        // lifecycle; otherwise it is started without one.
        if (context instanceof LifecycleOwner)
            ((LifecycleOwner) context).getLifecycle().addObserver(interstitial);
        interstitial.startInterstitialAd(adId);
    }

    private void loadRankBreakup() {
        // The base URL comes from the app singleton, and the quiz id is sent as a string.
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_SCORE_URL_V2)
                .create(ApiClient.ApiInterface.class)
                .getZalvoNoRankBreakup(String.valueOf(quizId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<RankBreakup>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<List<RankBreakup>> result) {
                        // Only a 200 response with a body draws rows. Any other code leaves the
                        // list empty without a message, and transport errors are only logged.
                        if (result.code() == 200 && result.body() != null)
                            showRows(result.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "getZalvoNoRankBreakup " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showRows(List<RankBreakup> rankBreakups) {
        LinearLayout rows = findViewById(R.id.rankBreakupRows);
        // Cleared first, so a second delivery replaces the rows instead of appending to them.
        rows.removeAllViews();
        for (RankBreakup rankBreakup : rankBreakups) {
            TextView row = new TextView(context);
            // Padding is in pixels, not dp. Example row: rank 1 with prize 500 reads "Rank 1
            // ₹500", where the escape is the rupee sign.
            row.setPadding(0, 8, 0, 8);
            row.setText("Rank " + rankBreakup.getRank() + "    \u20B9" + rankBreakup.getPrize());
            rows.addView(row);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear cancels a pending request, so a late response does not draw into a stopped dialog,
        // while leaving the container usable.
        disposable.clear();
    }
}
