/*
 * Drives the player's hover vehicle. It registers itself as the player object and loads the
 * selected vehicle mesh, the engine-glow billboards, the HUD and the sounds. Each frame it turns
 * accelerometer tilt into steering and thrust, places the glows, widens the camera FOV with speed
 * and steers one homing rocket. OnActivate must run before OnActivateLevel, because
 * OnActivateLevel adds to m_Hovers, which OnActivate creates. Calibrate stores the resting tilt in
 * calibMatrix, OnUpdate maps each reading through it, and Fire picks a rocket target that OnUpdate
 * chases until it hits.
 */
package SyvaRa.GameSDK;

import SyvaRa.GameApp.AudioClip;
import SyvaRa.GameApp.CHoverCamera;
import SyvaRa.GameApp.GameApp;
import SyvaRa.GameApp.NumericSprite;
import SyvaRa.GameApp.SoundPoolSoundManager;
import SyvaRa.SpeedForgeDemo.GameMain;
import SyvaRa.math.mat4;
import SyvaRa.math.vec2;
import SyvaRa.math.vec3;
import SyvaRa.physics.LineSegContact;
import SyvaRa.scene.Billboard;
import SyvaRa.scene.CMagMeshObject;

import android.media.SoundPool;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Vector;

public class CHoverVehicle2 extends CBaseHover
{
	private static final String TAG = "CHoverVehicle2";
	
	CHoverCamera				m_cam;
	AudioClip					m_Sound_Tlo = null;
	AudioClip					m_Sound_silniki = null;
	AudioClip					m_Sound_Explode = null;
	public int 					SOUND_ENGINE = 1;
	int 						m_iSndIdEngine;
	int 						m_iSndIdBackround;
	int 						m_iSourceIdEngine;
	SoundPoolSoundManager		m_SoundPoolSoundManager;
	private SoundPool soundPool  ;

	/**
	 * Opponent the rocket is homing on; it is null when there is none, set by Fire and cleared on
	 * a hit.
	 */
	CBaseHover					m_Target = null;
	/**
	 * Every hover vehicle found among the scene meshes at level start, this one included; Fire
	 * searches it for targets.
	 */
	Vector<CBaseHover>			m_Hovers;

	float 
		fX,
		fY,
		fZ;
	CHUD						m_pHud = null;
	Billboard					bEngine1 = null,
								bEngine2 = null,
								bEngine3 = null,
								bEngine4 = null;
	
	CMagMeshObject				m_pRocketMesh1 = null;
	CMagMeshObject				m_pRocketMesh2 = null;
	CMagMeshObject				m_pRocketMesh3 = null;

	NumericSprite				mSpritePosition = null;
	/**
	 * Scratch values overwritten by UpdateEngines on each call; Fire also reassigns pos.
	 */
	mat4						tm = new mat4();
	vec2						size = new vec2();
	vec3						pos = new vec3();
	vec3						m_vEnginePoints = new vec3();
	/**
	 * Base glow size, which UpdateEngines scales by thrust.
	 */
	float						m_engineSize = 15.0f;
	float						brightness = 1.0f;
	
	vec3                          rocketToTarget = new vec3();
	/**
	 * The background clip is stopped and released, but the explosion clip is only stopped.
	 */
	public void		OnDestroy() 
	{
		if(m_Sound_Tlo != null) 
		{
			m_Sound_Tlo.stop();
			m_Sound_Tlo = null;
		}
		if(m_Sound_Explode != null) 
			m_Sound_Explode.stop();
	}
	
