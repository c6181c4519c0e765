/*
 * Drives each GL frame for a GameApp it creates and owns, passing the surface's draw, resize and
 * creation callbacks and the activity's input and lifecycle events straight through to it.
 * onSurfaceCreated sets the GL state and raises GameApp's reload flag. onDrawFrame then spends two
 * frames on the reload, drawing a loading screen first and loading the level on the next, and
 * hands every later frame to GameApp.OnIdle. Init must run before the surface starts calling back,
 * because every callback dereferences m_GameApp. The most recently constructed instance is kept in
 * a static for GetRenderer.
 */
package SyvaRa.Renderer;

import SyvaRa.GameApp.GameApp;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public class Renderer implements android.opengl.GLSurfaceView.Renderer {
    private MediaPlayer mp = null;
    private static final String TAG = "Renderer";
    /**
     * Two-step state of the reload sequence in onDrawFrame; it returns to RENDERLOADING after each
     * load, so the next reload starts with the loading screen again.
     */
    private static final int RENDERLOADING = 0;
    private static final int LOADLEVEL = 1;
    

	int m_State = RENDERLOADING;
	
    GameApp m_GameApp = null;
    /**
     * Opaque clear colour used by onSurfaceCreated when the background is not translucent; only
     * the first three entries are read, and alpha is passed as 1.
     */
    float[] fogColor = { 0.26f, 0.26f, 0.25f, 1.0f };
    private static  Renderer ref = null ;
    int m_Width = 0;
    int m_Height = 0;	

    
    public Renderer(boolean translucentBackground) {
        mTranslucentBackground = translucentBackground;
        m_stage = ERenderStage.kStageInvalid;
        ref = this;
        
    }

    public static Renderer GetRenderer() {
    	return ref;
    }
    
    public void Init(Context appContext) {
    	m_GameApp = new GameApp(appContext);
    	m_GameApp.m_Renderer = this;
    }
    
    /**
     * While GameApp reports a reload, each frame clears the buffers and advances m_State one step.
     * The loading screen is drawn on one frame and the blocking level load happens on the
     * following one, after that screen has been presented. Reload(false) ends the sequence, so the
     * next frame goes to OnIdle.
     */
    public void onDrawFrame(GL10 gl) {
    	
    	if (m_GameApp.IsReload()==true) {
        	// This clear uses the colour set earlier, so the first reload frame clears to the fog
        	// or transparent colour; the black set on the next line applies from the following
        	// clear on.
        	m_GameApp.GetGL11().glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        	m_GameApp.GetGL11().glClearColor(0f, 0f, 0f, 1f);    		
    		// first frame draws the loading screen, the next one loads the level
    		if (m_State==RENDERLOADING) {
    			m_GameApp.PreLoadLoad();
    			m_GameApp.RenderLoading();
    			m_State = LOADLEVEL;
    		}
    		else
    		if (m_State==LOADLEVEL) {
        		m_GameApp.LoadLoadLevel();
        		m_GameApp.Reload(false);
    			m_State = RENDERLOADING;
    		}

    	} else {
    		m_GameApp.OnIdle();
    	}
    }

    
    /**
     * The viewport covers the whole new surface, and the same size is handed to GameApp and kept
     * in m_Width and m_Height.
     */
    public void onSurfaceChanged(GL10 gl, int iWidth, int iHeight) {
        m_GameApp.GetGL11().glViewport(0, 0, iWidth, iHeight);
        m_GameApp.SetWidthHeight(iWidth,iHeight);
        m_Width = iWidth;
        m_Height = iHeight;
        Log.i("m_Width", "m_Width: "+m_Width);
        Log.i("m_Height", "m_Height: "+m_Height);
        
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	// The GL10 from the surface is cast to GL11Ext and handed to GameApp, whose GetGL11 is
    	// used for all later GL calls. Reload(true) makes the next onDrawFrame start the loading
    	// sequence, so a recreated context loads the level again.
    	m_GameApp.InitializeGL((GL11Ext)gl);
    	m_GameApp.Reload(true);
        /*
         * By default, OpenGL enables features that improve quality but reduce
         * performance. One might want to tweak that especially on software
         * renderer.
         */
    	m_GameApp.GetGL11().glDisable(GL10.GL_DITHER);

        /*
         * Some one-time OpenGL initialization can be made here probably based
         * on features of this particular context
         */
    	m_GameApp.GetGL11().glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

        if (mTranslucentBackground) {
        	m_GameApp.GetGL11().glClearColor(0, 0, 0, 0);
        } else {
        	m_GameApp.GetGL11().glClearColor(fogColor[0], fogColor[1], fogColor[2],
                    1);
        }
        m_GameApp.GetGL11().glEnable(GL10.GL_DEPTH_TEST);
        // LEQUAL lets a fragment at exactly the stored depth pass, so geometry drawn again at the
        // same depth is not rejected.
        m_GameApp.GetGL11().glDepthFunc(GL10.GL_LEQUAL);
        // Enable face culling.
        m_GameApp.GetGL11().glEnable(GL10.GL_CULL_FACE);
        // Front faces use clockwise winding.
        m_GameApp.GetGL11().glFrontFace(GL10.GL_CW);
        
        
        // Only the reference is set here; once alpha testing is enabled, fragments with alpha of
        // 0.1 or less are dropped.
        m_GameApp.GetGL11().glAlphaFunc(GL10.GL_GREATER,0.1f);

    }
    
    public void onResume() {
    	m_GameApp.onResume();
    }

    public void onDestroy() {
    	m_GameApp.onDestroy();
    }
    
    /**
     * The key is always reported as handled, whatever GameApp does with it.
     */
    public boolean onKeyUp(int iKeyCode, KeyEvent msg) {
    	m_GameApp.onKeyUp(iKeyCode, msg);
    	return true;
    }
    
    public boolean onKeyDown(int iKeyCode, KeyEvent msg) {
    	m_GameApp.onKeyDown(iKeyCode, msg);
    	return true;
    }
    
    public void onTouch(MotionEvent event) {
    	m_GameApp.onTouch(event);
    }
    
    public void onSensorChanged(float valueX,float valueY, float valueZ)
    {
    	m_GameApp.onSensorChanged(valueX,valueY,valueZ);
    }
    
    public void onPause() {
    	m_GameApp.onPause();
    }
    
    private boolean mTranslucentBackground;

    
    //
    // stages
    //
    static public enum ERenderStage
    {
    	kStageInvalid,
    	kStageShadowMapping,
    	kStageDepthPass,
    	kStageSceneIntoTexture,
    	kStageCubeMapping_Face0,
    	kStageCubeMapping_Face1,
    	kStageCubeMapping_Face2,
    	kStageCubeMapping_Face3,
    	kStageCubeMapping_Face4,
    	kStageCubeMapping_Face5,
    	kStageWaterReflection,
    	kStageWaterRefraction,
    	kStageMain,
    	kStage2D
    };    
    ERenderStage m_stage;  
    public void BeginFrame()
    {
    }
    
    public void BeginStage(ERenderStage stage)
    {
    	switch (stage)
    	{
    	case kStageInvalid:
    		break;
    	case kStageShadowMapping:
    		break;
    	case kStageDepthPass:
    		break;
    	case kStageSceneIntoTexture:
    		break;
    	case kStageCubeMapping_Face0:
    		break;
    	case kStageCubeMapping_Face1:
    		break;
    	case kStageCubeMapping_Face2:
    		break;
    	case kStageCubeMapping_Face3:
    		break;
    	case kStageCubeMapping_Face4:
    		break;
    	case kStageCubeMapping_Face5:
    		break;
    	case kStageWaterReflection:
    		break;
    	case kStageWaterRefraction:
    		break;
    	case kStageMain:
    		break;
    	case kStage2D:
    		break;
    	}    	
    }
    public void EndStage()
    {
    	switch (m_stage)
    	{
    	case kStageInvalid:
    		break;
    	case kStageShadowMapping:
    		break;
    	case kStageDepthPass:
    		break;
    	case kStageSceneIntoTexture:
    		break;
    	case kStageCubeMapping_Face0:
    		break;
    	case kStageCubeMapping_Face1:
    		break;
    	case kStageCubeMapping_Face2:
    		break;
    	case kStageCubeMapping_Face3:
    		break;
    	case kStageCubeMapping_Face4:
    		break;
    	case kStageCubeMapping_Face5:
    		break;
    	case kStageWaterReflection:
    		break;
    	case kStageWaterRefraction:
    		break;
    	case kStageMain:
    		break;
    	case kStage2D:
    		break;
    	}
    }
    public void EndFrame()
    {
    }
	public void onPrepared(MediaPlayer mediaPlayer) {
		
	}
    
    
}
