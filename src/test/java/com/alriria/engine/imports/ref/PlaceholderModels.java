/*
 * For each MODELS row, box writes a COLLADA document for a textured box, ColladaParser parses it,
 * and RefColladaConverter turns it into a RefModel with a fresh ResourceLibrary and saves it under
 * src/main/assets. The worm's COLLADA text is also written to src/test/resources, where the
 * COLLADA importer's placeholder lives. All paths are relative, so the working directory decides
 * where the files land. An IOException from any write ends the run, and the files written before
 * it stay in place.
 */
package com.alriria.engine.imports.ref;

import com.alriria.engine.imports.collada.ColladaParser;
import com.alriria.engine.model.ResourceLibrary;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One-off tool (not a test) that made the placeholder models: a textured box each, written as
 * COLLADA and turned into .ref files by RefColladaConverter. Run from the project root with
 * target/classes, target/test-classes and android-all on the class path.
 */
public class PlaceholderModels {
	
	/**
	 * Each half size h becomes ±h on its axis, so "100 100 0.5" gives a box of 200 × 200 × 1 and
	 * "0.08 3 0.08" a thin rod 6 long.
	 */
	private static final String[][] MODELS = {
		// file under src/main/assets, half sizes x y z, texture
		{"models/background/skysea_water_static.ref", "100 100 0.5", "skysea_textures_water_512x512.png"},
		{"models/background/dome_basic.ref", "60 60 60", "sky_blue.png"},
		{"models/rod_and_reel/rod/rod.ref", "0.08 3 0.08", "rod_mod_256x256.png"},
		{"models/rod_and_reel/handle/handle.ref", "1 0.3 0.3", "rod_mod_256x256.png"},
		{"models/bait/chumhead.ref", "6 6 6", "chumcolor.png"},
		{"models/bait/chumbody.ref", "8 5 5", "chumcolor.png"},
		{"models/bait/chumtail.ref", "5 3 6", "chumcolor.png"},
		{"models/bait/worm.ref", "40 6 6", "worm.png"},
		{"models/bait/minnow.ref", "40 12 6", "minnow.png"},
		{"models/bait/shrimp.ref", "30 10 10", "shrimp.png"},
		{"models/fish/cod/cod1.ref", "60 25 12", "cod_0256x0128.png"},
		{"models/fish/salmon/salmon1.ref", "70 20 12", "salmon_0256x0064.png"},
		{"models/fish/grouper/grouper1.ref", "60 35 20", "grouper_0256x0128.png"},
		{"models/fish/mackerel/mackerel1.ref", "50 15 8", "mackeral_0256x0128.png"},
		{"models/fish/guppy/guppy1.ref", "40 15 6", "guppy_0256x0128.png"},
		{"models/fish/dogfish/dogfish1.ref", "80 15 10", "dogfish_0256x0128.png"},
		{"models/fish/whitefish/whitefish1.ref", "50 18 10", "whitefish_0256x0128.png"}
	};
	
	public static void main(String[] args) throws IOException {
		for (String[] model : MODELS) {
			// Split on single spaces, so the size string must hold at least three numbers
			// separated by exactly one space each.
			String[] size = model[1].split(" ");
			String dae = box(Float.parseFloat(size[0]), Float.parseFloat(size[1]), Float.parseFloat(size[2]), model[2]);
			RefModel refModel = RefColladaConverter.buildRefModel(new ResourceLibrary(),
					ColladaParser.parse(new ByteArrayInputStream(dae.getBytes("UTF-8"))));
			RefColladaConverter.saveRefFile(refModel, "src/main/assets/" + model[0]);
			if (model[0].endsWith("worm.ref")) {
				// the COLLADA importer's own placeholder
				FileOutputStream out = new FileOutputStream("src/test/resources/models/worm.dae");
				out.write(dae.getBytes("UTF-8"));
				out.close();
			}
		}
	}
	
