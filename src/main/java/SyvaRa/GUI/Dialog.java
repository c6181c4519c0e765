package SyvaRa.GUI;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import SyvaRa.GameApp.GameApp;

/**
 * A window of tabs of widgets, with its first frame as the background. The window's own place is
 * in window pixels; its widgets are laid out in 480x320 units below the tab bar and scaled to the
 * window. Only a visible dialog draws and takes touches, and only its current tab's widgets.
 */
public class Dialog extends Widget
{
	/** the widgets' layout starts below the tab bar */
	static final float TAB_BAR_HEIGHT = 40.0f;

	Vector<Vector<Widget>> m_vTabs = new Vector<Vector<Widget>>();
	int m_iCurTab = 0;

	/** is_modal and hide_on_close have no use here: one dialog shows at a time, and none closes itself. */
	public Dialog(float x, float y, float w, float h, boolean is_modal, boolean hide_on_close)
	{
		setPosition(x, y);
		setSize(w, h);
	}

	/** Returns the new tab's index. */
	public int addTab(String name)
	{
		m_vTabs.add(new Vector<Widget>());
		return m_vTabs.size() - 1;
	}

	public void addWidget(int tab, Widget w, int flags)
	{
		w.xPos = xPos + SetResolutionX(w.xInitPos);
		w.yPos = yPos + SetResolutionY(w.yInitPos + TAB_BAR_HEIGHT);
		w.width = SetResolutionX(w.Initwidth);
		w.height = SetResolutionY(w.Initheight);
		m_vTabs.get(tab).add(w);
	}

	@Override
	public void draw()
	{
		if (!visible)
			return;
		// transparent texels of the art let what is behind show through
		GameApp.GetApp().GetGL11().glEnable(GL10.GL_ALPHA_TEST);
		drawQuad(xPos, yPos, xPos + width, yPos + height);
		for (Widget w : m_vTabs.get(m_iCurTab))
			if (w.visible)
				w.draw();
		GameApp.GetApp().GetGL11().glDisable(GL10.GL_ALPHA_TEST);
	}

	/**
	 * A press goes to the widget under it; a release goes to every widget, so the one pressed can
	 * tell whether it ended inside.
	 */
	@Override
	public boolean onMouseButton(int x, int y, MouseButton button, boolean pressed)
	{
		if (!visible)
			return false;
		boolean bTaken = false;
		for (Widget w : m_vTabs.get(m_iCurTab))
		{
			if (!w.visible || !w.enabled || (pressed && !w.isInWidget(x, y)))
				continue;
			bTaken |= w.onMouseButton(x, y, button, pressed);
		}
		return bTaken;
	}

	@Override
	public boolean onMouseMove(int x, int y)
	{
		if (!visible)
			return false;
		boolean bTaken = false;
		for (Widget w : m_vTabs.get(m_iCurTab))
			if (w.visible && w.enabled)
				bTaken |= w.onMouseMove(x, y);
		return bTaken;
	}
}
