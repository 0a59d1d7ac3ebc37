/*
 * Represents one fish: its gameplay stats (value, fight, weight, size) and its motion, and keeps
 * an attached model's position and rotations in step with that motion. Every constructor ends in
 * init, which computes chum use and the model frame interval, hands the fish's own Position and
 * Rotation objects to the model, and sets the starting swim velocity. Each frame the caller
 * advances swimming with updatePosition, which also carries a turn started by turn or turnToward
 * through turnFish one step at a time. A jump runs from startJump through repeated
 * updateJumpPosition calls until one returns false, then onJumpComplete returns the state to
 * swimming. Position, velocity and rotation objects are changed in place rather than replaced
 * after init.
 */
package com.alriria.fishing;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cbrt;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.util.Log;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.util.Util;

/**
 * Base fish whose species-specific values come from overridable hook methods that return neutral
 * defaults here.
 */
public class Fish {

    private static final String LOG_TAG = "Fish";

    /**
     * Values held in fishState; within this class the only transition made is JUMPING back to
     * SWIMMING in onJumpComplete.
     */
    public static final int JUMPING = 1;
    public static final int REELING = 2;
    public static final int CAUGHT = 3;
    public static final int DELETE = 4;
    public static final int SWIMMING = 0;

    /**
     * Number of species ids below, which run from 0 to 53.
     */
    public static final int COUNT = 54;

    public static final int BLUEFIN_TUNA = 0;
    public static final int DOGFISH = 1;
    public static final int FLOUNDER = 2;
    public static final int GUPPY = 3;
    public static final int MARLIN = 4;
    public static final int SWORDFISH = 5;
    public static final int WHITEFISH = 6;
    public static final int MACKREL = 7;
    public static final int TIGER_SHARK = 8;
    public static final int BARRACUDA = 9;
    public static final int COD = 10;
    public static final int GHOSTFISH = 11;
    public static final int GREATWHITE = 12;
    public static final int GROUPER = 13;
    public static final int HAMMERHEAD = 14;
    public static final int MAHIMAHI = 15;
    public static final int SALMON = 16;
    public static final int COELACANTH = 17;
    public static final int AMBERJACK = 18;
    public static final int ARCTICCHAR = 19;
    public static final int STINGRAY = 20;
    public static final int TOOTHFISH = 21;
    public static final int WAHOO = 22;
    public static final int SPOTTEDRAY = 23;
    public static final int ICTHYOSAUR = 24;
    public static final int OSTEOSTRACI = 25;
    public static final int DUNKLEOSTEUS = 26;
    public static final int TYLOSAURUS = 27;
    public static final int ARANDASPIS = 28;
    public static final int PLIOSAUR = 29;
    public static final int XIPHACTINUS = 30;
    public static final int PLESIOSAUR = 31;
    public static final int MEGALODON = 32;
    public static final int PERCH = 33;
    public static final int BLUEGILL = 34;
    public static final int BASS = 35;
    public static final int CATFISH = 36;
    public static final int PIKE = 37;
    public static final int TROUT = 38;
    public static final int CARP = 39;
    public static final int PIRANHA = 40;
    public static final int GOLDEN_DORADO = 41;
    public static final int JAU = 42;
    public static final int NILE_PERCH = 43;
    public static final int VUNDU = 44;
    public static final int TIGER_FISH = 45;
    public static final int PADDLEFISH = 46;
    public static final int PEACOCK_BASS = 47;
    public static final int STURGEON = 48;
    public static final int CICHLID = 49;
    public static final int BLACK_CARP = 50;
    public static final int GIANT_PADDLEFISH = 51;
    public static final int GIANT_CATFISH = 52;
    public static final int PIRARUCU = 53;

    /**
     * Resting angle in degrees of jumpRotation about the z axis; updateJumpPosition adds the pitch
     * to it and stopJump restores it.
     */
    private static final int BASE_JUMP_ROTATION = 90;
    private static final float DEFAULT_BAIT_TURN_DISTANCE = 2;
    private static final int DEFAULT_ROTATION_INCREMENTS = 10;
    private static final int CHUM_CONSUMPTION_AMOUNT = 1;
    private static final float CHUM_RANGE_MODIFIER = 1.0f;


    /**
     * Divided by the model frame count in init, so 4 frames with 500 give a changeModelInterval of
     * 125.
     */
    private static long ANIMATE_INTERVAL = 500;

