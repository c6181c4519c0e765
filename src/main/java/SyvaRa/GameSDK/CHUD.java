/*
 * Builds and runs the race heads-up display. OnActivate creates a 2D mesh, the countdown, warning
 * and weapon sprites, a transparent dialog holding position and lap labels, and an end-of-race
 * results panel, registers them with the app and leaves most of them hidden. OnUpdate polls the
 * hover vehicle and the level's racecourse each frame to toggle the weapon buttons, refresh the
 * text and run the timers that hide the GO, wrong-way and last-lap sprites. SetState, WrongWay and
 * EndRace are called from outside, and OnTouch turns presses into actions on release. OnActivate
 * must run first, since the sprite and label fields start null.
 */
package SyvaRa.GameSDK;

import SyvaRa.GUI.Dialog;
import SyvaRa.GUI.Label;
import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;
import SyvaRa.scene.CMagMeshObject;
import SyvaRa.scene.Sprite;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL11;

public class CHUD extends CMagMeshObject
{
	private static final String TAG = "CHUD";

	/**
	 * Loaded from hud.3DM in OnActivate and drawn by OnRender in orthographic mode; it is a
	 * separate object from the mesh this class inherits.
	 */
	CMagMeshObject m_Mesh;

	/**
	 * Countdown sprites all sit at (180,15), so SetState calls HideAll before showing one, keeping
	 * only one visible at a time.
	 */
	Sprite		m_Hud_3			= null;
	Sprite		m_Hud_2			= null;
	Sprite		m_Hud_1			= null;
	Sprite		m_Hud_GO		= null;
	Sprite		m_Hud_wrongway	= null;
	Sprite		m_Hud_lastlap	= null;
	/**
	 * These two sprites double as touch buttons, and OnUpdate shows each only while the vehicle
	 * has rockets or mines left.
	 */
	Sprite		m_Fire_pressed  = null;
	Sprite		m_Mine_pressed  = null;
	Sprite		m_Hud_text_lap  = null;
	Sprite		m_Hud_text_pos  = null;
	
	Dialog m_DialogHud = null;
	/**
	 * Tab index returned by addTab; the position and lap labels are added to this tab.
	 */
	int tabmDialogHud = 0;
	Label m_gui_lap = null;
	Label m_gui_pos = null;
	
	Sprite		m_Hud_text_BestLapTime  = null;
	Sprite		m_Hud_text_RaceTime  = null;
	Sprite		m_Hud_text_Pos  = null;
	Sprite		m_Hud_Time  = null;
	Sprite		m_Hud_TabelaWynikow  = null;
	Sprite		m_ButtonRestart	= null;
	Sprite		m_ButtonMainMenu	= null;
	Sprite		m_ButtonCalibrate	= null;
	
	/**
	 * Counts seconds while m_bTimerGO is set; once it passes 2 the countdown sprites are hidden
	 * and the flag cleared.
	 */
	float		m_fTimerGO			= 0.0f;
	/**
	 * Grows only while WrongWay keeps being called and is not reset when calls stop, so partial
	 * time carries over to the next wrong-way spell.
	 */
	float		m_fTimerWrongWay	= 0.0f;
	boolean		m_bTimerGO			= false;
	boolean		m_bHideWrongWay		= false;
	float		m_fTimerHideWrongWay = 0.0f;
	
	/**
	 * Once set, the last-lap banner is never shown again; nothing in this class clears it.
	 */
	boolean		m_bHideLastLap = false;
	float       m_fTimerLastLap = 0.0f;
	
	/**
	 * Holds the last formatted race time, which OnUpdate keeps drawing even while no racecourse is
	 * present.
	 */
	String		sCurTime = new String();
	/**
	 * Shared "MM:SS:HH" buffer that every GetFormatedTimeString call overwrites and returns, so
	 * callers copy it into a new String before the next call.
	 */
	char result[] = new char[8];
	
