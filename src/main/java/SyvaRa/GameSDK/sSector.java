package SyvaRa.GameSDK;

import SyvaRa.math.vec3;

/**
 * A piece of the track: from its centre point to the next sector's, with the track's half-width
 * at its centre. The edges half a width to each side are the barriers.
 */
public class sSector
{
	int iId;
	vec3 vCenter = new vec3();
	float fHalfWidth;
	/** unit direction to the next sector's centre, and the distance to it */
	vec3 vDir = new vec3();
	float fLength;
	/** distance along the track from the finish line to this sector's centre */
	float fStartDist;
	sSector pNext;
}