	public void OnActivate() 
	{
		super.OnActivate();

		GameApp.GetApp().SetPlayerObject(this);
		GameApp.GetApp().SetHoverVehicle(this);
		// Created here, so OnActivate must precede OnActivateLevel, which adds to this list.
		m_Hovers = new Vector<CBaseHover>();
		m_pRocketMesh1 = new CMagMeshObject();
		m_pRocketMesh1.LoadMesh("rakieta.3DM");
		GameApp.GetApp().CreateObject(m_pRocketMesh1 );
		
		GetTrianglesPerFrames = 10;

		m_lastCollisionTriangle.tri_id = -1;

		m_cam = new CHoverCamera();
		m_cam.ReadSettings("ustawienia.cfg");
		m_cam.SetObserved(this);
		m_cam.m_bUseHorizontalCamera = true;
		GetApp().SetActiveCamera(m_cam);
		m_angularThrustFactor = 0.0f;
		targetFPS = 15;
		
	}
	public void OnActivateLevel() 
	{
		super.OnActivateLevel();
		
		m_pMeshStatic = null;

		// Picks the mesh by vehicle index 0 to 2; any other index loads nothing here, since
		// m_pMeshStatic was just cleared.
		if(GameApp.GetApp().GetSettings().GetSelectedVehicle() == 0)
			LoadMesh("latacz02.3DM");
		else if(GameApp.GetApp().GetSettings().GetSelectedVehicle() == 1)
			LoadMesh("latacz03.3DM");
		else if(GameApp.GetApp().GetSettings().GetSelectedVehicle() == 2)
			LoadMesh("latacz.3dm");

		m_vLastSectorPos = GetPosition();
		// All four glow billboards start hidden; UpdateEngines positions and shows only the ones
		// the selected vehicle uses.
		bEngine1 = new Billboard();
		bEngine1.AddFrame("fx01.png", 0.05f);
		bEngine1.SetPosition(0,0,0);
		bEngine1.SetScale(20.0f, 20.0f);
		GameApp.GetApp().AddBillboard(bEngine1);
		bEngine1.EnableRendering(false);
		bEngine1.EnableTestDistance(false);

		bEngine2 = new Billboard();
		bEngine2.AddFrame("fx01.png", 0.05f);
		bEngine2.SetPosition(0,0,0);
		bEngine2.SetScale(20.0f, 20.0f);
		GameApp.GetApp().AddBillboard(bEngine2);
		bEngine2.EnableRendering(false);
		bEngine2.EnableTestDistance(false);

		bEngine3 = new Billboard();
		bEngine3.AddFrame("fx01.png", 0.05f);
		bEngine3.SetPosition(0,0,0);
		bEngine3.SetScale(20.0f, 20.0f);
		GameApp.GetApp().AddBillboard(bEngine3);
		bEngine3.EnableRendering(false);
		bEngine3.EnableTestDistance(false);

		bEngine4 = new Billboard();
		bEngine4.AddFrame("fx01.png", 0.05f);
		bEngine4.SetPosition(0,0,0);
		bEngine4.SetScale(20.0f, 20.0f);
		GameApp.GetApp().AddBillboard(bEngine4);
		bEngine4.EnableRendering(false);
		bEngine4.EnableTestDistance(false);
		
		m_pHud = new CHUD();
		m_pHud.OnActivate();
		GameApp.GetApp().CreateObject(m_pHud);
		// The level starts paused, so tilt steering in OnUpdate stays off until OnResume clears
		// the flag.
		GameApp.GetApp().SetGamePaused(true);
		Vector<CMagMeshObject> vMeshes = new Vector<CMagMeshObject>();
		GameApp.GetApp().GetMeshsList(vMeshes);
		int mei;
		// collect every mesh that is a hover vehicle
		for (mei=0;mei<vMeshes.size();mei++)
		{
			CBaseHover pObj;
			try 
			{
				// The cast throws for meshes that are not CBaseHover, and those are skipped.
				pObj = (CBaseHover)vMeshes.get(mei);
				
			} catch(Exception e)
			{
				continue;
			}
			m_Hovers.add(pObj);
		}
		

		// With sound off both clips stay null, which is why the pause, resume and stop paths check
		// for null.
		if(GameApp.GetApp().GetSettings().GetSoundEnabled()) 
		{
			m_Sound_Explode = GameApp.GetApp().GetAudioManager().LoadSound("explode3");
			m_Sound_Tlo = GameApp.GetApp().GetAudioManager().LoadSound("race1");
			m_Sound_Tlo.loop();
		}
		// Takes the device pose at level start as the neutral tilt.
		Calibrate();
	}
	public CHUD GetHUD()
	{
		return m_pHud;
	}
	/**
	 * Returns a uniform value in [fMin, fMax), since Math.random gives r in [0, 1); for example
	 * min 2, max 6 and r 0.25 give 3.
	 */
	float getRandomMinMax(float fMin , float fMax)
	{
		float r =	(float) Math.random();
		return (fMax - fMin) * r + fMin;
	}
	
