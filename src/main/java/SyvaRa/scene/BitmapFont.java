package SyvaRa.scene;

import SyvaRa.Core.OGLUtils;
import SyvaRa.GameApp.GameApp;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * A font texture holding a 16x16 grid of glyph cells, character c in column c%16 and row c/16 from
 * the top. draw puts one glyph a unit along x, GLYPH_ADVANCE apart, each a unit square from
 * the current origin down; the caller scales the units to the glyph size.
 */
public class BitmapFont
{
	/** a monospaced glyph is narrower than its square cell */
	static final float GLYPH_ADVANCE = 0.625f;

	int m_iResourceTexId;

	public BitmapFont(String texName)
	{
		Context context = GameApp.GetContext();
		m_iResourceTexId = context.getResources().getIdentifier(texName, "drawable", context.getPackageName());
		GameApp.GetTexturesMgr().add(texName, m_iResourceTexId);
	}

	public void draw(GL10 gl, String text)
	{
		int n = text.length();
		if (n == 0)
			return;
		float[] verts = new float[n * 6 * 3];
		float[] uv = new float[n * 6 * 2];
		for (int i = 0; i < n; i++)
		{
			int c = text.charAt(i) & 0xFF;
			float u0 = (c % 16) / 16.0f, v0 = (c / 16) / 16.0f;
			float u1 = u0 + 1 / 16.0f, v1 = v0 + 1 / 16.0f;
			float x0 = i * GLYPH_ADVANCE, x1 = x0 + 1;
			// two triangles: (x0,0) (x1,0) (x0,1) and (x1,0) (x1,1) (x0,1)
			float[] q = { x0, 0, x1, 0, x0, 1, x1, 0, x1, 1, x0, 1 };
			float[] t = { u0, v0, u1, v0, u0, v1, u1, v0, u1, v1, u0, v1 };
			for (int k = 0; k < 6; k++)
			{
				verts[(i * 6 + k) * 3] = q[k * 2];
				verts[(i * 6 + k) * 3 + 1] = q[k * 2 + 1];
				uv[(i * 6 + k) * 2] = t[k * 2];
				uv[(i * 6 + k) * 2 + 1] = t[k * 2 + 1];
			}
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, GameApp.GetTexturesMgr().getTexture(m_iResourceTexId));
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, OGLUtils.makeFloatBuffer(verts));
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, OGLUtils.makeFloatBuffer(uv));
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, n * 6);
	}
}
