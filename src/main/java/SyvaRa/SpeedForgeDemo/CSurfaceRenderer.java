package SyvaRa.SpeedForgeDemo;

import SyvaRa.Renderer.Renderer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The view GameMain shows when m_bUseThread is off: it makes and initializes its own Renderer and
 * hands it the sensor readings and the end of the activity.
 */
public class CSurfaceRenderer extends SurfaceView
{
	Renderer m_Renderer;

	public CSurfaceRenderer(Context context)
	{
		super(context);
		m_Renderer = new Renderer(false);
		m_Renderer.Init(context);
	}

	public void onSensorChanged(float x, float y, float z)
	{
		m_Renderer.onSensorChanged(x, y, z);
	}

	public void onDestroy()
	{
		m_Renderer.onDestroy();
	}
}
