/*
 * Plays sound effects and one music track from raw resources looked up by name through
 * GameMain.appContext, behind a single shared instance. startSound and LoadSound each build a
 * fresh AudioClip and store it in mSounds under its key, replacing any earlier clip for that key.
 * Music is held in one field: startMusic stops and releases the previous track before creating the
 * next one, and stopMusic clears it. The pause flag only gates startMusic.
 */
package SyvaRa.GameApp;

import SyvaRa.SpeedForgeDemo.GameMain;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class AudioManager2
{
	static final String TAG = "AudioMgr";
	public static final int MAX_CLIPS = 50;
	private static AudioManager2 am = null;
	private Context mContext;
	private volatile HashMap< String, AudioClip > mSounds = new HashMap< String, AudioClip >();
	private int mClipCount = 0;
	private boolean mPaused = false;
	
	private AudioClip music;
	private AudioManager2( Context ctx, int soundsWad )
	{
		mContext = ctx;
	}
	
	/**
	 * Only the first call's arguments matter; later calls return the same instance and ignore ctx
	 * and soundsWad.
	 */
	public static AudioManager2 getInstance( Context ctx, int soundsWad )
	{
		if( am == null ) {
			am = new AudioManager2( ctx, soundsWad );
		}
		return am;
	}
	
	public synchronized AudioClip LoadSound( String key) {
		int SoundID = GameMain.appContext.getResources().getIdentifier(key, "raw", GameMain.appContext.getPackageName());
		AudioClip clip = new AudioClip(GameMain.appContext, SoundID);
	
		mSounds.put( key, clip );
		
		return clip;
	}
	
	/**
	 * Unlike LoadSound, this plays the clip straight away, and each call builds a new clip even if
	 * the key was played before.
	 */
	public synchronized void startSound( String key, int vol )
	{
		
		int SoundID = GameMain.appContext.getResources().getIdentifier(key, "raw", GameMain.appContext.getPackageName());
		AudioClip clip = new AudioClip(GameMain.appContext, SoundID);
		clip.play( vol );
		
		mSounds.put( key, clip );
		
		mClipCount++;
	}
	
	public void preloadSounds( Context ctx, int soundsWad )
	{
		
	}
	

	/**
	 * While paused, nothing starts and the current music is left as it is; otherwise the new
	 * music replaces it.
	 */
	public void startMusic( String key, int loop )
	{
		if( !mPaused ) 
		{
			stopMusic();
			int SoundID = GameMain.appContext.getResources().getIdentifier(key, "raw", GameMain.appContext.getPackageName());
			music = new AudioClip(GameMain.appContext, SoundID);
			music.setVolume( 100 );
			music.play();
		}
	}
		
	public void stopMusic()
	{
		// The null check lets this be called with no music playing, and clearing the field keeps a
		// released clip from being stopped or released twice.
		if( music != null ) 
		{
			music.stop();
			music.release();
			music = null;
		}

	}
	

	public void setMusicVolume( int volume ) {
		
		if( music != null ) 
		{
			music.setVolume( volume );
		}
		else 
		{
			Log.e( TAG, "setMusicVolume " + volume + " called with NULL music player" );
		}
	}
	
	/**
	 * Only startMusic reads this flag, so pausing neither stops current music nor blocks
	 * startSound.
	 */
	public void pauseAudioMgr( boolean pause )
	{
		mPaused = pause;
	}
};
