/*
 * Simulates the fish in a fishing scene. Each active update adds the frame time to a timer. After
 * more than CHANGE_MOVEMENT_INTERVAL milliseconds, every swimming fish re-decides its heading:
 * toward chum, toward the bait, back toward the center, or a random wander. Every fish is then
 * advanced as swimming or jumping, or removed when marked for deletion. Bait queries count or pick
 * fish within a radius scaled by the bait's bite data. The fish list is shared state guarded by
 * synchronized methods. It can be written to a colon-delimited string and rebuilt from one, and
 * added fish have their models placed in the controller's scene.
 */
package com.alriria.engine.animation;

import android.content.Context;
import android.util.Log;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.Fishing;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BiteData;
import com.alriria.fishing.bait.Chum;
import com.alriria.fishing.fish.Dogfish;
import com.alriria.fishing.levels.FishData;
import com.alriria.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FishController extends AnimationController {

    private final String LOG_TAG = "FishController";

    /**
     * Constant downward acceleration on y, handed to each jumping fish's updateJumpPosition so
     * jumps arc back into the water.
     */
    private static final Vector gravityAcceleration = new Vector(0f, -10f, 0f);

    /**
     * Converts the millisecond update deltas into seconds before positions are advanced.
     */
    private static final int MSEC_PER_SECOND = 1000;

    // Point from which fish distances are measured.
    private Position centerPosition = new Position(0f, 0f, 0f);

    /**
     * Stays null until setBaitPosition is called. While null, bait queries find no fish and
     * changeMovement ignores bait.
     */
    private Position baitPosition;
    private Bait currentBait;
    /**
     * Cached "all" entry of currentBait, used by changeMovement when the bait has no entry for a
     * fish's id.
     */
    private BiteData allBiteData;

    // Distance from the center beyond which fish turn back.
    private static final float MAX_FISH_DISTANCE = 150f;

    // Minimum distance from the center for a fish to jump.
    private static final float MIN_JUMP_DISTANCE = 10f;

    // Maximum distance from the center at which a jump plays a splash sound.
    private static final float MIN_SPLASH_DISTANCE = 70f;

    // Amount of time since last fish direction reassessment.
    private long timeSinceLastMovementChange = 0l;

    // Rate fish will change direction
    private static final int CHANGE_MOVEMENT_INTERVAL = 1000;

    /**
     * Fixed depth used for random placement. getFishListString also writes it as every fish's y,
     * in place of the fish's actual y.
     */
    private static final float FISH_HEIGHT = -13f;

    // Speed fish swim
    private static final float MAX_FISH_VELOCITY = 8f;
    private static final float MIN_FISH_VELOCITY = 1f;

    /**
     * Fish farther than this from the center are hidden, and jumps farther than this play no
     * splash.
     */
    public static final float MAX_FISH_VISIBLE_DISTANCE = 70f;

    /**
     * Base bite radius. It is multiplied by a bite data range when one exists, and doubled again
     * in the bait queries.
     */
    private static final float DEFAULT_RANGE = 1.5f;

    // Fish List
    private ArrayList<Fish> fishList;

    // Array for temporarily storing fish that it biting on bait.
    private ArrayList<Fish> bitingList;

    /**
     * Total milliseconds of active updates since the last start or reset.
     */
    private long elapsedTime;

    /**
     * update does nothing while false. It is set by start and resume and cleared by stop.
     */
    private boolean animationActive = false;

    // References to FishingController and ChumController
    private FishingController fishingController;
    private ChumController chumController;

    private static final int MAX_JUMPING_FISH = 5;
    /**
     * Capacity is MAX_JUMPING_FISH. It is stopped, resumed and reset along with this controller.
     */
    private JumpingFishController jumpingFishController;

    public FishController(FishingController fishingController, ChumController chumController) {
        fishList = new ArrayList<Fish>();
        bitingList = new ArrayList<Fish>();
        this.fishingController = fishingController;
        this.chumController = chumController;
        jumpingFishController = new JumpingFishController(fishingController, MAX_JUMPING_FISH);
    }

    public synchronized int getNumberOfFish() {
        return fishList.size();
    }

    /**
     * Writes one record per fish in the form ":id:size:weight:x:y:z:velocity:direction:", with a
     * leading colon and a colon after every field. This is the layout addFish(String,
     * ModelLibrary) parses. An empty list yields ":".
     */
    public synchronized String getFishListString() {
        StringBuilder fishListString = new StringBuilder();
        fishListString.append(":");
        for (Fish fish : fishList) {
            fishListString.append(fish.getId() + ":");
            fishListString.append(fish.getSize() + ":");
            fishListString.append(fish.getWeight() + ":");
            Position position = fish.getPosition();
            fishListString.append(position.x + ":");
            fishListString.append(FISH_HEIGHT + ":");
            fishListString.append(position.z + ":");
            fishListString.append(fish.getVelocity() + ":");
            fishListString.append(fish.getDirection() + ":");
        }
        return fishListString.toString();
    }

    /**
     * Rebuilds fish from a getFishListString string, eight fields per record. For example,
     * ":id:1.5:4:10.0:-13.0:5.0:2.0:90.0:" creates one fish with size 1.5, weight 4, position (10,
     * -13, 5), velocity 2 and direction 90. A trailing record with fewer than eight fields is
     * ignored. Any bad number returns false, but fish built before the bad field stay added.
     */
    public synchronized boolean addFish(String fishListString, ModelLibrary modelLibrary) {
        try {
            String fishId = "";
            float size = 1f;
            int weight = 0;
            float positionX = 0f;
            float positionY = 0f;
            float positionZ = 0f;
            float velocity = 0f;
            float direction = 0f;

            int count = 0;
            int index = 0;
            int start = 0;
            // Text up to the first colon is skipped. If the string lacks a leading colon, its
            // first field is lost, because "id:1.5:..." starts reading at "1.5". If there is no
            // colon at all, start becomes 0 and the loop finds nothing.
            index = fishListString.indexOf(':');
            start = index + 1;
            index = fishListString.indexOf(':', start);
            while (index >= 0) {
                String substring = fishListString.substring(start, index);
                start = index + 1;
                if (count == 0) {
                    fishId = substring;
                } else if (count == 1) {
                    size = Float.parseFloat(substring);
                } else if (count == 2) {
                    // Weight must be an integer here, so a record written with a fractional weight
                    // fails with NumberFormatException.
                    weight = Integer.parseInt(substring);
                } else if (count == 3) {
                    positionX = Float.parseFloat(substring);
                } else if (count == 4) {
                    positionY = Float.parseFloat(substring);
                } else if (count == 5) {
                    positionZ = Float.parseFloat(substring);
                } else if (count == 6) {
                    velocity = Float.parseFloat(substring);
                } else if (count == 7) {
                    direction = Float.parseFloat(substring);
                    // A fish is only built once the eighth field, direction, has been read. Its
                    // position and velocity are then applied before addFish places the model.
                    Fish fish = FishFactory.buildFish(modelLibrary, fishId, size, weight);
                    if (fish != null && fish.getModel() != null) {
                        fish.setPosition(positionX, positionY, positionZ);
                        fish.setVelocity(velocity, direction);
                        addFish(fish);
                    } else if (fish != null) {
                        Log.e(LOG_TAG, "Fish Model Missing: " + fish.getName());
                    }
                    // Set to -1 so the increment below restarts the field counter at 0 for the
                    // next record.
                    count = -1;
                }
                index = fishListString.indexOf(':', start);
                count++;
            }
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "Exception Parsing Fish List String", e);
            return false;
        }
        return true;
    }

    /**
     * The fish must be non-null, because it is logged before the model check. A fish without a
     * model is logged and neither listed nor put in the scene. Otherwise the model is moved to the
     * fish's position before it enters the scene.
     */
    public synchronized void addFish(Fish fish) {
        Log.i(LOG_TAG, "Add Fish: " + fish.getName() + " Weight: " + fish.getWeight() + " pounds");
        Model model = fish.getModel();
        if (model != null) {
            model.initPosition(fish.getPosition());
            fishList.add(fish);
            fishingController.getScene().addModel(model);
        } else {
            Log.i(LOG_TAG, "Fish Model = null");
        }
    }

    /**
     * Places the fish 20 to 110 units from the center at an angle of 0 to 359, at FISH_HEIGHT. It
     * then gives the fish a speed between MIN_FISH_VELOCITY and MAX_FISH_VELOCITY - 2 (1 to 6) and
     * a random heading. All four draws use the verifiable random source.
     */
    public void addFishAtRandomLocation(Fish fish) {
        float distance = getRandomFloat(20f, 110f, true);
        float angle = getRandomFloat(0f, 359f, true);
        fish.setPositionFromCenter(distance, angle, FISH_HEIGHT);
        fish.setVelocity(getRandomFloat(MIN_FISH_VELOCITY, MAX_FISH_VELOCITY - 2, true), getRandomFloat(0, 359, true));
        addFish(fish);
    }

    /**
     * Each created fish receives the same model object passed in.
     */
    public void addFishAtRandomLocation(String name, int value, int fight, int weight, FishModel model, int numberOfFish) {
        for (int i = 0; i < numberOfFish; i++) {
            addFishAtRandomLocation(new Fish(name, value, fight, weight, model));
        }
    }

    public void addFishAtRandomLocation(ModelLibrary modelLibrary, int fishType, int numberOfFish) {
        for (int i = 0; i < numberOfFish; i++) {
            Fish fish = FishFactory.buildFish(modelLibrary, fishType);
            addFishAtRandomLocation(fish);
        }
    }

    /**
     * Uses a size of 1 for every fish.
     */
    public void addFishAtRandomLocation(ModelLibrary modelLibrary, String fishId, int numberOfFish) {
        addFishAtRandomLocation(modelLibrary, fishId, numberOfFish, 1);
    }

    public void addFishWithWeightAtRandomLocation(ModelLibrary modelLibrary, String fishId, int weight) {
        Fish fish = FishFactory.buildFish(modelLibrary, fishId, weight);
        addFishAtRandomLocation(fish);
    }

    public void addFishAtRandomLocation(ModelLibrary modelLibrary, String fishId, int numberOfFish, float size) {
        for (int i = 0; i < numberOfFish; i++) {
            Fish fish = FishFactory.buildFish(modelLibrary, fishId, size);
            addFishAtRandomLocation(fish);
        }
    }

    public void addFishAtRandomLocation(ModelLibrary modelLibrary, FishData fishData) {
        addFishAtRandomLocation(modelLibrary, fishData, 0);
    }

    /**
     * A positive count overrides the FishData count. For example, count 0 with a data count of 5
     * adds 5 fish, while count 2 adds 2. Null data or a missing id only logs an error.
     */
    public void addFishAtRandomLocation(ModelLibrary modelLibrary, FishData fishData, int count) {
        if (fishData != null) {
            String fishId = fishData.getId();
            if (fishId != null) {
                int numberOfFish = count > 0 ? count : fishData.getCount();
                float size = fishData.getSize();
                addFishAtRandomLocation(modelLibrary, fishId, numberOfFish, size);
            } else {
                Log.e(LOG_TAG, "FishData missing Fish Id");
            }
        } else {
            Log.e(LOG_TAG, "Null FishData");
        }
    }

    /**
     * Hides the fish and drops it from the list, so it is no longer updated or counted. Its model
     * is not removed from the scene here.
     */
    public synchronized void removeFish(Fish fish) {
        fish.hideModel(true);
        fish.setHidden(true);
        fishList.remove(fish);
    }

    /**
     * Only restarts each fish's model animation timer, so every fish begins a fresh animation
     * cycle. Positions and states are untouched.
     */
    public synchronized void resetFishList() {
        // Reset the model change timers of all fish.
        Iterator<Fish> itr = fishList.iterator();
        while (itr.hasNext()) {
            Fish fish = itr.next();
            fish.timeSinceLastModelChange = 0;
        }
    }

    @Override
    public void startAnimation() {
        // Timers restart from zero so the first movement change comes a full interval after the
        // start.
        elapsedTime = 0l;
        timeSinceLastMovementChange = 0l;
        resetFishList();
        animationActive = true;
        super.startAnimation();
    }

    @Override
    public void stopAnimation() {
        animationActive = false;
        // Jumping animations are paused together with the swim animation so both stay in step.
        jumpingFishController.stopJumpAnimations();
        super.stopAnimation();
    }

    @Override
    public void resumeAnimation() {
        animationActive = true;
        jumpingFishController.resumeJumpAnimations();
        super.resumeAnimation();
    }

    /**
     * Accumulates frame time and flags a movement change once the counter exceeds
     * CHANGE_MOVEMENT_INTERVAL, then restarts it at zero and drops any remainder. With 16 ms
     * frames, the 63rd frame reaches 1008 ms and triggers the change.
     */
    @Override
    public void update(long timeSinceLastUpdate) {
        if (animationActive) {

            boolean changeMovement = false;

            // Track elapsed time and time since last change
            elapsedTime += timeSinceLastUpdate;
            timeSinceLastMovementChange += timeSinceLastUpdate;

            if (timeSinceLastMovementChange > CHANGE_MOVEMENT_INTERVAL) {
                changeMovement = true;
                timeSinceLastMovementChange = 0l;
            }

            updateFish(timeSinceLastUpdate, changeMovement);
        }
    }

    public synchronized void updateFish(long timeSinceLastUpdate, boolean checkForMovementChange) {

        // Iterates over a copy because updateFish can call removeFish for fish in the DELETE
        // state, which would otherwise modify the list being looped.
        for (Fish fish : new ArrayList<Fish>(fishList)) {
            float distance = fish.distanceTo(centerPosition);

            // State 0: swimming
            if (checkForMovementChange && fish.fishState == Fish.SWIMMING) {
                changeMovement(fish, distance);
            }
            updateFish(timeSinceLastUpdate, fish, distance);
        }
    }

    /**
     * The bait must be non-null because its "all" bite data is read at once. The position is
     * stored as given, so later changes to that object move the target.
     */
    public void setBaitPosition(Position baitPosition, Bait bait) {
        this.baitPosition = baitPosition;
        this.currentBait = bait;
        allBiteData = currentBait.getBiteData("all");
    }

    /**
     * Counts fish that are not repelled and lie within 2 × DEFAULT_RANGE × the bite range. A
     * fish's own bite data takes precedence over "all". For example, a bite range of 2 gives a
     * radius of 6, and a fish with no matching data uses a radius of 3. The counts use the bait
     * argument, not the stored currentBait.
     */
    public synchronized int numberOfFishNearBait(Bait bait) {
        int count = 0;
        float skillModifier = 2f;
        // Get General catch All fish data
        BiteData allBiteData = bait.getBiteData("all");
        // If bait is in water check to see if any fish are near
        if (baitPosition != null) {
            for (Fish fish : fishList) {
                float range = DEFAULT_RANGE;
                BiteData biteData = bait.getBiteData(fish.getId());
                if (biteData == null) {
                    biteData = allBiteData;
                }
                if (biteData != null) {
                    range *= biteData.getRange();
                }

                if (!isRepelled(fish) && fish.isNear(baitPosition, skillModifier * range)) {
                    count++;
                }
            }
        }
        // Return number of fish near the bait
        return count;
    }

    /**
     * Collects fish within the same radius as numberOfFishNearBait that also pass a chance roll,
     * where a random float in [0, 1] must be at most the bite chance. It then returns one
     * candidate picked by a random index. Without bite data the chance is 1, so every fish in
     * range qualifies. The method returns null when no bait is set or no fish qualifies.
     */
    public synchronized Fish getRandomFishNearBait(Bait bait) {

        if (baitPosition != null) {
            // bitingList is a reused buffer, so it is emptied here to keep the previous call's
            // candidates out of the pick.
            bitingList.clear();
            float skillModifier = 2f;
            float range;
            float chance;

            // Get General catch All fish data
            BiteData allBiteData = bait.getBiteData("all");

            // Check each fish to see if it is near and if it will bite based on range and chance
            for (Fish fish : fishList) {
                range = DEFAULT_RANGE;
                chance = 1.0f;
                BiteData biteData = bait.getBiteData(fish.getId());
                if (biteData == null) {
                    biteData = allBiteData;
                }
                if (biteData != null) {
                    range *= biteData.getRange();
                    chance = biteData.getChance();
                }

                if (fish.isNear(baitPosition, skillModifier * range) && !isRepelled(fish) &&
                        getRandomFloat(0.0f, 1.0f) <= chance) {
                    bitingList.add(fish);
                }
            }

            // Randomly select a fish from bitingList, if any, and return it
            int size = bitingList.size();
            if (size > 0) {
                int index = getRandomInt(0, size - 1);
                // Keeps the index inside the list if the random helper returns a value above size
                // - 1.
                if (index >= size) {
                    index = size - 1;
                }
                return bitingList.get(index);
            }
        }
        return null;
    }

    /**
     * Hides the fish and marks it REELING. updateFish then keeps it hidden, and changeMovement
     * skips it because it is no longer swimming.
     */
    public void reelingFish(Fish fish) {
        fish.hideModel(true);
        fish.setHidden(true);
        // State 2: reeling
        fish.fishState = Fish.REELING;
    }

    /**
     * Chooses one steering action in priority order. First comes chum that is closer than the
     * bait, or any chum when no bait is set. Next comes the bait, if the fish is not repelled.
     * Then comes a turn back when the fish is beyond MAX_FISH_DISTANCE, and otherwise a random
     * wander.
     */
    protected void changeMovement(Fish fish, float distance) {

        // Check for chum
        Position targetPosition = null;
        Chum nearestChum = chumController.getNearestChum(fish);
        if (nearestChum != null) {
            float chumDistance = fish.distanceTo(nearestChum.position);
            // Check to see if a lure is in the water, if so check between chum and bait
            // and head to closest.
            if (baitPosition != null) {
                float baitDistance = fish.distanceTo(baitPosition);
                // Chum wins only when strictly closer. On a tie the bait branch below is tried
                // instead.
                if (chumDistance < baitDistance) {
                    targetPosition = nearestChum.position;
                }
            } else {
                targetPosition = nearestChum.position;
            }
        }

        // A repelled fish skips the bait. If chum was also passed over, it falls through to the
        // distance or wander branches.
        if (targetPosition == null && baitPosition != null && !isRepelled(fish)) {
            // Bait is in Water, turn toward it
            float range = DEFAULT_RANGE;
            if (currentBait != null) {
                BiteData biteData = currentBait.getBiteData(fish.getId());
                if (biteData == null) {
                    biteData = allBiteData;
                }
                if (biteData != null) {
                    range *= biteData.getRange();
                }
            }
            // Clearing the flag makes a later trip beyond MAX_FISH_DISTANCE start the turn-back
            // check afresh.
            fish.exceededRange = false;
            if (fish.isNear(baitPosition, range * fish.getBaitTurnDistance())) {
                // Already at bait do nothing
                Log.i(LOG_TAG, "Near Bait");
            } else if (fish.isNear(baitPosition, range * 40f)) {
                // Turn toward the bait
                fish.turnToward(baitPosition.x, baitPosition.z);
            }
        } else if (nearestChum != null && targetPosition != null) {
            // If chum turn toward it if already near eat it
            fish.exceededRange = false;
            if (fish.isNear(targetPosition, fish.getBaitTurnDistance())) {
                // When consumeChum reports false, the chum is removed from the chum controller.
                if (!nearestChum.consumeChum(fish.getChumConsumption())) {
                    chumController.removeChum(nearestChum);
                }
            } else if (fish.isNear(targetPosition, chumController.getChumRange() * fish.getChumRangeModifier())) {
                fish.turnToward(targetPosition.x, targetPosition.z);
            }
        } else if (distance > MAX_FISH_DISTANCE) {
            // If fish is too far from the center, turn around unless it moved closer since the last check
            if (!fish.exceededRange || distance >= fish.lastDistance) {
                fish.exceededRange = true;
                fish.lastDistance = distance;
                fish.turn(getRandomInt(90, 180));
            }
            // Stored every time so the next check compares against the previous interval's
            // distance.
            fish.lastDistance = distance;
        } else {
            fish.exceededRange = false;
            // If no bait or chum randomly wander
            int changeValue = getRandomInt(0, 100);
            if (changeValue >= 0 && changeValue < 20) {
                fish.turn(getRandomInt(0, 90));
            } else if (changeValue >= 20 && changeValue < 40) {
                fish.turn(getRandomInt(0, 90) * -1);
            } else if (changeValue >= 40 && changeValue < 50) {
                fish.changeVelocity(1f, MIN_FISH_VELOCITY, MAX_FISH_VELOCITY);
            } else if (changeValue >= 50 && changeValue < 60) {
                fish.changeVelocity(-1f, MIN_FISH_VELOCITY, MAX_FISH_VELOCITY);
            } else if (changeValue >= 60 && changeValue < 63 && distance >= MIN_JUMP_DISTANCE && fish.canJump()) {
                jumpFish(fish, distance);
            }
        }

    }

    /**
     * A fish is repelled only when it is a Dogfish and the fishing controller reports repellent
     * active.
     */
    protected boolean isRepelled(Fish fish) {
        // Currently only dogfish are repelled
        return fish instanceof Dogfish && fishingController.isRepellentActive();
    }

    /**
     * Shows the model and starts a jump with a random value from 10 to 20. Distance is raised to
     * at least MIN_JUMP_DISTANCE before computing the splash volume 10 / (2d) / 3. For example, d
     * = 10 gives about 0.167 and d = 70 gives about 0.024, and beyond 70 no sound plays.
     */
    protected void jumpFish(Fish fish, float distance) {
        fish.hideModel(false);
        // State 1: jumping
        fish.fishState = Fish.JUMPING;
        fish.startJump(getRandomInt(10, 20));
        if (distance <= MIN_JUMP_DISTANCE) distance = MIN_JUMP_DISTANCE;
        if (distance <= MAX_FISH_VISIBLE_DISTANCE) {
            fishingController.playSplashSound2((MIN_JUMP_DISTANCE / (distance * 2f)) / 3f);
        }
    }

    protected void updateFish(long timeSinceLastUpdate, Fish fish, float distance) {
        // Beyond the visible distance the fish is flagged hidden, but a jumping fish keeps its
        // model shown so the jump stays on screen.
        if (distance > MAX_FISH_VISIBLE_DISTANCE) {
            fish.setHidden(true);
            // If not jumping hide model
            if (!fish.isJumping()) {
                fish.hideModel(true);
            }
        } else {
            // Reeling fish (state 2) stay hidden
            if (fish.fishState != Fish.REELING) {
                fish.setHidden(false);
                fish.hideModel(false);
            }
        }

        // Converts milliseconds to seconds, so 16 ms becomes 0.016.
        float time = (float) timeSinceLastUpdate / (float) MSEC_PER_SECOND;

        switch (fish.fishState) {
            case Fish.SWIMMING:
                // Swimming
                updateSwimming(time, timeSinceLastUpdate, fish);
                break;
            case Fish.JUMPING:
                // Jumping
                updateJumping(time, timeSinceLastUpdate, fish);
                break;
            // Fish marked DELETE are taken out of the list here, which is why the caller loops
            // over a copy.
            case Fish.DELETE:
                // Remove the fish
                removeFish(fish);
                break;
            default:
                break;
        }
    }

    /**
     * Advances the model to its next frame once the accumulated time reaches the fish's
     * changeModelInterval. The timer is set back to 0, so any overshoot is dropped.
     */
    protected void updateFishModel(long timeSinceLastUpdate, Fish fish) {
        // Update Model Animation
        if (fish != null) {
            fish.timeSinceLastModelChange += timeSinceLastUpdate;
            if (fish.timeSinceLastModelChange >= fish.changeModelInterval) {
                FishModel fishModel = fish.getFishModel();
                if (fishModel != null) {
                    fishModel.nextModel();
                }
                fish.timeSinceLastModelChange = 0;
            }
        }
    }

    protected void updateSwimming(float time, long timeSinceLastUpdate, Fish fish) {
        // Update Fish Controller Position of fish

        if (fish != null) {
            // Position is advanced in seconds first, so the model then copies the new position and
            // rotations in the same frame.
            fish.updatePosition(time);

            Model fishModel = fish.getModel();
            if (fishModel != null) {
                // Update Model Animation
                updateFishModel(timeSinceLastUpdate, fish);
                // Move Model to updated fish position
                fishModel.setPosition(fish.getPosition());
                // Update Model rotations
                fishModel.updateRotations();
            }
        }
    }

    protected void updateJumping(float time, long timeSinceLastUpdate, Fish fish) {
        // Update Fish Controller Position of jumping fish

        if (fish != null) {
            Model fishModel = fish
                    .getModel();
            // Update Model Animation
            updateFishModel(timeSinceLastUpdate, fish);

            // updateJumpPosition returning false means the jump has ended, so the fish goes back
            // to swimming. The model still receives this final position below.
            if (!fish.updateJumpPosition(time, gravityAcceleration)) {
                // Fish is back in water, swimming again
                fish.fishState = Fish.SWIMMING;
            }

            if (fishModel != null) {
                // Move Model to updated fish position
                fishModel.setPosition(fish.getPosition());
                // Update Model rotations
                fishModel.updateRotations();
            }
        }
    }

    /**
     * Restarts the timers, model animation timers and jump animations. The fish list and the
     * active flag are left as they are.
     */
    @Override
    public void reset() {
        elapsedTime = 0l;
        timeSinceLastMovementChange = 0l;
        resetFishList();
        jumpingFishController.resetJumpAnimations();
    }

    /**
     * Stops and resets animation, then removes the model of each listed fish from the scene before
     * emptying the list.
     */
    public synchronized void clear() {
        stopAnimation();
        reset();
        Scene scene = fishingController.getScene();
        for (Fish fish : fishList) {
            Model fishModel = fish
                    .getModel();
            scene.removeModel(fishModel);
        }
        fishList.clear();
    }

    protected int getRandomInt(int min, int max) {
        return getRandomInt(min, max, false);
    }

    /**
     * The true flag selects RandomUtil's two-argument form, and false selects the form with an
     * explicit false third argument.
     */
    protected int getRandomInt(int min, int max, boolean generateVerifiableRandom) {
        if (generateVerifiableRandom) {
            return RandomUtil.getRandomInt(min, max);
        } else {
            return RandomUtil.getRandomInt(min, max, false);
        }
    }

    protected float getRandomFloat(float min, float max) {
        return getRandomFloat(min, max, false);
    }

    protected float getRandomFloat(float min, float max, boolean generateVerifiableRandom) {
        if (generateVerifiableRandom) {
            return RandomUtil.getRandomFloat(min, max);
        } else {
            return RandomUtil.getRandomFloat(min, max, false);
        }
    }

    // Return average of random values for randomness
    protected int getAveragedRandomInt(int min, int max, int count) {
        return getAveragedRandomInt(min, max, count, false);
    }

    /**
     * Averages count draws with integer division, which truncates. For example, draws 1, 2 and 2
     * give 5 / 3 = 1. A count of 0 or less falls back to a single draw.
     */
    protected int getAveragedRandomInt(int min, int max, int count, boolean generateVerifiableRandom) {
        if (count > 0) {
            int sum = 0;
            for (int i = 0; i < count; i++) {
                sum += getRandomInt(min, max, generateVerifiableRandom);
            }
            return sum / count;
        } else {
            return getRandomInt(min, max, generateVerifiableRandom);
        }
    }

    protected float getAveragedRandomFloat(float min, float max, int count) {
        return getAveragedRandomFloat(min, max, count, false);
    }

    /**
     * Same averaging as the integer version but in float, so draws 1, 2 and 2 give about 1.667.
     */
    protected float getAveragedRandomFloat(float min, float max, int count, boolean generateVerifiableRandom) {
        if (count > 0) {
            float sum = 0f;
            for (int i = 0; i < count; i++) {
                sum += getRandomFloat(min, max, generateVerifiableRandom);
            }
            return sum / (float) count;
        } else {
            return getRandomFloat(min, max, generateVerifiableRandom);
        }
    }

    // Return first fish in the list, if any
    public synchronized Fish getFirstFish() {
        if (fishList.size() > 0) {
            return fishList.get(0);
        }
        return null;
    }

    /**
     * Logs every fish and the totals of value and fight. It then simulates 10 trips of 5 random
     * catches each, logging each trip and the averages.
     */
    public synchronized void analyzeFish() {
        HashMap<String, String> map = new HashMap<String, String>();
        List<Fish> tempFishList = new ArrayList<Fish>();
        int value = 0;
        float fight = 0;
        int numberOfFish = 0;
        int i = 1;
        for (Fish fish : fishList) {
            map.put("Fish" + i, fish.getName() + ":" + fish.getWeight());
            i++;
            Log.i(LOG_TAG, "Fish: " + fish.getName() + " " + fish.getWeight() + " lbs, Value: $" + fish.getValue() + " Fight: "
                    + fish.getFight());
            fight += fish.getFight();
            value += fish.getValue();
            numberOfFish++;
        }

        Context context = fishingController.getContext();
        if (context instanceof Fishing) {
            Fishing fishing = (Fishing) context;
        }

        Log.i(LOG_TAG, "Number Of Fish: " + numberOfFish + " Total Value: $" + value + " Total Fight: " + fight);

        float totalDifficulty = 0f;
        int totalEarnings = 0;

        for (int j = 0; j < 10; j++) {
            int fishValue = 0;
            float difficulty = 0;
            StringBuilder fishString = new StringBuilder();
            tempFishList.clear();
            int timeout;
            Fish fish;
            for (int k = 0; k < 5; k++) {
                // tempFishList grows by one fish on each pass, so this condition holds for all
                // five picks.
                if (k <= tempFishList.size()) {
                    fish = fishList.get(getRandomInt(0, fishList.size() - 1));
                    timeout = 0;
                    // Redraws up to 50 times to avoid repeating a fish within a trip. After 50
                    // tries the duplicate is kept and "Count Exceeded" is logged, which is
                    // unavoidable when fewer than 5 fish exist.
                    while (tempFishList.indexOf(fish) >= 0 && timeout < 50) {
                        fish = fishList.get(getRandomInt(0, fishList.size() - 1));
                        timeout++;
                    }
                    if (timeout >= 50) {
                        Log.i(LOG_TAG, "Count Exceeded");
                    }
                    tempFishList.add(fish);
                    fishValue += fish.getValue();
                    difficulty += fish.getFight();
                }
            }
            for (Fish fish1 : tempFishList) {
                fishString.append(fish1.getName() + " " + fish1.getWeight() + " lbs $" + fish1.getValue() + " ("
                        + fish1.getFight() + ") ");
            }
            Log.i(LOG_TAG, fishString.toString());
            Log.i(LOG_TAG, "Difficulty: " + difficulty + " Earnings: $" + fishValue + " Average Fight: "
                    + (difficulty / 5f));
            totalDifficulty += difficulty;
            totalEarnings += fishValue;
        }
        // Dividing by 10 averages per trip, and dividing by 50 averages per fish across the 10 × 5
        // catches. Earnings use integer division.
        Log.i(LOG_TAG, "Average Difficulty: " + (totalDifficulty / 10f) + " Average Earnings: $" + (totalEarnings / 10)
                + " Average Fight: " + (totalDifficulty / 50f));
    }
}
