/*
 * Callbacks that ZalvoNoHelper calls on the main thread with the score and rank request's outcome.
 */
package com.belmevik.library.zalvoNo.listener;

import com.belmevik.library.zalvoNo.model.ZalvoNoResult;

import java.util.List;

public interface ZalvoNoResultListener {
    void onUserScoreAndRankLoaded(List<ZalvoNoResult> zalvoNoResults);

    void onUserScoreAndRankFailedToLoad();
}
