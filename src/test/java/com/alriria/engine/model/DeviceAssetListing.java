package com.alriria.engine.model;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's AssetManager, listing a folder as a device does: the names directly in it, where the
 * host gives every file below it ("cod/cod1.ref" in "models/fish").
 */
@Implements(AssetManager.class)
public class DeviceAssetListing extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] entries = ShadowArscAssetManager14.nativeList(ptr, path);
		if (entries == null) {
			return null;
		}
		Set<String> names = new LinkedHashSet<String>();
		for (String entry : entries) {
			int slash = entry.indexOf('/');
			names.add(slash < 0 ? entry : entry.substring(0, slash));
		}
		return names.toArray(new String[names.size()]);
	}
}
