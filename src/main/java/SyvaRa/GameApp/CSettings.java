/*
 * Holds the menu options, a fixed table of six levels and three vehicles built in the constructor,
 * and stores parts of them in the SharedPreferences file PREFS_NAME through GameApp.GetContext().
 * The selected-level and selected-vehicle indices pick entries for the no-argument GetLevelDesc
 * and GetVehicleDesc. The load methods only overwrite persisted fields of entries the constructor
 * already created, so a CSettings must exist before loading. Progress is kept as per-vehicle
 * unlockedLevels flags, which UnLockedVehicle reads to unlock further vehicles.
 */
package SyvaRa.GameApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.io.File;
import java.util.Vector;

public class CSettings {

	static final String MENU_CFG = "sfm.mag";
	static final int NUM_LEVELS = 6;

	static final String UNLOCKED_CFG = "sful.mag";
	static final String BESTTIME_CFG = "sfbt.mag";
	/**
	 * hasSDCard creates this folder when it does not exist yet.
	 */
	static final String GAME_FOLDER = "/sdcard/sf3d" + File.separator;

	private EditText cfg = null;

	public static final String PREFS_NAME = "MyPrefsFile";
	private static final String TAG = "CSettings";

	/**
	 * unlockedLevels holds one flag per level index for this vehicle, with 1 meaning open; a new
	 * vehicle has only level 0 open. The mass, thrust, AR and size fields are plain data here and
	 * are not persisted.
	 */
	public class SVehicleDesc {

		public SVehicleDesc() {
			unlockedLevels[0] = 1;
			unlockedLevels[1] = 0;
			unlockedLevels[2] = 0;
			unlockedLevels[3] = 0;
			unlockedLevels[4] = 0;
			unlockedLevels[5] = 0;
		}

		public String name = new String();
		public boolean unlocked;
		/**
		 * Its length of six matches the six level entries and the six unlockedLevels keys written
		 * per vehicle in SaveVehicleDesc.
		 */
		public int[] unlockedLevels = new int[NUM_LEVELS];

		public float mass;
		public float engineSize;
		public float angularThrust;
		public float linearThrust;

		public float angularAR;
		public float linearAR;
		public float sideAR;
		public float size;
	}

	/**
	 * Only bestLapTime and bestRaceTime are persisted, by SaveLevelDesc; the other fields always
	 * come from the constructor.
	 */
	public class SLevelDesc {
		public String name = new String();
		public boolean unlocked;
		public int numLaps;
		public float bestLapTime;
		public float bestRaceTime;

		public int numRockets;
		public int numMines;

		public String levelPath = new String();
		public String LoadTexture = new String();

	}

	/**
	 * Not written by SaveMenuSettings, so it is not kept between runs.
	 */
	public int m_Difficulty = 0;

	/**
	 * These initial values equal the defaults in LoadMenuSettings, so loading with no stored
	 * preferences leaves the settings unchanged.
	 */
	boolean m_bVibrations = true;
	boolean m_bSoundEnabled = true;
	boolean m_bTilt = false;
	boolean m_bTrackBall = true;
	float m_fSensitivity = 0.2f;

	int m_iSelectedVehicle = 2;
	int m_iSelectedLevel = 0;

	public boolean m_ShowFPS = false; // flaga do wlaczenia wyswietlania FPS
	Vector<SVehicleDesc> m_vVehicles;
	Vector<SLevelDesc> m_vLevels;

