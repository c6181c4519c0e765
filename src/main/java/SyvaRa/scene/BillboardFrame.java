package SyvaRa.scene;

/**
 * One animation frame: the drawable's name and resource id, its GL texture once fetched (0 until
 * then), how long it shows, and an optional blend of its own.
 */
public class BillboardFrame
{
	public String texName;
	public float time;
	public int iResourceTexId;
	public int idTex = 0;
	public int m_blendSrc;
	public int m_blendDst;
	public boolean m_bBlend = false;
}
