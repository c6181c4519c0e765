/*
 * Drives the main menu with GameHost taps at fixed screen points and reads the result from drawn
 * texture names, the menu's text fields and the stored settings. Each test starts from a fresh
 * launch that has run past the splash. Helpers turn a point into a tap, pick the screen's
 * background texture and reach the menu GUI through the first mesh object. Several tests read
 * SharedPreferences back to check what the menu saved, and one relaunches the host to see that
 * state return.
 */
package SyvaRa.GameSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;
import SyvaRa.Host.GameHost;
import SyvaRa.SpeedForgeDemo.R;
import SyvaRa.scene.CMagMeshObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/** The main menu's jobs, by touch on the 480x320 screen after the splash. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	// main menu
	static final int[] PLAY = { 230, 65 }, OPTIONS = { 230, 130 }, CREDITS = { 230, 195 }, EXIT = { 230, 255 }, BUY = { 387, 162 };
	// hovers and levels
	static final int[] ACCEPT = { 212, 257 }, LEFT = { 120, 266 }, RIGHT = { 315, 266 }, BACK = { 50, 290 };
	/**
	 * These are the buttons on the screen that follows the level choice, and RaceTest reuses EASY
	 * and HARD.
	 */
	static final int[] EASY = { 225, 90 }, NORMAL = { 225, 150 }, HARD = { 225, 205 };
	// options
	static final int[] SOUND = { 303, 180 }, VIBRATION = { 303, 228 }, FPS = { 378, 228 }, TILT = { 227, 135 }, AUTO = { 303, 135 },
			STEERING = { 125, 250 };

	/**
	 * SavedSettingsComeBackOnTheNextLaunch replaces this with a relaunched host, so the helpers
	 * always act on the latest one.
	 */
	GameHost host;

	@Before
	public void StartToTheMenu()
	{
		host = Launch();
	}

	GameHost Launch()
	{
		GameHost h = new GameHost();
		h.Start();
		// 400 frames pass the splash, and StartTest shows the menu is already up after 392.
		h.Frames(400);
		return h;
	}

	void Touch(int[] p)
	{
		// GameHost.Touch sends down and up with a frame after each, so every tap costs two frames.
		host.Touch(p[0], p[1]);
	}

	/** the screen's background: the hover choice's hover mesh, where one shows, is drawn before it */
	String Screen()
	{
		List<String> drawn = host.Drawn();
		return drawn.get(Arrays.asList("latacz01", "latacz02", "yellow").contains(drawn.get(0)) ? 1 : 0);
	}

	CMenuGUI Menu()
	{
		Vector<CMagMeshObject> v = new Vector<CMagMeshObject>();
		GameApp.GetApp().GetMeshsList(v);
		// This relies on the first mesh in the app's list being the CMenuHover, and the cast
		// throws ClassCastException if it is not.
		return ((CMenuHover) v.get(0)).m_Menu;
	}

	CSettings Settings()
	{
		return GameApp.GetApp().GetSettings();
	}

	@Test
	public void PlayShowsTheStoredHoverAndCyclesThroughTheLockedOnes()
	{
		Touch(PLAY);
		assertEquals("menu_levels", Screen());
		assertEquals("HCM 2000", Menu().m_HoverInfoText_name.getText());
		assertEquals("mass:  2200", Menu().m_HoverInfoText_mass.getText());
		assertEquals("power: 2503", Menu().m_HoverInfoText_speed.getText());
		assertFalse(host.Drawn().contains("locklev"));
		// RIGHT moves from the stored hover to the next one, which is locked, so the lock overlay
		// is drawn.
		Touch(RIGHT);
		assertEquals("HCM 4020", Menu().m_HoverInfoText_name.getText());
		assertTrue(host.Drawn().contains("locklev"));
		// Accepting a locked hover leaves the choice where it is.
		Touch(ACCEPT);
		assertEquals("HCM 4020", Menu().m_HoverInfoText_name.getText());
		// Two lefts from HCM 4020 pass HCM 2000 and reach HCM 1001, and one right then returns to
		// the open HCM 2000, whose accept opens the level screen on Mine1.
		Touch(LEFT);
		Touch(LEFT);
		assertEquals("HCM 1001", Menu().m_HoverInfoText_name.getText());
		Touch(RIGHT);
		Touch(ACCEPT);
		assertTrue(host.Drawn().contains("menu_mars01"));
		assertEquals("Mine1", Menu().m_LevelInfoText_name.getText());
	}

	@Test
	public void LevelsCycleShowTheirInfoAndOnlyTheOpenOneGoesOn()
	{
		Touch(PLAY);
		Touch(ACCEPT);
		assertEquals("Laps:      4", Menu().m_LevelInfoText_numLaps.getText());
		assertEquals("Best lap:  00:00:00", Menu().m_LevelInfoText_bestLapTime.getText());
		// LEFT from Mine1 reaches the locked Channels, so the following ACCEPT keeps the level
		// screen with its mesh.
		Touch(LEFT);
		assertEquals("Channels", Menu().m_LevelInfoText_name.getText());
		assertTrue(host.Drawn().contains("locklev"));
		Touch(ACCEPT);
		assertTrue(host.Drawn().contains("menu_kanaly"));
		Touch(RIGHT);
		Touch(RIGHT);
		assertTrue(host.Drawn().contains("menu_kopalnia"));
		// BACK returns to the hover screen on the stored hover and drops the level mesh.
		Touch(BACK);
		assertEquals("HCM 2000", Menu().m_HoverInfoText_name.getText());
		assertFalse(host.Drawn().contains("menu_kopalnia"));
	}

	@Test
	public void DifficultyIsStoredAndLoadsTheLevelBehindItsLoadingScreen()
	{
		Touch(PLAY);
		Touch(ACCEPT);
		Touch(ACCEPT);
		assertEquals("diffculty", Screen());
		Touch(BACK);
		assertEquals("menu_levels", Screen());
		Touch(ACCEPT);
		Touch(HARD);
		// HARD stores 2 in m_Difficulty before the loading screen shows.
		assertEquals(2, Settings().m_Difficulty);
		assertEquals("histoty", Screen());
		// One more frame performs the load: the level then has a racecourse and the menu music is
		// released.
		host.Frames(1);
		assertTrue(GameApp.GetApp().GetActivateLevel().GetRacecourse() != null);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(host.Sound(R.raw.muzatlo1)).getState());
	}

	@Test
	public void OptionsSwitchTheSettingsAndBackSavesThem()
	{
		MediaPlayer music = host.Sound(R.raw.muzatlo1);
		// The menu music loops from launch, and the sound switch pauses it and then starts it
		// looping again.
		assertTrue(music.isPlaying() && music.isLooping());
		Touch(OPTIONS);
		Touch(SOUND);
		assertFalse(Settings().GetSoundEnabled());
		assertFalse(music.isPlaying());
		Touch(SOUND);
		assertTrue(music.isPlaying() && music.isLooping());
		Touch(VIBRATION);
		assertFalse(Settings().GetVibrations());
		Touch(TILT);
		// TILT and AUTO exclude each other: each turns its own mode on and the other off.
		assertTrue(Settings().GetTilt() && !Settings().GetTrackBall());
		Touch(AUTO);
		assertTrue(!Settings().GetTilt() && Settings().GetTrackBall());
		Touch(TILT);
		// The slider starts at x=70 and spans 305 pixels, so a tap at 70 + 305 × 0.8 = 314 sets a
		// sensitivity of 0.8.
		host.Touch(70 + 305 * 0.8f, 76);
		assertEquals(0.8f, Settings().GetSensitivity(), 0.01f);
		Touch(STEERING);
		assertEquals("steering_back", Screen());
		Touch(BACK);
		assertEquals("optionsmenu", Screen());
		Touch(BACK);
		assertEquals("main_menu", Screen());
		// Only after BACK reaches the main menu are the choices read from preferences, under keys
		// named after the fields.
		SharedPreferences prefs = GameApp.GetContext().getSharedPreferences(CSettings.PREFS_NAME, Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("m_bVibrations", true));
		assertTrue(prefs.getBoolean("m_bTilt", false));
		assertEquals(0.8f, prefs.getFloat("m_fSensitivity", 0), 0.01f);
	}

	@Test
	public void TheFpsSwitchShowsTheFrameRate()
	{
		Touch(OPTIONS);
		int drawn = host.Drawn().size();
		Touch(FPS);
		assertTrue(Settings().m_ShowFPS);
		// Showing FPS appends one font text at the end of the drawn list, and switching it off
		// removes that text again.
		assertEquals(drawn + 1, host.Drawn().size());
		assertTrue(host.Drawn().get(drawn).startsWith("font'"));
		Touch(FPS);
		assertEquals(drawn, host.Drawn().size());
	}

	@Test
	public void CreditsAndBack()
	{
		Touch(CREDITS);
		assertEquals("credits", Screen());
		Touch(BACK);
		assertEquals("main_menu", Screen());
	}

	@Test
	public void ExitSavesAndClosesTheActivity()
	{
		Touch(PLAY);
		Touch(LEFT);
		Touch(BACK);
		Touch(EXIT);
		assertTrue(host.m_Controller.get().isFinishing());
		// The hover shown at exit is saved as index 1, and the default of 2 in the read makes a
		// missing key fail the check.
		assertEquals(1, GameApp.GetContext().getSharedPreferences(CSettings.PREFS_NAME, 0).getInt("m_iSelectedVehicle", 2));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(host.Sound(R.raw.muzatlo1)).getState());
	}

	@Test
	public void BuyOpensTheStorePageAndUnlocksNothing()
	{
		Touch(BUY);
		Intent i = shadowOf(host.m_Controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://search?q=pname:SyvaRa.SF3D", i.getDataString());
		// Opening the store page unlocks neither of the first two vehicles nor the selected
		// vehicle's level 1.
		assertFalse(Settings().GetVehicleDesc(0).unlocked || Settings().GetVehicleDesc(1).unlocked);
		assertEquals(0, Settings().GetVehicleDesc().unlockedLevels[1]);
	}

	@Test
	public void BackKeyClosesTheActivity()
	{
		host.Key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.m_Controller.get().isFinishing());
	}

	@Test
	public void SavedSettingsComeBackOnTheNextLaunch()
	{
		Touch(OPTIONS);
		Touch(SOUND);
		Touch(TILT);
		host.Touch(70 + 305 * 0.5f, 76);
		Touch(BACK);
		Touch(PLAY);
		Touch(ACCEPT);
		Touch(RIGHT);
		// Level and vehicle descriptors are changed directly and saved with their Save methods, so
		// they must survive EXIT and the relaunch as well.
		Settings().GetLevelDesc(0).bestLapTime = 62.5f;
		Settings().SaveLevelDesc();
		Settings().GetVehicleDesc(0).unlocked = true;
		Settings().SaveVehicleDesc();
		Touch(BACK);
		Touch(BACK);
		Touch(EXIT);

		host = Launch();
		assertFalse(Settings().GetSoundEnabled());
		assertTrue(Settings().GetTilt() && !Settings().GetTrackBall());
		assertEquals(0.5f, Settings().GetSensitivity(), 0.01f);
		assertTrue(Settings().GetVehicleDesc(0).unlocked);
		assertEquals(62.5f, Settings().GetLevelDesc(0).bestLapTime, 0);
		// Sound stays off after the relaunch, so the menu music player exists but does not play.
		assertFalse(host.Sound(R.raw.muzatlo1).isPlaying());
		Touch(PLAY);
		Touch(ACCEPT);
		// ACCEPT now opens on Mine2, the level shown before exit, so the level choice persists
		// too.
		assertEquals("Mine2", Menu().m_LevelInfoText_name.getText());
		Touch(LEFT);
		// The best lap of 62.5 s is shown as 01:02:50: minutes, seconds and then hundredths.
		assertEquals("Best lap:  01:02:50", Menu().m_LevelInfoText_bestLapTime.getText());
	}

	void Event(int action, float x, float y)
	{
		// This sends a single raw event and runs one frame, so a test can build drags and releases
		// that Touch cannot.
		host.m_Controller.get().onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		host.Frames(1);
	}

	@Test
	public void AButtonClicksOnlyIfTheTouchEndsOnItAndTheKnobStopsAtTheSliderEnds()
	{
		Event(MotionEvent.ACTION_DOWN, PLAY[0], PLAY[1]);
		assertTrue(host.Drawn().contains("button_fx"));
		// Moving off the button before lifting cancels the click: the menu stays and the press
		// highlight goes.
		Event(MotionEvent.ACTION_MOVE, PLAY[0], 200);
		Event(MotionEvent.ACTION_UP, PLAY[0], 200);
		assertEquals("main_menu", Screen());
		assertFalse(host.Drawn().contains("button_fx"));
		Touch(OPTIONS);
		Event(MotionEvent.ACTION_DOWN, 300, 76);
		// Dragging the knob far to the right clamps sensitivity at 1.0, even though y leaves the
		// track.
		Event(MotionEvent.ACTION_MOVE, 470, 150);
		assertEquals(1.0f, Settings().GetSensitivity(), 0);
		Event(MotionEvent.ACTION_MOVE, 10, 76);
		Event(MotionEvent.ACTION_UP, 10, 76);
		assertEquals(0.0f, Settings().GetSensitivity(), 0);
		// After the release, moves alone no longer drag the knob.
		Event(MotionEvent.ACTION_MOVE, 300, 76);
		assertEquals(0.0f, Settings().GetSensitivity(), 0);
	}
}