	/**
	 * Set on ACTION_DOWN when the touch hits the matching sprite, then read and cleared on
	 * ACTION_UP.
	 */
	boolean		m_bFire_pressed = false;
	boolean		m_bMine_pressed = false;
	boolean		m_bRestart_pressed = false;
	boolean		m_bMainMenu_pressed = false;

	public void OnActivate()
	{
		m_Mesh = new CMagMeshObject();
		m_Mesh.LoadMesh("hud.3DM");

		m_Hud_3 = new Sprite();
		m_Hud_3.Init( 128, 128 );
		m_Hud_3.AddFrame( "start3", 1.0f );
		m_Hud_3.SetPosition( 180, 15 );

		GameApp.GetApp().AddSprite( m_Hud_3 );
		m_Hud_3.EnableRendering( false );
		
		m_Hud_2 = new Sprite();
		m_Hud_2.Init( 128, 128 );
		m_Hud_2.AddFrame( "start2", 1.0f );
		m_Hud_2.SetPosition( 180, 15 );

		GameApp.GetApp().AddSprite( m_Hud_2 );
		m_Hud_2.EnableRendering( false );
		
		m_Hud_1 = new Sprite();
		m_Hud_1.Init( 128, 128 );
		m_Hud_1.AddFrame( "start1", 1.0f );
		m_Hud_1.SetPosition( 180, 15 );

		GameApp.GetApp().AddSprite( m_Hud_1 );
		m_Hud_1.EnableRendering( false );
		
		m_Hud_GO = new Sprite();
		m_Hud_GO.Init( 128, 128 );
		m_Hud_GO.AddFrame( "startgo", 1.0f );
		m_Hud_GO.SetPosition( 180, 15 );

		GameApp.GetApp().AddSprite( m_Hud_GO );
		m_Hud_GO.EnableRendering( false );
		
		m_Hud_wrongway = new Sprite();
		m_Hud_wrongway.Init( 128, 128 );
		m_Hud_wrongway.AddFrame( "wrongway", 1.0f );
		m_Hud_wrongway.SetPosition( 180, 15 );

		GameApp.GetApp().AddSprite( m_Hud_wrongway );
		m_Hud_wrongway.EnableRendering( false );
		
		m_Fire_pressed = new Sprite();
		m_Fire_pressed.Init( 64, 64 );
		m_Fire_pressed.AddFrame( "fire_pressed", 1.0f );
		m_Fire_pressed.SetPosition( 20, 55 );

		GameApp.GetApp().AddSprite( m_Fire_pressed );
		m_Fire_pressed.EnableRendering( false );
		
		m_Mine_pressed = new Sprite();
		m_Mine_pressed.Init( 64, 64 );
		m_Mine_pressed.AddFrame( "mina_released", 1.0f );
		m_Mine_pressed.SetPosition( 20, 122 );

		GameApp.GetApp().AddSprite( m_Mine_pressed );
		m_Mine_pressed.EnableRendering( false );
		
		m_Hud_lastlap = new Sprite();
		m_Hud_lastlap.Init( 135, 135 );
		m_Hud_lastlap.AddFrame( "lastlap", 1.0f );
		m_Hud_lastlap.SetPosition( 180, 15 );

		GameApp.GetApp().AddSprite( m_Hud_lastlap );
		m_Hud_lastlap.EnableRendering( false );
		
		// hud lap pos
		m_DialogHud = new Dialog( 0, 0, GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight(), false, true );
		m_DialogHud.AddFrame("gui_transparent", 0.0f);
		m_DialogHud.setVisible( true );
		tabmDialogHud = m_DialogHud.addTab( "DialogHud" );
		
		GameApp.GetApp().AddWidget(m_DialogHud);
		
		// Label text is replaced every frame by OnUpdate with the player's position and lap.
		m_gui_pos = new Label( 90, -34, 8, 8, "0" );
		m_gui_pos.SetFont2();
		m_DialogHud.addWidget( tabmDialogHud , m_gui_pos, 0 );
		
		m_gui_lap = new Label( 410, -27, 8, 8, "0" );
		m_gui_lap.SetFont2();
		m_DialogHud.addWidget( tabmDialogHud , m_gui_lap, 0 );
				
		/////// Tabelka z wynikami
		m_Hud_TabelaWynikow = new Sprite();
		m_Hud_TabelaWynikow.Init( 400, 200 );
		m_Hud_TabelaWynikow.AddFrame( "race_info", 1.0f );
		m_Hud_TabelaWynikow.SetPosition( 50, 10 );

		GameApp.GetApp().AddSprite( m_Hud_TabelaWynikow );
		m_Hud_TabelaWynikow.EnableRendering( false );
		// Standard alpha blending so the panel's transparent pixels show the scene underneath.
		m_Hud_TabelaWynikow.SetBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
		
		m_Hud_text_BestLapTime = new Sprite();
		m_Hud_text_BestLapTime.InitFont( 8, 8 );		
		m_Hud_text_BestLapTime.SetText("00:00:00", 295, 120);
		m_Hud_text_BestLapTime.SetBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
		GameApp.GetApp().AddSprite( m_Hud_text_BestLapTime );
		m_Hud_text_BestLapTime.EnableRendering( false );
		
		m_Hud_text_RaceTime = new Sprite();
		m_Hud_text_RaceTime.InitFont( 8, 8 );		
		m_Hud_text_RaceTime.SetText("00:00:00", 390, 120);
		m_Hud_text_RaceTime.SetBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
		GameApp.GetApp().AddSprite( m_Hud_text_RaceTime );
		m_Hud_text_RaceTime.EnableRendering( false );
		
		m_Hud_text_Pos = new Sprite();
		m_Hud_text_Pos.InitFont( 8, 8 );		
		m_Hud_text_Pos.SetText("2", 110, 120);
		m_Hud_text_Pos.SetBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
		GameApp.GetApp().AddSprite( m_Hud_text_Pos );
		m_Hud_text_Pos.EnableRendering( false );
				
		m_Hud_Time = new Sprite();
    	m_Hud_Time.InitFont( 8, 8 );
    	m_Hud_Time.SetText("123", 100, 100);
    	m_Hud_Time.SetBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
		GameApp.GetApp().AddSprite( m_Hud_Time );
		// The running race timer is the only text sprite visible from the start; EndRace hides it
		// and HideEndRace shows it again.
		m_Hud_Time.EnableRendering( true );

		///////////// WYNIKI GUZIKI
		// Calibrate Button 
		m_ButtonCalibrate = new Sprite();
		m_ButtonCalibrate.Init( 64, 64 );
		m_ButtonCalibrate.AddFrame( "kalibracja", 1.0f );
		m_ButtonCalibrate.SetPosition( 40, 200 );
		GameApp.GetApp().AddSprite( m_ButtonCalibrate );
		m_ButtonCalibrate.EnableRendering( false );
		// Calibrate starts with rendering and update both off, and nothing in this class turns
		// them on.
		m_ButtonCalibrate.EnableUpdate( false );
				
		m_ButtonRestart = new Sprite();
		m_ButtonRestart.Init( 120, 35 );
		m_ButtonRestart.AddFrame( "green" , 1.0f );
		m_ButtonRestart.SetPosition( 50, 155 );
		m_ButtonRestart.EnableRendering( false );
		m_ButtonRestart.EnableUpdate( false );
		GameApp.GetApp().AddSprite( m_ButtonRestart );
		
		m_ButtonMainMenu = new Sprite();
		m_ButtonMainMenu.Init( 120, 35 );
		m_ButtonMainMenu.AddFrame( "green", 1.0f );
		m_ButtonMainMenu.SetPosition( 340, 155 );
		m_ButtonMainMenu.EnableRendering( false );
		m_ButtonMainMenu.EnableUpdate( false );
		GameApp.GetApp().AddSprite( m_ButtonMainMenu );
	}