	/**
	 * Places the glows at fixed engine points in the vehicle's local frame, transformed by its
	 * total matrix. Brightness is 0.7 + 0.2·thrust and size is 15·(1 + 0.5·thrust), so thrust 1
	 * gives 0.9 and 22.5. Vehicle 2 uses two glows, vehicle 1 uses one and vehicle 0 uses four;
	 * glows a vehicle does not use are never shown.
	 */
	void UpdateEngines()
	{
		  GetTotalTransformMatrix(tm);
         
          
		  brightness = 0;
		  brightness += 0.7 + m_thrustFactor * 0.2;
		  
		  size.x = m_engineSize * (1.0f + m_thrustFactor * 0.5f);
		  size.y = m_engineSize * (1.0f + m_thrustFactor * 0.5f);
		  
		  if(	GameApp.GetApp().GetSettings().GetSelectedVehicle() == 2)
		  {
			  m_vEnginePoints.x = -9;
			  m_vEnginePoints.y = 3.5f;
			  m_vEnginePoints.z = 9;
			  tm.Mul(m_vEnginePoints, pos);
			  
			  if(bEngine1 != null)
				{
					bEngine1.SetPosition(pos);
					bEngine1.SetBrightness(brightness);
					bEngine1.SetScale(size.x, size.y);
					bEngine1.EnableRendering(true);
				}
				
				
				m_vEnginePoints.x = 9;
				m_vEnginePoints.y = 3.5f;
				m_vEnginePoints.z = 9;
				tm.Mul(m_vEnginePoints, pos);
			  
				if(bEngine2 != null)
	  			{
	  				bEngine2.SetPosition(pos);
	  				bEngine2.SetBrightness(brightness);
					bEngine2.SetScale(size.x, size.y);
					bEngine2.EnableRendering(true);
	  			}
		  }
		   
		  if(	GameApp.GetApp().GetSettings().GetSelectedVehicle() == 1)
		  {
			  
			  m_vEnginePoints.x = 0;
			  m_vEnginePoints.y = 3.5f;
			  m_vEnginePoints.z = 9;
			  tm.Mul(m_vEnginePoints, pos);
			  
			  if(bEngine1 != null)
				{
					bEngine1.SetPosition(pos);
					bEngine1.SetBrightness(brightness);
					bEngine1.SetScale(size.x, size.y);
					bEngine1.EnableRendering(true);
				}
				
		  }	

		  if(	GameApp.GetApp().GetSettings().GetSelectedVehicle() == 0)
		  {
			  
			  m_vEnginePoints.x = -12;
			  m_vEnginePoints.y = 5.0f;
			  m_vEnginePoints.z = 9;
			  tm.Mul(m_vEnginePoints, pos);
			  
			  
			  if(bEngine1 != null)
				{
					bEngine1.SetPosition(pos);
					bEngine1.SetBrightness(brightness);
					bEngine1.SetScale(size.x, size.y);
					bEngine1.EnableRendering(true);
				}
				
				
				m_vEnginePoints.x = 13;
				m_vEnginePoints.y = 5.0f;
				m_vEnginePoints.z = 9;
				tm.Mul(m_vEnginePoints, pos);
			  
				if(bEngine2 != null)
	  			{
	  				bEngine2.SetPosition(pos);
	  				bEngine2.SetBrightness(brightness);
					bEngine2.SetScale(size.x, size.y);
					bEngine2.EnableRendering(true);
	  			}

				m_vEnginePoints.x = -4;
				m_vEnginePoints.y = 2.5f;
				m_vEnginePoints.z = 9;
				tm.Mul(m_vEnginePoints, pos);
			  
				if(bEngine3 != null)
	  			{
	  				bEngine3.SetPosition(pos);
	  				bEngine3.SetBrightness(brightness);
					bEngine3.SetScale(size.x, size.y);
					bEngine3.EnableRendering(true);
	  			}
				

				m_vEnginePoints.x = 5;
				m_vEnginePoints.y = 2.5f;
				m_vEnginePoints.z = 9;
				tm.Mul(m_vEnginePoints, pos);
			  
				if(bEngine4 != null)
	  			{
	  				bEngine4.SetPosition(pos);
	  				bEngine4.SetBrightness(brightness);
					bEngine4.SetScale(size.x, size.y);
					bEngine4.EnableRendering(true);
	  			}

				
		  }		
	}
	
