/*
 * A plain holder for four float components set together on construction.
 */
package SyvaRa.math;

public class vec4
{
	public float x, y, z, w;

	public vec4(float _x, float _y, float _z, float _w)
	{
		x = _x;
		y = _y;
		z = _z;
		w = _w;
	}
}
