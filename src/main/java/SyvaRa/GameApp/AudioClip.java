package SyvaRa.GameApp;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * One raw sound on a MediaPlayer. A stopped clip is prepared again before it plays; after release
 * every call does nothing.
 */
public class AudioClip
{
	private static final String TAG = "AudioClip";

	private MediaPlayer m_Player;
	private boolean m_bStopped = false;

	public AudioClip(Context ctx, int resId)
	{
		m_Player = MediaPlayer.create(ctx, resId);
		if (m_Player == null)
			Log.e(TAG, "no sound " + resId);
	}

	/** From the start, once. */
	public void play()
	{
		if (Ready())
		{
			m_Player.setLooping(false);
			m_Player.seekTo(0);
			m_Player.start();
		}
	}

	public void play(int vol)
	{
		setVolume(vol);
		play();
	}

	/** Over and over, going on from where a pause left it. */
	public void loop()
	{
		if (Ready())
		{
			m_Player.setLooping(true);
			m_Player.start();
		}
	}

	public void pause()
	{
		if (m_Player != null && m_Player.isPlaying())
			m_Player.pause();
	}

	public void stop()
	{
		if (m_Player != null)
		{
			m_Player.stop();
			m_bStopped = true;
		}
	}

	public void release()
	{
		if (m_Player != null)
		{
			m_Player.release();
			m_Player = null;
		}
	}

	/** 0 to 100 */
	public void setVolume(int vol)
	{
		if (m_Player != null)
			m_Player.setVolume(vol / 100.0f, vol / 100.0f);
	}

	private boolean Ready()
	{
		if (m_Player == null)
			return false;
		if (m_bStopped)
		{
			try
			{
				m_Player.prepare();
			} catch (Exception e)
			{
				Log.e(TAG, "prepare: " + e);
				return false;
			}
			m_bStopped = false;
		}
		return true;
	}
}
