package SyvaRa.GameSDK;

import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;
import SyvaRa.math.mat4;
import SyvaRa.math.vec3;
import SyvaRa.physics.CollisionTriangle;
import SyvaRa.physics.LineSegContact;
import SyvaRa.physics.PhysicParams;

import java.util.ArrayList;

/**
 * A hover that glides on the track's plane: thrust along its heading, turning, and resistance
 * along and across the heading, integrated at the fixed rate targetFPS while the game is not
 * paused. The racecourse keeps it inside the barriers and apart from the other hovers. An opponent
 * is a plain CBaseHover that the racecourse steers.
 */
public class CBaseHover extends CCar
{
	/** thrust and turning of the vehicle descriptions, scaled to track units and seconds */
	static final float THRUST_SCALE = 100.0f;
	static final float SIDE_SCALE = 4.0f;
	static final float TURN_SCALE = 10.0f;

	int GetTrianglesPerFrames = 0;
	int targetFPS = 30;
	int m_numRockets = 0;
	int m_numMines = 0;
	float m_angularThrustFactor = 0.0f;
	float m_thrustFactor = 0.0f;
	boolean m_forwardThrust = false;
	boolean m_reverseThrust = false;
	boolean m_leftThrust = false;
	boolean m_rightThrust = false;
	vec3 m_vLastSectorPos = new vec3();
	vec3 tmpVec = new vec3();
	vec3 m_vLinearVelocity = new vec3();
	CollisionTriangle m_lastCollisionTriangle = new CollisionTriangle();
	PhysicParams m_physicParams = new PhysicParams();

	float m_fAngularVelocity = 0.0f;
	float m_fStepTime = 0.0f;
	boolean m_bRocketFromRight = false;
	vec3 m_vRight = new vec3();

	public GameApp GetApp()
	{
		return GameApp.GetApp();
	}

	/** The selected hover's physics, and the selected level's rockets and mines. */
	public void OnActivate()
	{
		CSettings.SVehicleDesc vd = GetApp().GetSettings().GetVehicleDesc();
		m_physicParams.mass = vd.mass;
		m_physicParams.linearThrust = vd.linearThrust;
		m_physicParams.angularThrust = vd.angularThrust;
		m_physicParams.linearAR = vd.linearAR;
		m_physicParams.sideAR = vd.sideAR;
		m_physicParams.angularAR = vd.angularAR;
		CSettings.SLevelDesc ld = GetApp().GetSettings().GetLevelDesc();
		m_numRockets = ld.numRockets;
		m_numMines = ld.numMines;
	}

	/** Steps the physics at targetFPS; time left over waits for the next frame. */
	public void OnUpdate(float dt)
	{
		if (GetApp().GetGamePaused())
			return;
		float step = 1.0f / targetFPS;
		m_fStepTime = Math.min(m_fStepTime + dt, 0.5f);
		while (m_fStepTime >= step)
		{
			UpdateStep(step);
			m_fStepTime -= step;
		}
	}

	public void UpdateStep(float dt)
	{
		PhysicParams p = m_physicParams;
		float thrust = m_thrustFactor;
		float turn = m_angularThrustFactor;
		// the move commands hold for one step
		if (m_forwardThrust)
			thrust = 1.0f;
		if (m_reverseThrust)
			thrust = -0.5f;
		if (m_leftThrust)
			turn = -1.0f;
		if (m_rightThrust)
			turn = 1.0f;
		m_forwardThrust = m_reverseThrust = m_leftThrust = m_rightThrust = false;

		// turning: a positive factor turns right, toward +x when heading along -z
		float target = turn * p.angularThrust / p.angularAR * TURN_SCALE;
		m_fAngularVelocity += (target - m_fAngularVelocity) * Math.min(1.0f, dt * 8.0f);
		float yaw = (float) Math.atan2(m_vDirection.x, -m_vDirection.z) + m_fAngularVelocity * dt;
		m_vDirection.x = (float) Math.sin(yaw);
		m_vDirection.y = 0;
		m_vDirection.z = (float) -Math.cos(yaw);
		m_vRight.x = -m_vDirection.z;
		m_vRight.y = 0;
		m_vRight.z = m_vDirection.x;

		// thrust against a drag that grows with the square of the speed; sliding sideways dies away
		float vLong = m_vLinearVelocity.Dot(m_vDirection);
		float vSide = m_vLinearVelocity.Dot(m_vRight);
		vLong += (p.linearThrust * thrust * THRUST_SCALE - p.linearAR * vLong * Math.abs(vLong)) / p.mass * dt;
		vSide *= Math.max(0.0f, 1.0f - p.sideAR / p.mass * SIDE_SCALE * dt);
		m_vLinearVelocity.x = m_vDirection.x * vLong + m_vRight.x * vSide;
		m_vLinearVelocity.y = 0;
		m_vLinearVelocity.z = m_vDirection.z * vLong + m_vRight.z * vSide;
		m_vPosition.x += m_vLinearVelocity.x * dt;
		m_vPosition.z += m_vLinearVelocity.z * dt;

		Racecourse rc = GetApp().GetActivateLevel().GetRacecourse();
		if (rc != null)
			rc.Collide(this);
	}