	/**
	 * A box centred on the origin: 8 corners, 6 faces of 2 triangles, one normal per face and the
	 * whole texture on each face.
	 */
	static String box(float x, float y, float z, String texture) {
		// Each number is followed by a space; the trailing one is trimmed when the document is
		// built.
		StringBuilder positions = new StringBuilder();
		// Bits 0, 1 and 2 of the corner index pick the sign of x, y and z: corner 5 (binary 101)
		// is (x, -y, z) and corner 0 is (-x, -y, -z).
		for (int corner = 0; corner < 8; corner++) {
			positions.append((corner & 1) == 0 ? -x : x).append(' ')
					.append((corner & 2) == 0 ? -y : y).append(' ')
					.append((corner & 4) == 0 ? -z : z).append(' ');
		}
		// corners of each face, counter-clockwise seen from outside, and its normal
		int[][] faces = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
		// Normals in face order are -x, +x, -y, +y, -z, +z, so face k uses normal k: face 0's
		// corners 0, 4, 6 and 2 all have bit 0 clear, so they lie on -x.
		String normals = "-1 0 0 1 0 0 0 -1 0 0 1 0 0 0 -1 0 0 1";
		StringBuilder p = new StringBuilder();
		// Splits each quad a, b, c, d into the triangles a, b, c and a, c, d.
		int[] triangleCorners = {0, 1, 2, 0, 2, 3};
		for (int face = 0; face < 6; face++) {
			for (int corner : triangleCorners) {
				// Each vertex gets three indices, matching input offsets 0, 1 and 2: the position
				// corner, the normal (the face number) and the UV (the quad corner, so quad corner
				// 0 takes uv 0 0 and quad corner 2 takes 1 1). That makes 6 faces × 6 vertices =
				// 36 triples.
				p.append(faces[face][corner]).append(' ').append(face).append(' ').append(corner).append(' ');
			}
		}
		// The counts in the document must match what was built: 24 position floats over 8 corners,
		// 18 normal floats over 6 normals, 8 UV floats over 4 pairs, and 12 triangles.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<COLLADA xmlns=\"http://www.collada.org/2005/11/COLLADASchema\" version=\"1.4.1\">\n"
			+ "  <library_images><image id=\"image\"><init_from>" + texture + "</init_from></image></library_images>\n"
			+ "  <library_effects><effect id=\"effect\"><profile_COMMON><technique sid=\"common\"><lambert>\n"
			+ "    <ambient><color>0.2 0.2 0.2 1</color></ambient>\n"
			+ "    <diffuse><texture texture=\"image\" texcoord=\"uv\"/></diffuse>\n"
			+ "  </lambert></technique></profile_COMMON></effect></library_effects>\n"
			+ "  <library_materials><material id=\"material\"><instance_effect url=\"#effect\"/></material></library_materials>\n"
			+ "  <library_geometries><geometry id=\"box\"><mesh>\n"
			+ "    <source id=\"positions\"><float_array id=\"positions-array\" count=\"24\">" + positions.toString().trim()
			+ "</float_array><technique_common><accessor source=\"#positions-array\" count=\"8\" stride=\"3\"/></technique_common></source>\n"
			+ "    <source id=\"normals\"><float_array id=\"normals-array\" count=\"18\">" + normals
			+ "</float_array><technique_common><accessor source=\"#normals-array\" count=\"6\" stride=\"3\"/></technique_common></source>\n"
			+ "    <source id=\"uvs\"><float_array id=\"uvs-array\" count=\"8\">0 0 1 0 1 1 0 1"
			+ "</float_array><technique_common><accessor source=\"#uvs-array\" count=\"4\" stride=\"2\"/></technique_common></source>\n"
			+ "    <vertices id=\"box-vertices\"><input semantic=\"POSITION\" source=\"#positions\"/></vertices>\n"
			+ "    <triangles material=\"material\" count=\"12\">\n"
			+ "      <input semantic=\"VERTEX\" source=\"#box-vertices\" offset=\"0\"/>\n"
			+ "      <input semantic=\"NORMAL\" source=\"#normals\" offset=\"1\"/>\n"
			+ "      <input semantic=\"TEXCOORD\" source=\"#uvs\" offset=\"2\"/>\n"
			+ "      <p>" + p.toString().trim() + "</p>\n"
			+ "    </triangles>\n"
			+ "  </mesh></geometry></library_geometries>\n"
			+ "  <library_visual_scenes><visual_scene id=\"scene\"><node id=\"node\"><instance_geometry url=\"#box\">"
			+ "<bind_material><technique_common><instance_material symbol=\"material\" target=\"#material\"/></technique_common>"
			+ "</bind_material></instance_geometry></node></visual_scene></library_visual_scenes>\n"
			+ "  <scene><instance_visual_scene url=\"#scene\"/></scene>\n"
			+ "</COLLADA>\n";
	}
}
