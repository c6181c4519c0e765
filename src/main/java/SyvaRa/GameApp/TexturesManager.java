package SyvaRa.GameApp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Drawables by resource id: add registers a name, getTexture loads the bitmap into a GL texture
 * the first time and hands back the same GL name afterwards. Id 0 (no such drawable) is texture 0.
 */
public class TexturesManager
{
	HashMap<Integer, String> m_Names = new HashMap<Integer, String>();
	HashMap<Integer, Integer> m_Textures = new HashMap<Integer, Integer>();

	public void add(String name, int resId)
	{
		if (resId > 0)
			m_Names.put(resId, name);
	}

	public int getTexture(int resId)
	{
		Integer idTex = m_Textures.get(resId);
		if (idTex != null)
			return idTex;
		if (resId == 0)
			return 0;
		GL10 gl = GameApp.GetApp().GetGL11();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		Bitmap bmp = BitmapFactory.decodeResource(GameApp.GetContext().getResources(), resId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
		m_Textures.put(resId, ids[0]);
		return ids[0];
	}

	/** The drawable's name behind a GL texture name, or null. */
	public String GetName(int idTex)
	{
		for (Map.Entry<Integer, Integer> e : m_Textures.entrySet())
			if (e.getValue() == idTex)
				return m_Names.get(e.getKey());
		return null;
	}
}
