/*
 * Stand-in, for this project, for the native font library fntmangr, the Grandroid renderer that
 * NativeLibLoader loads. It takes the font data the app hands it and keeps its size; it renders
 * nothing.
 */
#include <jni.h>

static jint loaded_font_length = 0;

JNIEXPORT void JNICALL
Java_org_renvaren_app_lib_common_nativelib_NativeLibLoader_initMobile(JNIEnv *env, jclass cls, jbyteArray font_data, jint length)
{
    (void) cls;
    loaded_font_length = font_data != NULL ? (*env)->GetArrayLength(env, font_data) : 0;
    if (length < loaded_font_length) {
        loaded_font_length = length;
    }
}
