/*
 * Places an animated texture quad in the world for the active camera. AddFrame resolves each
 * frame's drawable and registers it with the app's texture manager, so frames must be added before
 * Render draws anything. Each Render advances the current frame by the app's frame time, fetches
 * its GL texture the first time, rebuilds the four corners from the camera's right and up, and
 * draws them as a triangle strip. PlayOnce rewinds the animation and shows the billboard; it hides
 * again on its own after the last frame.
 */
package SyvaRa.scene;

import SyvaRa.Core.OGLUtils;
import SyvaRa.GameApp.Camera;
import SyvaRa.GameApp.GameApp;
import SyvaRa.math.vec3;

import android.content.Context;

import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * A glowing quad at a 3D point that always faces the active camera, drawn additively in the
 * brightness as its colour. Its frames animate by their times, in a loop or once.
 */
public class Billboard extends CSceneNode
{
	/** with the distance test on, billboards farther than this from the camera are not drawn */
	static final float MAX_DISTANCE = 2000.0f;

	Vector<BillboardFrame> m_vFrames = new Vector<BillboardFrame>();
	vec3 m_vPosition = new vec3();
	float m_fScaleX = 1, m_fScaleY = 1;
	float m_fBrightness = 1.0f;
	boolean m_bTestDistance = true;
	boolean m_bLoop = true;
	int m_iCurFrame = 0;
	/**
	 * Seconds the current frame has shown; set back to 0 on each advance, so time beyond the
	 * frame's length is dropped.
	 */
	float m_fLastTime = 0;

	/**
	 * Corners as x, y, z in strip order: top-left, top-right, bottom-left, bottom-right; refilled
	 * each Render and copied into m_SquareBuff.
	 */
	float[] m_Square = new float[4 * 3];
	FloatBuffer m_SquareBuff = OGLUtils.makeFloatBuffer(m_Square);
	/**
	 * Texture coordinates in the same corner order: (0,0) top-left to (1,1) bottom-right.
	 */
	FloatBuffer m_TexBuff = OGLUtils.makeFloatBuffer(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
	vec3 m_vRight = new vec3();
	vec3 m_vUp = new vec3();

	public Billboard()
	{
	}

	/** "fx01.png" names the drawable fx01. */
	public void AddFrame(String name, float time)
	{
		BillboardFrame f = new BillboardFrame();
		f.texName = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
		f.time = time;
		Context context = GameApp.GetContext();
		f.iResourceTexId = context.getResources().getIdentifier(f.texName, "drawable", context.getPackageName());
		GameApp.GetTexturesMgr().add(f.texName, f.iResourceTexId);
		m_vFrames.add(f);
	}

	public void SetPosition(float x, float y, float z)
	{
		m_vPosition.x = x;
		m_vPosition.y = y;
		m_vPosition.z = z;
	}

	public void SetPosition(vec3 pos)
	{
		m_vPosition.Set(pos);
	}

	public void SetScale(float x, float y)
	{
		m_fScaleX = x;
		m_fScaleY = y;
	}

	public void EnableTestDistance(boolean bSet)
	{
		m_bTestDistance = bSet;
	}

	public void SetBrightness(float b)
	{
		m_fBrightness = b;
	}

	/** Shows the frames once from the first; the billboard hides itself after the last. */
	public void PlayOnce()
	{
		m_bLoop = false;
		m_iCurFrame = 0;
		m_fLastTime = 0;
		EnableRendering(true);
	}

	@Override
	public void Render()
	{
		Camera cam = GameApp.GetApp().GetActiveCamera();
		if (!m_bRendering || m_vFrames.size() == 0 || cam == null)
			return;
		vec3 toCam = new vec3();
		m_vPosition.Sub(cam.GetPosition(), toCam);
		if (m_bTestDistance && toCam.Length() > MAX_DISTANCE)
			return;

		// Taken before advancing, so each call draws the frame current on entry: with 0.05 s
		// frames and 0.03 s per call, the total reaches 0.06 on the second call, and each frame is
		// drawn twice.
		BillboardFrame frame = m_vFrames.get(m_iCurFrame);
		m_fLastTime += GameApp.GetApp().GetFrameTime();
		if (m_fLastTime > frame.time)
		{
			m_fLastTime = 0;
			if (++m_iCurFrame >= m_vFrames.size())
			{
				m_iCurFrame = 0;
				// A one-shot billboard hides without drawing once its last frame's time runs out;
				// the index is already back at 0.
				if (!m_bLoop)
				{
					EnableRendering(false);
					return;
				}
			}
		}
		// 0 means not fetched yet; the texture is then kept in the frame.
		if (frame.idTex == 0)
			frame.idTex = GameApp.GetTexturesMgr().getTexture(frame.iResourceTexId);

		// right and up of the view plane, so the quad faces the camera
		cam.GetDirection().Cross(new vec3(0, 1, 0), m_vRight);
		// The cross product's length is the sine of the angle between the camera direction and
		// world up; looking straight up or down it is zero, stays zero here, and the quad flattens
		// to a line.
		m_vRight.Normalize(m_vRight);
		m_vRight.Cross(cam.GetDirection(), m_vUp);
		m_vUp.Normalize(m_vUp);
		// Half extents: with scale 60, each corner lies 30 units along right and 30 along up from
		// the position.
		float rx = m_vRight.x * m_fScaleX / 2, ry = m_vRight.y * m_fScaleX / 2, rz = m_vRight.z * m_fScaleX / 2;
		float ux = m_vUp.x * m_fScaleY / 2, uy = m_vUp.y * m_fScaleY / 2, uz = m_vUp.z * m_fScaleY / 2;
		float px = m_vPosition.x, py = m_vPosition.y, pz = m_vPosition.z;
		float[] s = m_Square;
		s[0] = px - rx + ux; s[1] = py - ry + uy; s[2] = pz - rz + uz;
		s[3] = px + rx + ux; s[4] = py + ry + uy; s[5] = pz + rz + uz;
		s[6] = px - rx - ux; s[7] = py - ry - uy; s[8] = pz - rz - uz;
		s[9] = px + rx - ux; s[10] = py + ry - uy; s[11] = pz + rz - uz;
		// Rewound before put so it fills from the start, and again after so GL reads from the
		// first float.
		m_SquareBuff.position(0);
		m_SquareBuff.put(s);
		m_SquareBuff.position(0);

		GL10 gl = GameApp.GetApp().GetGL11();
		gl.glEnable(GL10.GL_BLEND);
		// The texture colour times brightness adds to what is already drawn; with depth writes and
		// culling off, overlapping billboards do not hide each other and winding does not matter.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glDepthMask(false);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(m_fBrightness, m_fBrightness, m_fBrightness, 1.0f);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.idTex);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_SquareBuff);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_TexBuff);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// Colour, culling, depth writes and blending go back to their defaults, while texturing
		// and both client arrays stay enabled.
		gl.glColor4f(1, 1, 1, 1);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glDepthMask(true);
		gl.glDisable(GL10.GL_BLEND);
	}
}