	/**
	 * Hides only the four countdown sprites; the wrong-way and last-lap sprites are hidden by
	 * their own timers.
	 */
	public void HideAll()
	{
		m_Hud_3.EnableRendering( false );
		m_Hud_2.EnableRendering( false );
		m_Hud_1.EnableRendering( false );
		m_Hud_GO.EnableRendering( false );
	}

	/**
	 * Draws the HUD mesh flat over the 3D scene: ortho projection, no depth test or culling, alpha
	 * blending, then restores perspective with depth test and culling on and blending off.
	 */
	public void OnRender(float dt)
	{
		GameApp.GetApp().SwitchToOrtho2D();

		GameApp.GetApp().GetGL11().glDisable( GL11.GL_DEPTH_TEST );
		GameApp.GetApp().GetGL11().glDisable( GL11.GL_CULL_FACE );
		GameApp.GetApp().GetGL11().glEnable( GL11.GL_BLEND );
		GameApp.GetApp().GetGL11().glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
		
		GameApp.GetApp().GetGL11().glTranslatef( 0, 0, 0 );
		// A z scale of 0 flattens the mesh onto one plane.
		GameApp.GetApp().GetGL11().glScalef( 1.0f, 1.0f, 0 );

		m_Mesh.GetStaticMesh().RenderGL11();

		GameApp.GetApp().SwitchBackToPerspevtive();

		GameApp.GetApp().GetGL11().glEnable( GL11.GL_DEPTH_TEST );
		GameApp.GetApp().GetGL11().glEnable( GL11.GL_CULL_FACE );
		GameApp.GetApp().GetGL11().glDisable( GL11.GL_BLEND );
	}

