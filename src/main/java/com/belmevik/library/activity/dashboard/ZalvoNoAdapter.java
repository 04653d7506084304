/*
 * Each ZalvoNo is bound to a row showing its name, start time and joined count, plus a status line
 * from getCountdownText. That status line changes from a countdown to "Live now" and then to
 * "Ended". The timer made in the constructor calls notifyDataSetChanged every second, which
 * rebinds all rows and recomputes each status from the current clock. It runs until
 * cancelCountdownTimer is called, so the owner must call that when the list goes away. The
 * constructor also picks one of two banner helpers, and only the row at position 0 shows and
 * requests an ad.
 */
package com.belmevik.library.activity.dashboard;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdmobBannerCacheHelper;
import com.belmevik.library.ad.banner.FanPrimaryBannerCacheHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.zalvoNo.model.ZalvoNo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of upcoming cricket quizzes. With the countdown on, one timer refreshes the rows every
 * second so each shows the time left to its start; cancelCountdownTimer stops it.
 */
public class ZalvoNoAdapter extends RecyclerView.Adapter<ZalvoNoAdapter.ViewHolder> {

    public interface ZalvoNoAdapterListener {
        void onZalvoNoClicked(Object object);

        void onZalvoNoJoined(Object object);
    }

    private final Context context;
    private final ZalvoNoAdapterListener listener;
    /**
     * The list is held by reference, not copied; getItemCount treats a null list as empty.
     */
    private final ArrayList<ZalvoNo> zalvoNoList;
    /**
     * Null when the countdown is off, or after cancelCountdownTimer has run.
     */
    private CountDownTimer countDownTimer;
    /**
     * The constructor sets exactly one of these two helpers, and onBindViewHolder decides which to
     * use by checking which one is non-null.
     */
    private AdmobBannerCacheHelper admobBannerCacheHelper;
    private FanPrimaryBannerCacheHelper fanPrimaryBannerCacheHelper;

    public ZalvoNoAdapter(Context context, ZalvoNoAdapterListener listener, ArrayList<ZalvoNo> zalvoNoList, boolean showCountdown) {
        this.context = context;
        this.listener = listener;
        this.zalvoNoList = zalvoNoList;
        // One ad for the list's first row; the remote switch picks AdMob only or FAN first.
        FirebaseConfiguarationHelper configuarationHelper = new FirebaseConfiguarationHelper(context);
        configuarationHelper.initFirebaseConfigurationSetting();
        String adId = context.getString(R.string.ad_unit_cricket_list_native);
        if (configuarationHelper.isShowAd()) {
            admobBannerCacheHelper = new AdmobBannerCacheHelper(context, adId);
            admobBannerCacheHelper.loadBannerAd(null);
        } else {
            fanPrimaryBannerCacheHelper = new FanPrimaryBannerCacheHelper(context, adId, context.getString(R.string.fan_banner_cricket_list));
        }
        if (showCountdown) {
            // With Long.MAX_VALUE as the length, the timer in practice never reaches onFinish.
            // Each one-second tick only rebinds the rows.
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    notifyDataSetChanged();
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Cancelling and then nulling the timer means a second call does nothing.
     */
    public void cancelCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zalvo_no, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ZalvoNo zalvoNo = zalvoNoList.get(position);
        holder.tvName.setText(zalvoNo.getName() + "");
        holder.tvStart.setText("Starts at " + AndroidUtils.getBrainTimeStr(zalvoNo.getStartTime()) + " | " + zalvoNo.getUserCount() + " joined");
        holder.tvCountdown.setText(getCountdownText(zalvoNo));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onZalvoNoClicked(zalvoNo);
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.tvPlay.setOnClickListener(clickListener);
        // Both ad containers are hidden on every other row. Row views are recycled, so a view that
        // once showed row 0 must be hidden again when it is bound to another position.
        holder.fanAd.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.admobAd.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Each row view asks once; the helper fills it now or when its ad arrives.
        if (position == 0 && holder.admobAd.getTag() == null) {
            holder.admobAd.setTag(position);
            if (admobBannerCacheHelper != null) {
                admobBannerCacheHelper.viewHolderView(holder.admobAd, null);
            } else {
                fanPrimaryBannerCacheHelper.initLinearForFan(holder.fanAd, holder.admobAd);
            }
        }
    }

    /**
     * Example: a start 3,725,000 ms away gives 3725 s, which splits into 3725/3600 = 1 h, 125/60 =
     * 2 min and 3725 % 60 = 5 s, shown as "Starts in 01:02:05". Hours are not capped, so 90000 s
     * shows "25:00:00".
     */
    private String getCountdownText(ZalvoNo zalvoNo) {
        long now = System.currentTimeMillis();
        long toStart = zalvoNo.getStartTime().getTime() - now;
        if (toStart > 0) {
            long seconds = toStart / 1000L;
            return String.format(Locale.ENGLISH, "Starts in %02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        // The quiz is live while the current time is before its end time. With no end time, it
        // counts as ended as soon as it has started.
        if (zalvoNo.getEndTime() != null && zalvoNo.getEndTime().getTime() > now) {
            return "Live now";
        }
        return "Ended";
    }

    @Override
    public int getItemCount() {
        return zalvoNoList == null ? 0 : zalvoNoList.size();
    }

    /**
     * Looks up the row's views once per inflated view, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvStart, tvCountdown, tvPlay;
        LinearLayout fanAd;
        RelativeLayout admobAd;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.zalvoNoName);
            tvStart = itemView.findViewById(R.id.zalvoNoStart);
            tvCountdown = itemView.findViewById(R.id.zalvoNoCountdown);
            tvPlay = itemView.findViewById(R.id.zalvoNoPlay);
            fanAd = itemView.findViewById(R.id.zalvoNoFanAd);
            admobAd = itemView.findViewById(R.id.zalvoNoAd);
        }
    }
}
