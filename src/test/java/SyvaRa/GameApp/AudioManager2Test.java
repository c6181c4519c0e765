/*
 * Checks, under Robolectric, that the audio singleton sends sounds and music to the MediaPlayers
 * that GameHost records, and host.Sound returns the last player made for a resource. The single
 * test follows one order of calls: load and start a sound, pause and unpause the manager, start,
 * set the volume of, restart and stop music, then change the volume with no music left. Each
 * assert depends on the steps before it.
 */
package SyvaRa.GameApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import SyvaRa.Host.GameHost;
import SyvaRa.SpeedForgeDemo.R;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.State;


@RunWith(RobolectricTestRunner.class)
public class AudioManager2Test
{
	@Test
	public void SoundsAndMusicPlayThroughAudioClips()
	{
		GameHost host = new GameHost();
		host.Start();
		// The second call passes null and another number yet must return the same object, so only
		// the first call's arguments count.
		AudioManager2 am = AudioManager2.getInstance(GameApp.GetContext(), 0);
		assertSame(am, AudioManager2.getInstance(null, 1));

		am.LoadSound("explode3");
		assertEquals(State.PREPARED, shadowOf(host.Sound(R.raw.explode3)).getState());
		am.startSound("sndprzycisk", 50);
		assertEquals(State.STARTED, shadowOf(host.Sound(R.raw.sndprzycisk)).getState());
		// A volume of 50 gives 0.5 on the player, and 30 gives 0.3 below, so volumes run from 0 to
		// 100.
		assertEquals(0.5f, shadowOf(host.Sound(R.raw.sndprzycisk)).getLeftVolume(), 0);

		am.pauseAudioMgr(true);
		am.startMusic("race1", 1);
		// While the manager is paused, startMusic makes no player at all.
		assertEquals(null, host.Sound(R.raw.race1));
		am.pauseAudioMgr(false);
		am.startMusic("race1", 1);
		MediaPlayer music = host.Sound(R.raw.race1);
		assertTrue(music.isPlaying() && !music.isLooping());
		am.setMusicVolume(30);
		assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);
		// music started again replaces the playing one
		am.startMusic("race1", 1);
		// The replaced player is released, and Sound then returns the new one because it picks the
		// last player made.
		assertEquals(State.END, shadowOf(music).getState());
		music = host.Sound(R.raw.race1);

		am.stopMusic();
		assertEquals(State.END, shadowOf(music).getState());
		am.stopMusic();
		am.setMusicVolume(10);
		assertEquals("setMusicVolume 10 called with NULL music player", ShadowLog.getLogsForTag("AudioMgr").get(0).msg);
	}
}
