package gpu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the GPU, which cannot be had here: a GL10, GL11 and GL11Ext that hands out texture
 * ids, answers GL_NO_ERROR and counts each call by name (draws are glDrawTexfOES). Whoever drives
 * the GL thread hands gl to the renderer's callbacks.
 */
public class GLStandIn implements InvocationHandler {

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class,
			GL11.class, GL11Ext.class }, this);

	private final Map<String, Integer> calls = new HashMap<String, Integer>();
	private int lastTextureId = 0;

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		Integer count = calls.get(method.getName());
		calls.put(method.getName(), count == null ? 1 : count + 1);
		if (method.getName().equals("glGenTextures")) {
			int[] textures = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				textures[(Integer) args[2] + i] = ++lastTextureId;
			}
		}
		// Every int call returns 0 (GL_NO_ERROR), glGetError included, whatever a real GL would
		// return.
		if (method.getReturnType() == int.class) {
			return GL10.GL_NO_ERROR;
		}
		if (method.getReturnType() == boolean.class) {
			return false;
		}
		return null;
	}

	public synchronized int count(String methodName) {
		Integer count = calls.get(methodName);
		return count == null ? 0 : count;
	}
}
