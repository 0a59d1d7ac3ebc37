package com.alriria.fishing.fish;

import static org.junit.Assert.assertEquals;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FishChumTest {

	/** A species eats its own servings of chum and is drawn to it from its own share of the chum's range. */
	@Test
	public void eachSpeciesTakesItsOwnShareOfChumFromItsOwnRange() {
		ModelLibrary library = new ModelLibrary(RuntimeEnvironment.getApplication(), null, null, null);
		Fish jau = new Jau(library, 1f, 150);
		assertEquals(4, jau.getChumConsumption());
		assertEquals(2f, jau.getChumRangeModifier(), 0f);
		Fish peacockBass = new PeacockBass(library, 1f, 10);
		assertEquals(2, peacockBass.getChumConsumption());
		assertEquals(1.2f, peacockBass.getChumRangeModifier(), 0f);
	}
}
