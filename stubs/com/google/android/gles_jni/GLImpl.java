// Stand-in for android-all's GLImpl, whose static initialiser needs native code the JVM lacks. EGL10's
// constants build an EGLContextImpl, which makes a GLImpl; javax.* stays outside Robolectric's sandbox,
// so this copy (target/classes comes before android-all on the class path) is the one loaded.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
