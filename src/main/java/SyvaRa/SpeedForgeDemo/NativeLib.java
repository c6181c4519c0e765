package SyvaRa.SpeedForgeDemo;

/**
 * Calls throw UnsatisfiedLinkError unless the native library has been loaded first.
 * The library is nativelib: System.loadLibrary("nativelib"), with java.library.path at it.
 */
public class NativeLib {

	public native int GetRandomInt( int iMin, int iMax );
	public native float GetRandomFloat( float fMin, float fMax );

}
