package SyvaRa.SpeedForgeDemo;

/**
 * Calls throw UnsatisfiedLinkError unless the native library has been loaded first.
 */
public class NativeLib {

	public native int GetRandomInt( int iMin, int iMax );
	public native int GetRandomFloat( float fMin, float fMax );

}