	public void OnUpdate(float dt)
	{
		// With no hover vehicle nothing updates, so all timers freeze.
		if( GameApp.GetApp().GetHoverVehicle() != null )
		{
			if( GameApp.GetApp().GetHoverVehicle().GetNumRockets() > 0 )
			{
				m_Fire_pressed.EnableRendering(true);
				m_Fire_pressed.EnableUpdate(true);
			}
			else
			{
				m_Fire_pressed.EnableRendering(false);
				m_Fire_pressed.EnableUpdate(false);
			}
			if( GameApp.GetApp().GetHoverVehicle().GetNumMines() > 0 )
			{
				m_Mine_pressed.EnableRendering(true);
				m_Mine_pressed.EnableUpdate(true);
			}
			else
			{
				m_Mine_pressed.EnableRendering(false);
				m_Mine_pressed.EnableUpdate(false);
			}
			// Without a racecourse the labels and sCurTime keep their previous values.
			if( GameApp.GetApp().GetActivateLevel().GetRacecourse() != null )
			{
				m_gui_pos.setText(Integer.toString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerPos()));
				// Completed laps plus one gives the lap in progress, so 0 completed laps shows lap
				// 1.
				m_gui_lap.setText(Integer.toString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerLaps()+1));
				sCurTime = new String(GetFormatedTimeString(GameApp.GetApp().GetActivateLevel().GetRacecourse().GetCurRaceTime()));
			}
			m_Hud_Time.SetText( sCurTime, 250, 30 );
			
			if(m_bTimerGO == true)
			{
				// Uses the app's frame time rather than dt; at about 0.0167 s per frame the GO
				// sprite stays roughly 120 frames.
				m_fTimerGO += GameApp.GetApp().GetFrameTime();
				if(m_fTimerGO > 2.0f)
				{
					m_fTimerGO = 0.0f;
					m_bTimerGO = false;
					HideAll();
				}
			}
			
			if(m_bHideWrongWay == true)
			{
				m_fTimerHideWrongWay += GameApp.GetApp().GetFrameTime();
				if(m_fTimerHideWrongWay > 2.0f)
				{
					m_Hud_wrongway.EnableRendering( false );
					m_bHideWrongWay = false;
					m_fTimerHideWrongWay = 0.0f;
				}
			}
			
