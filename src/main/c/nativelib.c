/*
 * NativeLib's library (libnativelib.so): the two random number calls of
 * SyvaRa.SpeedForgeDemo.NativeLib. The caller loads it with System.loadLibrary("nativelib").
 */
#include <jni.h>
#include <stdlib.h>
#include <time.h>

static int s_bSeeded = 0;

static double Random01(void)
{
	if (!s_bSeeded) {
		srand((unsigned)time(NULL));
		s_bSeeded = 1;
	}
	/* RAND_MAX + 1 keeps the result below 1 */
	return rand() / ((double)RAND_MAX + 1.0);
}

/* a whole number from iMin to iMax, both included */
JNIEXPORT jint JNICALL Java_SyvaRa_SpeedForgeDemo_NativeLib_GetRandomInt(JNIEnv *env, jobject obj, jint iMin, jint iMax)
{
	return iMin + (jint)(Random01() * ((double)iMax - iMin + 1.0));
}

/* a value from fMin up to fMax */
JNIEXPORT jfloat JNICALL Java_SyvaRa_SpeedForgeDemo_NativeLib_GetRandomFloat(JNIEnv *env, jobject obj, jfloat fMin, jfloat fMax)
{
	return (jfloat)(fMin + Random01() * (fMax - fMin));
}
