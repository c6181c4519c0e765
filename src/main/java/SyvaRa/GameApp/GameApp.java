package SyvaRa.GameApp;

import SyvaRa.GUI.Widget;
import SyvaRa.GameSDK.CHoverVehicle2;
import SyvaRa.GameSDK.Level;
import SyvaRa.Renderer.Renderer;
import SyvaRa.scene.Billboard;
import SyvaRa.scene.BitmapFont;
import SyvaRa.scene.CMagMeshObject;
import SyvaRa.scene.Sprite;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * The engine under the Renderer, one per activity, made by Renderer.Init. It loads a level when
 * asked (the Renderer shows the loading screen first), keeps the level's objects, billboards,
 * sprites and widgets, updates and draws them each frame, and hands them the input.
 */
public class GameApp
{
	private static final String TAG = "GameApp";
	private static GameApp m_App = null;

	public Renderer m_Renderer = null;
	public float m_fAccelX = 0.0f;
	public float m_fAccelY = 0.0f;
	public float m_fAccelZ = 0.0f;
	/** the demo build: Buy sells the full version, a won race unlocks nothing */
	public boolean m_bDEMO = true;
	/** the splash runs once per start; CMenuGUI clears it at its end */
	public boolean m_bEnableLogo = true;

	Context m_Context;
	GL11 m_GL = null;
	int m_iWidth = 480;
	int m_iHeight = 320;
	long m_lLastTime = 0;
	float m_fFrameTime = 0.0f;
	boolean m_bReload = false;
	boolean m_bPaused = false;
	String m_LevelPath = "menuh.lev";
	String m_LevelBackground = "tytul";
	Sprite m_LoadingSprite = null;
	Sprite m_FPSSprite = null;
	int m_iFrames = 0;
	int m_iFPS = 0;
	float m_fFPSTime = 0.0f;

	TexturesManager m_TexturesMgr = new TexturesManager();
	BitmapFont m_Font = null;
	CSettings m_Settings;
	AudioManager2 m_AudioMgr;
	Level m_Level = null;
	Camera m_ActiveCamera = null;
	CMagMeshObject m_PlayerObject = null;
	CHoverVehicle2 m_HoverVehicle = null;
	Vector<CMagMeshObject> m_vObjects = new Vector<CMagMeshObject>();
	Vector<Billboard> m_vBillboards = new Vector<Billboard>();
	Vector<Sprite> m_vSprites = new Vector<Sprite>();
	Vector<Widget> m_vWidgets = new Vector<Widget>();

	public GameApp(Context context)
	{
		// CSettings reads the app and its context back, so both are set before it is made.
		m_App = this;
		m_Context = context;
		m_Settings = new CSettings();
		m_AudioMgr = AudioManager2.getInstance(context, 0);
	}

	public static GameApp GetApp()
	{
		return m_App;
	}

	public static Context GetContext()
	{
		return m_App.m_Context;
	}

	public static TexturesManager GetTexturesMgr()
	{
		return m_App.m_TexturesMgr;
	}