	/** Model to world: x to the right of the heading, y up, z backwards, then the position. */
	public void GetTotalTransformMatrix(mat4 tm)
	{
		vec3 d = m_vDirection;
		tm.Set(0, 0, -d.z);
		tm.Set(1, 0, 0);
		tm.Set(2, 0, d.x);
		tm.Set(0, 1, 0);
		tm.Set(1, 1, 1);
		tm.Set(2, 1, 0);
		tm.Set(0, 2, -d.x);
		tm.Set(1, 2, -d.y);
		tm.Set(2, 2, -d.z);
		tm.Set(0, 3, m_vPosition.x);
		tm.Set(1, 3, m_vPosition.y);
		tm.Set(2, 3, m_vPosition.z);
	}

	public PhysicParams GetPhysicParams()
	{
		return m_physicParams;
	}

	/** A copy. */
	public vec3 GetLinearVelocity()
	{
		return new vec3(m_vLinearVelocity.x, m_vLinearVelocity.y, m_vLinearVelocity.z);
	}

	public boolean GetRocketFromRight()
	{
		return m_bRocketFromRight;
	}

	public void SetRocketFromRight(boolean bSet)
	{
		m_bRocketFromRight = bSet;
	}

	public int GetNumRockets()
	{
		return m_numRockets;
	}

	public int GetNumMines()
	{
		return m_numMines;
	}

	public void SetNumRockets(int n)
	{
		m_numRockets = n;
	}

	public void SetNumMines(int n)
	{
		m_numMines = n;
	}

	/**
	 * Back inside the barriers, with the speed into them and a little more taken off; a hover
	 * still moving forward turns to glide along the barrier.
	 */
	void OnBarrierCollision(ArrayList<LineSegContact> contacts, vec3 position)
	{
		for (LineSegContact c : contacts)
		{
			m_vPosition.x += c.normal.x * c.depth;
			m_vPosition.z += c.normal.z * c.depth;
			float into = m_vLinearVelocity.Dot(c.normal);
			if (into < 0)
			{
				m_vLinearVelocity.x -= c.normal.x * into;
				m_vLinearVelocity.z -= c.normal.z * into;
			}
			m_vLinearVelocity.x *= 0.98f;
			m_vLinearVelocity.z *= 0.98f;
			if (m_vLinearVelocity.Dot(m_vDirection) > 0)
				SetDirectionFromVec(m_vLinearVelocity);
		}
	}

	/** Moves half the overlap away from the other hover and stops closing in on it. */
	void OnVehicleCollision(CBaseHover object)
	{
		vec3 n = new vec3();
		m_vPosition.Sub(object.m_vPosition, n);
		float dist = n.Length();
		if (dist == 0)
			return;
		n.Div(dist, n);
		float depth = m_physicParams.sizeX + object.m_physicParams.sizeX - dist;
		if (depth > 0)
		{
			m_vPosition.x += n.x * depth / 2;
			m_vPosition.z += n.z * depth / 2;
		}
		float into = m_vLinearVelocity.Dot(n);
		if (into < 0)
		{
			m_vLinearVelocity.x -= n.x * into;
			m_vLinearVelocity.z -= n.z * into;
		}
	}

	/** A rocket or a mine: the hover nearly stops. */
	void OnRocketCollision()
	{
		m_vLinearVelocity.x *= 0.1f;
		m_vLinearVelocity.z *= 0.1f;
	}
}
