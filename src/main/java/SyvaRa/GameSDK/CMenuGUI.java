/*
 * Builds and drives a game's menu screens: a main dialog of buttons plus credits, options,
 * steering, vehicle ("hover"), level and difficulty dialogs, all created hidden and registered
 * with the GameApp singleton. OnActivate must run before OnActivateLevel, because it creates the
 * main tab, the child dialogs and the intro sprites that the later steps use. OnUpdate then plays
 * a timed intro (logo, title, steering screens) before the main dialog appears. Button, checkbox,
 * radio and slider callbacks move between dialogs by toggling visibility and write each choice
 * into the shared settings object. After a difficulty is picked, LoadLevel saves settings and
 * hands the chosen level to the app.
 */
package SyvaRa.GameSDK;

import SyvaRa.GUI.Button;
import SyvaRa.GUI.CheckBox;
import SyvaRa.GUI.Dialog;
import SyvaRa.GUI.Image;
import SyvaRa.GUI.Label;
import SyvaRa.GUI.RadioButton;
import SyvaRa.GUI.Slider;
import SyvaRa.GUI.Widget;
import SyvaRa.GameApp.AudioClip;
import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;
import SyvaRa.SpeedForgeDemo.GameMain;
import SyvaRa.scene.CMagMeshObject;
import SyvaRa.scene.Sprite;

import android.content.Intent;
import android.net.Uri;

import java.util.Vector;

public class CMenuGUI extends Dialog{
	
	//----------------------------------------------------------//
	// * NAME = CMenuGUI
	// * DESCRIPTION = GUI menu class
	//----------------------------------------------------------//
	
	private static final String	TAG 					= "CMenuGUI";

	
	/**
	 * Audio clips created by OnActivateLevel and released by StopMusic: m_Sound_Tlo is the clip
	 * that gets looped, and m_Sound_Przycisk is played on most clicks. Both are null before
	 * loading and after StopMusic.
	 */
	AudioClip m_Sound_Tlo		= null;
	AudioClip m_Sound_Przycisk	= null;
	
	/**
	 * Seconds spent in each intro phase. OnUpdate adds the app's frame time to these and resets
	 * them when a phase ends.
	 */
	float 			m_fTimeTytul	= 0.0f;
	float 			m_fTimeLogo		= 0.0f;
	float 			m_fTimeStering	= 0.0f;
	
	/**
	 * Intro phase flags. Only the logo phase starts enabled, the logo phase turns on the title
	 * phase, and the title phase turns on the steering phase.
	 */
	boolean			m_bEnableTytul	= false;
	boolean			m_bEnableLogo1	= true;
	boolean			m_bEnableSter	= false;
	boolean			m_bEnableSterBack	= false;
	
	/**
	 * Full-screen intro sprites created in OnActivate with rendering off. OnUpdate switches each
	 * one on only during its own phase.
	 */
	Sprite			m_MainStering	= null;
	Sprite			m_MainLogo		= null;
	Sprite			m_MainTytul		= null;
	
	
	/**
	 * Vehicle meshes found by object ID in OnActivateLevel. Any of them may stay null if no mesh
	 * with that ID exists, so every use is null-checked.
	 */
	CMagMeshObject			m_Hover1		= null;
	CMagMeshObject			m_Hover2		= null;
	CMagMeshObject			m_Hover3		= null;
	
	/**
	 * Indices for the three vehicles. They match the case labels in SetHover and the values stored
	 * by SetSelectedVehicle.
	 */
	int 			HOVER_1 	    = 0;
	int 			HOVER_2 	    = 1;
	int 			HOVER_3 	    = 2;
	int 			m_iCurHover		= HOVER_3;
	
	/**
	 * Level indices 0 to 5. They are used directly as indices into unlockedLevels and as arguments
	 * to GetLevelDesc, so their order must match the settings data.
	 */
	int 			LEV_MARS1 		= 0;
	int 			LEV_KOPALNIA 	= 1;
	int 			LEV_BAZA 		= 2;
	int 			LEV_FABRYKA 	= 3;
	int 			LEV_KOLONIA 	= 4;
	int 			LEV_KANALY 		= 5;
	int 			m_iCurLevel		= LEV_MARS1;
		
	//widgets
	int 			tab 					= 0;
	/**
	 * Tab handles returned by addTab on each dialog. Every later addWidget call on that dialog
	 * must pass its matching handle.
	 */
	int 			tabCredits 				= 0;
	int 			tabOptions 				= 0;
	int 			tabLevels 				= 0;
	int 			tabHovers 				= 0;
	int 			tabStering 				= 0;
    int 			tabDifficulty 			= 0;
    
    /**
     * Main-menu buttons. They are created by OnActivateLevel, not OnActivate, and stay null until
     * it runs.
     */
    Button			m_ButtonPlay			= null;
    Button			m_ButtonOptions			= null;
    Button			m_ButtonCredits			= null;
    Button			m_ButtonExit			= null;
    Button			m_ButtonFullVer			= null;
    
    /**
     * Each child dialog and its widgets are created in OnActivate. onButtonClicked compares the
     * clicked widget against these fields by reference to decide which action to take.
     */
    Dialog			m_DialogCredits			= null;
    Button			m_ButtonCreditsBack		= null;
    
    Dialog			m_DialogOptions			= null;
    Button			m_ButtonOptionsBack		= null;
    Button			m_ButtonOptionsSteering	= null;
    
    /**
     * Options toggles. Their initial checked state is read from the settings when they are built,
     * so the settings must be loaded first.
     */
    CheckBox		m_CheckBoxOptionsSound		= null;
    CheckBox		m_CheckBoxOptionsVibration	= null;
    CheckBox		m_CheckBoxOptionsFPS		= null;
    /**
     * The two steering-mode radio buttons, Tilt and Auto. They are linked to each other through
     * setRb.
     */
    RadioButton		m_CheckBoxOptionsTilt		= null;
    RadioButton		m_CheckBoxOptionsAuto		= null;
    
    /**
     * Sensitivity slider with a range of 0 to 305. Its value goes straight into the settings on
     * each change.
     */
    Slider			m_SliderSensitivity		= null;
    
    Dialog			m_DialogHovers			= null;
    Button			m_ButtonHoversBack		= null;
    Button			m_ButtonHoversLeft		= null;
    Button			m_ButtonHoversRight		= null;
    Button			m_ButtonHoversAccept	= null;
    
    /**
     * Lock overlay for the vehicle screen. SetHover shows it when the vehicle's unlocked flag is
     * false.
     */
    Image			m_LockHovers			= null;
    Label			m_HoverInfoText_name	= null;
    Label			m_HoverInfoText_mass	= null;
    Label			m_HoverInfoText_speed	= null;
    Label			m_LevelInfoText_name			= null;
    Label			m_LevelInfoText_numLaps			= null;
    Label			m_LevelInfoText_bestLapTime		= null;
    Label			m_LevelInfoText_bestRaceTime	= null;
    Label			m_Text_GameVer			= null;
    
    
    Dialog			m_DialogLevels			= null;
    Button			m_ButtonLevelsBack		= null;
    Button			m_ButtonLevelsLeft		= null;
    Button			m_ButtonLevelsRight		= null;
    Button			m_ButtonLevelsAccept	= null;
    
