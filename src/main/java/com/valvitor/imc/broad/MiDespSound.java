package com.valvitor.imc.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * Receiver that restores the music stream volume once the app has woken.
 */
public class MiDespSound extends BroadcastReceiver {
	
	SharedPreferences prefs;
	// "BROADCASTRECEIVER" PARA HABILITAR EL SONIDO UNA VEZ SE HA DESPERTADO LA APP

    @Override
   public void onReceive(Context context, Intent intent) {
        try {
            
        	prefs = context.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    		// Uses the stored "volume" value, or 1 if none is saved, and shows the volume bar.
    		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,prefs.getInt("volume", 1), AudioManager.FLAG_SHOW_UI);
            
        } catch (Exception e) {
        }
    }

}
