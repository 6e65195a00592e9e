// Stand-in for the phone's GPU: one proxy that is both GL10 (what AndroidGraphics' surface callbacks get)
// and libGDX's GL20. It reports "OpenGL ES 2.0", hands out fresh names from glGen*/glCreate*, compiles and
// links every shader, gives a few sane limits from glGetIntegerv and does nothing for the rest.
package standin;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

public final class FakeGL implements InvocationHandler {
    private int nextName = 1;

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[] {GL20.class, GL10.class}, new FakeGL());
    }

    @Override
    public synchronized Object invoke(Object proxy, Method m, Object[] a) {
        String name = m.getName();
        Class<?> type = m.getReturnType();
        switch (name) {
            case "glGetString":
                int what = (Integer) a[0];
                return what == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : what == GL20.GL_EXTENSIONS ? "" : "stand-in";
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int status = (Integer) a[1];
                put(a, status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS ? 1 : 0, 1);
                return null;
            case "glGetIntegerv":
                int limit = (Integer) a[0];
                put(a, limit == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : limit == GL20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 0, 1);
                return null;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == a[0];
            case "toString":
                return "FakeGL";
        }
        if (name.startsWith("glGen") || name.startsWith("glCreate")) {
            if (type == int.class) return nextName++;
            put(a, -1, a.length > 0 && a[0] instanceof Integer ? (Integer) a[0] : 0);
        }
        if (type == boolean.class) return false;
        if (type == String.class) return "";
        if (type == int.class) return 0;
        return null;
    }

    // Writes count values (fresh names when value is -1) into the call's IntBuffer or int[] (with offset).
    private void put(Object[] a, int value, int count) {
        for (int i = 0; i < a.length; i++) {
            if (!(a[i] instanceof IntBuffer || a[i] instanceof int[])) continue;
            for (int k = 0; k < count; k++) {
                int v = value == -1 ? nextName++ : value;
                if (a[i] instanceof IntBuffer) ((IntBuffer) a[i]).put(((IntBuffer) a[i]).position() + k, v);
                else ((int[]) a[i])[(Integer) a[i + 1] + k] = v;
            }
            return;
        }
    }
}