    Image			m_Lev_Mars1				= null;
    Image			m_Lev_Kopalnia			= null;
    Image			m_Lev_Baza				= null;
    Image			m_Lev_Fabryka			= null;
    Image			m_Lev_Kolonia			= null;
    Image			m_Lev_Kanaly			= null;
    Image			m_Lock					= null;
    Image			m_Monitor				= null;
    
    Dialog			m_DialogSteering		= null;
    Button			m_ButtonSteeringBack	= null;
    
    Dialog			m_DialogDifficulty		= null;
    Button			m_ButtonEasy			= null;
    Button			m_ButtonNormal			= null;
    Button			m_ButtonHard			= null;
    Button			m_ButtonDifficultyBack	= null;
    
    
    
    /**
     * Scratch strings reused by SetHover and SetLevel to build label text before it is passed to
     * setText.
     */
    String tmpname			= new String();
    String tmpmass			= new String();
    String tmpspeed			= new String();
    String tmpbestLapTime	= new String();
    String tmpnumLaps		= new String();
    String tmpbestRaceTime	= new String();
    
    /**
     * Shared 8-character buffer for "mm:ss:hh" text. GetFormatedTimeString overwrites it on every
     * call, so callers copy it, as SetLevel does with new String(char[]), before calling again.
     */
    char[] result		= new char[8];
    
    /**
     * Only passes geometry and the modal and hide-on-close flags to Dialog. All widgets are built
     * later in OnActivate and OnActivateLevel.
     */
    public CMenuGUI(float x, float y, float width, float height, boolean is_modal, boolean hide_on_close)
    {
    	super(x, y, width, height, is_modal, hide_on_close);
    }
	
