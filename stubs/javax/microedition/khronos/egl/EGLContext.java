// Stand-in for android-all's EGLContext, whose EGL (EGLImpl) needs native code the JVM lacks.
// Its EGL10 reports one config from eglChooseConfig and answers false/0/null to everything else.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, m, a) -> {
                if (m.getName().equals("eglChooseConfig")) {
                    EGLConfig[] configs = (EGLConfig[]) a[2];
                    if (configs != null && configs.length > 0) configs[0] = new EGLConfig() {};
                    if (a[4] != null) ((int[]) a[4])[0] = 1;
                    return true;
                }
                Class<?> t = m.getReturnType();
                return t == boolean.class ? Boolean.FALSE : t == int.class ? (Object) 0 : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