    private String name;
    /**
     * Also scales chum consumption in calcChumConsumption, so it must be set before init runs.
     */
    private float size = 1;
    private Position fishPosition = new Position();
    private Rotation fishRotation = new Rotation(0f, 1f, 0f, 0f);
    private Rotation jumpRotation = new Rotation(0f, 0f, 1f, BASE_JUMP_ROTATION);

    private Vector swimVelocity = new Vector();
    private Vector jumpVelocity = new Vector();


    private FishModel fishModel;
    private Model model;
    private int value;
    private int weight;
    private float velocity;
    /**
     * Heading in radians measured as atan2(x, z), so 0 points along +z and pi/2 along +x.
     */
    private float currentAngle;
    private float targetAngle;
    /**
     * Signed per-step change applied toward targetAngle; set only by turn and turnToward.
     */
    private float rotationIncrementSize;
    private float fight;


    public boolean hidden = false;
    public long changeModelInterval;
    public long timeSinceLastModelChange;
    public float lastDistance;


    private float initialJumpVelocity;
    /**
     * Distance from the fish to where bait is taken, scaled with the fish's size in the library
     * constructor.
     */
    private float baitOffset;
    private float jumpStartY;

    private int chumConsumption = CHUM_CONSUMPTION_AMOUNT;
    public int fishState = SWIMMING;
    public boolean exceededRange = false;

    public Fish(String name, int value, float fight, int weight) {
        this(name, value, fight, weight, (FishModel) null);
    }

    /**
     * Weight is clamped to at least 1, and the given model is copied so each fish owns its own
     * model state.
     */
    public Fish(String name, int value, float fight, int weight, FishModel fishModel) {
        this.name = name;
        this.value = value;
        this.fight = fight;
        this.weight = weight < 1 ? 1 : weight;
        this.fishModel = fishModel != null ? fishModel.copy() : null;
        this.model = this.fishModel != null ? this.fishModel.getModel() : null;
        this.init(0, 0, 0, 0, 0, 0);
    }

    /**
     * Builds the model from a library and scales stats by how this fish's weight compares with the
     * species' standard weight.
     */
    public Fish(String name, int standardValue, float standardFight, int standardWeight, int weight, float standardSize, ModelLibrary library, String id, float standardScale, float standardOffset,
                String texture) {
        this.name = name;
        if (weight < 1) {
            weight = 1;
        }
        this.weight = weight;
        this.size = standardSize;

        // A negative standard size means derive size from weight; with the base getStandardWeight
        // of 0 this falls back to 1.
        if (this.size < 0) {
            int sw = getStandardWeight();
            if (weight > 0 && sw > 0) {
                this.size = (float) weight / (float) sw;
            } else {
                this.size = 1;
            }
        }

        // Bait offset starts as the standard offset divided by 1.3 before any weight scaling.
        this.baitOffset = standardOffset / 1.3f;

        // Value and fight scale linearly with the weight ratio, while model scale and bait offset
        // scale by its cube root, since weight grows with volume; weight 8 against standard 1
        // doubles the scale and multiplies value by 8.
        float overallMultiplier = 1;
        if (weight > 0 && standardWeight > 0) {
            float fishMultiplier = (float) weight / (float) standardWeight;
            overallMultiplier = (float) cbrt(fishMultiplier);
            standardScale *= overallMultiplier;
            // The int cast truncates, so value 15 at ratio 1.5 becomes 22.
            standardValue = (int) (standardValue * fishMultiplier);
            standardFight *= fishMultiplier;
            this.baitOffset *= overallMultiplier;
        }
        this.value = standardValue;
        this.fight = standardFight;
        // Receives the unscaled standard offset together with the multiplier, not the already
        // scaled bait offset.
        this.fishModel = createFishModel(library, id, this, standardScale, overallMultiplier, standardOffset, texture);
        this.model = this.fishModel.getModel();

        Log.i(LOG_TAG, "Create Fish: " + name + ", Weight: " + weight + ", Scale: " + standardScale);

        this.init(0, 0, 0, 0, 0, 0);
    }

