package SyvaRa.GUI;

/**
 * Pressed by a touch inside it, clicked when that touch ends inside it. Frame 0 is the idle
 * picture, frame 1 the pressed one.
 */
public class Button extends Widget
{
	Widget m_Listener = null;
	boolean m_bPressed = false;
	boolean m_bRenderTexture0 = true;

	/** The name is the button's word, which its dialog's art carries. */
	public Button(float x, float y, float w, float h, String name)
	{
		setPosition(x, y);
		setSize(w, h);
	}

	public void setListener(Widget listener)
	{
		m_Listener = listener;
	}

	/** Leaves the idle picture undrawn: the button shows only while pressed. */
	public void DisableRenderingTexture0()
	{
		m_bRenderTexture0 = false;
	}

	@Override
	public void draw()
	{
		if (m_bPressed)
			drawQuad(xPos, yPos, xPos + width, yPos + height, 1);
		else if (m_bRenderTexture0)
			drawQuad(xPos, yPos, xPos + width, yPos + height, 0);
	}

	@Override
	public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed)
	{
		if (pressed)
		{
			m_bPressed = true;
			return true;
		}
		if (!m_bPressed)
			return false;
		m_bPressed = false;
		if (isInWidget(x, y) && m_Listener != null)
			OnClick();
		return true;
	}

	void OnClick()
	{
		m_Listener.onButtonClicked(this);
	}
}
