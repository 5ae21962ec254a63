package device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GPU (the device; Robolectric has none): one object that is both
 * libGDX's GL20 and Android's GL10. It draws nothing. Shaders compile and programs link, the
 * glGen and glCreate calls and uniform and attribute lookups hand out fresh ids, and everything
 * else answers zero, false or an empty string. It counts the shader programs not yet deleted.
 */
public final class Gpu {
    private static final AtomicInteger programs = new AtomicInteger();

    private Gpu() {
    }

    /** Shader programs created and not deleted since this class was loaded, on every GPU stand-in. */
    public static int programs() {
        return programs.get();
    }

    public static Object create() {
        AtomicInteger ids = new AtomicInteger();
        return Proxy.newProxyInstance(Gpu.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                // Compile and link status always read as success, so a shader a real GPU would
                // reject still compiles here.
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("glCreateProgram") || name.equals("glDeleteProgram")) {
                programs.addAndGet(name.equals("glCreateProgram") ? 1 : -1);
            }
            if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            if (type == int.class) {
                boolean handsOutId = name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location");
                return handsOutId ? ids.incrementAndGet() : 0;
            }
            if (type == boolean.class) {
                return name.equals("equals") ? proxy == args[0] : false;
            }
            if (type == String.class) {
                return name.equals("toString") ? "GPU stand-in" : "";
            }
            if (type == float.class) {
                return 0f;
            }
            return null;
        });
    }
}
