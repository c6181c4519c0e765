package SyvaRa.Host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the device's OpenGL ES (there is no GPU here): one object that is GL10, GL11 and
 * GL11Ext and draws nothing. It hands out texture names from glGenTextures and remembers which
 * texture was bound, with which texture coordinates, at each draw call, so a frame can be read back
 * as the textures it drew.
 */
public class StubGL implements InvocationHandler
{
	int m_iNextTexture = 1;
	int m_iBound = 0;
	FloatBuffer m_TexCoords = null;
	/** the texture bound at each draw call since BeginFrame, and the texture coordinates given */
	public ArrayList<Integer> m_vDrawn = new ArrayList<Integer>();
	public ArrayList<FloatBuffer> m_vTexCoords = new ArrayList<FloatBuffer>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(StubGL.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, this);

	public void BeginFrame()
	{
		m_vDrawn.clear();
		m_vTexCoords.clear();
	}

	public Object invoke(Object proxy, Method method, Object[] args)
	{
		String name = method.getName();
		if (name.equals("glGenTextures"))
		{
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++)
			{
				if (args[1] instanceof int[])
					((int[]) args[1])[(Integer) args[2] + i] = m_iNextTexture++;
				else
					((IntBuffer) args[1]).put(m_iNextTexture++);
			}
		}
		else if (name.equals("glBindTexture"))
			m_iBound = (Integer) args[1];
		else if (name.equals("glTexCoordPointer"))
			m_TexCoords = (FloatBuffer) args[3];
		else if (name.startsWith("glDraw"))
		{
			m_vDrawn.add(m_iBound);
			m_vTexCoords.add(m_TexCoords);
		}
		else if (name.equals("toString"))
			return "StubGL";
		else if (name.equals("hashCode"))
			return System.identityHashCode(proxy);
		else if (name.equals("equals"))
			return proxy == args[0];
		Class<?> r = method.getReturnType();
		if (r == int.class)
			return 0;
		if (r == boolean.class)
			return false;
		return null;
	}
}
