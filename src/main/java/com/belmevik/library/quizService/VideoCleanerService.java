/*
 * Background IntentService that walks the games folder under the app's files dir recursively. It
 * deletes files whose names end in one of the listed video extensions and leaves other files and
 * all directories in place. startService launches it through the library's Application, so no
 * activity is needed. The work runs on IntentService's worker thread, one intent at a time.
 */
package com.belmevik.library.quizService;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.utils.Logger;

import java.io.File;
import java.util.Locale;

/**
 * Deletes the quiz videos cached in the games folder of the app's files dir.
 */
public class VideoCleanerService extends IntentService {
    private static final String TAG = "VideoCleanerService";
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".webm", ".3gp", ".mkv"};

    public VideoCleanerService() {
        super(TAG);
    }

    public static void startService() {
        Application application = Belmevik.getInstance().application;
        application.startService(new Intent(application, VideoCleanerService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int deleted = deleteVideos(new File(getFilesDir(), SplashActivity.GAME_FOLDER_NAME));
        Logger.d(TAG, "videos deleted " + deleted);
    }

    private int deleteVideos(File dir) {
        // listFiles returns null when the folder does not exist or cannot be read, so a run before
        // any game was downloaded deletes nothing and returns 0.
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        int deleted = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are searched depth first and their counts added; the folders
                // themselves are kept even when emptied.
                deleted += deleteVideos(file);
            } else if (isVideo(file.getName()) && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    private boolean isVideo(String name) {
        // Lowercased with the root locale so that a name like CLIP.MP4 matches ".mp4" whatever the
        // device language.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
