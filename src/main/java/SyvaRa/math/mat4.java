package SyvaRa.math;

/**
 * 4x4 matrix in rows; Mul treats it as an affine transform, with the translation in column 3.
 */
public class mat4
{
	float[] m = new float[16];

	/** identity */
	public mat4()
	{
		m[0] = m[5] = m[10] = m[15] = 1.0f;
	}

	public void Set(int row, int col, float v)
	{
		m[row * 4 + col] = v;
	}

	/** out = M * (in, 1); out may be in itself. */
	public void Mul(vec3 in, vec3 out)
	{
		float x = m[0] * in.x + m[1] * in.y + m[2] * in.z + m[3];
		float y = m[4] * in.x + m[5] * in.y + m[6] * in.z + m[7];
		float z = m[8] * in.x + m[9] * in.y + m[10] * in.z + m[11];
		out.x = x;
		out.y = y;
		out.z = z;
	}
}
