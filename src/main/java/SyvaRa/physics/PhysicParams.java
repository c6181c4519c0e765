package SyvaRa.physics;

/**
 * A hover's driving constants, taken from CSettings.SVehicleDesc. sizeX is the radius used for
 * contacts between hovers, barriers and rockets.
 */
public class PhysicParams
{
	public float sizeX = 10.0f;
	public float mass = 1.0f;
	public float linearThrust;
	public float angularThrust;
	public float linearAR;
	public float sideAR;
	public float angularAR = 1.0f;
}
