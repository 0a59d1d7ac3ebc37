/*
 * Checks that the shipped difficulty levels parse with index 4 the highest and Normal at index 2.
 * A Difficulty element with unreadable numbers is kept with its level and size modifier at 0,
 * while other elements are ignored. A wrong root element or malformed XML parses to null.
 */
package com.alriria.fishing.difficulty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DifficultyLevelParserTest {

	@Test
	public void shippedLevelsParseWithTheDefaultInRange() {
		DifficultyLevels levels = DifficultyLevelParser.parseAsset(RuntimeEnvironment.getApplication());
		assertEquals(4, levels.getMaxIndex());
		Difficulty normal = levels.getDifficulty(2);
		assertEquals("Normal", normal.getName());
		assertEquals(3, normal.getLevel());
		assertEquals(1.0f, normal.getSizeModifier(), 0.0f);
	}

	@Test
	public void badValuesAndOtherChildrenAreSkippedAndAWrongRootGivesNull() {
		String xml = "<DifficultyLevels><Other/><Difficulty name='x' level='a' sizeModifier='b'/></DifficultyLevels>";
		DifficultyLevels levels = DifficultyLevelParser.parse(new ByteArrayInputStream(xml.getBytes()));
		// Only the Difficulty element became an entry, at index 0, so 0 is also the highest index.
		assertEquals(0, levels.getMaxIndex());
		assertEquals(0, levels.getDifficulty(0).getLevel());
		assertEquals(0.0f, levels.getDifficulty(0).getSizeModifier(), 0.0f);

		assertNull(DifficultyLevelParser.parse(new ByteArrayInputStream("<Levels/>".getBytes())));
		assertNull(DifficultyLevelParser.parse(new ByteArrayInputStream("<broken".getBytes())));
	}
}