  //////////////////////////////////////////////////
 //							         			 //
 //	  						Methods				 //
 //											     //
//////////////////////////////////////////////////

    
/////////////////////////////////////////////////
/**
 * 	OnActivate()
 * 	Second stage initialization
 *
*/	
public void OnActivate()
{
	// Settings, level descriptions and vehicle descriptions are loaded before any widget exists,
	// because the checkboxes, radio buttons and slider below take their initial state from these
	// settings.
	GameApp.GetApp().GetSettings().LoadMenuSettings();
	GameApp.GetApp().GetSettings().LoadLevelDesc();
	GameApp.GetApp().GetSettings().LoadVehicleDesc();

	// initialize background sprite
	m_MainLogo = new Sprite();
	// Each intro sprite is sized to the full window and registered with the app, then has
	// rendering turned off so nothing shows until OnUpdate reaches its phase.
	m_MainLogo.InitFullScreen	(GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight());
	m_MainLogo.AddFrame			("logorat", 1.0f);
	m_MainLogo.SetPosition		(0, 0);
	GameApp.GetApp().AddSprite	(m_MainLogo);
	m_MainLogo.EnableRendering	(false);
	
	m_MainTytul = new Sprite();
	m_MainTytul.InitFullScreen	(GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight());
	m_MainTytul.AddFrame		("tytul", 1.0f);
	m_MainTytul.SetPosition		(0, 0);
	GameApp.GetApp().AddSprite	(m_MainTytul);
	m_MainTytul.EnableRendering	(false);
	
	m_MainStering = new Sprite();
	m_MainStering.InitFullScreen	(GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight());
	m_MainStering.AddFrame		("steering", 1.0f);
	m_MainStering.SetPosition		(0, 0);
	GameApp.GetApp().AddSprite	(m_MainStering);
	m_MainStering.EnableRendering	(false);
	
	// initialize dialog properties
	AddFrame					("main_menu", 0.0f);

	// The main dialog starts hidden. It becomes visible either at the end of the intro in
	// OnUpdate, or at once in OnActivateLevel when the logo intro is disabled.
	setVisible(false);
	// The handle from this call is the tab that OnActivateLevel adds the main buttons to, which is
	// why OnActivate must be called first.
	tab = addTab("Dialog");

	//----------------------------------------------//
	// Main Credits Dialog
	//----------------------------------------------//
	float w, h;
	// Window size is read once here. It is used only for the child dialogs, which cover the whole
	// window; the widgets inside them use fixed coordinates.
	w = GameApp.GetApp().GetWindowWidth();
	h = GameApp.GetApp().GetWindowHeight();
	
	// Child dialogs are built non-modal and hidden, then registered with the app directly rather
	// than added to this dialog, so each one is shown or hidden on its own.
	m_DialogCredits = new Dialog(0,0, w, h, false, true);
	m_DialogCredits.AddFrame("credits",0.0f);
	m_DialogCredits.setVisible(false);
	tabCredits = m_DialogCredits.addTab("Credits");// add tab for main panel

	
	GameApp.GetApp().AddWidget(m_DialogCredits);

	
	// Every child dialog gets a Back button at the same spot, bottom-left at (0, 235) and 100 by
	// 30. onButtonClicked matches each one to reopen the screen that led to that dialog.
	m_ButtonCreditsBack = new Button(0.0f, 235.0f, 100.0f, 30.0f, "CreditsBack");
	m_ButtonCreditsBack.AddFrame	("gui_transparent",0.0f);	
	m_ButtonCreditsBack.AddFrame	("button_fx", 1, 1);	
	m_ButtonCreditsBack.setListener(this);
	// On this Back button the first texture frame is not drawn, while the second frame added just
	// above is kept. The Steering, Accept and arrow buttons omit this call.
	m_ButtonCreditsBack.DisableRenderingTexture0();
	m_DialogCredits.addWidget(tabCredits, m_ButtonCreditsBack,0);
	
	
	//----------------------------------------------//
	// Main Menu Options Dialog
	//----------------------------------------------//
	m_DialogOptions = new Dialog(0,0, w, h, false, true);
	m_DialogOptions.AddFrame("optionsmenu",0.0f);
	m_DialogOptions.setVisible(false);
	tabOptions = m_DialogOptions.addTab("Credits");
	
	GameApp.GetApp().AddWidget(m_DialogOptions);
	
	// Options Back also saves the menu settings in onButtonClicked, so changes made on the options
	// screen are saved when the user leaves it.
	m_ButtonOptionsBack = new Button(0.0f, 235.0f, 100.0f, 30.0f, "OptionsBack");
	m_ButtonOptionsBack.AddFrame	("gui_transparent",0.0f);	
	m_ButtonOptionsBack.AddFrame	("button_fx", 1, 1);	
	m_ButtonOptionsBack.setListener(this);
	m_ButtonOptionsBack.DisableRenderingTexture0();
	m_DialogOptions.addWidget(tabOptions, m_ButtonOptionsBack,0);
	
	// Opens the steering help dialog. Its Back button returns to options, not to the main menu.
	m_ButtonOptionsSteering = new Button(65.0f, 195.0f, 120.0f, 30.0f, "OptionsSteering");
	m_ButtonOptionsSteering.AddFrame	("gui_transparent",0.0f);	
	m_ButtonOptionsSteering.AddFrame	("button_fx", 1, 1);	
	m_ButtonOptionsSteering.setListener(this);
	m_DialogOptions.addWidget(tabOptions, m_ButtonOptionsSteering,0);
		
	// Each checkbox is given m_DialogOptions as its owner and this menu as its listener. Clicks
	// are sent to onCheckBoxClicked.
	m_CheckBoxOptionsSound = new CheckBox(m_DialogOptions, 281.0f, 118.0f, 45.0f, 45.0f, "OptionsSound", GameApp.GetApp().GetSettings().GetSoundEnabled());
	m_CheckBoxOptionsSound.AddFrame	("gui_transparent",0.0f);	
	m_CheckBoxOptionsSound.AddFrame	("pstryczek",0.0f);	
	m_CheckBoxOptionsSound.setListener(this);
	m_DialogOptions.addWidget(tabOptions, m_CheckBoxOptionsSound,0);
	
	m_CheckBoxOptionsVibration = new CheckBox(m_DialogOptions, 281.0f, 166.0f, 45.0f, 45.0f, "OptionsVibration", GameApp.GetApp().GetSettings().GetVibrations());
	m_CheckBoxOptionsVibration.AddFrame	("gui_transparent",0.0f);	
	m_CheckBoxOptionsVibration.AddFrame	("pstryczek",0.0f);	
	m_CheckBoxOptionsVibration.setListener(this);
	m_DialogOptions.addWidget(tabOptions, m_CheckBoxOptionsVibration,0);
	
	// The FPS toggle reads and writes the public m_ShowFPS field directly instead of going through
	// a getter and setter.
	m_CheckBoxOptionsFPS = new CheckBox(m_DialogOptions, 356.0f, 166.0f, 45.0f, 45.0f, "OptionsFPS", GameApp.GetApp().GetSettings().m_ShowFPS);
	m_CheckBoxOptionsFPS.AddFrame	("gui_transparent",0.0f);	
	m_CheckBoxOptionsFPS.AddFrame	("pstryczek",0.0f);	
	m_CheckBoxOptionsFPS.setListener(this);
	m_DialogOptions.addWidget(tabOptions, m_CheckBoxOptionsFPS,0);
	
	
	
	// Tilt and Auto start from GetTilt and GetTrackBall. Each click is stored separately in
	// onRadioButtonClicked.
	m_CheckBoxOptionsTilt = new RadioButton(205.0f, 73.0f, 45.0f, 45.0f, "OptionsTilt", GameApp.GetApp().GetSettings().GetTilt() );
	m_CheckBoxOptionsAuto = new RadioButton(281.0f, 73.0f, 45.0f, 45.0f, "OptionsAuto", GameApp.GetApp().GetSettings().GetTrackBall() );
	// Each radio button is given its partner before listeners are attached, in both directions, so
	// either button can reach the other.
	m_CheckBoxOptionsTilt.setRb(m_CheckBoxOptionsAuto);
	m_CheckBoxOptionsAuto.setRb(m_CheckBoxOptionsTilt);
	
	m_CheckBoxOptionsTilt.AddFrame	("gui_transparent",0.0f);	
	m_CheckBoxOptionsTilt.AddFrame	("pstryczek",0.0f);	
	m_CheckBoxOptionsTilt.setListener(this);
	m_DialogOptions.addWidget(tabOptions, m_CheckBoxOptionsTilt,0);
	
	m_CheckBoxOptionsAuto.AddFrame	("gui_transparent",0.0f);	
	m_CheckBoxOptionsAuto.AddFrame	("pstryczek",0.0f);	
	m_CheckBoxOptionsAuto.setListener(this);
	m_DialogOptions.addWidget(tabOptions, m_CheckBoxOptionsAuto,0);
	
	// Position (70, 21), size 305 by 30, value range 0 to 305, and a starting value from
	// GetSensitivity. Whatever getValue returns is saved as is.
	m_SliderSensitivity = new Slider(70,21,305,30,0.0f, 305.0f, GameApp.GetApp().GetSettings().GetSensitivity() );
	m_SliderSensitivity.AddFrame("button02",0.0f);	
	m_SliderSensitivity.setListener(this);
	// Scroll is switched on here, before the slider is added to the options tab.
	m_SliderSensitivity.Scroll(true);
	m_DialogOptions.addWidget(tabOptions, m_SliderSensitivity,0);
	
	//----------------------------------------------//
	// Main Menu Steering Dialog
	//----------------------------------------------//
	m_DialogSteering = new Dialog(0,0, w, h, false, true);
	// Adds the background frame for the steering help dialog.
	m_DialogSteering.AddFrame("steering_back",0.0f);
	m_DialogSteering.setVisible(false);
	tabStering = m_DialogSteering.addTab("Steering");// add tab for main panel
	
	GameApp.GetApp().AddWidget(m_DialogSteering);
	
	m_ButtonSteeringBack = new Button(0.0f, 235.0f, 100.0f, 30.0f, "SteeringBack");
	m_ButtonSteeringBack.AddFrame	("gui_transparent",0.0f);	
	m_ButtonSteeringBack.AddFrame	("button_fx", 1, 1);	
	m_ButtonSteeringBack.setListener(this);
	m_ButtonSteeringBack.DisableRenderingTexture0();
	m_DialogSteering.addWidget(tabStering, m_ButtonSteeringBack,0);
	
	//----------------------------------------------//
	// Hovers Dialog
	//----------------------------------------------//
	m_DialogHovers = new Dialog(0,0, w, h, false, true);
	m_DialogHovers.AddFrame("menu_levels",0.0f);
	m_DialogHovers.setVisible(false);
	tabHovers = m_DialogHovers.addTab("DialogHovers");// add tab for main panel
	
	GameApp.GetApp().AddWidget(m_DialogHovers);
	
	// The vehicle dialog uses the same background frame as the level dialog, and its Accept, left
	// and right buttons sit at the same coordinates as the level ones.
	m_ButtonHoversAccept = new Button(155.0f, 197.0f, 115.0f, 40.0f, "HoversAccept");
	m_ButtonHoversAccept.AddFrame	("gui_transparent",0.0f);	
	m_ButtonHoversAccept.AddFrame	("button_fx", 1, 1);	
	m_ButtonHoversAccept.setListener(this);
	m_DialogHovers.addWidget(tabHovers, m_ButtonHoversAccept,0);
	
	m_ButtonHoversLeft = new Button(100.0f, 206.0f, 40.0f, 40.0f, "HoversLeft");
	m_ButtonHoversLeft.AddFrame	("gui_transparent",0.0f);	
	m_ButtonHoversLeft.AddFrame	("button_fx", 1, 1);	
	m_ButtonHoversLeft.setListener(this);
	m_DialogHovers.addWidget(tabHovers, m_ButtonHoversLeft,0);
	
	m_ButtonHoversRight = new Button(285.0f, 206.0f, 60.0f, 40.0f, "HoversRight");
	m_ButtonHoversRight.AddFrame	("gui_transparent",0.0f);	
	m_ButtonHoversRight.AddFrame	("button_fx", 1, 1);	
	m_ButtonHoversRight.setListener(this);
	m_DialogHovers.addWidget(tabHovers, m_ButtonHoversRight,0);
	

	m_ButtonHoversBack = new Button(0.0f, 235.0f, 100.0f, 30.0f, "HoversBack");
	m_ButtonHoversBack.AddFrame	("gui_transparent",0.0f);	
	m_ButtonHoversBack.AddFrame	("button_fx", 1, 1);	
	m_ButtonHoversBack.setListener(this);
	m_DialogHovers.addWidget(tabHovers, m_ButtonHoversBack,0);
	
	// Lock overlay, hidden at first. It is placed over the same 244 by 168 area as the level
	// images.
	m_LockHovers = new Image(53.0f,22.0f,244,168, "LockH");
	m_LockHovers.AddFrame	("locklev",0.0f);		
	m_LockHovers.setVisible(false);
	m_DialogHovers.addWidget(tabHovers, m_LockHovers,0);
	
	// Placeholder label texts. SetHover replaces them with the selected vehicle's data before the
	// dialog is first shown.
	m_HoverInfoText_name = new Label(400.0f, 80.0f, 8.0f, 8.0f, "Latacz1");
	m_DialogHovers.addWidget(tabHovers, m_HoverInfoText_name,0);

	m_HoverInfoText_mass = new Label(400.0f, 100.0f, 8.0f, 8.0f, "  mass: 100");
	m_DialogHovers.addWidget(tabHovers, m_HoverInfoText_mass,0);

	m_HoverInfoText_speed = new Label(400.0f, 120.0f, 8.0f, 8.0f, "   speed: 1200");
	m_DialogHovers.addWidget(tabHovers, m_HoverInfoText_speed,0);
	
	//----------------------------------------------//
	// Levels Dialog
	//----------------------------------------------//
	m_DialogLevels = new Dialog(0,0, w, h, false, true);
	m_DialogLevels.AddFrame("menu_levels",0.0f);
	m_DialogLevels.setVisible(false);
	tabLevels = m_DialogLevels.addTab("DialogLevels");// add tab for main panel
	
	GameApp.GetApp().AddWidget(m_DialogLevels);
	
	m_ButtonLevelsAccept = new Button(155.0f, 197.0f, 115.0f, 40.0f, "LevelsAccept");
	m_ButtonLevelsAccept.AddFrame	("gui_transparent",0.0f);	
	m_ButtonLevelsAccept.AddFrame	("button_fx", 1, 1);	
	m_ButtonLevelsAccept.setListener(this);
	m_DialogLevels.addWidget(tabLevels, m_ButtonLevelsAccept,0);
	
	m_ButtonLevelsBack = new Button(0.0f, 235.0f, 100.0f, 30.0f, "LevelsBack");
	m_ButtonLevelsBack.AddFrame	("gui_transparent",0.0f);	
	m_ButtonLevelsBack.AddFrame	("button_fx", 1, 1);	
	m_ButtonLevelsBack.setListener(this);
	m_ButtonLevelsBack.DisableRenderingTexture0();
	m_DialogLevels.addWidget(tabLevels, m_ButtonLevelsBack,0);
	
	m_ButtonLevelsLeft = new Button(100.0f, 206.0f, 40.0f, 40.0f, "LevelsLeft");
	m_ButtonLevelsLeft.AddFrame	("gui_transparent",0.0f);	
	m_ButtonLevelsLeft.AddFrame	("button_fx", 1, 1);	
	m_ButtonLevelsLeft.setListener(this);
	m_DialogLevels.addWidget(tabLevels, m_ButtonLevelsLeft,0);
	
	m_ButtonLevelsRight = new Button(285.0f, 206.0f, 60.0f, 40.0f, "LevelsRight");
	m_ButtonLevelsRight.AddFrame	("gui_transparent",0.0f);	
	m_ButtonLevelsRight.AddFrame	("button_fx", 1, 1);	
	m_ButtonLevelsRight.setListener(this);
	m_DialogLevels.addWidget(tabLevels, m_ButtonLevelsRight,0);
	
	
	
	// All six level images occupy the same area and start visible. SetLevel leaves exactly one of
	// them visible, and it is always called when the level dialog is opened.
	m_Lev_Mars1 = new Image(53.0f,22.0f,244,168, "Lev_Mars1");
	m_Lev_Mars1.AddFrame	("menu_mars01",0.0f);		
	m_DialogLevels.addWidget(tabLevels, m_Lev_Mars1,0);
	
	m_Lev_Kopalnia = new Image(53.0f,22.0f,244,168, "Lev_Kopalnia");
	m_Lev_Kopalnia.AddFrame	("menu_kopalnia",0.0f);		
	m_DialogLevels.addWidget(tabLevels, m_Lev_Kopalnia,0);
	
	m_Lev_Baza = new Image(53.0f,22.0f,244,168, "Lev_Baza");
	m_Lev_Baza.AddFrame	("menu_baza",0.0f);		
	m_DialogLevels.addWidget(tabLevels, m_Lev_Baza,0);
	
	m_Lev_Fabryka = new Image(53.0f,22.0f,244,168, "Lev_Fabryka");
	m_Lev_Fabryka.AddFrame	("menu_fabryka",0.0f);		
	m_DialogLevels.addWidget(tabLevels, m_Lev_Fabryka,0);
	
	m_Lev_Kolonia = new Image(53.0f,22.0f,244,168, "Lev_Kolonia");
	m_Lev_Kolonia.AddFrame	("menu_colony",0.0f);		
	m_DialogLevels.addWidget(tabLevels, m_Lev_Kolonia,0);
	
	// This image is placed at y 23 while the other five level images use y 22.
	m_Lev_Kanaly = new Image(53.0f,23.0f,244,168, "Lev_Kanaly");
	m_Lev_Kanaly.AddFrame	("menu_kanaly",0.0f);		
	m_DialogLevels.addWidget(tabLevels, m_Lev_Kanaly,0);
	
	// Placeholder texts, overwritten by SetLevel from the level description and the formatted best
	// times.
	m_LevelInfoText_name = new Label(400.0f, 80.0f, 8.0f, 8.0f, "Mars01");
	m_DialogLevels.addWidget(tabLevels, m_LevelInfoText_name,0);
	
	m_LevelInfoText_numLaps = new Label(400.0f, 100.0f, 6.0f, 6.0f, "  laps: 3");
	m_DialogLevels.addWidget(tabLevels, m_LevelInfoText_numLaps,0);
	
	m_LevelInfoText_bestLapTime = new Label(398.0f, 120.0f, 6.0f, 6.0f, "bestLapTime: 00:00:00");
	m_DialogLevels.addWidget(tabLevels, m_LevelInfoText_bestLapTime,0);
	
	m_LevelInfoText_bestRaceTime = new Label(398.0f, 140.0f, 6.0f, 6.0f, "bestRaceTime: 00:00:00");
	m_DialogLevels.addWidget(tabLevels, m_LevelInfoText_bestRaceTime,0);
	
	// The level lock is added after the six level images. It is toggled by SetLevel according to
	// unlockedLevels.
	m_Lock = new Image(53.0f,22.0f,244,168, "Lock");
	m_Lock.AddFrame	("locklev",0.0f);		
	m_Lock.setVisible(false);
	m_DialogLevels.addWidget(tabLevels, m_Lock,0);
	
	//----------------------------------------------//
	// Difficult Dialog
	//----------------------------------------------//
	m_DialogDifficulty = new Dialog(0,0, w, h, false, true);
	m_DialogDifficulty.AddFrame("diffculty",0.0f);
	m_DialogDifficulty.setVisible(false);
    tabDifficulty = m_DialogDifficulty.addTab("Difficulty");// add tab for main panel
	
	GameApp.GetApp().AddWidget(m_DialogDifficulty);
	
	// Difficulty buttons each store 0, 1 or 2 into m_Difficulty and then call LoadLevel.
	m_ButtonEasy = new Button(160.0f, 30.0f, 130.0f, 40.0f, "ButtonEasy");
	m_ButtonEasy.AddFrame	("gui_transparent",0.0f);	
	m_ButtonEasy.AddFrame	("button_fx", 1, 1);	
	m_ButtonEasy.setListener(this);
	m_ButtonEasy.DisableRenderingTexture0();
	m_DialogDifficulty.addWidget(tabDifficulty, m_ButtonEasy,0);
	
	m_ButtonNormal = new Button(160.0f, 90.0f, 130.0f, 40.0f, "ButtonNormal");
	m_ButtonNormal.AddFrame	("gui_transparent",0.0f);	
	m_ButtonNormal.AddFrame	("button_fx", 1, 1);	
	m_ButtonNormal.setListener(this);
	m_ButtonNormal.DisableRenderingTexture0();
	m_DialogDifficulty.addWidget(tabDifficulty, m_ButtonNormal,0);

	m_ButtonHard = new Button(160.0f, 145.0f, 130.0f, 40.0f, "ButtonHard");
	m_ButtonHard.AddFrame	("gui_transparent",0.0f);	
	m_ButtonHard.AddFrame	("button_fx", 1, 1);	
	m_ButtonHard.setListener(this);
	m_ButtonHard.DisableRenderingTexture0();
	m_DialogDifficulty.addWidget(tabDifficulty, m_ButtonHard,0);
	
	
	// Returns to the level dialog and keeps the current level selection.
	m_ButtonDifficultyBack = new Button(0.0f, 235.0f, 100.0f, 30.0f, "DifficultyBack");
	m_ButtonDifficultyBack.AddFrame	("gui_transparent",0.0f);	
	m_ButtonDifficultyBack.AddFrame	("button_fx", 1, 1);	
	m_ButtonDifficultyBack.setListener(this);
	m_ButtonDifficultyBack.DisableRenderingTexture0();
	m_DialogDifficulty.addWidget(tabDifficulty, m_ButtonDifficultyBack,0);
    
}
	
/////////////////////////////////////////////////
/**
 * 	OnActivateLevel()
 * 	Second stage initialization
 *
*/		
public void OnActivateLevel()
{
    // initialize widgets
 	m_ButtonPlay = new Button(130.0f, 0.0f, 200.0f, 50.0f, "Play");
	// The main buttons are stacked at x 130, at y 0, 65, 130 and 190, and are added to the main
	// dialog's own tab.
	m_ButtonPlay.AddFrame	("gui_transparent",0.0f);	
	m_ButtonPlay.AddFrame	("button_fx", 1, 1);	
	m_ButtonPlay.setListener(this);
	m_ButtonPlay.DisableRenderingTexture0();
	addWidget(tab, m_ButtonPlay,0);
	
	m_ButtonOptions = new Button(130.0f, 65.0f, 200.0f, 50.0f, "Options");
	m_ButtonOptions.AddFrame	("gui_transparent",0.0f);
	m_ButtonOptions.AddFrame	("button_fx", 1, 1);	
	m_ButtonOptions.setListener(this);
	m_ButtonOptions.DisableRenderingTexture0();	
	addWidget(tab, m_ButtonOptions,0);
	
	m_ButtonCredits = new Button(130.0f, 130.0f, 200.0f, 50.0f, "Credits");
	m_ButtonCredits.AddFrame	("gui_transparent",0.0f);
	m_ButtonCredits.AddFrame	("button_fx", 1, 1);		
	m_ButtonCredits.setListener(this);
	m_ButtonCredits.DisableRenderingTexture0();
	addWidget(tab, m_ButtonCredits,0);
	
	m_ButtonExit = new Button(130.0f, 190.0f, 200.0f, 50.0f, "Exit");
	m_ButtonExit.AddFrame	("gui_transparent",0.0f);
	m_ButtonExit.AddFrame	("button_fx", 1, 1);	
	m_ButtonExit.setListener(this);
	m_ButtonExit.DisableRenderingTexture0();
	addWidget(tab, m_ButtonExit,0);
	
	
	// Opens a store page through an Android view intent. Both of its frames use the same texture
	// name.
	m_ButtonFullVer = new Button(355.0f, 90.0f, 64.0f, 64.0f, "BuyF");
	m_ButtonFullVer.AddFrame	("buy",0.0f);	
	m_ButtonFullVer.AddFrame	("buy", 1, 1);	
	m_ButtonFullVer.setListener(this);
	addWidget(tab, m_ButtonFullVer,0);
	
	m_Text_GameVer = new Label(25, 220.0f, 6.0f, 6.0f, "ver 1.3.2");
	addWidget(tab, m_Text_GameVer,0);
	
	// Gathers every mesh the app holds. If more than one mesh has the same ID, the last one in the
	// list wins.
	Vector<CMagMeshObject> vMeshes = new Vector<CMagMeshObject>();
	GameApp.GetApp().GetMeshsList(vMeshes);
	
	// Null entries in the list are skipped.
	for(int i = 0; i < vMeshes.size(); i++) 
	{
		CMagMeshObject pObj = vMeshes.get(i);
		if(pObj!=null)
		{
			if ( pObj.GetObjectID() == 3 ) m_Hover1 = pObj;
			if ( pObj.GetObjectID() == 4 ) m_Hover2 = pObj;
			if ( pObj.GetObjectID() == 5 ) m_Hover3 = pObj;
		}
	}
	
	// The vehicle meshes stay hidden until SetHover shows the selected one.
	if (m_Hover1 != null) m_Hover1.EnableRendering(false);
	if (m_Hover2 != null) m_Hover2.EnableRendering(false);
	if (m_Hover3 != null) m_Hover3.EnableRendering(false);
    
    // The clips are loaded here rather than in OnActivate. The click clip is played without a null
    // check in most handlers, so this must run before any button can be pressed.
    m_Sound_Tlo = GameApp.GetApp().GetAudioManager().LoadSound("muzatlo1");
    m_Sound_Przycisk = GameApp.GetApp().GetAudioManager().LoadSound("sndprzycisk");
    
    // Without the logo intro, the menu appears immediately and the looped clip starts here. With
    // the intro, OnUpdate starts the clip at the end of the logo phase.
    if ( !GameApp.GetApp().m_bEnableLogo)
    {
    	
		setVisible(true);
		// Plays only when sound is enabled in the settings.
		if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Tlo.loop();
    }
    
}		

/////////////////////////////////////////////////
/**
 * 	OnUpdate()
 * 	Update procedure
 * 	params:
 *	float dt -	delta time 
 *
*/	
public void OnUpdate(float dt)
{	
	
	// Logo phase: runs only while the app's m_bEnableLogo is set and m_bEnableLogo1 is still true.
	// It turns the logo on every frame until the time limit is reached.
	if ( GameApp.GetApp().m_bEnableLogo )
	{
		if ( m_bEnableLogo1) {
			m_MainLogo.EnableRendering(true);
			// Time comes from the app's GetFrameTime, not from the dt argument. For example, at
			// 0.016 s per frame the logo stays up for about 126 frames.
			m_fTimeLogo += GameApp.GetApp().GetFrameTime();
			// After more than 2 seconds the logo is hidden, the title phase is armed with its
			// timer reset, and the looped clip starts if sound is enabled.
			if ( m_fTimeLogo > 2.0f)
			{
				m_bEnableLogo1 = false;
				m_fTimeLogo = 0.0f;
				if (m_MainLogo != null) m_MainLogo.EnableRendering(false);
				m_bEnableTytul = true;
				m_fTimeTytul = 0.0f;
				// The loop starts when the title appears, so the music runs under the title and
				// steering screens.
				if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Tlo.loop();
			}	
		}
	}
	
	// Title phase: m_bEnableTytul is set only by the logo phase, so this block runs only after the
	// logo.
	if ( m_bEnableTytul)
	{
		if (m_MainTytul != null) m_MainTytul.EnableRendering(true);
		m_fTimeTytul += GameApp.GetApp().GetFrameTime();
		// After more than 4 seconds of title, either the menu is shown or, while m_bEnableLogo is
		// still set, the steering phase starts with its timer at zero.
		if ( m_fTimeTytul > 4.0f)
		{
			m_bEnableTytul = false;
			if (m_MainTytul != null) m_MainTytul.EnableRendering(false);
			
			// m_bEnableLogo is not cleared until the steering phase ends, so after the logo phase
			// this check leads to the steering branch.
			if ( !GameApp.GetApp().m_bEnableLogo)
			{
				setVisible(true);
			}
			else 
			{
				m_bEnableSter = true;
				m_fTimeStering = 0.0f;
			}	
		}
	}
	
	// Steering phase: needs both the app's logo flag and m_bEnableSter. The full intro therefore
	// lasts just over 2 + 4 + 5 = 11 seconds of frame time.
	if ( GameApp.GetApp().m_bEnableLogo && m_bEnableSter)
	{
		m_MainStering.EnableRendering(true);
		m_fTimeStering += GameApp.GetApp().GetFrameTime();
		// After more than 5 seconds the steering sprite is hidden and the main menu is shown.
		if ( m_fTimeStering > 5.0f)
		{
			m_bEnableSter = false;
			m_fTimeStering = 0.0f;
			m_MainStering.EnableRendering(false);
			
			
			// Clearing the app's logo flag stops every intro branch on later updates, since the
			// logo and steering blocks both test it.
			GameApp.GetApp().SetLevelBackground("tytul");
			// Clearing the flag here also means that a later OnActivateLevel takes the branch that
			// shows the menu at once.
			GameApp.GetApp().m_bEnableLogo = false;
			
			setVisible(true);
		}
	}
	
}

/////////////////////////////////////////////////
/**
 * 	StopMusic()
 * 	Stop background music
 *
*/	
public void StopMusic()
{
	// Each clip is stopped, released and nulled. Calling this twice is harmless, but any later
	// play call on these fields would find null.
	if ( m_Sound_Tlo != null )
	{
		m_Sound_Tlo.stop();
	 	// After release the clip cannot be reused. OnActivateLevel would have to load it again.
	 	m_Sound_Tlo.release();
	 	m_Sound_Tlo = null;
	}
	if ( m_Sound_Przycisk != null )
	{
		m_Sound_Przycisk.stop();	
		m_Sound_Przycisk.release();
		m_Sound_Przycisk = null;
	}
}
	
	
/////////////////////////////////////////////////
/**
 * 	onButtonClicked()
 * 	GUI event
 *
*/	
	@Override
	public void onButtonClicked(Widget button) {
		// Widgets are compared by reference, and only the first branch that matches runs. Most
		// branches play the click clip when sound is enabled, then swap which dialog is visible.
		if (button == m_ButtonPlay) {
			// The click clip is played before the dialog changes. This relies on OnActivateLevel
			// having loaded m_Sound_Przycisk.
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			setVisible(false);
			m_DialogHovers.setVisible(true);

			// Opening the vehicle screen restores the saved vehicle choice, which also updates the
			// labels, lock and visible mesh.
			SetHover(GameApp.GetApp().GetSettings().GetSelectedVehicle());
			
		} else if (button == m_ButtonOptions) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			setVisible(false);
			m_DialogOptions.setVisible(true);
	
		} else if (button == m_ButtonCredits) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			setVisible(false);
			m_DialogCredits.setVisible(true);
			
		} else if (button == m_ButtonExit) {
			// Exit plays the click, releases both clips, saves the menu settings, then calls
			// GameMain.CleanUp. The click is played before StopMusic releases it.
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			StopMusic();
			GameApp.GetApp().GetSettings().SaveMenuSettings();
			// Nothing in this class runs after this call.
			GameMain.CleanUp();
		} else if (button == m_ButtonCreditsBack) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			setVisible(true);
			m_DialogCredits.setVisible(false);
		}  else if (button == m_ButtonOptionsBack) {
			// Saving happens before the menu reappears, so the sound, vibration, FPS, steering and
			// sensitivity values changed on this screen are stored.
			GameApp.GetApp().GetSettings().SaveMenuSettings();
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			setVisible(true);
			m_DialogOptions.setVisible(false);
		}  else if (button == m_ButtonHoversBack) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			setVisible(true);
			m_DialogHovers.setVisible(false);
			
		} else if (button == m_ButtonOptionsSteering) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
		
			m_DialogOptions.setVisible(false);
			m_DialogSteering.setVisible(true);
		}  else if (button == m_ButtonSteeringBack) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			m_DialogSteering.setVisible(false);
			m_DialogOptions.setVisible(true);
			
		} else if (button == m_ButtonHoversLeft) {
			// Left arrow cycles backward with wrap-around: 0 → 2, 1 → 0, 2 → 1. There is no click
			// sound and no lock check, so locked vehicles can be browsed.
			if ( m_iCurHover == HOVER_1)
			{
				SetHover(HOVER_3);
			}
			else if ( m_iCurHover == HOVER_2)
			{
				SetHover(HOVER_1);
			}
			else if ( m_iCurHover == HOVER_3)
			{
				SetHover(HOVER_2);
			}
		} else if (button == m_ButtonHoversRight) {
			// Right arrow cycles forward with wrap-around: 0 → 1 → 2 → 0.
			if ( m_iCurHover == HOVER_1)
			{
				SetHover(HOVER_2);
			}
			else if ( m_iCurHover == HOVER_2)
			{
				SetHover(HOVER_3);
			}
			else if ( m_iCurHover == HOVER_3)
			{
				SetHover(HOVER_1);
			}
		} else if (button == m_ButtonLevelsAccept) {
			// Accept moves on to difficulty only if the current level's entry in unlockedLevels is
			// exactly 1. Otherwise nothing happens.
			if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[m_iCurLevel] == 1 )
			{
				m_DialogLevels.setVisible(false);
				m_DialogDifficulty.setVisible(true);
			}
		} else if (button == m_ButtonHoversAccept) {
			// Moves on only when the no-argument GetVehicleDesc() reports unlocked, and then opens
			// the level dialog on the saved level.
			if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlocked )
			{
				m_DialogHovers.setVisible(false);
				m_DialogLevels.setVisible(true);
				
				// SetLevel also refreshes the level labels, lock and image, because the previous
				// visit may have left a different level showing.
				SetLevel(GameApp.GetApp().GetSettings().GetSelectedLevel());
			}
			
		} 
		
		else if (button == m_ButtonLevelsBack) {
			// Going back re-runs SetHover so the vehicle mesh and labels match the saved choice
			// again.
			m_DialogHovers.setVisible(true);
			m_DialogLevels.setVisible(false);
			
			SetHover(GameApp.GetApp().GetSettings().GetSelectedVehicle());
			
			
		} else if (button == m_ButtonLevelsRight) {
			// Right arrow cycles through levels 0 → 1 → 2 → 3 → 4 → 5 and back to 0, with no lock
			// check.
			if ( m_iCurLevel == LEV_MARS1 )
			{
				SetLevel(LEV_KOPALNIA);
			}
			else if ( m_iCurLevel == LEV_KOPALNIA )
			{
				SetLevel(LEV_BAZA);
			}
			else if ( m_iCurLevel == LEV_BAZA )
			{
				SetLevel(LEV_FABRYKA);
			}
			else if ( m_iCurLevel == LEV_FABRYKA )
			{
				SetLevel(LEV_KOLONIA);
			}
			else if ( m_iCurLevel == LEV_KOLONIA )
			{
				SetLevel(LEV_KANALY);
			}
			else if ( m_iCurLevel == LEV_KANALY )
			{
				SetLevel(LEV_MARS1);
			}
		} else if (button == m_ButtonLevelsLeft) {
			// Left arrow walks the same ring in reverse: 0 → 5 → 4 → 3 → 2 → 1 → 0.
			if ( m_iCurLevel == LEV_MARS1 )
			{
				SetLevel(LEV_KANALY);
			}
			else if ( m_iCurLevel == LEV_KANALY )
			{
				SetLevel(LEV_KOLONIA);
			}
			else if ( m_iCurLevel == LEV_KOLONIA )
			{
				SetLevel(LEV_FABRYKA);
			}
			else if ( m_iCurLevel == LEV_FABRYKA )
			{
				SetLevel(LEV_BAZA);
			}
			else if ( m_iCurLevel == LEV_BAZA )
			{
				SetLevel(LEV_KOPALNIA);
			}
			else if ( m_iCurLevel == LEV_KOPALNIA )
			{
				SetLevel(LEV_MARS1);
			}
		} else if (button == m_ButtonDifficultyBack) {
        
			// Back from difficulty leaves m_iCurLevel unchanged, so the same level is still shown.
			m_DialogDifficulty.setVisible(false);
			m_DialogLevels.setVisible(true);
            
        } else if (button == m_ButtonEasy) {
            // The difficulty value is written straight into the settings field before LoadLevel
            // saves the settings.
            GameApp.GetApp().GetSettings().m_Difficulty = 0;
			LoadLevel();
        } else if (button == m_ButtonNormal) {
            GameApp.GetApp().GetSettings().m_Difficulty = 1;
			LoadLevel();
        } else if (button == m_ButtonHard) {
            GameApp.GetApp().GetSettings().m_Difficulty = 2;
			LoadLevel();
        } else if (button == m_ButtonFullVer) {
        	// ACTION_VIEW with a URI starts whatever activity handles it, from the app's context.
        	Intent i = new Intent(Intent.ACTION_VIEW);  
 			Uri u = Uri.parse("market://search?q=pname:SyvaRa.SF3D");
        	i.setData(u);
        	GameApp.GetContext().startActivity(i);
        }
	
	}
	
	/////////////////////////////////////////////////
