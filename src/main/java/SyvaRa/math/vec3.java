package SyvaRa.math;

/**
 * The methods that take an out vector write the result there and leave this one as it is; out may
 * be this vector itself.
 */
public class vec3
{
	public float x, y, z;

	public vec3()
	{
	}

	public vec3(float _x, float _y, float _z)
	{
		x = _x;
		y = _y;
		z = _z;
	}

	public void Set(vec3 v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}

	/** out = this - v */
	public void Sub(vec3 v, vec3 out)
	{
		out.x = x - v.x;
		out.y = y - v.y;
		out.z = z - v.z;
	}

	/** out = this / f */
	public void Div(float f, vec3 out)
	{
		out.x = x / f;
		out.y = y / f;
		out.z = z / f;
	}

	public float Dot(vec3 v)
	{
		return x * v.x + y * v.y + z * v.z;
	}

	public float Length()
	{
		return (float) Math.sqrt(Dot(this));
	}

	/** A zero vector stays zero. */
	public void Normalize(vec3 out)
	{
		float len = Length();
		if (len > 0)
			Div(len, out);
		else
			out.Set(this);
	}

	/** out = this x v */
	public void Cross(vec3 v, vec3 out)
	{
		float cx = y * v.z - z * v.y;
		float cy = z * v.x - x * v.z;
		float cz = x * v.y - y * v.x;
		out.x = cx;
		out.y = cy;
		out.z = cz;
	}
}