    /**
     * Places the fish on a circle around the origin and sets a heading in degrees; velocity 2 at
     * 90 degrees gives vx 2, vz about 0 and a model angle of 180.
     */
    public Fish(String name, int value, float fight, FishModel fishModel, float distanceFromCenter, float degreesFromCenter, float y, float velocity, float velocityAngle) {
        this.name = name;
        this.value = value;
        this.fight = fight;
        this.fishModel = fishModel.copy();
        this.model = this.fishModel.getModel();
        this.velocity = velocity;
        this.currentAngle = Util.degreesToRadians(velocityAngle);
        this.targetAngle = currentAngle;
        float vx = (float) sin(currentAngle) * velocity;
        float vz = (float) cos(currentAngle) * velocity;
        float angle = getSwimmingRotationAngle(vx, vz);
        setRotation(angle);
        float radians = Util.degreesToRadians(degreesFromCenter);
        float x = (float) sin(radians)* distanceFromCenter;
        float z = (float) cos(radians)* distanceFromCenter;
        this.init(x, y, z, vx, 0, vz);
    }

    /**
     * Speed is taken from the horizontal components only, so vy does not count toward velocity;
     * the heading is read back from the swim velocity after init sets it.
     */
    public Fish(String name, int value, float fight, FishModel fishModel, float x, float y, float z, float vx, float vy, float vz) {
        this.name = name;
        this.value = value;
        this.fight = fight;
        this.fishModel = fishModel.copy();
        this.model = this.fishModel.getModel();
        velocity = calculateVelocity(vx, vz);
        float angle = getSwimmingRotationAngle(vx, vz);
        setRotation(angle);
        this.init(x, y, z, vx, vy, vz);
        this.currentAngle = (float) atan2(this.swimVelocity.x, this.swimVelocity.z);
        this.targetAngle = currentAngle;
    }

    /**
     * Overload that builds the model with no texture.
     */
    protected static FishModel createFishModel(ModelLibrary library, String id, Fish fish, float standardScale, float overallMultiplier, float standardOffset) {
        return new FishModel(library, id, fish, standardScale, overallMultiplier, standardOffset, null);
    }

    protected static FishModel createFishModel(ModelLibrary library, String id, Fish fish, float standardScale, float overallMultiplier, float standardOffset, String texture) {
        return new FishModel(library, id, fish, standardScale, overallMultiplier, standardOffset, texture);
    }

    /**
     * Base fish have no id.
     */
    public String getId() {
        return null;
    }

    public float getSize() {
        return size;
    }

    public float getVelocity() {
        return velocity;
    }

    public float getDirection() {
        return currentAngle;
    }

    /**
     * Angle 0 puts the fish on the +z axis, so distance 10 at 0 degrees gives (0, y, 10).
     */
    public void setPositionFromCenter(float distanceFromCenter, float degreesFromCenter, float y) {
        float radians = Util.degreesToRadians(degreesFromCenter);
        float x = (float) sin(radians)* distanceFromCenter;
        float z = (float) cos(radians)* distanceFromCenter;
        this.setPosition(x, y, z);
    }

    /**
     * Setting targetAngle equal to the new heading cancels any turn in progress, and the vertical
     * swim speed is zeroed.
     */
    public void setVelocity(float velocity, float degrees) {
        this.velocity = velocity;
        this.currentAngle = Util.degreesToRadians(degrees);
        this.targetAngle = currentAngle;
        float vx = (float) sin(currentAngle) * velocity;
        float vz = (float) cos(currentAngle) * velocity;
        float angle = getSwimmingRotationAngle(vx, vz);
        setRotation(angle);
        setSwimVelocity(vx, 0, vz);
    }

    public String getName() {
        return name;
    }


    public float getBaitOffset() {
        return baitOffset;
    }

    /**
     * Chum consumption is computed first because it depends on size set by the constructor.
     */
    private void init(float x, float y, float z, float vx, float vy, float vz) {
        this.chumConsumption = calcChumConsumption();

        // Treats a missing model or a zero count as one frame, so the interval never divides by
        // zero.
        int modelCount = fishModel != null ? fishModel.getModelCount() : 1;
        if (modelCount < 1) modelCount = 1;
        this.changeModelInterval = ANIMATE_INTERVAL / modelCount;

        setPosition(x, y, z);
        if (model != null) {
            model.hideModel(hidden);
            model.setPosition(this.fishPosition);
            // Rotations are added in a fixed order: a constant 90 degrees about y, then the jump
            // pitch, then the swim heading.
            model.addRotation(0, 1, 0, 90);
            model.addRotation(jumpRotation);

            float rx = getXOffset();
            float ry = getYOffset();
            float rz = getZOffset();
            // Non-zero offsets replace the heading rotation with one about the y axis through that
            // pivot point, starting at angle 0.
            if (rx != 0 || ry != 0 || rz != 0) {
                this.fishRotation = new Rotation(new Vector(0, 1, 0), new Position(rx, ry, rz), 0);
            }
            model.addRotation(fishRotation);
        }

        this.setSwimVelocity(vx, vy, vz);
    }