/**
 * 	onCheckBoxClicked()
 * 	GUI event
 *
*/	
	
	@Override
	public void onCheckBoxClicked(CheckBox checkBox) {
		
		// Each checkbox is matched with a separate if, not an else-if chain. Since the three
		// fields are different widgets, at most one block runs per click.
		if (checkBox == m_CheckBoxOptionsSound) {
			
			// The setting is updated before the click sound check, so turning sound on plays the
			// click and turning it off does not.
			GameApp.GetApp().GetSettings().SetSoundEnabled(checkBox.IsChecked());
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			// When switched on, the looped clip is stopped and looped again. When switched off, it
			// is only stopped. Both are guarded against a released clip.
			if ( checkBox.IsChecked() == true) {
				if ( m_Sound_Tlo != null) m_Sound_Tlo.stop();
				if ( m_Sound_Tlo != null) m_Sound_Tlo.loop();
			}
			else 
			{
				if ( m_Sound_Tlo != null) m_Sound_Tlo.stop();
			}
		}
		// Vibration and FPS each play the click, if sound is on, before storing the new state.
		if ( checkBox == m_CheckBoxOptionsVibration) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			GameApp.GetApp().GetSettings().SetVibrations(checkBox.IsChecked());
		}
		// Copies the checked state into m_ShowFPS, true when checked and false otherwise.
		if ( checkBox == m_CheckBoxOptionsFPS) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			if ( checkBox.IsChecked() == true) GameApp.GetApp().GetSettings().m_ShowFPS = true;
			else GameApp.GetApp().GetSettings().m_ShowFPS = false;
		}
		
		
	}


	/**
	 * Each steering radio button writes only its own setting, from its own IsChecked state at the
	 * time of the click.
	 */
	@Override
	public void onRadioButtonClicked(RadioButton radioButton) 
	{
		// Tilt writes SetTilt and Auto writes SetTrackBall. Whether clicking one also clears the
		// other depends on the setRb pairing made in OnActivate.
		if ( radioButton == m_CheckBoxOptionsTilt) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			GameApp.GetApp().GetSettings().SetTilt(radioButton.IsChecked());
		}
		if ( radioButton == m_CheckBoxOptionsAuto) {
			if ( GameApp.GetApp().GetSettings().GetSoundEnabled() == true) m_Sound_Przycisk.play();
			GameApp.GetApp().GetSettings().SetTrackBall(radioButton.IsChecked());
		}
	
		
	}


	/**
	 * Only the sensitivity slider is handled. Any other slider is ignored.
	 */
	@Override
	public void onSliderChanged(Slider slider) 
	{
		if ( slider == m_SliderSensitivity)
		{
			// Stores the raw slider value, which lies in the 0 to 305 range set at construction.
			GameApp.GetApp().GetSettings().SetSensitivity(slider.getValue());	
		}
	}
	
