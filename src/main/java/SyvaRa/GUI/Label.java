package SyvaRa.GUI;

import SyvaRa.GameApp.GameApp;
import SyvaRa.scene.BitmapFont;

import javax.microedition.khronos.opengles.GL10;

/**
 * A line of text in the app's bitmap font; its size is the glyph size.
 */
public class Label extends Widget
{
	String m_Text;
	BitmapFont m_Font;

	public Label(float x, float y, float w, float h, String text)
	{
		setPosition(x, y);
		setSize(w, h);
		m_Text = text;
		m_Font = GameApp.GetApp().GetBitmapFont();
		SetBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setText(String text)
	{
		m_Text = text;
	}

	public String getText()
	{
		return m_Text;
	}

	/** the second font, "font2" */
	public void SetFont2()
	{
		m_Font = new BitmapFont("font2");
	}

	@Override
	public void draw()
	{
		GL10 gl = GameApp.GetApp().GetGL11();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(m_blendSrc, m_blendDst);
		gl.glPushMatrix();
		gl.glTranslatef(xPos, yPos, 0);
		gl.glScalef(width, height, 1);
		m_Font.draw(gl, m_Text);
		gl.glPopMatrix();
		gl.glDisable(GL10.GL_BLEND);
	}
}
