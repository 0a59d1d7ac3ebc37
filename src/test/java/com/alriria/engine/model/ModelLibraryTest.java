/*
 * Loads the game's models through ModelLibrary with the application context and checks which
 * models and fish folders a location brings in. Location 1 comes from a GameData built on the same
 * context. loadModels(location) loads that location's fish plus the guppy, while loadModels() with
 * no location loads every fish folder. Fish are then built from the library, directly or through
 * FishFactory, to check that each gets one model with the expected texture.
 */
package com.alriria.engine.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alriria.fishing.Fish;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.GameData;
import com.alriria.fishing.bait.ChumHead;
import com.alriria.fishing.fish.Guppy;
import com.alriria.fishing.levels.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelLibraryTest {

	/** Every model the game takes loads, and the guppy, the fallback fish, with its texture. */
	@Test
	public void loadsTheModelsTheGameTakes() {
		Context context = RuntimeEnvironment.getApplication();
		// getLocation(1) is the bay, the first location.
		Location bay = new GameData(context, null, null).getLevels().getLocations().getLocation(1);
		ModelLibrary library = new ModelLibrary(context, null, null, null);
		library.loadModels(bay);

		assertNotNull(library.getBackgroundModel());
		assertNotNull(library.getDomeModel());
		assertNotNull(library.getWaterModel());
		assertNotNull(library.getLineModel());
		// The pole is built from the library as a PoleModel instead of being fetched by path.
		assertNotNull(new PoleModel(library).getModel());
		assertNotNull(library.getModel("models/rod_and_reel/handle/handle.ref"));
		assertNotNull(library.getModel("models/bait/shrimp.ref"));
		// No assert follows; the test fails only if loading the chum head's texture from the
		// library throws.
		ChumHead.loadModelTexture(library);

		Fish guppy = new Guppy(library);
		FishModel fishModel = guppy.getFishModel();
		// The guppy's FishModel holds exactly one model, and getModel's root shape node names its
		// texture.
		assertEquals(1, fishModel.getModelCount());
		assertEquals("guppy_0256x0128.png", fishModel.getModel().getRootShapeNode().getTextureResourceName());
	}

	/**
	 * A location loads its own fish and the guppy; the bay names no sky, so the dome keeps its own.
	 * The bay is the tutorial's water, so its dogfish, whitefish and mackerel (ids 1, 6, 7) load.
	 */
	@Test
	public void aLocationLoadsOnlyItsOwnFish() {
		Context context = RuntimeEnvironment.getApplication();
		Location bay = new GameData(context, null, null).getLevels().getLocations().getLocation(1);
		ModelLibrary library = new ModelLibrary(context, null, null, null);
		library.loadModels(bay);

		// Cod and mackerel load for the bay and the guppy always does; the null results below show
		// that salmon and grouper are skipped.
		assertNotNull(library.getModelFolder("models/fish/cod"));
		assertNotNull(library.getModelFolder("models/fish/mackerel"));
		assertNotNull(library.getModelFolder("models/fish/guppy"));
		assertNull(library.getModelFolder("models/fish/salmon"));
		assertNull(library.getModelFolder("models/fish/grouper"));
		for (int fishId : new int[] {Fish.DOGFISH, Fish.WHITEFISH, Fish.MACKREL}) {
			// Each fish is built by its numeric id from the folders loaded above.
			assertEquals(1, FishFactory.buildFish(library, fishId).getFishModel().getModelCount());
		}
		assertEquals("dogfish_0256x0128.png", FishFactory.buildFish(library, Fish.DOGFISH).getFishModel().getModel()
				.getRootShapeNode().getTextureResourceName());
		assertEquals("sky_blue.png", library.getDomeModel().getRootShapeNode().getTextureResourceName());
	}

	/** Without a location no fish is skipped. */
	@Test
	public void loadingWithoutALocationLoadsEveryFish() {
		ModelLibrary library = new ModelLibrary(RuntimeEnvironment.getApplication(), null, null, null);
		// Without a location, salmon loads too, although the bay leaves it out.
		library.loadModels();

		assertNotNull(library.getModelFolder("models/fish/salmon"));
		assertNotNull(library.getModelFolder("models/fish/guppy"));
	}
}