	/**
	 * Speed cap and acceleration for the homing rocket in OnUpdate.
	 */
	float maxSpeed = 3000.0f;
	float acc = 500.0f;

	vec3 axisX = new vec3();
	vec3 axisY = new vec3();
	vec3 axisZ = new vec3();
	/**
	 * Filled by Calibrate from the resting accelerometer axes; OnUpdate maps each reading through
	 * it.
	 */
	mat4 calibMatrix = new mat4();
	
	vec3                          diff = new vec3();
	vec3                          diff1 = new vec3();
	public void OnUpdate(float TimeScale) 
	{
		
		super.OnUpdate(TimeScale);
		
		if(m_Target != null)
		{
			// Acceleration fades as speed nears maxSpeed: the gain is acc·(1 −
			// (speed/maxSpeed)²)·TimeScale, so at speed 1500 it is 375·TimeScale and at 3000 it is
			// zero.
			float speed = m_pRocketMesh1.GetSpeedValue();
			float res = speed / maxSpeed;
			res = res * res;
			res = 1.0f - res;
			speed = speed + acc * res * TimeScale;
			
			m_pRocketMesh1.SetSpeedValue(speed);
			
			m_Target.GetPosition().Sub(m_pRocketMesh1.GetPosition(), rocketDir);
			m_pRocketMesh1.SetDirectionFromVec(rocketDir);
			
			// It is a hit when the squared distance is under 2·sizeX², that is, a distance under
			// sizeX·√2; sizeX 10 gives 200, about 14.1 units.
			float radiusSQ = m_Target.GetPhysicParams().sizeX;
			radiusSQ = radiusSQ * radiusSQ * 2.0f;

			vec3 vPos = m_Target.GetPosition();
			
			vec3 rPos = m_pRocketMesh1.GetPosition();
			vPos.Sub(rPos,rocketToTarget);
			 
			float dist = rocketToTarget.Dot(rocketToTarget);

			if(dist < radiusSQ)
			{
				m_Target.OnRocketCollision();
				GameApp.GetApp().GetActivateLevel().GetRocketMgr().Wybuch(m_Target.GetPosition());
				// Clearing the target stops the homing, and the rocket keeps moving under
				// UpdatePhysictest.
				m_Target = null;
			}
		}
		
		tmpVec.x = GameApp.GetApp().m_fAccelX;
		tmpVec.y = GameApp.GetApp().m_fAccelY;
		tmpVec.z = -GameApp.GetApp().m_fAccelZ;
		
		// The result overwrites axisZ, so from here on axisZ holds the mapped reading used for
		// tilt thrust, not the calibration axis.
		calibMatrix.Mul(tmpVec, axisZ);

		
		float angle = 0.0f;
		// Tilt angle from the raw reading: atan2 of the y-z magnitude against −x, in degrees,
		// minus 90; a reading with x equal to 0 gives 0.
		float tmp = (float) Math.sqrt(tmpVec.y * tmpVec.y + tmpVec.z * tmpVec.z);
		angle = (float) ( (float)Math.atan2(tmp,-tmpVec.x)	* 180.0f / Math.PI -90.0f);
			
			
		
		if(!GameApp.GetApp().GetGamePaused()) 
		{
			// Settings sensitivity s maps to 0.3 + 0.7·s, and the angle is divided by −45 and
			// clamped to [−1, 1]. With s equal to 1, an angle of 22.5 gives −0.5 and 60 gives −1.
			float sensitivity =(0.7f * GameApp.GetApp().GetSettings().GetSensitivity() + 0.3f);
			float maxAngle = 45;
			
			float accValue = angle  * sensitivity / -maxAngle;
			if(accValue < 0)
				accValue = Math.max(accValue, -1);
			else
				accValue = Math.min(accValue, 1);
			
			this.SetAngulatThrustFactor(accValue);
		}
		
		
		UpdateEngines();
		
		if(m_pRocketMesh1 != null)
		{
			m_pRocketMesh1.UpdatePhysictest(TimeScale );
		}
		float fov = 60;
		// The FOV widens from 60 by speed/20 and caps at 130: speed 800 gives 100, and 1400 or
		// more gives 130.
		fov = Math.min(fov + m_vLinearVelocity.Length() / 20 , 130.0f);
		
		m_cam.SetFOV(fov);
		
		// Thrust is zero before the race starts. After the start, tilt mode sets it from the
		// calibrated reading and trackball mode holds it at 1; with neither mode set, it is left
		// unchanged.
		if(GameApp.GetApp().GetActivateLevel().GetRacecourse() != null)
			if(GameApp.GetApp().GetActivateLevel().GetRacecourse().m_bStart)
			{
				if(GameApp.GetApp().GetSettings().GetTilt())
				{
					// Thrust is 0.75·axisZ.y, capped at 1. Below −1 it becomes −0.5, and from −1
					// up to 0 it becomes 0; so axisZ.y 0.8 gives 0.6 and −0.4 gives 0.
					float thrustF = axisZ.y * 0.75f;
					if(thrustF > 1)
						thrustF = 1.0f;
					else if(thrustF < -1)
						thrustF = -0.5f;
					else if(thrustF < 0)
						thrustF = 0.0f;
					SetThrustFactor(thrustF);
				}
				else if(GameApp.GetApp().GetSettings().GetTrackBall())
				{
					SetThrustFactor(1.0f);
				}

			}
			else
				SetThrustFactor(0.0f);
	}
	/**
	 * Takes the current reading as Z, crosses the world up axis (0,1,0) with it to get X, then
	 * crosses Z with X to get Y. X, Y and Z fill calibMatrix entries (0,·), (1,·) and (2,·). A
	 * reading along the up axis makes the first cross product zero.
	 */
	public void Calibrate()
	{
		axisZ.x = GameApp.GetApp().m_fAccelX;
		axisZ.y = GameApp.GetApp().m_fAccelY;
		axisZ.z = -GameApp.GetApp().m_fAccelZ;
		
		axisZ.Normalize(axisZ);
		 axisY.z = 0;
		 axisY.x = 0;
		 axisY.y = 1;
		 
		 axisY.Cross(axisZ , axisX);
		 axisX.Normalize(axisX);
		 axisZ.Cross(axisX, axisY);
		 axisY.Normalize(axisY);
		 
		 calibMatrix.Set(0,0,axisX.x);
		 calibMatrix.Set(0,1,axisX.y);
		 calibMatrix.Set(0,2,axisX.z);
		 
		 calibMatrix.Set(1,0,axisY.x);
		 calibMatrix.Set(1,1,axisY.y);
		 calibMatrix.Set(1,2,axisY.z);
		 
		 calibMatrix.Set(2,0,axisZ.x);
		 calibMatrix.Set(2,1,axisZ.y);
		 calibMatrix.Set(2,2,axisZ.z);
	}
	public void UpdateStep(float dt)
	{
		super.UpdateStep(dt);
	}
	
