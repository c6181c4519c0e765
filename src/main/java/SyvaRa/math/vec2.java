/*
 * A plain holder for a 2D point or vector's two components.
 */
package SyvaRa.math;

public class vec2
{
	public float x, y;

	public vec2()
	{
	}

	public vec2(float _x, float _y)
	{
		x = _x;
		y = _y;
	}
}
