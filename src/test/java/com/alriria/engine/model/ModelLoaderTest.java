/*
 * Loads one placeholder model through each of ModelLoader's three entry points, an asset
 * reference, a Collada stream and an X3D stream, and checks that each comes out as the same kind
 * of textured box, told apart only by texture and width.
 */
package com.alriria.engine.model;

import static org.junit.Assert.assertEquals;

import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.TriMesh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {

	/**
	 * Each placeholder is a textured box: one mesh of 12 triangles, spelled out as 36 vertices.
	 */
	private static void assertBox(Model model, String texture, float halfWidth) {
		Node shape = (Node) model.getRootShapeNode();
		assertEquals(texture, shape.getTextureResourceName());
		TriMesh mesh = (TriMesh) shape.getChild(0);
		assertEquals(36, mesh.getNumberOfVertices());
		// Starting at 0 makes the result the largest positive coordinate, which for a box centred
		// on the origin is its half width, 40 for the worm.
		float maxX = 0f;
		// Steps by 3 over the first 108 floats, reading the first of each group of three.
		for (int i = 0; i < 36 * 3; i += 3) {
			maxX = Math.max(maxX, mesh.getVertexBuffer().get(i));
		}
		assertEquals(halfWidth, maxX, 0f);
	}

	@Test
	public void eachImporterTurnsItsPlaceholderIntoABox() {
		Model ref = ModelLoader.loadModelAsset(RuntimeEnvironment.getApplication(), new ResourceLibrary(), "models/bait/worm.ref");
		assertBox(ref, "worm.png", 40f);
		assertEquals("models/bait/worm.ref", ref.getName());

		// The count 2 passed here is expected back as two rotations on the model.
		Model dae = ModelLoader.loadColladaModel(new ResourceLibrary(), getClass().getResourceAsStream("/models/worm.dae"), 2);
		assertBox(dae, "worm.png", 40f);
		assertEquals(2, dae.getRotations().size());

		Model x3d = ModelLoader.loadX3DModel(new ResourceLibrary(), getClass().getResourceAsStream("/models/cube.x3d"));
		assertBox(x3d, "minnow.png", 1f);
	}
}