	/**
	 * Pauses the music only when sound is on and the clip is loaded; the pause flag also stops
	 * tilt steering in OnUpdate.
	 */
	public void		OnPause() 
	{
		if(GameApp.GetApp().GetSettings().GetSoundEnabled() && m_Sound_Tlo != null)
			m_Sound_Tlo.pause();
		GameApp.GetApp().SetGamePaused(true);
	}
	public void 	OnResume() 
	{
		if(GameApp.GetApp().GetSettings().GetSoundEnabled() && m_Sound_Tlo != null) {
			m_Sound_Tlo.loop();
		}
		GameApp.GetApp().SetGamePaused(false);
	}
	public void  onKeyDown(int keyCode, KeyEvent msg) 
	{
		// Back stops both clips and loads the menu level.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(m_Sound_Tlo != null) {
				m_Sound_Tlo.stop();
				m_Sound_Tlo = null;
			}
			if(m_Sound_Explode != null)
			m_Sound_Explode.stop();
			GetApp().SetLevelBackground("tytul");
			GetApp().LoadLevel("menuh.lev");
		} 
		if(GameApp.GetApp().GetGamePaused()) 
		{
		}
		
	}
	
	public void  onKeyUp(int keyCode, KeyEvent msg) 
	{
		if(GameApp.GetApp().GetGamePaused()) 
		{
		}
	}
	
	public void PrepareMeshesForRender()
	{
	}

	int moveUp()
	{
		m_forwardThrust = true;
		return 0;
	}
	int moveDown()
	{
		m_reverseThrust = true;
		return 0;
	}
	int moveLeft()
	{
		m_leftThrust = true;
		return 0;
	}
	int moveRight()
	{
		m_rightThrust = true;
		return 0;
	}
	
	/**
	 * Only the first contact sets the shake: depths above 0.05 shake by 0.8·depth + 0.8.
	 */
	void OnBarrierCollision(ArrayList<LineSegContact> contacts, vec3 position)
	{
		super.OnBarrierCollision(contacts,position);
		if(contacts.size() > 0)
		{
			if(GameApp.GetApp().GetSettings().GetVibrations())
				GameMain.EnableVibrator(true);
			
			if (  contacts.get(0).depth > 0.05f)
				m_cam.StartShake(contacts.get(0).depth*0.8f + 0.8f);
				
		}
	}
	
	/**
	 * Overlap depth is 2·sizeX minus the distance between centres; sizeX 10 at distance 18 gives
	 * depth 2 and a shake of 2.4.
	 */
	void OnVehicleCollision(CBaseHover object)
	{
		vec3 pos = object.GetPosition();
		 
		m_vPosition.Sub(pos, diff); 
		
		float dist  = diff.Length();
		
		diff.Div(dist, diff1);
		
		float depth =  m_physicParams.sizeX * 2 - dist;
		super.OnVehicleCollision(object);
		
		if (  depth> 0.05f)
		{
			m_cam.StartShake(depth* 0.8f + 0.8f);
			if(GameApp.GetApp().GetSettings().GetVibrations())
				GameMain.EnableVibrator(true);
		}
	}
	int SetThrustFactor(float f)
	{
		m_thrustFactor = f;
		return 0;
	}

	int SetAngulatThrustFactor(float f)
	{
		m_angularThrustFactor = f;
		return 0;
	}
	
	/**
	 * Vibration and the explosion sound follow the base handling, and each is gated by its own
	 * setting.
	 */
	void OnRocketCollision()
	{
		super.OnRocketCollision();
		if(GameApp.GetApp().GetSettings().GetVibrations())
			GameMain.EnableVibrator(true);
		if(GameApp.GetApp().GetSettings().GetSoundEnabled() && m_Sound_Explode != null) 
			m_Sound_Explode.play();			
	}
	int GotoMainMenu()
	{
		return 0;
	}


	vec3                          toHover = new vec3();
	vec3                          toHover1 = new vec3();
	vec3                          rocketDir = new vec3();
	vec3                          vLinearVelocity = new vec3();
	float                         bestCosAng = 0.0f;
	/**
	 * Launches the one shared rocket mesh, so firing again moves the rocket and drops its earlier
	 * target. Launch sides alternate, offset by 1.1·sizeX along world x.
	 */
	public void Fire()
	{
		if(m_numRockets > 0)
		{
			if(GetRocketFromRight())
			{
				float xa = GetPhysicParams().sizeX * 1.1f;  
				pos = GetPosition();pos.x+=xa;
			}
			else
			{
				float xa = -GetPhysicParams().sizeX * 1.1f;
				pos = GetPosition();pos.x+=xa;
			}
			
			SetRocketFromRight(!GetRocketFromRight());
			m_pRocketMesh1.SetPosition(pos);
			
			CBaseHover pHover = null;
			bestCosAng = 0;
			m_pRocketMesh1.SetDirectionFromVec(GetDirection());
			m_Target = null;
			// pick the closest-to-heading opponent within range
			for(int i = 0;i < m_Hovers.size(); i++)
			{
				// m_Hovers includes this vehicle, so it is skipped.
				if(m_Hovers.get(i) == this) continue;
				
				vec3 pos = m_Hovers.get(i).GetPosition();
				
				pos.Sub(m_pRocketMesh1.GetPosition(), toHover);
				float len1 = toHover.Length();
				
				// Opponents over 1000 units away or behind the launch direction (cosine below 0)
				// are skipped, and the largest cosine wins.
				if(len1 > 1000.0f) continue;
				
				toHover.Div(len1 , toHover1);
				
				float cosAng = toHover1.Dot(m_pRocketMesh1.GetDirection());
				if(cosAng < 0) continue;
				if(cosAng > bestCosAng)
				{
					pHover = m_Hovers.get(i);
					bestCosAng = cosAng;
				}
			}
			
			// A target locks only within about 31.8 degrees of the heading (cosine above 0.85);
			// otherwise the rocket flies straight.
			if(bestCosAng > 0.85f)
			{
				m_Target = pHover;
			}
			
			if(m_Target != null)
			{
				m_Target.GetPosition().Sub(m_pRocketMesh1.GetPosition(), rocketDir);
				m_pRocketMesh1.SetDirectionFromVec(rocketDir);
				
				vLinearVelocity = GetLinearVelocity();
				float len = vLinearVelocity.Length();
				
				// The rocket starts at the vehicle's current speed, and OnUpdate accelerates it
				// while it homes.
				m_pRocketMesh1.SetSpeedValue(len);
			}
			else
			{
				m_pRocketMesh1.SetDirectionFromVec(GetDirection());
				
				vLinearVelocity = GetLinearVelocity();
				float len = vLinearVelocity.Length();
				
				m_pRocketMesh1.SetSpeedValue(len);
			}
			m_numRockets--;
		}
		
	}
	public void FireMine()
	{
		if(m_numMines > 0)
		{
			GetApp().GetActivateLevel().GetRocketMgr().Fire(this,1);
			m_numMines--;
		}
	}
	
	/**
	 * Relies on the HUD created in OnActivateLevel.
	 */
	void OnWrongWay()
	{
		GetHUD().WrongWay();
	}
	public void EndRace()
	{
		if(GameApp.GetApp().GetSettings().GetSoundEnabled())
		{
		}
	}
	/**
	 * Stops and releases the background loop, so later pause and resume calls skip it as null.
	 */
	public void StopMusic()
	{
		if(m_Sound_Tlo != null) {
			m_Sound_Tlo.stop();
			m_Sound_Tlo = null;
		}
	}
}
