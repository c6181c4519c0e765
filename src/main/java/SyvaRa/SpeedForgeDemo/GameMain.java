/*
 * Hosts the game as a full-screen landscape activity that keeps the screen on with a wake lock,
 * feeds accelerometer readings to the renderer and builds the view that draws the game. With
 * m_bUseThread set, a GLSurfaceView driven by Renderer is used; otherwise a CSurfaceRenderer is
 * used. Lifecycle and sensor events go to whichever of the two exists, but keys and touches only
 * reach Renderer. State is held in statics so the listener and the static helpers EnableVibrator
 * and CleanUp can reach the current activity and renderer.
 */
package SyvaRa.SpeedForgeDemo;

import SyvaRa.Renderer.Renderer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

public class GameMain extends Activity
{
    private static final String TAG = "GameMain";
	public static Context appContext;
	public static Activity m_Activity;

	private GLSurfaceView mGLSurfaceView;
    static PowerManager.WakeLock mWakeLock;
    
    private static Vibrator vibrator = null;
	
    // sensor
    private static SensorManager mSensorManager = null;
    private static float mAccelX = 0.0f;
	private static float mAccelY = 0.0f;
	private static float mAccelZ = 0.0f;
	
	
	static boolean m_bUseThread = true;
	private static Renderer m_Renderer = null;
	private static CSurfaceRenderer m_SurfaceRenderer = null;
	
	private static OrientationEventListener myOrientationListener;
	
    /**
     * Copies the first three accelerometer values, x, y and z, and forwards them to the renderer
     * chosen by m_bUseThread.
     */
    private static final SensorListener mSensorAccelerometer = new SensorListener() {
		public void onSensorChanged(int sensor, float[] values) {
			mAccelX = values[0];
			mAccelY = values[1];
			mAccelZ = values[2];
			if (m_bUseThread) {
				GameMain.m_Renderer.onSensorChanged(mAccelX,mAccelY,mAccelZ);
			} else {
				GameMain.m_SurfaceRenderer.onSensorChanged(mAccelX,mAccelY,mAccelZ);
			}
		}
		public void onAccuracyChanged(int sensor, int accuracy) {
			
		}
	};

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appContext = this;
        m_Activity = this;
        // Window features must be requested before setContentView, which is why this runs at the
        // top of onCreate.
        setFullscreen();
        m_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // mSensorManager
        mSensorManager = (SensorManager)m_Activity.getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(mSensorAccelerometer,
        		SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_FASTEST);

        // vibrator
        vibrator = (Vibrator) m_Activity.getSystemService(VIBRATOR_SERVICE);

        myOrientationListener = new OrientationEventListener(appContext, SensorManager.SENSOR_DELAY_UI) {
        	public void onOrientationChanged(int orientation) {
        	}
        };        
        myOrientationListener.disable();

    	
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        // Keeps the screen on and bright while the game is in front; onPause lets it go and
        // onResume takes it again. Not counted, so CleanUp's release and onPause's agree.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "GameMain");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();

    	// Renderer.Init must run before setRenderer, since the GL thread's callbacks use the
    	// GameApp that Init creates.
    	if (m_bUseThread) {
            m_Renderer = new Renderer(false);
            m_Renderer.Init(appContext);
        	mGLSurfaceView = new GLSurfaceView(this);
        	mGLSurfaceView.setRenderer(m_Renderer);
        	setContentView(mGLSurfaceView);
    	} else {
        	m_SurfaceRenderer = new CSurfaceRenderer(this);
        	setContentView(m_SurfaceRenderer);
    	}
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also follows onCreate, so on first start the lock is acquired twice; because it
        // is not counted, the single release in onPause still lets it go.
        mWakeLock.acquire();
        mSensorManager.registerListener(mSensorAccelerometer,
        		SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_FASTEST);
        if (m_bUseThread)
        {
        	mGLSurfaceView.onResume();
        	m_Renderer.onResume();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // The accelerometer is unregistered here and registered again in onResume, so no readings
        // are delivered while paused.
        mWakeLock.release();
        unregisterListener();
        if (m_bUseThread)
        {
        	mGLSurfaceView.onPause();
        	m_Renderer.onPause();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (m_bUseThread)
        {
        	m_Renderer.onDestroy();
        } else {
        	m_SurfaceRenderer.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	if (m_bUseThread)
        {
        	m_Renderer.onKeyDown(keyCode, msg);
        }
        	    	
        // Returning true for the back key consumes it, so the default handling that would close
        // the activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			return true;
        }
        return super.onKeyDown(keyCode, msg);    	
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
    	if (m_bUseThread)
        {
        	m_Renderer.onKeyUp(keyCode, msg);
        }
    	    	
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;			
        }
        return super.onKeyUp(keyCode, msg);    	
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (m_bUseThread)
        {
        	m_Renderer.onTouch(event);
        }
       // Touches are always reported as handled, even when no Renderer receives them.
       return true;
    }
    
    public void setFullscreen()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    public void setNoTitle()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

	public static void unregisterListener()
    {
		// sensor
		mSensorManager.unregisterListener(mSensorAccelerometer);
	}

    public static void EnableVibrator(boolean bSet) {
    	if (bSet) {
    		// Vibrates for 100 milliseconds per call; false stops any vibration in progress.
    		vibrator.vibrate(100);
    	} else {
    		vibrator.cancel();
    	}    	
    }
	
	//
	// CleanUp
	//
	public static void CleanUp()
	{
		// Lets the wake lock and the accelerometer go before finishing; onPause doing so again
		// is harmless.
		Log.i(TAG,"CleanUp");
    	// The renderer's onDestroy is called here, and the activity's own onDestroy, reached after
    	// finish, forwards to it again.
    	if (m_bUseThread)
        {
        	m_Renderer.onDestroy();
        } else {
        	m_SurfaceRenderer.onDestroy();
        }    		
		mWakeLock.release();
		unregisterListener();
		m_Activity.finish(); // close the activity, return to the main screen
	}

}
