package SyvaRa.GUI;

/**
 * One of a pair: a click checks it and unchecks its partner. The listener hears of each of the two
 * whose state the click changed, the clicked one first. Frame 0 shows it off, frame 1 on.
 */
public class RadioButton extends CheckBox
{
	RadioButton m_Partner = null;

	public RadioButton(float x, float y, float w, float h, String name, boolean checked)
	{
		super(null, x, y, w, h, name, checked);
	}

	public void setRb(RadioButton partner)
	{
		m_Partner = partner;
	}

	@Override
	void OnClick()
	{
		m_bChecked = true;
		m_Listener.onRadioButtonClicked(this);
		if (m_Partner != null && m_Partner.m_bChecked)
		{
			m_Partner.m_bChecked = false;
			if (m_Partner.m_Listener != null)
				m_Partner.m_Listener.onRadioButtonClicked(m_Partner);
		}
	}
}