    /**
     * Adds 90 degrees to the heading to match the model's base orientation, as turnFish does;
     * velocity (0, 1) gives 90.
     */
    protected float getSwimmingRotationAngle(float velocityX, float velocityZ) {
        float radians = (float) atan2(velocityX, velocityZ);
        float degrees = Util.radiansToDegrees(radians);
        return degrees + 90;
    }

    /**
     * Pitch is the angle of the current vertical speed against the launch speed, negated; launch
     * 10 with vy 10 gives -45, at the peak 0, and falling at -10 gives 45.
     */
    protected float getJumpRotationAngle(float velocityY) {
        float radians = (float) atan2(velocityY, this.initialJumpVelocity);
        float degrees = Util.radiansToDegrees(radians);
        return -1 * degrees;
    }

    public int getValue() {
        return value;
    }

    public float getFight() {
        return fight;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Applies the given flag without storing it in hidden.
     */
    public void hideModel(boolean toHide) {
        if (model != null) {
            model.hideModel(toHide);
        }
    }

    /**
     * Re-applies the stored hidden flag, so setHidden alone does not change the model.
     */
    public void hideModel() {
        if (model != null) {
            model.hideModel(hidden);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public Model getModel() {
        return model;
    }

    public FishModel getFishModel() {
        return fishModel;
    }

    public boolean isNear(Vector position, float radius) {
        return this.fishPosition.isNear(position, radius);
    }

    /**
     * Restores the stored visibility once a jump ends.
     */
    public void onJumpComplete() {
        if (fishState == JUMPING) {
            fishState = SWIMMING;
            hideModel();
        }
    }

    public boolean isJumping() {
        return fishState == JUMPING;
    }

    public void setHidden(boolean toHide) {
        this.hidden = toHide;
    }

    public Position getPosition() {
        return fishPosition;
    }

    public void setPosition(Position position) {
        fishPosition.set(position);
    }

    public void setPosition(float x, float y, float z) {
        fishPosition.set(x, y, z);
    }

    /**
     * Moves by velocity times time, then steps the heading toward the target, snapping to it once
     * the remaining gap is smaller than one step; a gap of 0.5 with step 0.05 takes 10 calls.
     */
    public void updatePosition(float time) {
        fishPosition.addAndMultiply(this.swimVelocity, time);
        if (currentAngle != targetAngle) {
            if (abs(currentAngle - targetAngle) < abs(rotationIncrementSize)) {
                currentAngle = targetAngle;
            } else {
                currentAngle += rotationIncrementSize;
            }
            turnFish(currentAngle);
        }
    }

    /**
     * Keeps the current horizontal swim velocity during the jump and records the height the fish
     * must land back at; fishState is not changed here.
     */
    public void startJump(float initialVelocity) {
        this.initialJumpVelocity = initialVelocity;
        this.jumpVelocity.set(this.swimVelocity.x, initialVelocity, this.swimVelocity.z);
        this.jumpStartY = fishPosition.y;
    }

    /**
     * Puts the fish back at its take-off height so it never stays below the water line it left
     * from.
     */
    public void stopJump() {
        this.jumpVelocity.set(0, 0, 0);
        jumpRotation.setAngle(BASE_JUMP_ROTATION);
        fishPosition.y = this.jumpStartY;
    }

    /**
     * Velocity is updated before position, so gravity already affects the first step; returns
     * false once the fish drops below its start height, after stopJump resets it.
     */
    public boolean updateJumpPosition(float time, Vector gravity) {
        boolean jumping = true;
        jumpVelocity.addAndMultiply(gravity, time);
        fishPosition.addAndMultiply(jumpVelocity, time);
        jumpRotation.setAngle(BASE_JUMP_ROTATION + getJumpRotationAngle(jumpVelocity.y));
        if (fishPosition.y < this.jumpStartY) {
            stopJump();
            jumping = false;
        }
        return jumping;
    }

    /**
     * Restarts from the heading implied by the swim velocity, dropping any unfinished turn; the
     * first step is applied at once and updatePosition takes the rest, so 90 degrees over 10
     * increments moves 9 degrees per step.
     */
    public void turn(float turnAngle) {
        float turnRadians = Util.degreesToRadians(turnAngle);
        this.currentAngle = (float) atan2(this.swimVelocity.x, this.swimVelocity.z);
        this.targetAngle = this.currentAngle + turnRadians;
        this.rotationIncrementSize = turnRadians / getRotationIncrements();
        currentAngle += rotationIncrementSize;
        turnFish(this.currentAngle);
    }

    /**
     * Aims at a point in the x-z plane; a fish at the origin turning toward (1, 1) gets a target
     * of 45 degrees.
     */
    public void turnToward(float x, float z) {
        targetAngle = (float) atan2(x - fishPosition.x, z - fishPosition.z);
        currentAngle = (float) atan2(this.swimVelocity.x, this.swimVelocity.z);
        rotationIncrementSize = (targetAngle - currentAngle) / getRotationIncrements();
        currentAngle += rotationIncrementSize;
        turnFish(currentAngle);
    }

    /**
     * Rebuilds horizontal velocity from the heading and current speed, leaving vertical velocity
     * untouched, and keeps the model angle at heading plus 90 degrees.
     */
    protected void turnFish(float radians) {
        this.swimVelocity.x = (float) sin(radians) * velocity;
        this.swimVelocity.z = (float) cos(radians) * velocity;
        this.fishRotation.setAngle(Util.radiansToDegrees(radians) + 90);
    }

    public float distanceTo(Vector vector) {
        return fishPosition.distanceTo(vector);
    }

    /**
     * Changes speed but keeps the heading and model rotation.
     */
    public void setVelocity(float velocity) {
        this.velocity = velocity;
        this.swimVelocity.x = (float) sin(currentAngle) * velocity;
        this.swimVelocity.z = (float) cos(currentAngle) * velocity;
    }

    /**
     * Clamps the new speed to min and max, so speed 3 plus 2 with max 4 becomes 4.
     */
    public void changeVelocity(float amount, float min, float max) {
        float v = velocity + amount;
        if (v < min) {
            v = min;
        } else if (v > max) {
            v = max;
        }
        setVelocity(v);
    }

    private float calculateVelocity(float a, float b) {
        return (float) sqrt(a * a + b * b);
    }

    public void setSwimVelocity(Vector vector) {
        this.swimVelocity.set(vector);
    }

    public void setSwimVelocity(float x, float y, float z) {
        this.swimVelocity.set(x, y, z);
    }

    public void setRotation(float angle) {
        this.fishRotation.setAngle(angle);
    }

    /**
     * Base defaults for per-species model adjustments; subclasses override these.
     */
    public float getModelYOffset() {
        return 0;
    }

    public float getModelXOffset() {
        return 0;
    }

    public float getModelZOffset() {
        return 0;
    }


    /**
     * Pivot offsets read by init; all zero keeps the default heading rotation.
     */
    public float getXOffset() {
        return 0;
    }

    public float getYOffset() {
        return 0;
    }

    public float getZOffset() {
        return 0;
    }


    /**
     * Zero here makes the library constructor fall back to size 1 when a negative standard size is
     * given.
     */
    public int getStandardWeight() {
        return 0;
    }

    public float getAxisRotation() {
        return 0;
    }

    public float getXRotation() {
        return 0;
    }

    public float getXScaleAdjust() {
        return 1;
    }

    public float getYScaleAdjust() {
        return 1;
    }

    public float getZScaleAdjust() {
        return 1;
    }

    public boolean canJump() {
        return true;
    }

    /**
     * Number of steps a turn is split into by turn and turnToward.
     */
    public int getRotationIncrements() {
        return DEFAULT_ROTATION_INCREMENTS;
    }

    public float getBaitTurnDistance() {
        return DEFAULT_BAIT_TURN_DISTANCE;
    }

    public int getChumConsumption() {
        return chumConsumption;
    }

    protected int getChumConsumptionAmount() {
        return CHUM_CONSUMPTION_AMOUNT;
    }

    public float getChumRangeModifier() {
        return CHUM_RANGE_MODIFIER;
    }

    /**
     * The compound multiply truncates back to int, so size 2.5 gives 2 and size 0.5 gives 0; a
     * non-positive size leaves the base amount.
     */
    private int calcChumConsumption(){
        int amount = getChumConsumptionAmount();
        if(size > 0){
            amount *= size;
        }
        return amount;
    }


}
