package SyvaRa.GUI;

/**
 * A picture: its frames, animated as Widget.drawQuad does.
 */
public class Image extends Widget
{
	public Image(float x, float y, float w, float h, String name)
	{
		setPosition(x, y);
		setSize(w, h);
	}

	@Override
	public void draw()
	{
		drawQuad(xPos, yPos, xPos + width, yPos + height);
	}
}
