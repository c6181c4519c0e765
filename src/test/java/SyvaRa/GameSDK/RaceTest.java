/*
 * Plays races on the first level started from the menu through GameHost and checks the race's
 * rules by its state: countdown, tilt steering, tilt thrust, opponent speed by difficulty, HUD,
 * weapons, barrier and hover collisions, laps and positions, results, pause and back. Each test
 * starts at the main menu after one level accelerometer reading. StartRace taps through to a
 * difficulty, and StartDriving adds the frames needed to pass GO. The teleport helpers move the
 * player a sector per frame, so the course tracks every sector in turn. All timing rests on
 * GameHost's 33 ms frames.
 */
package SyvaRa.GameSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import SyvaRa.GameApp.CHoverCamera;
import SyvaRa.GameApp.GameApp;
import SyvaRa.Host.GameHost;
import SyvaRa.math.vec3;

import android.content.Context;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;


/** The race on Mars01, from the menu as a player starts it. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest
{
	static final int[] EASY = MenuTest.EASY, HARD = MenuTest.HARD;
	/**
	 * These are the fire and mine buttons during the race, and the restart and main-menu buttons
	 * on the results screen.
	 */
	static final int[] FIRE = { 52, 87 }, MINE = { 52, 154 }, RESTART = { 110, 172 }, MAIN_MENU = { 400, 172 };

	GameHost host = new GameHost();

	@Before
	public void StartToTheMenu()
	{
		host.Start();
		// the device lies level: the race calibrates to it
		host.Tilt(0, 0, 9.8f);
		host.Frames(400);
	}

	/** Play, Accept, Accept, the difficulty: the loading screen, the load, the race's first frame. */
	void StartRace(int[] difficulty)
	{
		host.Touch(MenuTest.PLAY[0], MenuTest.PLAY[1]);
		host.Touch(MenuTest.ACCEPT[0], MenuTest.ACCEPT[1]);
		host.Touch(MenuTest.ACCEPT[0], MenuTest.ACCEPT[1]);
		host.Touch(difficulty[0], difficulty[1]);
		// The first frame is the loading screen, which performs the load, and the second draws the
		// race's first frame with the countdown.
		host.Frames(2);
	}

	/** past GO */
	void StartDriving()
	{
		StartRace(EASY);
		// 92 frames are three 30-frame countdown steps plus two, which is past GO.
		host.Frames(92);
	}

	void Touch(int[] p)
	{
		host.Touch(p[0], p[1]);
	}

	CHoverVehicle2 Player()
	{
		return GameApp.GetApp().GetHoverVehicle();
	}

	Racecourse Course()
	{
		return GameApp.GetApp().GetActivateLevel().GetRacecourse();
	}

	boolean Drew(String name)
	{
		return host.Drawn().contains(name);
	}

	/** Puts the player halfway along each next sector in turn, a frame each. */
	void Teleport(int sectors)
	{
		for (int k = 1; k <= sectors; k++)
		{
			sSector s = Course().m_Player.pCurSector.pNext;
			// Halfway along means the sector centre plus its direction times half its length, at
			// height 5, with one frame per sector.
			Player().SetPosition(new vec3(s.vCenter.x + s.vDir.x * s.fLength / 2, 5, s.vCenter.z + s.vDir.z * s.fLength / 2));
			host.Frames(1);
		}
	}

	@Test
	public void TheRaceStartsWithTheCountdown()
	{
		StartRace(EASY);
		assertTrue(Drew("start3"));
		assertTrue(GameApp.GetApp().GetGamePaused());
		// Each countdown image lasts 30 frames, and the race stays paused until GO.
		host.Frames(30);
		assertTrue(Drew("start2"));
		host.Frames(30);
		assertTrue(Drew("start1"));
		assertFalse(Course().m_bStart);
		host.Frames(30);
		assertTrue(Drew("startgo"));
		assertTrue(Course().m_bStart && !GameApp.GetApp().GetGamePaused());
		host.Frames(30);
		// 30 frames after GO the clock reads about 30 × 0.033 = 0.99 s.
		assertEquals(1.0f, Course().GetCurRaceTime(), 0.1f);
		assertFalse(Drew("font'00:00:00'"));
	}

	@Test
	public void TiltSteersAndTheCameraFollows()
	{
		StartDriving();
		host.Frames(30);
		vec3 dir = Player().GetDirection();
		vec3 cam = GameApp.GetApp().GetActiveCamera().GetPosition();
		// The default controls drive the hover forward with the device level: above 100 after 30
		// frames.
		assertTrue(Player().GetLinearVelocity().Length() > 100);
		assertTrue(Drew("fx01"));
		// A negative x reading steers left, and the camera follows along x.
		host.Tilt(-3, 0, 9.3f);
		host.Frames(10);
		vec3 now = Player().GetDirection();
		// a left turn: from heading east (+x) toward north (-z)
		assertTrue(now.z < dir.z - 0.1f);
		assertTrue(GameApp.GetApp().GetActiveCamera().GetPosition().x > cam.x + 20);
	}

	@Test
	public void InTiltModeTiltingForwardGivesThrust()
	{
		// Set before the race, tilt mode makes forward tilt the throttle, so a level device leaves
		// the hover still.
		GameApp.GetApp().GetSettings().SetTilt(true);
		StartDriving();
		host.Frames(30);
		assertEquals(0, Player().GetLinearVelocity().Length(), 1);
		// The reading keeps about gravity's size: sqrt(25 + 70.56) ≈ 9.78.
		host.Tilt(0, -5, 8.4f);
		host.Frames(30);
		assertTrue(Player().GetLinearVelocity().Length() > 100);
	}

	float OpponentDistanceAfter5s(int[] difficulty)
	{
		StartRace(difficulty);
		// 150 frames after GO are 150 × 0.033 ≈ 4.95 s of racing.
		host.Frames(92 + 150);
		return Course().m_vVehicles.get(2).fTotalDist;
	}

	@Test
	public void OpponentsRaceFasterOnHardThanOnEasy()
	{
		float easy = OpponentDistanceAfter5s(EASY);
		assertTrue(easy > 500);
		assertTrue(Course().m_vVehicles.get(2).iSectorId > 0);
		// BACK and two frames return to the main menu, from which the second race starts.
		host.Key(KeyEvent.KEYCODE_BACK);
		host.Frames(2);
		// On hard, the vehicle at index 2 must cover over 10% more distance than on easy.
		assertTrue(OpponentDistanceAfter5s(HARD) > easy * 1.1f);
	}

	@Test
	public void TheHudShowsPositionLapLastLapAndWrongWay()
	{
		StartDriving();
		host.Frames(2);
		assertTrue(Drew("font2'1'"));
		// At 16 sectors a lap, 49 sectors are three laps and one sector more, into the fourth and
		// last lap.
		Teleport(16 * 3 + 1);
		assertEquals(3, Course().GetPlayerLaps());
		assertTrue(Drew("lastlap") && Drew("font2'4'"));
		host.Frames(100);
		assertFalse(Drew("lastlap"));
		// turned round: driving against the track
		Player().SetDirectionFromVec(new vec3(-Player().GetDirection().x, 0, -Player().GetDirection().z));
		// With its velocity zeroed the hover faces backward, and the warning shows only after some
		// frames, fewer than 90.
		Player().m_vLinearVelocity = new vec3();
		assertFalse(Drew("wrongway"));
		host.Frames(90);
		assertTrue(Drew("wrongway"));
	}

	@Test
	public void ARocketHomesOnTheRacerAheadAndExplodes()
	{
		StartDriving();
		// The vehicle at index 1 is placed 300 units ahead along the player's heading and becomes
		// the rocket's target.
		CBaseHover target = (CBaseHover) Course().m_vVehicles.get(1).pVehicle;
		vec3 ahead = Player().GetPosition();
		ahead.x += Player().GetDirection().x * 300;
		ahead.z += Player().GetDirection().z * 300;
		target.SetPosition(ahead);
		Touch(FIRE);
		assertEquals(1, Player().GetNumRockets());
		assertTrue(Player().m_Target == target);
		int f = 0;
		// The loop waits at most 90 frames for the explosion; f reaching 90 means it never drew.
		while (!Drew("wybuch1") && f++ < 90)
			host.Frames(1);
		assertTrue(f < 90);
		assertTrue(Player().m_Target == null);
		assertTrue(target.GetLinearVelocity().Length() < 100);
	}

	@Test
	public void AMineExplodesUnderTheRacerBehind()
	{
		StartDriving();
		host.Frames(8);
		Touch(MINE);
		// Dropping a mine leaves two.
		assertEquals(2, Player().GetNumMines());
		int f = 0;
		while (!Drew("wybuch1") && f++ < 60)
			host.Frames(1);
		assertTrue(f < 60);
		float slowest = 1000;
		for (Vehicle v : Course().m_vVehicles)
			slowest = Math.min(slowest, v.pVehicle.GetSpeedValue() + ((CBaseHover) v.pVehicle).GetLinearVelocity().Length());
		assertTrue(slowest < 50);
	}

	@Test
	public void HittingTheBarrierShakesTheCameraAndVibrates() throws Exception
	{
		StartDriving();
		// A steady right tilt for 120 frames drives the hover into the barrier.
		host.Tilt(3, 0, 9.3f);
		host.Frames(120);
		Vibrator vibrator = (Vibrator) host.m_Controller.get().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		// m_fShake is private, so reflection reads the camera's shake.
		java.lang.reflect.Field shake = CHoverCamera.class.getDeclaredField("m_fShake");
		shake.setAccessible(true);
		assertTrue(shake.getFloat(Player().m_cam) > 0);
	}

	@Test
	public void TheLastLapEndsTheRaceWithTheResultsThenRestartOrMenu()
	{
		StartDriving();
		// 65 sectors carry the player over the line four times, which ends the four-lap race.
		Teleport(16 * 4 + 1);
		assertFalse(Course().m_bStart);
		assertTrue(Drew("race_info") && Drew("font'" + Course().GetPlayerPos() + "'"));
		float best = GameApp.GetApp().GetSettings().GetLevelDesc().bestLapTime;
		// At one sector a frame each lap takes 16 frames, 16 × 0.033 = 0.528 s, and that is the
		// best lap stored.
		assertEquals(16 * 0.033f, best, 0.05f);
		// The record is saved at once under bestLapTime0.
		assertEquals(best, GameApp.GetContext().getSharedPreferences("MyPrefsFile", 0).getFloat("bestLapTime0", 0), 0);
		assertEquals(0, Player().GetNumRockets());
		// a win in the demo opens nothing
		assertEquals(1, Course().GetPlayerPos());
		assertEquals(0, GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[1]);
		assertFalse(GameApp.GetApp().GetSettings().GetVehicleDesc(1).unlocked);
		Touch(RESTART);
		// RESTART shows the loading screen first, and two frames later the countdown starts again.
		assertEquals("histoty", host.Drawn().get(0));
		host.Frames(2);
		assertTrue(Drew("start3"));
		host.Frames(92);
		// a slower race keeps the stored record
		GameApp.GetApp().GetSettings().GetLevelDesc().bestLapTime = 0.1f;
		GameApp.GetApp().GetSettings().GetLevelDesc().bestRaceTime = 0.2f;
		Teleport(16 * 4 + 1);
		assertEquals(0.1f, GameApp.GetContext().getSharedPreferences("MyPrefsFile", 0).getFloat("bestLapTime0", 0), 0);
		assertEquals(0.2f, GameApp.GetContext().getSharedPreferences("MyPrefsFile", 0).getFloat("bestRaceTime0", 0), 0);
		Touch(MAIN_MENU);
		// The way to the main menu shows the title screen for a frame first.
		assertEquals("tytul", host.Drawn().get(0));
		host.Frames(2);
		assertEquals("main_menu", host.Drawn().get(0));
	}

	@Test
	public void BackReturnsToTheMenuAndPauseHoldsTheRace()
	{
		StartDriving();
		host.Frames(30);
		MediaPlayer music = host.Sound(SyvaRa.SpeedForgeDemo.R.raw.race1);
		assertTrue(music.isPlaying());
		// Pausing the activity releases the wake lock and unregisters the accelerometer.
		host.m_Controller.pause();
		// in the background the screen may sleep and the accelerometer rests
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		float time = Course().GetCurRaceTime();
		vec3 pos = Player().GetPosition();
		// Frames still run while paused, but the clock, the player and the music all stand still.
		host.Frames(30);
		assertFalse(music.isPlaying());
		assertEquals(time, Course().GetCurRaceTime(), 0);
		assertEquals(pos.x, Player().GetPosition().x, 0);
		host.m_Controller.resume();
		host.Frames(30);
		assertTrue(music.isPlaying() && Course().GetCurRaceTime() > time);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld() && !shadowOf(sm).getListeners().isEmpty());
		host.Key(KeyEvent.KEYCODE_BACK);
		// BACK stops the music at once, before any frame, and three frames reach the menu.
		assertFalse(music.isPlaying());
		host.Frames(3);
		assertEquals("main_menu", host.Drawn().get(0));
	}

	/** Puts the player halfway along the sector before its own, a frame each. */
	void TeleportBack(int sectors)
	{
		for (int k = 1; k <= sectors; k++)
		{
			// This takes the previous sector with wrap-around: from sector 0, (0 + 15) % 16 = 15.
			sSector s = Course().m_vSectors.get((Course().m_Player.iSectorId + 15) % 16);
			Player().SetPosition(new vec3(s.vCenter.x + s.vDir.x * s.fLength / 2, 5, s.vCenter.z + s.vDir.z * s.fLength / 2));
			host.Frames(1);
		}
	}

	@Test
	public void LapsCountOnlyForwardOverTheLineAndPositionsCountLaps()
	{
		StartDriving();
		host.Frames(30);
		Teleport(2);
		assertEquals(0, Course().m_Player.iLaps);
		assertEquals(1, Course().GetPlayerPos());
		// Ending on sector 15 means the player stood in sector 2 and crossed the line backward, so
		// the laps drop to -1 and the position to fourth.
		TeleportBack(3);
		assertEquals(15, Course().m_Player.iSectorId);
		assertEquals(-1, Course().m_Player.iLaps);
		assertEquals(4, Course().GetPlayerPos());
		// One step forward recrosses the line back to lap 0, and 16 more make lap 1 while the HUD
		// shows lap 2.
		Teleport(1);
		assertEquals(0, Course().GetPlayerLaps());
		Teleport(16);
		assertEquals(1, Course().GetPlayerLaps());
		assertTrue(Drew("font2'2'"));
	}

	@Test
	public void TheBarrierPushesTheHoverBackAndTurnsItAlong()
	{
		StartDriving();
		sSector s = Course().m_Player.pCurSector;
		// out is the sector direction turned 90° in the x-z plane, across the track.
		vec3 out = new vec3(-s.vDir.z, 0, s.vDir.x);
		vec3 pos = Course().NearestPoint(s, Player().GetPosition());
		// The hover is placed 130 units off the centre line and aimed halfway outward.
		Player().SetPosition(new vec3(pos.x + out.x * 130, 5, pos.z + out.z * 130));
		Player().SetDirectionFromVec(new vec3(s.vDir.x + out.x, 0, s.vDir.z + out.z));
		host.Frames(2);
		vec3 rel = new vec3();
		Player().GetPosition().Sub(Course().NearestPoint(s, Player().GetPosition()), rel);
		// After two frames the hover is back within the half width less its size, plus 0.5, yet
		// more than 80 from the centre; its outward velocity is gone and its heading no longer
		// points out.
		assertTrue(rel.Length() <= s.fHalfWidth - Player().GetPhysicParams().sizeX + 0.5f && rel.Length() > 80);
		assertTrue(Player().GetLinearVelocity().Dot(out) <= 0.01f);
		assertTrue(Player().GetDirection().Dot(out) < 0.1f);
	}

	@Test
	public void HoversThatMeetArePushedApartAndShakeTheCamera() throws Exception
	{
		StartDriving();
		CBaseHover other = (CBaseHover) Course().m_vVehicles.get(1).pVehicle;
		vec3 pos = Player().GetPosition();
		// A hover only 5 units away overlaps the player, and two frames must push them more than
		// 10 apart.
		pos.x += 5;
		other.SetPosition(pos);
		host.Frames(2);
		vec3 d = new vec3();
		Player().GetPosition().Sub(other.GetPosition(), d);
		assertTrue(d.Length() > 10);
		java.lang.reflect.Field shake = CHoverCamera.class.getDeclaredField("m_fShake");
		shake.setAccessible(true);
		assertTrue(shake.getFloat(Player().m_cam) > 0);
	}
}
