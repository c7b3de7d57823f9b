/*
 * Background service that plays a sound from a URL. An intent with the voice_sound action carries
 * the URL under the same extra key, and the handler passes it to VoicePlayer.
 */
package com.android.base.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.VoicePlayer;

public class VoiceUtilService extends IntentService{
	/**
	 * Used as the worker thread name, the accepted action and the extra key.
	 */
	private static  final String VOICE_SOUND="voice_sound";
	public VoiceUtilService(String name) {
		super(name);
	}
	public VoiceUtilService() {
		super(VOICE_SOUND);
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the IntentService worker thread. Intents with any other action are ignored.
		if(intent!=null && VOICE_SOUND.equals(intent.getAction())){
			String url = intent.getStringExtra(VOICE_SOUND);
			VoicePlayer.getInstance().play(url);
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