	// ---------------------------
	// configuration and settings
	// ---------------------------
	CSettings() {
		// GameApp.GetContext() must already return a usable Context here, because the EditText is
		// built from it.
		Context context = GameApp.GetContext();
		cfg = new EditText(context);

		// The order of add calls fixes each level's index, which m_iSelectedLevel, GetNextLevel,
		// the bestLapTime/bestRaceTime keys and unlockedLevels all rely on; every level starts
		// unlocked with two rockets and three mines.
		m_vLevels = new Vector<SLevelDesc>();
		SLevelDesc lev = new SLevelDesc();
		lev.name = "Mine1";
		lev.unlocked = true;
		lev.numLaps = 4;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;

		lev.levelPath = "mars01lev.lev";
		lev.LoadTexture = "histoty";

		m_vLevels.add(lev);

		lev = new SLevelDesc();
		lev.name = "Mine2";
		lev.unlocked = true;
		lev.numLaps = 3;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;

		lev.levelPath = "kopalnia2lev.lev";
		lev.LoadTexture = "loading_kopalnia";
		m_vLevels.add(lev);

		lev = new SLevelDesc();
		lev.name = "Base";
		lev.unlocked = true;
		lev.numLaps = 4;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;

		lev.levelPath = "baza01lev2.lev";
		lev.LoadTexture = "loading_baza";
		m_vLevels.add(lev);

		lev = new SLevelDesc();
		lev.name = "Factory";
		lev.unlocked = true;
		lev.numLaps = 3;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;

		lev.levelPath = "fabrykalev.lev";
		lev.LoadTexture = "loading_fabryka";
		m_vLevels.add(lev);

		lev = new SLevelDesc();
		lev.name = "Colony";
		lev.unlocked = true;
		lev.numLaps = 2;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;

		lev.levelPath = "colonylev.lev";
		lev.LoadTexture = "loading_colony";
		m_vLevels.add(lev);

		lev = new SLevelDesc();
		lev.name = "Channels";
		lev.unlocked = true;
		lev.numLaps = 2;
		lev.bestLapTime = 0;
		lev.bestRaceTime = 0;
		lev.numRockets = 2;
		lev.numMines = 3;

		lev.levelPath = "kanalylev.lev";
		lev.LoadTexture = "loading_kanaly";
		m_vLevels.add(lev);

		// Vehicle indices 0 to 2 follow this order; only index 2, the default m_iSelectedVehicle,
		// starts unlocked, and UnLockedVehicle opens indices 1 and 0.
		m_vVehicles = new Vector<SVehicleDesc>();
		SVehicleDesc veh = new SVehicleDesc();
		veh.name = "HCM 4020";
		veh.unlocked = false;
		veh.mass = 3290;
		veh.engineSize = 1;
		veh.angularThrust = 40000;
		veh.linearThrust = 6230;
		veh.angularAR = 200000;
		veh.linearAR = 1;
		veh.sideAR = 4000;
		veh.size = 1;
		m_vVehicles.add(veh);

		veh = new SVehicleDesc();
		veh.name = "HCM 1001";
		veh.unlocked = false;
		veh.mass = 1087;
		veh.engineSize = 1;
		veh.angularThrust = 20000;
		veh.linearThrust = 1653;
		veh.angularAR = 200000;
		veh.linearAR = 0.2f;
		veh.sideAR = 4000;
		veh.size = 10;
		m_vVehicles.add(veh);

		veh = new SVehicleDesc();
		veh.name = "HCM 2000";
		veh.unlocked = true;
		veh.mass = 2200;
		veh.engineSize = 1;
		veh.angularThrust = 40000;
		veh.linearThrust = 2503;
		veh.angularAR = 170000;
		veh.linearAR = 0.4f;
		veh.sideAR = 3000;
		veh.size = 15;
		m_vVehicles.add(veh);
	}

	public boolean GetVibrations() {
		return m_bVibrations;
	}

	public void SetVibrations(boolean v) {
		m_bVibrations = v;
	}

	public boolean GetSoundEnabled() {
		return m_bSoundEnabled;
	}

	public void SetSoundEnabled(boolean s) {
		m_bSoundEnabled = s;
	}

	public boolean GetTilt() {
		return m_bTilt;
	}

	public void SetTilt(boolean v) {
		m_bTilt = v;
	}

	public boolean GetTrackBall() {
		return m_bTrackBall;
	}

	public void SetTrackBall(boolean v) {
		m_bTrackBall = v;
	}