			// With m_iMaxLaps 3, the banner appears once 2 laps are completed, stays for just over
			// 3 seconds of frame time, then m_bHideLastLap blocks it for good.
			if( !m_bHideLastLap &&  GameApp.GetApp().GetActivateLevel().GetRacecourse() != null )
			{
				int newLap = GameApp.GetApp().GetActivateLevel().GetRacecourse().GetPlayerLaps();
				if( newLap +1 == GameApp.GetApp().GetActivateLevel().m_iMaxLaps )
				{
					m_Hud_lastlap.EnableRendering( true );
					m_fTimerLastLap += GameApp.GetApp().GetFrameTime();
					if(m_fTimerLastLap > 3.0f)
					{
						m_Hud_lastlap.EnableRendering( false );
						m_fTimerLastLap = 0.0f;
						m_bHideLastLap = true;
					}
				}
			}		
		}
	}

	/**
	 * State 0 shows GO and starts its 2-second hide timer; states 1 to 3 show the matching digit
	 * with no timer, and any other value just hides all four.
	 */
	public void SetState( int state )
	{
		HideAll();

		switch( state )
		{
			case 0:	m_Hud_GO.EnableRendering( true );  m_bTimerGO = true; break;
			case 1:	m_Hud_1.EnableRendering( true );  break;
			case 2:	m_Hud_2.EnableRendering( true );  break;
			case 3:	m_Hud_3.EnableRendering( true );  break;
			default: break;
		}
	}
	
	/**
	 * Must be called every frame the player faces the wrong way; the warning appears after more
	 * than 2 seconds, and OnUpdate hides it about 2 seconds later.
	 */
	public void WrongWay()
	{
		m_fTimerWrongWay += GameApp.GetApp().GetFrameTime();
		if(m_fTimerWrongWay > 2.0f)
		{
			m_fTimerWrongWay = 0.0f;
			m_Hud_wrongway.EnableRendering( true );
			m_bHideWrongWay = true;
		}
	}
		
	public void EndRace(int pos, float fBestLapTime, float fRaceTime)
	{
		// Keeps the stored best lap and race times unless this race beat them (0 is none yet),
		// then saves the level description.
		CSettings.SLevelDesc ld = GameApp.GetApp().GetSettings().GetLevelDesc();
		if(ld.bestLapTime == 0 || fBestLapTime < ld.bestLapTime)
			ld.bestLapTime = fBestLapTime;
		if(ld.bestRaceTime == 0 || fRaceTime < ld.bestRaceTime)
			ld.bestRaceTime = fRaceTime;

		boolean bSeale = GameApp.GetApp().m_bDEMO;
		GameApp.GetApp().GetSettings().SaveLevelDesc();

		GameApp.GetApp().GetSettings().SaveVehicleDesc();
		// Zeroing both counts makes the next OnUpdate hide the fire and mine buttons.
		GameApp.GetApp().GetHoverVehicle().SetNumRockets(0);
		GameApp.GetApp().GetHoverVehicle().SetNumMines(0);

		m_Hud_Time.EnableRendering( false );
		
		m_Hud_TabelaWynikow.EnableRendering( true );
		// Only update is enabled for these buttons, which is what lets their touches be tested in
		// OnTouch.
		m_ButtonRestart.EnableUpdate( true );
		m_ButtonMainMenu.EnableUpdate( true );
		m_Hud_text_Pos.SetText(Integer.toString(pos), 110, 120);
		m_Hud_text_Pos.EnableRendering( true );
		
		// Each formatted time is copied into a new String before the next call overwrites the
		// shared buffer.
		sCurTime = new String(GetFormatedTimeString(fBestLapTime));
		m_Hud_text_BestLapTime.SetText(sCurTime, 295, 120);
		m_Hud_text_BestLapTime.EnableRendering( true );
		
		sCurTime = new String(GetFormatedTimeString(fRaceTime));
		m_Hud_text_RaceTime.SetText(sCurTime, 390, 120);
		m_Hud_text_RaceTime.EnableRendering( true );
	}
	/**
	 * Reverses EndRace: the running timer returns and the results panel, its texts and the button
	 * updates are turned off.
	 */
	public void HideEndRace()
	{
		m_Hud_Time.EnableRendering( true );
		m_Hud_TabelaWynikow.EnableRendering( false );
		m_ButtonRestart.EnableUpdate( false );
		m_ButtonMainMenu.EnableUpdate( false );
		m_Hud_text_Pos.EnableRendering( false );
		m_Hud_text_BestLapTime.EnableRendering( false );
		m_Hud_text_RaceTime.EnableRendering( false );
	}
	
	/**
	 * Formats seconds as minutes:seconds:hundredths, e.g. 75.5 gives minutes 1, f 15.5, seconds
	 * 15, hundredths 50, so "01:15:50".
	 */
	char []GetFormatedTimeString(float time)
	{
		result[0] = '0';
		result[1] = '0';
		result[2] = ':';
		result[3] = '0';
		result[4] = '0';
		result[5] = ':';
		result[6] = '0';
		result[7] = '0';

		int minutes = (int) ( time / 60.0f );
		float f = time - (minutes*60);
		int seconds = (int) ( f );
		
		// Truncates rather than rounds, so a fraction just under .5 gives 49.
		int hundredths = (int) ((f - seconds)*100.0);
		// zamieniam na sztringi (Character)

		if(minutes > 9)
		{
			// Adding 48, the code of '0', turns a digit 0 to 9 into its character.
			result[0] = (char) (minutes / 10 + 48);
			result[1] = (char) (minutes % 10 + 48);
		}
		else
		{
			result[1] = (char) (minutes  + 48);
		}
		
		if(seconds > 9)
		{
			result[3] = (char) (seconds / 10 + 48);
			result[4] = (char) (seconds % 10 + 48);
		}
		else
		{
			result[4] = (char) (seconds  + 48);
		}
		
		if(hundredths > 9)
		{
			result[6] = (char) (hundredths / 10 + 48);
			result[7] = (char) (hundredths % 10 + 48);
		}
		else
		{
			result[7] = (char) (hundredths   + 48);
		}
		
		return result;	
	}
	
	public void OnTouch ( MotionEvent _event )
	{
		// One press can set several flags if sprites overlap; each release handles and clears only
		// the first set flag in the order fire, mine, restart, main menu.
		if( _event.getAction() == MotionEvent.ACTION_DOWN )
		{
			if(m_Fire_pressed.isTouched(_event.getX(), _event.getY()))
			{
				m_bFire_pressed = true;
			}
			if(m_Mine_pressed.isTouched(_event.getX(), _event.getY()))
			{
				m_bMine_pressed = true;
			}
			if(m_ButtonRestart.isTouched(_event.getX(), _event.getY()))
			{
				m_bRestart_pressed = true;
			}
			if(m_ButtonMainMenu.isTouched(_event.getX(), _event.getY()))
			{
				m_bMainMenu_pressed = true;
			}
		}
		else if( _event.getAction() == MotionEvent.ACTION_UP )
		{
			if(m_bFire_pressed == true)
			{
				m_bFire_pressed = false;
				GameApp.GetApp().GetHoverVehicle().Fire();
			}
			else if(m_bMine_pressed == true)
			{
				m_bMine_pressed = false;
				GameApp.GetApp().GetHoverVehicle().FireMine();
			}
			else if(m_bRestart_pressed == true)
			{
				m_bRestart_pressed = false;
				HideEndRace();

				// Restart reloads the current level from the saved level description, with its own
				// loading texture as background.
				CSettings.SLevelDesc ld = GameApp.GetApp().GetSettings().GetLevelDesc();

				GameApp.GetApp().SetLevelBackground( ld.LoadTexture );
				GameApp.GetApp().LoadLevel( ld.levelPath );
			}
			else if(m_bMainMenu_pressed == true)
			{
				m_bMainMenu_pressed = false;
				HideEndRace();
				
				// Stops the vehicle's music before switching to the menu level with the "tytul"
				// background.
				GameApp.GetApp().GetHoverVehicle().StopMusic();
				GameApp.GetApp().SetLevelBackground("tytul");
				GameApp.GetApp().LoadLevel("menuh.lev");
			}
		}
	}

};
