package com.alriria.engine.animation;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.Fish;
import com.alriria.fishing.bait.Chum;
import com.alriria.fishing.bait.ChumBody;
import com.alriria.fishing.bait.ChumFactory;
import com.alriria.fishing.bait.ChumHead;
import com.alriria.fishing.bait.ChumTail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Owns every thrown piece of chum: keeps the list, adds and removes each piece's model in the
 * scene, and keeps chumRange matching the number of pieces.
 */
public class ChumController extends AnimationController {
	private static final float FISH_HEIGHT = -13.0f;
	private static final int MSEC_PER_SECOND = 1000;
	private static final float DEFAULT_RANGE = 1.5f;
    private static final float INITIAL_CHUM_RANGE = 40.0f;

	private long elapsedTime;
	private Position centerPosition = new Position(0.0f, 0.0f, 0.0f);
	private long timeSinceLastMovementChange = 0;
	private boolean animationActive = false;
	private List<Chum> chumList = new ArrayList<Chum>();

    private float chumRange = INITIAL_CHUM_RANGE;

	private final String LOG_TAG = "ChumController";

    private FishingController fishingController;

    private ChumFactory chumFactory;

    public ChumController(FishingController fishingController) {
        this.fishingController = fishingController;

        ModelLibrary modelLibrary = fishingController.getModelLibrary();

        chumFactory = new ChumFactory(modelLibrary);

        ChumHead.loadModelTexture(modelLibrary);
        ChumBody.loadModelTexture(modelLibrary);
        ChumTail.loadModelTexture(modelLibrary);
	}

    public synchronized int getNumberOfChum() {
        return chumList.size();
    }

    /**
     * The range is recalculated once, after all pieces are added. A count of zero or less adds
     * nothing but still recalculates the range.
     */
    public void throwChum(float chumOffsetFromBoat, float heading, int numberOfChum) {
		for (int i=0; i < numberOfChum; i++) {
            throwChum(chumOffsetFromBoat, heading);
		}
        chumRange = calcChumRange();
	}

    /**
     * The piece goes into the list before its model is added to the scene and before it is thrown.
     */
    private synchronized void throwChum(float chumOffsetFromBoat, float heading) {
        // create the chum
        Chum chum = chumFactory.buildChum();

        // add the chum to our list
        chumList.add(chum);
        // add the model to the scene
        Scene scene = fishingController.getScene();
        scene.addModel(chum.getModel());
        // throw the chum
        chum.throwChum(chumOffsetFromBoat, heading);
    }

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		timeSinceLastMovementChange = 0;
		animationActive = true;

		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		animationActive = false;

		super.stopAnimation();
	}

	@Override
	public void resumeAnimation() {
		animationActive = true;

		super.resumeAnimation();
	}

	@Override
	public void update(long timeSinceLastUpdate) {
		if (animationActive == true) {
			// update the elapsed and time since last movement change
			elapsedTime += timeSinceLastUpdate;
			timeSinceLastMovementChange += timeSinceLastUpdate;

			updateChum(timeSinceLastUpdate);

		}
	}

	/**
	 * Synchronized with throwing, removing and clearing, so the list cannot change while it is
	 * iterated.
	 */
	public synchronized void updateChum(long timeSinceLastUpdate) {
        Iterator<Chum> fPos = chumList.iterator();

        while(fPos.hasNext()) {
            Chum chum = fPos.next();
            chum.update(timeSinceLastUpdate);
        }
	}

	@Override
	public void reset() {
		elapsedTime = 0;
		timeSinceLastMovementChange = 0;
	}

	public synchronized void removeChum(Chum chum) {
		if (chum != null) {
			chumList.remove(chum);
            // remove the model from the scene
            Scene scene = fishingController.getScene();
            Model model = chum.getModel();
            if (model != null) {
                scene.removeModel(model);
            }
            // Removing a piece shrinks the spread. With one or no pieces left, the range is back
            // to 40.
            chumRange = calcChumRange();
		}
	}

	public synchronized void clear() {
		stopAnimation();
		reset();

        // remove chum models from scene
        Scene scene = fishingController.getScene();
        Iterator<Chum> fPos = chumList.iterator();
        while(fPos.hasNext()) {
            Chum chum = fPos.next();
            Model model = chum.getModel();
            if (model != null) {
                scene.removeModel(model);
            }
        }
		chumList.clear();
        // This matches what calcChumRange gives for an empty list.
        chumRange = INITIAL_CHUM_RANGE;
	}

	/**
	 * Returns null when there is no chum. On equal distances the piece earlier in the list wins.
	 * The -1 start value marks "nothing found yet".
	 */
	public synchronized Chum getNearestChum(Fish fish) {
        float shortestDistance = -1;
        Chum shortestDistanceChum = null;
        if (!chumList.isEmpty()) {
            Iterator<Chum> fPos = chumList.iterator();
            while(fPos.hasNext()) {
                Chum chum = fPos.next();
                float distance = fish.distanceTo(chum.position);
                if (shortestDistance < 0 || distance < shortestDistance) {
                    shortestDistance = distance;
                    shortestDistanceChum = chum;
                }
            }
        }

		return shortestDistanceChum;
	}

    /**
     * Recalculate the radius of the chum spread on the water.
     * @return the new chum range
     */
    private synchronized float calcChumRange() {
        // a single piece of chum covers a circle with a radius of 40. More than one
        // piece of chum will spread. e.g., 2 pieces of chum occupy 1.25 times the
        // area of a single piece of chum.
        float areaAdjustmentPerAdditionalChum = 0.25f;
        float range = INITIAL_CHUM_RANGE;
        int numberOfPiecesOfChum = chumList.size();
        // The 3.14 cancels out in the end, so range = 40 * sqrt(1 + 0.25 * (n - 1)). For example,
        // 3 pieces give 40 * sqrt(1.5), about 49.0.
        float rangeAreaPerChum = range * range * 3.14f;
        if (numberOfPiecesOfChum > 1) {
            // additional area is equal to the area of a single piece of chum times the adjustment times
            // the number of additional pieces of chum.
            rangeAreaPerChum += areaAdjustmentPerAdditionalChum * (numberOfPiecesOfChum - 1) * rangeAreaPerChum;
        }
        // now that we've calculated the area, reverse the range formula to calc
        // the new range
        // area = PIE * range^2;
        // range^2 = area / PIE;
        // range = sqrt(area/PIE)
        range = (float)Math.sqrt((double)(rangeAreaPerChum / 3.14f));

        return range;
    }

    public float getChumRange() {
        return chumRange;
    }
}
