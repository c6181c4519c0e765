/*
 * Checks NativeLib's two random calls: within their bounds once the library is loaded, and an
 * UnsatisfiedLinkError when called on a NativeLib class from a loader that never loaded it.
 */
package SyvaRa.SpeedForgeDemo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;

/** NativeLib's library, loaded as a caller does (the build points java.library.path at it). */
public class NativeLibTest
{
	@Test
	public void BothCallsStayInTheirRangeOnceTheLibraryIsLoaded()
	{
		System.loadLibrary("nativelib");
		NativeLib lib = new NativeLib();
		boolean bMin = false, bMax = false, bFraction = false;
		// 10000 draws must stay within bounds, reach both ends of the int range, so both -3 and 4
		// are included, and yield some non-whole float.
		for (int i = 0; i < 10000; i++)
		{
			int r = lib.GetRandomInt(-3, 4);
			assertTrue(r >= -3 && r <= 4);
			bMin |= r == -3;
			bMax |= r == 4;
			float f = lib.GetRandomFloat(1.5f, 9.5f);
			assertTrue(f >= 1.5f && f <= 9.5f);
			bFraction |= f != (int) f;
		}
		assertTrue(bMin && bMax && bFraction);
	}

	@Test
	public void ACallBeforeLoadingThrowsUnsatisfiedLinkError() throws Exception
	{
		// a class loader of its own has loaded no library for its NativeLib
		URL classes = NativeLib.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent the new loader defines its own NativeLib from the same classes
		// location, so no library is bound to it.
		Class<?> c = new URLClassLoader(new URL[] { classes }, null).loadClass(NativeLib.class.getName());
		try
		{
			c.getMethod("GetRandomInt", int.class, int.class).invoke(c.getConstructor().newInstance(), 1, 2);
			fail();
		} catch (InvocationTargetException e)
		{
			// Reflection wraps the link error in InvocationTargetException.
			assertTrue(e.getCause() instanceof UnsatisfiedLinkError);
		}
	}
}
