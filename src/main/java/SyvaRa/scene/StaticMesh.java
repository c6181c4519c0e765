package SyvaRa.scene;

import SyvaRa.Core.OGLUtils;
import SyvaRa.GameApp.GameApp;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A mesh read from a raw resource in plain text, one item a line ('#' starts a comment):
 *   texture <drawable>      the mesh's texture
 *   v <x> <y> <z> <u> <v>   a vertex with its texture coordinates
 *   t <a> <b> <c>           a triangle of vertex indices, from 0
 * A file with no triangles draws nothing.
 */
public class StaticMesh
{
	private static final String TAG = "StaticMesh";

	FloatBuffer m_Vertices;
	FloatBuffer m_TexCoords;
	ShortBuffer m_Indices;
	int m_iNumIndices = 0;
	int m_iResourceTexId = 0;

	/** "hud.3DM" reads the raw resource "hud". A missing or broken file gives an empty mesh. */
	public static StaticMesh Load(String fileName)
	{
		StaticMesh mesh = new StaticMesh();
		Context context = GameApp.GetContext();
		ArrayList<float[]> verts = new ArrayList<float[]>();
		ArrayList<Short> tris = new ArrayList<Short>();
		try
		{
			BufferedReader in = GameApp.OpenRaw(fileName);
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] p = line.trim().split("\\s+");
				if (p[0].equals("texture"))
				{
					mesh.m_iResourceTexId = context.getResources().getIdentifier(p[1], "drawable", context.getPackageName());
					GameApp.GetTexturesMgr().add(p[1], mesh.m_iResourceTexId);
				}
				else if (p[0].equals("v"))
				{
					float[] v = new float[5];
					for (int i = 0; i < 5; i++)
						v[i] = Float.parseFloat(p[i + 1]);
					verts.add(v);
				}
				else if (p[0].equals("t"))
				{
					for (int i = 1; i <= 3; i++)
						tris.add(Short.parseShort(p[i]));
				}
			}
			in.close();
		} catch (Exception e)
		{
			Log.e(TAG, "bad mesh " + fileName + ": " + e);
			return new StaticMesh();
		}
		float[] pos = new float[verts.size() * 3];
		float[] uv = new float[verts.size() * 2];
		for (int i = 0; i < verts.size(); i++)
		{
			System.arraycopy(verts.get(i), 0, pos, i * 3, 3);
			System.arraycopy(verts.get(i), 3, uv, i * 2, 2);
		}
		mesh.m_Vertices = OGLUtils.makeFloatBuffer(pos);
		mesh.m_TexCoords = OGLUtils.makeFloatBuffer(uv);
		ByteBuffer bb = ByteBuffer.allocateDirect(tris.size() * 2);
		bb.order(ByteOrder.nativeOrder());
		mesh.m_Indices = bb.asShortBuffer();
		for (short s : tris)
			mesh.m_Indices.put(s);
		mesh.m_Indices.position(0);
		mesh.m_iNumIndices = tris.size();
		return mesh;
	}

	public void RenderGL11()
	{
		if (m_iNumIndices == 0)
			return;
		GL10 gl = GameApp.GetApp().GetGL11();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, GameApp.GetTexturesMgr().getTexture(m_iResourceTexId));
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_Vertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_TexCoords);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDrawElements(GL10.GL_TRIANGLES, m_iNumIndices, GL10.GL_UNSIGNED_SHORT, m_Indices);
	}
}
