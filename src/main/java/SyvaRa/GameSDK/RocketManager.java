package SyvaRa.GameSDK;

import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec3;
import SyvaRa.scene.Billboard;
import SyvaRa.scene.CMagMeshObject;

import java.util.Vector;

/**
 * The race's mines and explosions. A mine lies where it was dropped until another racer touches
 * it; that racer is hit and the mine explodes.
 */
public class RocketManager
{
	static final float MINE_RADIUS = 5.0f;

	Vector<CMagMeshObject> m_vMines = new Vector<CMagMeshObject>();
	Vector<CBaseHover> m_vOwners = new Vector<CBaseHover>();
	Billboard m_Explosion;

	RocketManager()
	{
		m_Explosion = new Billboard();
		for (int i = 1; i <= 10; i++)
			m_Explosion.AddFrame("wybuch" + i, 0.05f);
		m_Explosion.SetScale(60.0f, 60.0f);
		m_Explosion.EnableRendering(false);
		GameApp.GetApp().AddBillboard(m_Explosion);
	}

	/** Drops a mine (the only kind there is, 1) just behind the hover. */
	public void Fire(CBaseHover hover, int iKind)
	{
		CMagMeshObject mine = new CMagMeshObject();
		mine.LoadMesh("mina.3DM");
		vec3 pos = hover.GetPosition();
		vec3 dir = hover.GetDirection();
		float back = hover.GetPhysicParams().sizeX * 2.5f;
		pos.x -= dir.x * back;
		pos.z -= dir.z * back;
		mine.SetPosition(pos);
		GameApp.GetApp().CreateObject(mine);
		m_vMines.add(mine);
		m_vOwners.add(hover);
	}

	/** The explosion, played once at the point. */
	public void Wybuch(vec3 point)
	{
		m_Explosion.SetPosition(point);
		m_Explosion.PlayOnce();
	}

	void OnUpdate(Racecourse rc)
	{
		vec3 diff = new vec3();
		for (int i = m_vMines.size() - 1; i >= 0; i--)
		{
			CMagMeshObject mine = m_vMines.get(i);
			for (Vehicle v : rc.m_vVehicles)
			{
				CBaseHover h = (CBaseHover) v.pVehicle;
				if (h == m_vOwners.get(i))
					continue;
				h.GetPosition().Sub(mine.GetPosition(), diff);
				if (diff.Length() < h.GetPhysicParams().sizeX + MINE_RADIUS)
				{
					h.OnRocketCollision();
					Wybuch(mine.GetPosition());
					mine.EnableRendering(false);
					m_vMines.remove(i);
					m_vOwners.remove(i);
					break;
				}
			}
		}
	}
}
