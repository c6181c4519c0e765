package SyvaRa.GameSDK;

import SyvaRa.GameApp.CSettings;
import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec3;
import SyvaRa.physics.LineSegContact;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The race on a closed loop of sectors: the countdown, each racer's place on the track and laps,
 * the opponents' driving, the barriers and the end of the race.
 */
public class Racecourse
{
	/** opponents drive this far apart side by side */
	static final float LANE_WIDTH = 40.0f;
	/** an opponent this close to its next sector's centre already aims at the one after */
	static final float LOOK_AHEAD = 150.0f;
	/** opponents' thrust on easy, normal and hard */
	static final float[] SPEED_MODIFIERS = { 0.75f, 0.9f, 1.05f };

	public boolean m_bStart = false;
	Vector<sSector> m_vSectors;
	Vector<Vehicle> m_vVehicles = new Vector<Vehicle>();
	Vehicle m_Player = null;
	float m_fTrackLength = 0.0f;
	float m_fCountdown = 0.0f;
	/** what the HUD shows: 3, 2, 1, then 0 for GO and for good */
	int m_iCountState = -1;
	float m_fRaceTime = 0.0f;
	float m_fLapStart = 0.0f;
	float m_fBestLap = 0.0f;

	/** Racers in the level's order; the app's hover vehicle is the player. */
	Racecourse(Vector<sSector> sectors, Vector<CBaseHover> racers)
	{
		m_vSectors = sectors;
		int n = sectors.size();
		for (int i = 0; i < n; i++)
		{
			sSector s = sectors.get(i);
			s.pNext = sectors.get((i + 1) % n);
			s.pNext.vCenter.Sub(s.vCenter, s.vDir);
			s.fLength = s.vDir.Length();
			s.vDir.Normalize(s.vDir);
			s.fStartDist = m_fTrackLength;
			m_fTrackLength += s.fLength;
		}
		int difficulty = GameApp.GetApp().GetSettings().m_Difficulty;
		for (int i = 0; i < racers.size(); i++)
		{
			Vehicle v = new Vehicle();
			v.pVehicle = racers.get(i);
			v.iLane = i % 3 - 1;
			v.iSectorId = Nearest(racers.get(i).GetPosition(), 0, n);
			v.pCurSector = v.pLastSector = sectors.get(v.iSectorId);
			// a racer on the grid behind the finish line has not begun its first lap
			v.iLaps = v.iSectorId == n - 1 ? -1 : 0;
			if (racers.get(i) == GameApp.GetApp().GetHoverVehicle())
				m_Player = v;
			else
				v.fSpeedModyfier = SPEED_MODIFIERS[difficulty];
			UpdateTrackPos(v);
			m_vVehicles.add(v);
		}
	}

	public int GetPlayerPos()
	{
		int pos = 1;
		for (Vehicle v : m_vVehicles)
			if (v != m_Player && v.fTotalDist > m_Player.fTotalDist)
				pos++;
		return pos;
	}

	/** completed laps */
	public int GetPlayerLaps()
	{
		return Math.max(0, m_Player.iLaps);
	}

	/** seconds since GO, not counting pauses */
	public float GetCurRaceTime()
	{
		return m_fRaceTime;
	}

	void Update(float dt)
	{
		CHoverVehicle2 player = (CHoverVehicle2) m_Player.pVehicle;
		if (m_iCountState != 0)
			Countdown(dt, player);
		else if (m_bStart && !GameApp.GetApp().GetGamePaused())
			m_fRaceTime += dt;

		for (Vehicle v : m_vVehicles)
		{
			int laps = v.iLaps;
			UpdateTrackPos(v);
			if (v == m_Player && v.iLaps > laps && m_bStart)
				OnPlayerLap(player);
			else if (v != m_Player)
				Drive(v);
		}
		if (m_bStart && player.m_vLinearVelocity.Dot(m_Player.pCurSector.vDir) < -10.0f)
			player.OnWrongWay();
	}

	/** 3, 2, 1 a second apart, then GO: the race starts and the level's starting pause ends. */
	void Countdown(float dt, CHoverVehicle2 player)
	{
		m_fCountdown += dt;
		int state = Math.max(0, 3 - (int) m_fCountdown);
		if (state == m_iCountState)
			return;
		m_iCountState = state;
		player.GetHUD().SetState(state);
		if (state == 0)
		{
			if (GameApp.GetApp().GetSettings().GetSoundEnabled())
				GameApp.GetApp().GetAudioManager().startSound("startsnd", 100);
			m_bStart = true;
			GameApp.GetApp().SetGamePaused(false);
		}
	}

	void OnPlayerLap(CHoverVehicle2 player)
	{
		if (m_Player.iLaps > 0)
		{
			float lap = m_fRaceTime - m_fLapStart;
			if (m_fBestLap == 0 || lap < m_fBestLap)
				m_fBestLap = lap;
		}
		m_fLapStart = m_fRaceTime;
		if (m_Player.iLaps >= GameApp.GetApp().GetActivateLevel().m_iMaxLaps)
			EndRace(player);
	}

	/** In the full version a win opens the next level for the hover, and maybe another hover. */
	void EndRace(CHoverVehicle2 player)
	{
		m_bStart = false;
		int pos = GetPlayerPos();
		CSettings settings = GameApp.GetApp().GetSettings();
		if (!GameApp.GetApp().m_bDEMO && pos == 1)
		{
			settings.GetVehicleDesc().unlockedLevels[settings.GetNextLevel()] = 1;
			settings.UnLockedVehicle();
		}
		player.GetHUD().EndRace(pos, m_fBestLap, m_fRaceTime);
		player.EndRace();
	}

