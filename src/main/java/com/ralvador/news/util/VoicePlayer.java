/*
 * Plays short voice clips through one shared SoundPool, keyed by their download URL. A clip is
 * loaded from the voice directory if its file is there. If not, a download is started, and a later
 * preload, loadSound or play picks it up. play never downloads or loads and plays in the same
 * call: a clip it has not seen is only loaded for next time.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.ralvador.core.service.AppService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VoicePlayer {
    /**
     * Created on first use with whatever Context comes first. Later calls reuse that context.
     */
    private static VoicePlayer instance;

    private Context context;

    private SoundPool soundPool;

    /**
     * URL to the SoundPool sound id. Only clips whose file existed are added.
     */
    private Map<String, Integer> soundIds;

    private VoicePlayer(Context context) {
        soundIds = new HashMap<>();
        this.context = context;
        // Up to 12 clips can play at once, on the music stream.
        this.soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
    }

    public static VoicePlayer getInstance(Context context) {
        if(instance == null) {
            instance = new VoicePlayer(context);
        }
        return instance;
    }

    public void preload(Set<String> voices) {
        if(voices == null || voices.isEmpty()) {
            return;
        }
        Iterator<String> iterator = voices.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            // The local file name is the URL from its last "/" on, including the slash. For
            // example, a URL ending in "/ding.mp3" maps to the voice directory + "/ding.mp3".
            int position = url.lastIndexOf("/");
            String end = url.substring(position);
            String path = StorageUtils.getVoiceDir(context)+end;
            // URLs that are already loaded are skipped. URLs still downloading are requested again
            // on each call.
            if(!soundIds.containsKey(url)) {
                if(AppUtils.isFileExists(path)) {
                    try {
                        int id = soundPool.load(path, 1);
                        soundIds.put(url, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //没有，下载
                    AppService.startDownloadVoice(context, url);
                }
            }
        }
    }

    /**
     * Same lookup as preload for one URL, but without catching load failures.
     */
    public void loadSound(String url) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        int position = url.lastIndexOf("/");
        String end = url.substring(position);
        String path = StorageUtils.getVoiceDir(context)+end;
        if(!soundIds.containsKey(url)) {
            if(AppUtils.isFileExists(path)) {
                int id = soundPool.load(path, 1);
                soundIds.put(url, id);
            } else {
                //没有，下载
                AppService.startDownloadVoice(context, url);
            }
        }
    }

    public void play(String url) {
        Integer soundId = soundIds.get(url);
        // An unknown id only starts loading. SoundPool loads in the background, so the clip is
        // heard on a later play call.
        if(soundId == null || soundId == 0) {
            //没有声音
            loadSound(url);
        } else {
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    public void pause() {
        // Pauses every stream this pool is playing.
        soundPool.autoPause();
    }
}
