package SyvaRa.GUI;

/**
 * A switch: each click flips it. Frame 0 shows it off, frame 1 on.
 */
public class CheckBox extends Button
{
	boolean m_bChecked;

	/** The dialog it sits in places it; the name is its word in the dialog's art. */
	public CheckBox(Dialog parent, float x, float y, float w, float h, String name, boolean checked)
	{
		super(x, y, w, h, name);
		m_bChecked = checked;
	}

	public boolean IsChecked()
	{
		return m_bChecked;
	}

	@Override
	public void draw()
	{
		drawQuad(xPos, yPos, xPos + width, yPos + height, m_bChecked ? 1 : 0);
	}

	@Override
	void OnClick()
	{
		m_bChecked = !m_bChecked;
		m_Listener.onCheckBoxClicked(this);
	}
}