/**
 * Selects vehicle i: stores it in the settings, fills the three labels from GetVehicleDesc(i),
 * then, for 0 to 2, records m_iCurHover, shows the lock if that vehicle is not unlocked, and
 * renders only its mesh. Any other i still saves the choice and updates the labels, but the switch
 * leaves m_iCurHover, the lock and mesh visibility unchanged.
 */
public void SetHover(int i) 
{
	
	GameApp.GetApp().GetSettings().SetSelectedVehicle(i);

// mass and linearThrust are cut to int, not rounded; for example, a mass of 1234.9 is shown as
// "mass:  1234". The linearThrust value is labelled "power".
tmpname = GameApp.GetApp().GetSettings().GetVehicleDesc(i).name;
tmpmass = "mass:  " + Integer.toString((int)GameApp.GetApp().GetSettings().GetVehicleDesc(i).mass);
tmpspeed = "power: " + Integer.toString((int) GameApp.GetApp().GetSettings().GetVehicleDesc(i).linearThrust);

m_HoverInfoText_name.setText(tmpname);
m_HoverInfoText_mass.setText(tmpmass);
m_HoverInfoText_speed.setText(tmpspeed);  
		
		// The lock test uses the fixed index of each case, which equals i, so the lock matches the
		// vehicle whose labels were just filled.
		switch (i)
		{
			// In every case only the lock call belongs to the else. The three mesh lines run
			// whether the vehicle is locked or not.
			case 0:
				m_iCurHover = HOVER_1;
				if ( GameApp.GetApp().GetSettings().GetVehicleDesc(0).unlocked == false)
				{
					
					m_LockHovers.setVisible(true);
				}
				else
					m_LockHovers.setVisible(false);
					
				if (m_Hover1 != null) m_Hover1.EnableRendering(true);
				if (m_Hover2 != null) m_Hover2.EnableRendering(false);
				if (m_Hover3 != null) m_Hover3.EnableRendering(false);
			break;
			case 1:
					// Same pattern as case 0: the mesh visibility is set on every path, despite
					// the indentation under the else.
					m_iCurHover = HOVER_2;
				if ( GameApp.GetApp().GetSettings().GetVehicleDesc(1).unlocked == false)
				{
					m_LockHovers.setVisible( true);
				}
				else
					m_LockHovers.setVisible(false);
					if (m_Hover1 != null) m_Hover1.EnableRendering(false);
					if (m_Hover2 != null) m_Hover2.EnableRendering(true);
					if (m_Hover3 != null) m_Hover3.EnableRendering(false);
			break;
			case 2:
					m_iCurHover = HOVER_3;
				if ( GameApp.GetApp().GetSettings().GetVehicleDesc(2).unlocked == false)
				{
					m_LockHovers.setVisible( true);
				}
				else
					m_LockHovers.setVisible(false);
					if (m_Hover1 != null) m_Hover1.EnableRendering(false);
					if (m_Hover2 != null) m_Hover2.EnableRendering(false);
					if (m_Hover3 != null) m_Hover3.EnableRendering(true);
			break;
			// Out-of-range indices fall through with no visual change.
			default:
			break;
		}
		
}


