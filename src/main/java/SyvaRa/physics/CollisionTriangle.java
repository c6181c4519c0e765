package SyvaRa.physics;

/**
 * The last collision triangle a hover touched; -1 means none.
 */
public class CollisionTriangle
{
	public int tri_id = -1;
}
