package SyvaRa.GameSDK;

import SyvaRa.math.vec3;

/**
 * Plain per-vehicle state record with package-private fields. Only fSpeedModyfier, fDist and
 * foldDist start at 1.0. Other scalars start at Java defaults, references at null, and the vectors
 * are allocated.
 */
public class Vehicle 
{
   CCar 								pVehicle = null; 
   /// position on the track
   float                                fTrackPos;
   /// last recorded distance on track
   float                                fTotalDist;
   /// last recorded distance of the vehicle (transverse position)
   float                                fDistTransverse;
   /// current lane
   int                                iLane;
   /// speed control modifier
   float                                fSpeedModyfier = 1.0f;
   float                                fDist = 1.0f,foldDist = 1.0f; 	
   /// current sector
   int                                iSectorId;
   /// current sector data pointers
   sSector                              pCurSector;
   /// last sector pointer
   sSector                              pLastSector;
   /// number of laps completed
   int                                  iLaps;
   float               					fFront;
   float               					fBack;
   float               					fMinX;
   float               					fMinZ;
   float               					fMaxX;
   float               					fMaxZ;
   /// for patrol use only
   int                                  m_iPatrolCount;
   /// current patrol point index
   int                                  m_iCurrPatrol;
   boolean                                 bHalfDist;
   /// destination point
   /** destination point to reach for current objective */
   vec3                                 vDestPoint = new vec3();
   /// headed to destination point
   /** headed to destination point */
   vec3                                 vDir= new vec3();
   /// starting position created from lane index
   /** starting position created from lane index */
   vec3                                 vStartPos= new vec3();
   /// starting direction
   /** starting direction */
   vec3                                 vStartDir= new vec3();
   float                                fSpeedValue;
   /// side on which this one was overtaken
   int                                  iOverTakenSide;
   /// do we need to update lights
   boolean                                 bUpdateLamps;

   /**
    * Package-private, so only classes in SyvaRa.GameSDK can create one. Fields are filled in by
    * the caller.
    */
   Vehicle()
   {
   }
}
