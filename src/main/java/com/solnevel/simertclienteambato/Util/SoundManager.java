/*
 * Wraps a SoundPool on the alarm audio stream, so loaded sounds play at alarm volume.
 */
package com.solnevel.simertclienteambato.Util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
    private SoundPool sndPool;
    private Context pContext;
    private float rate = 1.0f;
    private float leftVolumen = 1.0f;
    private float rightVolumen = 1.0f;


    public SoundManager(Context context) {
        pContext = context;
        // Up to 16 sounds can play at once.
        sndPool = new SoundPool(16, AudioManager.STREAM_ALARM, 100);
    }

    public int load(int rawId) {

        return sndPool.load(pContext, rawId, 1);
    }
}
