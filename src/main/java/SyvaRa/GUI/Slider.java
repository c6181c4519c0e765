package SyvaRa.GUI;

/**
 * A knob dragged along a track. Its value runs from 0 to 1 as the knob's centre travels from min to
 * max layout units along the slider; each change tells the listener.
 */
public class Slider extends Widget
{
	Widget m_Listener = null;
	float m_fMin;
	float m_fMax;
	float m_fValue;
	boolean m_bScroll = false;
	boolean m_bDragging = false;

	public Slider(float x, float y, float w, float h, float min, float max, float value)
	{
		setPosition(x, y);
		setSize(w, h);
		m_fMin = min;
		m_fMax = max;
		m_fValue = value;
	}

	public void setListener(Widget listener)
	{
		m_Listener = listener;
	}

	/** whether the knob can be dragged */
	public void Scroll(boolean bSet)
	{
		m_bScroll = bSet;
	}

	public float getValue()
	{
		return m_fValue;
	}

	@Override
	public void draw()
	{
		float knob = xPos + SetResolutionX(m_fMin + m_fValue * (m_fMax - m_fMin));
		drawQuad(knob - height / 2, yPos, knob + height / 2, yPos + height);
	}

	@Override
	public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed)
	{
		if (pressed && m_bScroll)
		{
			m_bDragging = true;
			MoveKnob(x);
			return true;
		}
		boolean bWas = m_bDragging;
		m_bDragging = false;
		return bWas;
	}

	@Override
	public boolean onMouseMove(int x, int y)
	{
		if (m_bDragging)
			MoveKnob(x);
		return m_bDragging;
	}

	void MoveKnob(int x)
	{
		float from = SetResolutionX(m_fMin);
		float to = SetResolutionX(m_fMax);
		float v = Math.max(0.0f, Math.min(1.0f, (x - xPos - from) / (to - from)));
		if (v != m_fValue)
		{
			m_fValue = v;
			if (m_Listener != null)
				m_Listener.onSliderChanged(this);
		}
	}
}