	public void SetSelectedVehicle(int i) {
		this.m_iSelectedVehicle = i;
	}

	public int GetSelectedVehicle() {
		return m_iSelectedVehicle;
	}

	public void SetSelectedLevel(int i) {
		this.m_iSelectedLevel = i;
	}

	public int GetSelectedLevel() {
		return m_iSelectedLevel;
	}

	public void SetSensitivity(float s) {
		this.m_fSensitivity = s;
	}

	public float GetSensitivity() {
		return m_fSensitivity;
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus one,
	 * for example 6 here.
	 */
	public SLevelDesc GetLevelDesc(int i) {
		return m_vLevels.get(i);
	}

	/**
	 * Uses the stored selection, so an out-of-range value set through SetSelectedLevel or loaded
	 * from preferences throws here.
	 */
	public SLevelDesc GetLevelDesc() {
		return m_vLevels.get(m_iSelectedLevel);
	}

	public SVehicleDesc GetVehicleDesc(int i) {
		return m_vVehicles.get(i);
	}

	public SVehicleDesc GetVehicleDesc() {
		return m_vVehicles.get(m_iSelectedVehicle);
	}

	/**
	 * Returns true if the folder already exists or mkdir created it; mkdir makes only the last
	 * directory, so it fails when the parent is missing, and any exception is printed and gives
	 * false.
	 */
	public static boolean hasSDCard() {
		boolean ret = false;
		try {
			File f = new File(GAME_FOLDER);
			if (!f.exists()) {
				ret = f.mkdir();
			} else {
				ret = true;
			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		return ret;
	}

	/**
	 * Key names must match those read in LoadMenuSettings; commit writes the edits synchronously.
	 */
	public void SaveMenuSettings() {
		Context context = GameApp.GetContext();
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("m_bSoundEnabled", m_bSoundEnabled);
		editor.putBoolean("m_bVibrations", m_bVibrations);
		editor.putInt("m_iSelectedVehicle", m_iSelectedVehicle);
		editor.putInt("m_iSelectedLevel", m_iSelectedLevel);
		editor.putBoolean("m_bTilt", m_bTilt);
		editor.putBoolean("m_bTrackBall", m_bTrackBall);
		editor.putFloat("m_fSensitivity", m_fSensitivity);

		// Commit the edits!
		editor.commit();
	}

	public void LoadMenuSettings() {
		Context context = GameApp.GetContext();
				
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		m_bSoundEnabled = settings.getBoolean("m_bSoundEnabled", true);
		m_bVibrations = settings.getBoolean("m_bVibrations", true);
		m_iSelectedVehicle = settings.getInt("m_iSelectedVehicle", 2);
		m_iSelectedLevel = settings.getInt("m_iSelectedLevel", 0);
		m_bTilt =  settings.getBoolean("m_bTilt", false);
		m_bTrackBall =  settings.getBoolean("m_bTrackBall", true);
		m_fSensitivity = settings.getFloat("m_fSensitivity", 0.2f);
	
				
	}

	/**
	 * Writes the level count and then one key pair per index, so level 3's lap time goes under
	 * "bestLapTime3".
	 */
	public void SaveLevelDesc() {

		Context context = GameApp.GetContext();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("m_vLevels.size", m_vLevels.size());
		
		
		for (int i = 0; i < m_vLevels.size(); i++) {
			editor.putFloat("bestLapTime"+i, m_vLevels.get(i).bestLapTime);
			editor.putFloat("bestRaceTime"+i, m_vLevels.get(i).bestRaceTime);
		}
		editor.commit();
	}

	public void LoadLevelDesc() {
		Context context = GameApp.GetContext();
				
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Loops over the stored count rather than m_vLevels.size(), so a stored count larger than
		// the six built levels would make get(i) throw; zero, when nothing was saved, changes
		// nothing.
		int size = settings.getInt("m_vLevels.size", 0);
		for (int i = 0; i < size; i++) {
			m_vLevels.get(i).bestLapTime = settings.getFloat("bestLapTime"+i, 0);
			m_vLevels.get(i).bestRaceTime =  settings.getFloat("bestRaceTime"+i, 0);
		}
	}

	public void SaveVehicleDesc() {
		
		Context context = GameApp.GetContext();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Each flag key is the flag index followed by the vehicle index, so vehicle 2's flag for
		// level 1 is "unlockedLevels12".
		editor.putInt("m_vVehicles.size", m_vVehicles.size());
		
		
		for (int i = 0; i < m_vVehicles.size(); i++) {
			editor.putBoolean("unlocked"+i, m_vVehicles.get(i).unlocked);
			editor.putInt("unlockedLevels0"+i, m_vVehicles.get(i).unlockedLevels[0]);
			editor.putInt("unlockedLevels1"+i, m_vVehicles.get(i).unlockedLevels[1]);
			editor.putInt("unlockedLevels2"+i, m_vVehicles.get(i).unlockedLevels[2]);
			editor.putInt("unlockedLevels3"+i, m_vVehicles.get(i).unlockedLevels[3]);
			editor.putInt("unlockedLevels4"+i, m_vVehicles.get(i).unlockedLevels[4]);
			editor.putInt("unlockedLevels5"+i, m_vVehicles.get(i).unlockedLevels[5]);
		}
		editor.commit();
	}

	public void LoadVehicleDesc() {
		
		Context context = GameApp.GetContext();
				
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// As with levels, the stored count bounds the loop, and the defaults below equal the
		// constructor's values for a vehicle with no saved data.
		int size = settings.getInt("m_vVehicles.size", 0);
		for (int i = 0; i < size; i++) {
			// the default vehicle (index 2) starts unlocked
			if (i == 2) {
				m_vVehicles.get(i).unlocked = settings.getBoolean("unlocked"+i, true);
			} else {
				m_vVehicles.get(i).unlocked = settings.getBoolean("unlocked"+i, false);
			}
			m_vVehicles.get(i).unlockedLevels[0] = settings.getInt("unlockedLevels0"+i, 1);
			m_vVehicles.get(i).unlockedLevels[1] = settings.getInt("unlockedLevels1"+i, 0);
			m_vVehicles.get(i).unlockedLevels[2] = settings.getInt("unlockedLevels2"+i, 0);
			m_vVehicles.get(i).unlockedLevels[3] = settings.getInt("unlockedLevels3"+i, 0);
			m_vVehicles.get(i).unlockedLevels[4] = settings.getInt("unlockedLevels4"+i, 0);
			m_vVehicles.get(i).unlockedLevels[5] = settings.getInt("unlockedLevels5"+i, 0);
		}
	}
	
	/**
	 * Clamps to the last level index: selected 2 gives 3, while selected 5 gives 6, which is cut
	 * back to 5; it does not check whether that level is unlocked.
	 */
	public int GetNextLevel(){
		int ilev = m_iSelectedLevel + 1;
		if (ilev > 5) {
			ilev= 5;
		}
		
		return ilev;
	}
	
	/**
	 * Reads only the selected vehicle's flags: levels 0 and 1 both open unlock vehicle 1, and
	 * levels 0 to 3 all open unlock vehicle 0. It only ever sets unlocked to true, and the change
	 * is kept only once SaveVehicleDesc runs.
	 */
	public void UnLockedVehicle(){
		SVehicleDesc vd = GetVehicleDesc();
		if (vd.unlockedLevels[0] == 1 && vd.unlockedLevels[1] == 1) {
			SVehicleDesc vd1 = GetVehicleDesc(1);
			vd1.unlocked = true;
		}
		
		if (vd.unlockedLevels[0] == 1 && vd.unlockedLevels[1] == 1 && vd.unlockedLevels[2] == 1 && vd.unlockedLevels[3] == 1) {
			SVehicleDesc vd0 = GetVehicleDesc(0);
			vd0.unlocked = true;
		}
	}
}