	/** Follows the racer from sector to sector, counting a lap at each pass over the finish line. */
	void UpdateTrackPos(Vehicle v)
	{
		int n = m_vSectors.size();
		vec3 pos = v.pVehicle.GetPosition();
		int id = Nearest(pos, v.iSectorId - 1, 3);
		if (v.iSectorId == n - 1 && id == 0)
			v.iLaps++;
		else if (v.iSectorId == 0 && id == n - 1)
			v.iLaps--;
		v.pLastSector = v.pCurSector;
		v.pCurSector = m_vSectors.get(id);
		v.iSectorId = id;
		v.fTrackPos = v.pCurSector.fStartDist + Along(v.pCurSector, pos);
		v.fTotalDist = v.iLaps * m_fTrackLength + v.fTrackPos;
	}

	/** Of count sectors from first on (wrapping), the one whose centre line passes nearest. */
	int Nearest(vec3 pos, int first, int count)
	{
		int n = m_vSectors.size();
		int best = 0;
		float bestDist = Float.MAX_VALUE;
		vec3 diff = new vec3();
		for (int k = 0; k < count; k++)
		{
			sSector s = m_vSectors.get(((first + k) % n + n) % n);
			NearestPoint(s, pos).Sub(pos, diff);
			diff.y = 0;
			if (diff.Length() < bestDist)
			{
				bestDist = diff.Length();
				best = s.iId;
			}
		}
		return best;
	}

	/** how far along the sector's centre line the point lies, within the line */
	float Along(sSector s, vec3 pos)
	{
		vec3 rel = new vec3();
		pos.Sub(s.vCenter, rel);
		rel.y = 0;
		return Math.max(0.0f, Math.min(s.fLength, rel.Dot(s.vDir)));
	}

	vec3 NearestPoint(sSector s, vec3 pos)
	{
		float along = Along(s, pos);
		return new vec3(s.vCenter.x + s.vDir.x * along, 0, s.vCenter.z + s.vDir.z * along);
	}

	/** An opponent aims at the next sector's centre, moved sideways to its lane. */
	void Drive(Vehicle v)
	{
		CBaseHover h = (CBaseHover) v.pVehicle;
		if (!m_bStart)
		{
			h.m_thrustFactor = 0.0f;
			return;
		}
		vec3 pos = h.GetPosition();
		sSector next = v.pCurSector.pNext;
		for (int k = 0; k < 2; k++)
		{
			v.vDestPoint.x = next.vCenter.x - next.vDir.z * v.iLane * LANE_WIDTH;
			v.vDestPoint.y = pos.y;
			v.vDestPoint.z = next.vCenter.z + next.vDir.x * v.iLane * LANE_WIDTH;
			v.vDestPoint.Sub(pos, v.vDir);
			if (v.vDir.Length() > LOOK_AHEAD)
				break;
			next = next.pNext;
		}
		v.vDir.Normalize(v.vDir);
		vec3 heading = h.GetDirection();
		// the dot with the heading's right: above 0 the point lies to the right
		float side = v.vDir.x * -heading.z + v.vDir.z * heading.x;
		float turn = v.vDir.Dot(heading) < 0 ? Math.signum(side) : side * 3.0f;
		h.m_angularThrustFactor = Math.max(-1.0f, Math.min(1.0f, turn));
		h.m_thrustFactor = v.fSpeedModyfier;
	}

	/**
	 * After the hover's step: the barriers, half the track's width either side of the centre line,
	 * and the other hovers.
	 */
	void Collide(CBaseHover h)
	{
		Vehicle v = null;
		for (Vehicle o : m_vVehicles)
			if (o.pVehicle == h)
				v = o;
		if (v == null)
			return;
		vec3 pos = h.GetPosition();
		sSector s = m_vSectors.get(Nearest(pos, v.iSectorId - 1, 3));
		float along = Along(s, pos);
		vec3 out = new vec3();
		pos.Sub(NearestPoint(s, pos), out);
		out.y = 0;
		float dist = out.Length();
		float halfWidth = s.fHalfWidth + (s.pNext.fHalfWidth - s.fHalfWidth) * along / s.fLength;
		float limit = halfWidth - h.GetPhysicParams().sizeX;
		if (dist > limit)
		{
			LineSegContact c = new LineSegContact();
			out.Div(dist, out);
			c.normal.x = -out.x;
			c.normal.z = -out.z;
			c.depth = dist - limit;
			c.point.x = pos.x - out.x * (dist - halfWidth);
			c.point.z = pos.z - out.z * (dist - halfWidth);
			ArrayList<LineSegContact> contacts = new ArrayList<LineSegContact>();
			contacts.add(c);
			h.OnBarrierCollision(contacts, pos);
		}
		for (Vehicle o : m_vVehicles)
		{
			CBaseHover other = (CBaseHover) o.pVehicle;
			if (other == h)
				continue;
			other.GetPosition().Sub(h.GetPosition(), out);
			if (out.Length() < h.GetPhysicParams().sizeX + other.GetPhysicParams().sizeX)
			{
				h.OnVehicleCollision(other);
				other.OnVehicleCollision(h);
			}
		}
	}
}
