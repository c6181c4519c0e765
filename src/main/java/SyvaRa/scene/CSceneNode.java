package SyvaRa.scene;

/**
 * Base of everything the app draws each frame: Render draws the node itself, OnRender is the
 * node's own extra drawing.
 */
public class CSceneNode
{
	protected boolean m_bRendering = true;

	public void EnableRendering(boolean bSet)
	{
		m_bRendering = bSet;
	}

	public void OnRender(float deltaTime)
	{
	}

	public void Render()
	{
	}
}
