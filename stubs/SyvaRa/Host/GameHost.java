package SyvaRa.Host;

import static org.robolectric.Shadows.shadowOf;

import SyvaRa.GameApp.GameApp;
import SyvaRa.Renderer.Renderer;
import SyvaRa.SpeedForgeDemo.GameMain;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the device that hosts the game, and the start: it launches GameMain under
 * Robolectric, does the GL thread's part on the Renderer GameMain made (with the GL stand-in, a
 * 480x320 surface, a frame each 33 ms of the clock) and plays a script of a player's actions,
 * printing after each step the textures the last frame drew, the game's log lines and what the
 * device did since the last step (activities started, vibrations, sounds):
 *   wait <frames> | touch <x> <y> | key <BACK...> | tilt <ax> <ay> <az> | pause | resume | launch
 * Sounds go to Robolectric's MediaPlayer stand-in, the accelerometer to its SensorManager's.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost
{
	public static final int WIDTH = 480;
	public static final int HEIGHT = 320;
	static final long FRAME_MS = 33;
	/** the Android framework's own log lines, left out of the readout */
	static final List<String> FRAMEWORK_TAGS = Arrays.asList("LifecycleMonitor", "OverlayConfig", "MediaPlayer", "SensorManager", "WindowOnBackDispatcher");

	public ActivityController<GameMain> m_Controller;
	public StubGL m_GL = new StubGL();
	Sensor m_Accelerometer;
	int m_iLog = 0;
	/** every MediaPlayer the game made, in order */
	public List<MediaPlayer> m_vPlayers = new ArrayList<MediaPlayer>();
	/** what the device did since the last step, one line each */
	List<String> m_vDevice = new ArrayList<String>();
	boolean m_bVibrating = false;
	/** each sound's state and position at the last frame: a start while it plays rewinds it */
	HashMap<MediaPlayer, ShadowMediaPlayer.State> m_States = new HashMap<MediaPlayer, ShadowMediaPlayer.State>();
	HashMap<MediaPlayer, Integer> m_Positions = new HashMap<MediaPlayer, Integer>();

	/**
	 * Every raw sound lasts an hour under the MediaPlayer stand-in: its player doubles its pending
	 * events each time a looping sound starts over, which would swamp the main looper.
	 */
	public void Start()
	{
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowMediaPlayer.setCreateListener((p, shadow) -> m_vPlayers.add(p));
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		m_Accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(m_Accelerometer);
		Launch();
	}

	/** GameMain made anew, as a player opening the game: a new Renderer and GameApp, the same preferences */
	public void Launch()
	{
		m_Controller = Robolectric.buildActivity(GameMain.class).setup();
		Renderer r = Renderer.GetRenderer();
		r.onSurfaceCreated(m_GL.gl, null);
		r.onSurfaceChanged(m_GL.gl, WIDTH, HEIGHT);
	}

	public void Frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			m_GL.BeginFrame();
			Renderer.GetRenderer().onDrawFrame(m_GL.gl);
			Watch();
		}
	}

	/** Notes a vibration that began and the sounds that changed (the started activities wait in a queue). */
	void Watch()
	{
		ShadowVibrator v = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
		if (v.isVibrating() && !m_bVibrating)
			m_vDevice.add("vibration " + v.getMilliseconds() + " ms");
		m_bVibrating = v.isVibrating();
		for (MediaPlayer p : m_vPlayers)
		{
			ShadowMediaPlayer.State state = shadowOf(p).getState();
			int pos = state == ShadowMediaPlayer.State.STARTED ? p.getCurrentPosition() : 0;
			ShadowMediaPlayer.State last = m_States.put(p, state);
			Integer lastPos = m_Positions.put(p, pos);
			String event = null;
			if (state == ShadowMediaPlayer.State.STARTED && (last != state || pos < lastPos))
				event = " started" + (p.isLooping() ? ", looping" : "");
			else if (state != last && (state == ShadowMediaPlayer.State.STOPPED || state == ShadowMediaPlayer.State.END))
				event = state == ShadowMediaPlayer.State.END ? " released" : " stopped";
			// the name only for a change: this runs every frame
			if (event != null)
				m_vDevice.add("sound " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(p).getSourceResId()) + event);
		}
	}

	/** the last MediaPlayer made for a raw sound, or null */
	public MediaPlayer Sound(int resId)
	{
		MediaPlayer found = null;
		for (MediaPlayer p : m_vPlayers)
			if (shadowOf(p).getSourceResId() == resId)
				found = p;
		return found;
	}

	/** down, a frame, up, a frame */
	public void Touch(float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		m_Controller.get().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Frames(1);
		m_Controller.get().onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Frames(1);
	}

	/** down and up */
	public void Key(int keyCode)
	{
		m_Controller.get().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		m_Controller.get().onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** An accelerometer reading, to every listener GameMain registered. */
	public void Tilt(float ax, float ay, float az)
	{
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(m_Accelerometer).setValues(new float[] { ax, ay, az }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/**
	 * The drawable names the last frame drew, in order; "-" for no texture. Text in a bitmap font
	 * follows its font's name, read from the glyph cells its texture coordinates point at.
	 */
	public List<String> Drawn()
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < m_GL.m_vDrawn.size(); i++)
		{
			String name = GameApp.GetTexturesMgr().GetName(m_GL.m_vDrawn.get(i));
			if (name == null)
				name = "-";
			else if (name.startsWith("font"))
				name += "'" + Text(m_GL.m_vTexCoords.get(i)) + "'";
			names.add(name);
		}
		return names;
	}

	/** a glyph is 6 vertices; its first one is the top left of its cell in the 16x16 grid */
	static String Text(FloatBuffer uv)
	{
		StringBuilder text = new StringBuilder();
		for (int g = 0; g + 12 <= uv.capacity(); g += 12)
			text.append((char) (Math.round(uv.get(g + 1) * 16) * 16 + Math.round(uv.get(g) * 16)));
		return text.toString();
	}

	public void Step(String line)
	{
		String[] p = line.trim().split("\\s+");
		switch (p[0])
		{
			case "wait": Frames(Integer.parseInt(p[1])); break;
			case "touch": Touch(Float.parseFloat(p[1]), Float.parseFloat(p[2])); break;
			case "key": Key(KeyEvent.keyCodeFromString("KEYCODE_" + p[1])); Frames(1); break;
			case "tilt": Tilt(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])); Frames(1); break;
			case "pause": m_Controller.pause(); Frames(1); break;
			case "resume": m_Controller.resume(); Frames(1); break;
			case "launch": m_Controller.pause().stop().destroy(); Launch(); Frames(1); break;
			default: throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/**
	 * Runs the script named by -Dscript (stubs/start.txt by default), until the activity finishes
	 * and no later step launches it again.
	 */
	@Test
	public void Run() throws Exception
	{
		Start();
		List<String> steps = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "stubs/start.txt"))))
			if (!line.trim().isEmpty() && !line.trim().startsWith("#"))
				steps.add(line.trim());
		for (int s = 0; s < steps.size(); s++)
		{
			String line = steps.get(s);
			Step(line);
			System.out.println("> " + line);
			System.out.println("  drew: " + String.join(" ", Drawn()));
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			for (; m_iLog < logs.size(); m_iLog++)
				if (!FRAMEWORK_TAGS.contains(logs.get(m_iLog).tag))
					System.out.println("  log " + logs.get(m_iLog).tag + ": " + logs.get(m_iLog).msg);
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				System.out.println("  device: activity " + i.getAction() + " " + i.getData());
			for (String d : m_vDevice)
				System.out.println("  device: " + d);
			m_vDevice.clear();
			if (m_Controller.get().isFinishing())
			{
				System.out.println("  the activity has finished");
				if (!steps.subList(s + 1, steps.size()).contains("launch"))
					return;
			}
		}
	}
}
