/*
 * Runs the menu screen. OnActivate builds a full-window CMenuGUI and a helper camera at a fixed
 * pose, OnActivateLevel registers the menu widget and activates that camera, and OnUpdate forwards
 * frame time to the menu. OnActivate must run first, since the other handlers dereference m_Menu,
 * which is null until then. Back stops the menu music and calls GameMain.CleanUp.
 */
package SyvaRa.GameSDK;

import SyvaRa.GameApp.Camera;
import SyvaRa.GameApp.GameApp;
import SyvaRa.SpeedForgeDemo.GameMain;
import SyvaRa.math.vec3;
import SyvaRa.scene.CMagMeshObject;

import android.view.KeyEvent;

public class CMenuHover extends CMagMeshObject {

	private static final String TAG = "CMenuHover";
	
	Camera m_pHelperCamera;
	CMenuGUI m_Menu;
 	public CMenuHover()
	{
		m_pHelperCamera = null;
		m_Menu = null;
	}
	public 
	void OnDestroy()
	{
		
	}
	public
	void OnActivate()
	{
		float w = GameApp.GetApp().GetWindowWidth();
		float h = GameApp.GetApp().GetWindowHeight();
		
		m_Menu = new CMenuGUI(0,0,w,h,false,true);
		m_Menu.OnActivate();
	    m_pHelperCamera = new Camera();
	    // The target argument is the same vector given as the direction on the next line.
	    m_pHelperCamera.SetPositionAndTarget(new vec3(6.29f, 38.92f, 76.42f),
	      new vec3(0.027f, -0.4349f, -0.900f));
	    m_pHelperCamera.SetDirection(new vec3(0.027f, -0.4349f, -0.900f));
	    

	}
	public 
	void OnActivateLevel()
	{
		m_Menu.OnActivateLevel();
		GameApp.GetApp().AddWidget(m_Menu);
	    
		GameApp.GetApp().SetActiveCamera(m_pHelperCamera);
	}
	public
	void OnUpdate(float dt)
	{
		m_Menu.OnUpdate(dt);
	}
	public
	void OnRender(float dt)
	{
		
	}
	public 
	void  OnPause()
	{
		GameApp.GetApp().SetGamePaused(true);
	}
	public 
	void  OnResume()
	{
		GameApp.GetApp().SetGamePaused(false);
	}
	public
	void  onKeyDown(int keyCode,KeyEvent msg)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			m_Menu.StopMusic();
			GameMain.CleanUp();
			
		}
	}
}
