package com.belmevik.library.activity.quizRoom.quizHelper.encryptions;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.belmevik.library.activity.quizRoom.service.EncryptionIntentService;

/**
 * The API 26–30 form of EncryptionIntentService: same key fetch, run as enqueued work.
 */
public class EncryptionJobIntentService extends JobIntentService {
    public static final int Encryption_JOB_ID = 1001;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        EncryptionIntentService.fetchKeys(this);
    }
}