/**
 * Selects level i the same way SetHover selects a vehicle: saves it, fills the four labels from
 * GetLevelDesc(i), then for 0 to 5 sets m_iCurLevel, shows the lock if unlockedLevels[i] is 0, and
 * leaves only that level's image visible.
 */
public void SetLevel(int i) 
{
	
	// The selection is saved before the labels are built, so reopening the level dialog returns to
	// it.
	GameApp.GetApp().GetSettings().SetSelectedLevel(i);

tmpname = GameApp.GetApp().GetSettings().GetLevelDesc(i).name;

// numLaps is added to the string as is. The best times go through GetFormatedTimeString and are
// copied into new Strings because that function reuses its buffer.
tmpnumLaps = "Laps:      " +GameApp.GetApp().GetSettings().GetLevelDesc(i).numLaps ;
// Example: a bestLapTime of 75.5 gives "Best lap:  01:15:50".
tmpbestLapTime = "Best lap:  " + new String(GetFormatedTimeString(GameApp.GetApp().GetSettings().GetLevelDesc(i).bestLapTime));
		tmpbestRaceTime = "Best race: "+new String(GetFormatedTimeString(GameApp.GetApp().GetSettings().GetLevelDesc(i).bestRaceTime));

m_LevelInfoText_name.setText(tmpname);
m_LevelInfoText_numLaps.setText(tmpnumLaps);      
m_LevelInfoText_bestLapTime.setText(tmpbestLapTime);  
m_LevelInfoText_bestRaceTime.setText(tmpbestRaceTime);  
			

	// The lock is decided by unlockedLevels from the no-argument GetVehicleDesc(), while the
	// labels come from GetLevelDesc(i). Accept and LoadLevel check that same array.
	switch (i)
	{
		case 0:
			m_iCurLevel = LEV_MARS1;
			// A value of 0 shows the lock. Accept and LoadLevel only proceed when the value is
			// exactly 1.
			if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[0]==0)
			{
				m_Lock.setVisible(true);
			}
			else
				m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(true);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(false);
			
		break;
		case 1:
			m_iCurLevel = LEV_KOPALNIA;
			if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[1]==0)
			{
				m_Lock.setVisible( true );
			}
			else
				m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible( true);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(false);
		break;
		case 2:
			m_iCurLevel = LEV_BAZA;
			if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[2]==0)
			{
				m_Lock.setVisible(true);
			}
			else
				m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible( true);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(false);
			
		break;
		
		case 3:
			m_iCurLevel = LEV_FABRYKA;
			if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[3]==0)
			{
				m_Lock.setVisible( true );
			}
			else
				m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible( true);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(false);
		break;
		case 4:
			m_iCurLevel = LEV_KOLONIA;
			if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[4]==0)
			{
				m_Lock.setVisible( true );
			}
			else
				m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible( true);
				m_Lev_Kanaly.setVisible(false);
		break;
		case 5:
			m_iCurLevel = LEV_KANALY;
			if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[5]==0)
			{
				m_Lock.setVisible(true);
			}
			else
				m_Lock.setVisible(false);
				
				m_Lev_Mars1.setVisible(false);
				m_Lev_Kopalnia.setVisible(false);
				m_Lev_Baza.setVisible(false);
				m_Lev_Fabryka.setVisible(false);
				m_Lev_Kolonia.setVisible(false);
				m_Lev_Kanaly.setVisible(true);
		break;
		
		// For an index outside 0 to 5, the labels are still updated but the current level, lock
		// and images keep their previous state.
		default:
		break;
	}
		
}

