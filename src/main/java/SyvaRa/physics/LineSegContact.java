package SyvaRa.physics;

import SyvaRa.math.vec3;

/**
 * One overlap between a hover's circle and a barrier segment: the point on the segment, the normal
 * pointing back to the hover's side, and how deep the circle reaches past the segment.
 */
public class LineSegContact
{
	public vec3 point = new vec3();
	public vec3 normal = new vec3();
	public float depth;
}
