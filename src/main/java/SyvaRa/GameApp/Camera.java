/*
 * Keeps a viewpoint as a position and a normalized direction, and Apply turns them into a
 * perspective projection and a look-at view with y up; GameApp calls OnUpdate, then Apply, each
 * frame.
 */
package SyvaRa.GameApp;

import SyvaRa.math.vec3;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/**
 * A perspective view from a position along a direction, y up.
 */
public class Camera
{
	protected vec3 m_vPosition = new vec3();
	protected vec3 m_vDirection = new vec3(0, 0, -1);
	protected float m_fFOV = 60.0f;

	public Camera()
	{
	}

	public void SetPositionAndTarget(vec3 pos, vec3 target)
	{
		m_vPosition.Set(pos);
		target.Sub(pos, m_vDirection);
		m_vDirection.Normalize(m_vDirection);
	}

	public void SetDirection(vec3 dir)
	{
		dir.Normalize(m_vDirection);
	}

	/** vertical field of view in degrees */
	public void SetFOV(float fov)
	{
		m_fFOV = fov;
	}

	public vec3 GetPosition()
	{
		// A copy, so a caller changing it does not move the camera.
		return new vec3(m_vPosition.x, m_vPosition.y, m_vPosition.z);
	}

	public vec3 GetDirection()
	{
		return new vec3(m_vDirection.x, m_vDirection.y, m_vDirection.z);
	}

	public void OnUpdate(float dt)
	{
	}

	/** Loads the projection and the view. */
	public void Apply(GL10 gl, float aspect)
	{
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Geometry nearer than 1 unit or farther than 10000 is clipped away.
		GLU.gluPerspective(gl, m_fFOV, aspect, 1.0f, 10000.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The look-at point lies one direction-length ahead of the eye.
		GLU.gluLookAt(gl, m_vPosition.x, m_vPosition.y, m_vPosition.z,
				m_vPosition.x + m_vDirection.x, m_vPosition.y + m_vDirection.y, m_vPosition.z + m_vDirection.z,
				0, 1, 0);
	}
}
