package SyvaRa.GameApp;

import SyvaRa.scene.BitmapFont;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a whole number in the app's bitmap font at a window point, in the paint's colour and text
 * size.
 */
public class NumericSprite
{
	BitmapFont m_Font;
	Paint m_Paint;
	int m_iValue = 0;

	public NumericSprite()
	{
	}

	public void initialize(GL10 gl, Paint paint)
	{
		m_Paint = paint;
		m_Font = GameApp.GetApp().GetBitmapFont();
	}

	public void shutdown(GL10 gl)
	{
		m_Font = null;
	}

	public void setValue(int value)
	{
		m_iValue = value;
	}

	/** The view is the app's window, which is what Sprite passes. */
	public void draw(GL10 gl, float x, float y, int viewWidth, int viewHeight)
	{
		if (m_Font == null)
			return;
		int c = m_Paint.getColor();
		float size = m_Paint.getTextSize();
		GameApp.GetApp().SwitchToOrtho2D();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(((c >> 16) & 0xFF) / 255.0f, ((c >> 8) & 0xFF) / 255.0f, (c & 0xFF) / 255.0f, ((c >> 24) & 0xFF) / 255.0f);
		gl.glTranslatef(x, y, 0);
		gl.glScalef(size, size, 1);
		m_Font.draw(gl, Integer.toString(m_iValue));
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		GameApp.GetApp().SwitchBackToPerspevtive();
	}
}
