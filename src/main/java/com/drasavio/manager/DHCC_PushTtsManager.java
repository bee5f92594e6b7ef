/*
 * Reads push text aloud with Android's TextToSpeech, creating the engine only when the first text
 * arrives. speak posts work to the main looper, so speakOrQueue and the queue it fills run on that
 * thread. Texts arriving while the engine starts wait in pendingTexts, and onInitStatus flushes
 * them once the Chinese locale and notification audio are set. A failed start or unsupported
 * language releases the engine and drops the queued texts, and the next text starts a fresh
 * attempt.
 */
package com.drasavio.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 推送文案语音播报（TextToSpeech）。
 */
public class DHCC_PushTtsManager {

    public static final String TAG = "PushTtsManager";

    public static final Locale LOCALE = Locale.SIMPLIFIED_CHINESE;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Queue<String> pendingTexts = new ArrayDeque<>();
    public final AtomicLong utteranceCounter = new AtomicLong();

    public TextToSpeech tts;
    public boolean ready;
    /**
     * Set while an engine is being created, so texts arriving meanwhile are only queued instead of
     * starting a second engine.
     */
    public boolean initializing;

    public static DHCC_PushTtsManager getInstance() {
        return DHCC_PushTtsManager.InstanceMaker.instance;
    }

    public static class InstanceMaker {
        public static final DHCC_PushTtsManager instance = new DHCC_PushTtsManager();
    }

    public final void onInitStatus(int status) {
        initializing = false;
        if (status != TextToSpeech.SUCCESS || tts == null) {
            release();
            return;
        }

        int langResult = tts.setLanguage(LOCALE);
        if (langResult == TextToSpeech.LANG_MISSING_DATA
                || langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
            release();
            return;
        }

        tts.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());

        ready = true;
        while (!pendingTexts.isEmpty()) {
            speakChunks(pendingTexts.poll());
        }
    }

    public final void release() {
        ready = false;
        pendingTexts.clear();
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }

    public void speak(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final String message = text.trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        mainHandler.post(() -> speakOrQueue(appContext, message));
    }

    public final void speakOrQueue(Context context, String text) {
        if (ready && tts != null) {
            speakChunks(text);
            return;
        }
        pendingTexts.offer(text);
        if (initializing) {
            return;
        }
        initializing = true;
        tts = new TextToSpeech(context, this::onInitStatus);
    }

    public final void speakChunks(String text) {
        int maxLen = TextToSpeech.getMaxSpeechInputLength();
        // Splits text into pieces the engine accepts: with a limit of 10, a 25-character text is
        // spoken as characters 0-10, 10-20 and 20-25. Each piece gets its own utterance id and is
        // queued in order behind any speech already playing.
        for (int start = 0; start < text.length(); start += maxLen) {
            int end = Math.min(start + maxLen, text.length());
            String chunk = text.substring(start, end);
            tts.speak(chunk, TextToSpeech.QUEUE_ADD, null,
                    "mob_push_tts_" + utteranceCounter.incrementAndGet());
        }
    }
}
