package SyvaRa.GameApp;

import SyvaRa.math.vec3;
import SyvaRa.scene.CMagMeshObject;

import android.util.Log;

import java.io.BufferedReader;

/**
 * The race camera: behind and above the observed hover, catching up with it smoothly, and shaken
 * by hits. With m_bUseHorizontalCamera it looks level along the hover's heading, otherwise down at
 * the hover.
 */
public class CHoverCamera extends Camera
{
	private static final String TAG = "CHoverCamera";

	public boolean m_bUseHorizontalCamera = false;
	CMagMeshObject m_Observed = null;
	float m_fDistance = 60.0f;
	float m_fHeight = 20.0f;
	/** how fast the camera closes on its place behind the hover, per second */
	float m_fSmooth = 5.0f;
	float m_fShake = 0.0f;
	boolean m_bPlaced = false;

	public CHoverCamera()
	{
	}

	/** "key value" lines: distance, height, smooth; '#' starts a comment. */
	public void ReadSettings(String fileName)
	{
		try
		{
			BufferedReader in = GameApp.OpenRaw(fileName);
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] p = line.trim().split("\\s+");
				if (p[0].equals("distance"))
					m_fDistance = Float.parseFloat(p[1]);
				else if (p[0].equals("height"))
					m_fHeight = Float.parseFloat(p[1]);
				else if (p[0].equals("smooth"))
					m_fSmooth = Float.parseFloat(p[1]);
			}
			in.close();
		} catch (Exception e)
		{
			Log.e(TAG, "cannot read " + fileName + ": " + e);
		}
	}

	public void SetObserved(CMagMeshObject observed)
	{
		m_Observed = observed;
		m_bPlaced = false;
	}

	/** A shake as strong as the amount, dying away within a second. */
	public void StartShake(float amount)
	{
		m_fShake = Math.max(m_fShake, amount);
	}

	@Override
	public void OnUpdate(float dt)
	{
		if (m_Observed == null)
			return;
		vec3 target = m_Observed.GetPosition();
		vec3 dir = m_Observed.GetDirection();
		vec3 place = new vec3(target.x - dir.x * m_fDistance, target.y + m_fHeight, target.z - dir.z * m_fDistance);
		float k = m_bPlaced ? Math.min(1.0f, m_fSmooth * dt) : 1.0f;
		m_bPlaced = true;
		m_vPosition.x += (place.x - m_vPosition.x) * k;
		m_vPosition.y += (place.y - m_vPosition.y) * k;
		m_vPosition.z += (place.z - m_vPosition.z) * k;
		if (m_bUseHorizontalCamera)
			SetDirection(new vec3(dir.x, 0, dir.z));
		else
			SetPositionAndTarget(m_vPosition, target);
		if (m_fShake > 0)
		{
			m_vPosition.x += (float) (Math.random() - 0.5) * m_fShake;
			m_vPosition.y += (float) (Math.random() - 0.5) * m_fShake;
			m_fShake = Math.max(0.0f, m_fShake - m_fShake * 3.0f * dt - dt);
		}
	}
}
