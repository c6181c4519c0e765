package SyvaRa.scene;

import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec3;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * A level object: an optional static mesh placed at a position and turned to face its direction
 * (the model's forward is -z), with the hooks the app calls on every object of the level.
 */
public class CMagMeshObject extends CSceneNode
{
	protected StaticMesh m_pMeshStatic = null;
	protected vec3 m_vPosition = new vec3();
	protected vec3 m_vDirection = new vec3(0, 0, -1);
	float m_fSpeed = 0.0f;
	int m_iObjectID = 0;

	public CMagMeshObject()
	{
	}

	public void LoadMesh(String name)
	{
		m_pMeshStatic = StaticMesh.Load(name);
	}

	public StaticMesh GetStaticMesh()
	{
		return m_pMeshStatic;
	}

	public int GetObjectID()
	{
		return m_iObjectID;
	}

	public void SetObjectID(int id)
	{
		m_iObjectID = id;
	}

	public float GetSpeedValue()
	{
		return m_fSpeed;
	}

	public void SetSpeedValue(float speed)
	{
		m_fSpeed = speed;
	}

	/** A copy: changing it does not move the object. */
	public vec3 GetPosition()
	{
		return new vec3(m_vPosition.x, m_vPosition.y, m_vPosition.z);
	}

	public void SetPosition(vec3 pos)
	{
		m_vPosition.Set(pos);
	}

	/** A copy of the unit heading. */
	public vec3 GetDirection()
	{
		return new vec3(m_vDirection.x, m_vDirection.y, m_vDirection.z);
	}

	/** Any length will do; a zero vector keeps the old heading. */
	public void SetDirectionFromVec(vec3 dir)
	{
		if (dir.Length() > 0)
			dir.Normalize(m_vDirection);
	}

	/** Flies straight along the heading at the speed value, for dt seconds. */
	public void UpdatePhysictest(float dt)
	{
		m_vPosition.x += m_vDirection.x * m_fSpeed * dt;
		m_vPosition.y += m_vDirection.y * m_fSpeed * dt;
		m_vPosition.z += m_vDirection.z * m_fSpeed * dt;
	}

	@Override
	public void Render()
	{
		if (!m_bRendering || m_pMeshStatic == null)
			return;
		GL10 gl = GameApp.GetApp().GetGL11();
		gl.glPushMatrix();
		gl.glTranslatef(m_vPosition.x, m_vPosition.y, m_vPosition.z);
		gl.glRotatef((float) Math.toDegrees(Math.atan2(-m_vDirection.x, -m_vDirection.z)), 0, 1, 0);
		m_pMeshStatic.RenderGL11();
		gl.glPopMatrix();
	}

	public void OnActivate()
	{
	}

	public void OnActivateLevel()
	{
	}

	public void OnUpdate(float dt)
	{
	}

	public void OnDestroy()
	{
	}

	public void OnPause()
	{
	}

	public void OnResume()
	{
	}

	public void onKeyDown(int keyCode, KeyEvent msg)
	{
	}

	public void onKeyUp(int keyCode, KeyEvent msg)
	{
	}

	public void OnTouch(MotionEvent event)
	{
	}
}