	/** "menuh.lev" reads the raw resource "menuh": lower case, extension dropped. */
	public static BufferedReader OpenRaw(String fileName)
	{
		String name = fileName.toLowerCase();
		if (name.lastIndexOf('.') >= 0)
			name = name.substring(0, name.lastIndexOf('.'));
		Context context = GetContext();
		int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		return new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId)));
	}

	public CSettings GetSettings()
	{
		return m_Settings;
	}

	public AudioManager2 GetAudioManager()
	{
		return m_AudioMgr;
	}

	public BitmapFont GetBitmapFont()
	{
		return m_Font;
	}

	public GL11 GetGL11()
	{
		return m_GL;
	}

	/** A new GL context: the textures of the old one are gone. */
	public void InitializeGL(GL11Ext gl)
	{
		m_GL = (GL11) gl;
		m_TexturesMgr = new TexturesManager();
		m_Font = new BitmapFont("font");
		m_lLastTime = SystemClock.uptimeMillis();
	}

	public void SetWidthHeight(int iWidth, int iHeight)
	{
		m_iWidth = iWidth;
		m_iHeight = iHeight;
	}

	public int GetWindowWidth()
	{
		return m_iWidth;
	}

	public int GetWindowHeight()
	{
		return m_iHeight;
	}

	/** seconds between the last two frames */
	public float GetFrameTime()
	{
		return m_fFrameTime;
	}

	//
	// level loading, driven by the Renderer while IsReload() is true
	//
	public boolean IsReload()
	{
		return m_bReload;
	}

	public void Reload(boolean bSet)
	{
		m_bReload = bSet;
	}

	/** the drawable the next loading screen shows */
	public void SetLevelBackground(String name)
	{
		m_LevelBackground = name;
	}

	public void LoadLevel(String path)
	{
		m_LevelPath = path;
		m_bReload = true;
	}

	public void PreLoadLoad()
	{
		m_LoadingSprite = new Sprite();
		m_LoadingSprite.InitFullScreen(m_iWidth, m_iHeight);
		m_LoadingSprite.AddFrame(m_LevelBackground, 1.0f);
		m_LoadingSprite.SetPosition(0, 0);
	}

	public void RenderLoading()
	{
		m_LoadingSprite.Render();
	}

	/** Unloads the old level and loads the one LoadLevel named. */
	public void LoadLoadLevel()
	{
		Log.i(TAG, "LoadLevel " + m_LevelPath);
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnDestroy();
		m_vObjects.clear();
		m_vBillboards.clear();
		m_vSprites.clear();
		m_vWidgets.clear();
		m_ActiveCamera = null;
		m_PlayerObject = null;
		m_HoverVehicle = null;
		m_bPaused = false;
		m_Level = new Level();
		m_Level.Load(m_LevelPath);
		// the load's own time is not a frame
		m_lLastTime = SystemClock.uptimeMillis();
	}

	public Level GetActivateLevel()
	{
		return m_Level;
	}

	//
	// the level's contents
	//
	public void CreateObject(CMagMeshObject obj)
	{
		m_vObjects.add(obj);
	}

	public void GetMeshsList(Vector<CMagMeshObject> list)
	{
		list.addAll(m_vObjects);
	}

	public void AddBillboard(Billboard b)
	{
		m_vBillboards.add(b);
	}

	public void AddSprite(Sprite s)
	{
		m_vSprites.add(s);
	}

	public void AddWidget(Widget w)
	{
		m_vWidgets.add(w);
	}

	public void SetActiveCamera(Camera cam)
	{
		m_ActiveCamera = cam;
	}

	public Camera GetActiveCamera()
	{
		return m_ActiveCamera;
	}

	public void SetPlayerObject(CMagMeshObject obj)
	{
		m_PlayerObject = obj;
	}

	public void SetHoverVehicle(CHoverVehicle2 hover)
	{
		m_HoverVehicle = hover;
	}

	public CHoverVehicle2 GetHoverVehicle()
	{
		return m_HoverVehicle;
	}

	public void SetGamePaused(boolean bSet)
	{
		m_bPaused = bSet;
	}

	public boolean GetGamePaused()
	{
		return m_bPaused;
	}

	//
	// frames
	//
	public void OnIdle()
	{
		long now = SystemClock.uptimeMillis();
		m_fFrameTime = (now - m_lLastTime) / 1000.0f;
		m_lLastTime = now;

		// by index: objects may add more while they update
		if (m_Level != null)
			m_Level.OnUpdate(m_fFrameTime);
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnUpdate(m_fFrameTime);
		if (m_ActiveCamera != null)
			m_ActiveCamera.OnUpdate(m_fFrameTime);

		m_GL.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		if (m_ActiveCamera != null)
			m_ActiveCamera.Apply(m_GL, (float) m_iWidth / m_iHeight);
		for (int i = 0; i < m_vObjects.size(); i++)
		{
			m_vObjects.get(i).Render();
			m_vObjects.get(i).OnRender(m_fFrameTime);
		}
		for (int i = 0; i < m_vBillboards.size(); i++)
			m_vBillboards.get(i).Render();
		for (int i = 0; i < m_vSprites.size(); i++)
			m_vSprites.get(i).Render();
		SwitchToOrtho2D();
		for (int i = 0; i < m_vWidgets.size(); i++)
			m_vWidgets.get(i).draw();
		SwitchBackToPerspevtive();
		DrawFPS();
	}

	/** frames counted over each second, shown while the options' FPS switch is on */
	void DrawFPS()
	{
		if (!m_Settings.m_ShowFPS)
			return;
		m_iFrames++;
		m_fFPSTime += m_fFrameTime;
		if (m_fFPSTime >= 1.0f)
		{
			m_iFPS = Math.round(m_iFrames / m_fFPSTime);
			m_iFrames = 0;
			m_fFPSTime = 0.0f;
		}
		if (m_FPSSprite == null)
		{
			m_FPSSprite = new Sprite();
			m_FPSSprite.InitText(16, 255, 255, 255, 255);
		}
		m_FPSSprite.SetValue(m_iFPS, 4, 300);
		m_FPSSprite.Render();
	}

	/** 2D in window pixels, y down from the top left, until SwitchBackToPerspevtive. */
	public void SwitchToOrtho2D()
	{
		m_GL.glMatrixMode(GL10.GL_PROJECTION);
		m_GL.glPushMatrix();
		m_GL.glLoadIdentity();
		m_GL.glOrthof(0, m_iWidth, m_iHeight, 0, -1, 1);
		m_GL.glMatrixMode(GL10.GL_MODELVIEW);
		m_GL.glPushMatrix();
		m_GL.glLoadIdentity();
	}

	public void SwitchBackToPerspevtive()
	{
		m_GL.glMatrixMode(GL10.GL_PROJECTION);
		m_GL.glPopMatrix();
		m_GL.glMatrixMode(GL10.GL_MODELVIEW);
		m_GL.glPopMatrix();
	}

	//
	// input and the activity's lifecycle
	//
	/** The topmost widget that takes the touch ends its way through the widgets. */
	public void onTouch(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();
		for (int i = m_vWidgets.size() - 1; i >= 0; i--)
		{
			Widget w = m_vWidgets.get(i);
			boolean bTaken;
			if (action == MotionEvent.ACTION_MOVE)
				bTaken = w.onMouseMove(x, y);
			else
				bTaken = w.onMouseButton(x, y, Widget.MouseButton.MOUSE_LEFT, action == MotionEvent.ACTION_DOWN);
			if (bTaken)
				break;
		}
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnTouch(event);
	}

	public void onKeyDown(int keyCode, KeyEvent msg)
	{
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).onKeyDown(keyCode, msg);
	}

	public void onKeyUp(int keyCode, KeyEvent msg)
	{
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).onKeyUp(keyCode, msg);
	}

	public void onSensorChanged(float x, float y, float z)
	{
		m_fAccelX = x;
		m_fAccelY = y;
		m_fAccelZ = z;
	}

	public void onPause()
	{
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnPause();
	}

	public void onResume()
	{
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnResume();
	}

	public void onDestroy()
	{
		for (int i = 0; i < m_vObjects.size(); i++)
			m_vObjects.get(i).OnDestroy();
	}
}
