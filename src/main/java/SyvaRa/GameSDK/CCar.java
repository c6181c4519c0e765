package SyvaRa.GameSDK;

import SyvaRa.scene.CMagMeshObject;

/**
 * A racer, as the racecourse's Vehicle record holds it. Every racer here is a hover: CBaseHover
 * drives it.
 */
public class CCar extends CMagMeshObject
{
}
