package SyvaRa.GameSDK;

import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec3;
import SyvaRa.scene.CMagMeshObject;

import android.util.Log;

import java.io.BufferedReader;
import java.util.Vector;

/**
 * The loaded level. Its raw file holds one item a line ('#' starts a comment):
 *   obj <class> <mesh or -> <id> <x> <y> <z> <heading in degrees, 0 along -z, 90 along +x>
 *       class: CMagMeshObject (scenery), CMenuHover, CHoverVehicle2 (the player), CBaseHover (an opponent)
 *   sector <x> <z> <half-width>
 *       the track's centre line in driving order, a closed loop; sector 0 starts at the finish line
 * A level with sectors is a race: it gets a Racecourse and a RocketManager.
 */
public class Level
{
	private static final String TAG = "Level";

	public int m_iMaxLaps = 0;
	Racecourse m_Racecourse = null;
	RocketManager m_RocketMgr = null;

	public Racecourse GetRacecourse()
	{
		return m_Racecourse;
	}

	public RocketManager GetRocketMgr()
	{
		return m_RocketMgr;
	}

	/**
	 * Makes the objects in file order, then calls OnActivate on each and OnActivateLevel on each
	 * once all are made.
	 */
	public void Load(String path)
	{
		Vector<CMagMeshObject> objects = new Vector<CMagMeshObject>();
		Vector<CBaseHover> racers = new Vector<CBaseHover>();
		Vector<sSector> sectors = new Vector<sSector>();
		try
		{
			BufferedReader in = GameApp.OpenRaw(path);
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] p = line.trim().split("\\s+");
				if (p[0].equals("obj"))
				{
					CMagMeshObject obj = Create(p[1]);
					if (!p[2].equals("-"))
						obj.LoadMesh(p[2]);
					obj.SetObjectID(Integer.parseInt(p[3]));
					obj.SetPosition(new vec3(Float.parseFloat(p[4]), Float.parseFloat(p[5]), Float.parseFloat(p[6])));
					double heading = Math.toRadians(Float.parseFloat(p[7]));
					obj.SetDirectionFromVec(new vec3((float) Math.sin(heading), 0, (float) -Math.cos(heading)));
					GameApp.GetApp().CreateObject(obj);
					objects.add(obj);
					if (obj instanceof CBaseHover)
						racers.add((CBaseHover) obj);
				}
				else if (p[0].equals("sector"))
				{
					sSector s = new sSector();
					s.iId = sectors.size();
					s.vCenter = new vec3(Float.parseFloat(p[1]), 0, Float.parseFloat(p[2]));
					s.fHalfWidth = Float.parseFloat(p[3]);
					sectors.add(s);
				}
			}
			in.close();
		} catch (Exception e)
		{
			Log.e(TAG, "cannot load " + path + ": " + e);
		}
		if (sectors.size() > 0)
			m_iMaxLaps = GameApp.GetApp().GetSettings().GetLevelDesc().numLaps;
		for (CMagMeshObject obj : objects)
			obj.OnActivate();
		for (CMagMeshObject obj : objects)
			obj.OnActivateLevel();
		if (sectors.size() > 0)
		{
			m_Racecourse = new Racecourse(sectors, racers);
			m_RocketMgr = new RocketManager();
		}
	}

	CMagMeshObject Create(String className)
	{
		if (className.equals("CMenuHover"))
			return new CMenuHover();
		if (className.equals("CHoverVehicle2"))
			return new CHoverVehicle2();
		if (className.equals("CBaseHover"))
			return new CBaseHover();
		return new CMagMeshObject();
	}

	public void OnUpdate(float dt)
	{
		if (m_Racecourse != null)
		{
			m_Racecourse.Update(dt);
			m_RocketMgr.OnUpdate(m_Racecourse);
		}
	}
}
