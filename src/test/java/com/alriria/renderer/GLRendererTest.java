/*
 * Runs GLRenderer against a GL10 that only logs its calls, with the models for location 1 loaded
 * from the shipped game data. After onSurfaceCreated the renderer reports its resources as not
 * loaded. The first onDrawFrame must upload one texture per library resource and apply a worm
 * model's pending position to its transformation node. It must also place that node under the
 * camera model's root node and draw the model.
 */
package com.alriria.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alriria.engine.model.Color;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.engine.scenegraph.TransformationNode;
import com.alriria.fishing.GameData;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLRendererTest {

	/**
	 * A GL10 that only records the calls made on it.
	 */
	private static GL10 recordingGl(final List<String> calls) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					// Each call is logged as its method name plus Arrays.deepToString of its
					// arguments, so glTranslatef(1f, 2f, 3f) becomes "glTranslatef[1.0, 2.0,
					// 3.0]". A call with no arguments gets null args and logs the bare name.
					calls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
					return null;
				});
	}

	@Test
	public void aQueuedMoveReachesTheSceneGraphWithTheFrameAndIsDrawn() {
		Context context = RuntimeEnvironment.getApplication();
		ModelLibrary library = new ModelLibrary(context, null, null, null);
		library.loadModels(new GameData(context, null, null).getLevels().getLocations().getLocation(1));
		Scene scene = new Scene();
		GLRenderer renderer = new GLRenderer(RuntimeEnvironment.getApplication(), null, null, library, scene, null,
				new Color(), null);
		List<String> calls = new ArrayList<String>();
		GL10 gl = recordingGl(calls);

		// A new surface needs every texture uploaded, which the next frame does.
		renderer.onSurfaceCreated(gl, null);
		assertFalse(renderer.modelResourcesLoaded());

		Model worm = library.getModel("models/bait/worm.ref");
		scene.addModel(worm);
		worm.setPosition(1f, 2f, 3f);
		TransformationNode node = (TransformationNode) worm.getRootModelNode();
		// setPosition has not reached the node yet: y stays 0 until a frame is drawn.
		assertEquals(0f, node.transformPosition.y, 0f);

		renderer.onDrawFrame(gl);
		assertTrue(renderer.modelResourcesLoaded());
		int uploads = 0;
		for (String call : calls) {
			// Each logged glGenTextures call counts as one upload.
			uploads += call.startsWith("glGenTextures") ? 1 : 0;
		}
		// every texture the models name is there to upload
		assertEquals(library.getResourceLibrary().getResources().size(), uploads);
		assertEquals(2f, node.transformPosition.y, 0f);
		assertEquals(scene.getCameraModel().getRootModelNode(), node.getParent());
		assertTrue(calls.contains("glTranslatef[1.0, 2.0, 3.0]"));
		// GL10.GL_TRIANGLES with 36 vertices from index 0 is 12 triangles.
		assertTrue(calls.contains("glDrawArrays[" + GL10.GL_TRIANGLES + ", 0, 36]"));
	}
}