// Formats a time in seconds as "mm:ss:hh" (hundredths) into the shared buffer
char[] GetFormatedTimeString(float time)
{
// Every character is reset on each call so that digits from an earlier time never carry over.
result[0] = '0';	
result[1] = '0';	
result[2] = ':';	
result[3] = '0';	
result[4] = '0';	
result[5] = ':';	
result[6] = '0';	
result[7] = '0';	

// Whole minutes are found by truncating time/60. For example, 75.5 s gives 1.
int minutes = (int)(time/60.0f);

// The remainder inside the minute: 75.5 − 60 = 15.5.
float f = time - minutes * 60;

int seconds = (int)f;

// The fraction is scaled to hundredths and truncated: (15.5 − 15) × 100 = 50. A fraction such as
// 0.999 gives 99, never 100.
int hundredths = (int) ((f - seconds)*100.0);

// Each field is written as two ASCII digits by adding 48 ('0'). Values under 10 keep the preset
// leading '0', so 1 minute gives "01".
if ( minutes > 9)
{
  result[0] = (char)((minutes/10)+48);
  result[1] = (char)((minutes%10)+48);
}
else
{
  result[1] = (char)(minutes+48);
}
if ( seconds > 9)
{
  result[3] = (char)((seconds/10)+48);
  result[4] = (char)((seconds%10)+48);
}
else
{
  result[4] = (char)(seconds+48);
}
if ( hundredths > 9)
{
  result[6] = (char)((hundredths/10)+48);
  result[7] = (char)((hundredths%10)+48);
}
else
{
  result[7] = (char)(hundredths+48);
}

// Returns the shared buffer itself, not a copy. The next call overwrites what the caller received.
return result;
}

	/**
	 * Final step after a difficulty is chosen. It saves the settings, including the new
	 * m_Difficulty, then starts the current level only if it is unlocked.
	 */
	public void LoadLevel()
	{
		// Saving comes before the unlock check, so the chosen difficulty is stored even when the
		// level does not load.
		GameApp.GetApp().GetSettings().SaveMenuSettings();
		// The unlock test repeats the one done on the level Accept button, using the same
		// unlockedLevels array.
		if ( GameApp.GetApp().GetSettings().GetVehicleDesc().unlockedLevels[m_iCurLevel] == 1)
		{
			StopMusic();
			
			// The level description supplies both the background texture, set first, and the path
			// passed to the app's LoadLevel. The menu clips are already released at this point.
			CSettings.SLevelDesc ld = GameApp.GetApp().GetSettings().GetLevelDesc(m_iCurLevel);
			GameApp.GetApp().SetLevelBackground(ld.LoadTexture);
			GameApp.GetApp().LoadLevel(ld.levelPath);
		}
	}
}
