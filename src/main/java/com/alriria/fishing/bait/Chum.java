/*
 * Handles a piece of chum thrown into the scene: each instance gets a random size and orientation,
 * flies along a ballistic path and shrinks as it is consumed. Subclasses name the model file, and
 * the constructor loads that model from the ModelLibrary with the chum texture, scale, position
 * and rotation. throwChum sets the launch velocity and gravity and refills the amount. update
 * advances rotation and position each frame until the chum falls to floor height, and consumeChum
 * draws the amount down and rescales the model.
 */
package com.alriria.fishing.bait;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.util.RandomUtil;
import com.alriria.util.Util;

public abstract class Chum {
    private static final String LOG_TAG = "Chum";
    
    /**
     * Serves both as the height at which update stops moving the chum and as the downward
     * acceleration set by throwChum.
     */
    private static final float FLOOR = -12.0f;
    private static final float MIN_THROW_ANGLE = -4.0f;
    
    private static final int INITIAL_CHUM = 10;
    private static final int MSEC_PER_SECOND = 1000;
    
    private static float DEFAULT_SCALE = 0.06f;
    
    protected static final String BAIT_PATH = "models/bait/";
    protected static final String TEXTURE_FILE = "chumcolor.png";
    
    private ModelLibrary modelLibrary;
    
    private Model model = null;
    
    // Random scale and rotation values
    private float scaleX = DEFAULT_SCALE * (RandomUtil.getRandomFloat(1.0f, 2.0f, false) - 0.5f);
    /**
     * Each axis scale is DEFAULT_SCALE times the random draw less 0.5, so a draw of 1.5 gives
     * 0.06. Field initializers run before the constructor body, so these values are ready when
     * loadModel reads them.
     */
    private float scaleY = DEFAULT_SCALE * (RandomUtil.getRandomFloat(1.0f, 2.0f, false) - 0.5f);
    private float scaleZ = DEFAULT_SCALE * (RandomUtil.getRandomFloat(1.0f, 2.0f, false) - 0.5f);
    private float rotationX = RandomUtil.getRandomFloat(0.0f, 1.0f, false);
    private float rotationY = RandomUtil.getRandomFloat(0.0f, 1.0f, false);
    private float rotationZ = RandomUtil.getRandomFloat(0.0f, 1.0f, false);
    private float rotationAngle = RandomUtil.getRandomFloat(0.0f, 360.0f, false);
    /**
     * update changes this object's angle in place and then calls model.updateRotations.
     */
    private Rotation rotation = new Rotation(rotationX, rotationY, rotationZ, rotationAngle);
    
    // Kinematic variables
    public Position position = new Position(0.0f, 0.0f, -30.0f);
    private Vector velocity = new Vector(0.0f, 0.0f, 0.0f);
    private Vector acceleration = new Vector(0.0f, 0.0f, 0.0f);
    /**
     * Degrees added per millisecond. When the draw minus 0.5 is not positive, update never spins
     * this chum.
     */
    private float rotationSpeed = 0.05f * (RandomUtil.getRandomFloat(1.0f, 2.0f, false) - 0.5f);
    
    private float throwOrientation = 0.0f;
    private float throwAngle = 0.0f;
    
    /**
     * Amount left to consume, counted down from INITIAL_CHUM; consumeChum scales the model by its
     * share of INITIAL_CHUM.
     */
    private int chumRemaining = INITIAL_CHUM;
    
    /**
     * loadModel runs inside this constructor and calls the abstract getModelName, so an override
     * must not rely on its own subclass's instance fields, which are not yet set at that point.
     */
    public Chum(ModelLibrary modelLibrary) {
        // save the model library
        this.modelLibrary = modelLibrary;
        
        //  Load the model
        loadModel();
    }
    
    public String getModelTexture() {
        return TEXTURE_FILE;
    }
    
    private void loadModel() {
        // Load the model
        model = modelLibrary.getModel(getModelName());
        String modelTexture = getModelTexture();
        // The texture is applied only when getModelTexture is non-null, so an override that
        // returns null keeps the model's own texture.
        if(modelTexture != null) {
            model.setTexture(modelLibrary.getResourceLibrary(), modelTexture);
        }
        
        // Set the model scale
        model.setScale(scaleX, scaleY, scaleZ);

        // Set the model position
        model.setPosition(position);
        
        // Set the model rotation
        model.setRotation(rotation);

        // Randomly flip the model around the Y axis
        if(RandomUtil.getRandomInt(0, 10, false) < 5) {
            model.addRotation(new Rotation(0.0f, 1.0f, 0.0f, 180.0f));
        }
    }
    
    public void update(long timeSinceLastUpdate) {
        // Once position.y is at or below FLOOR, the chum stops moving and spinning entirely.
        if(position.y > FLOOR) {
            // Update the rotation
            if(rotationSpeed > 0.0f) {
                rotationAngle += (rotationSpeed * timeSinceLastUpdate);
                // Wraps the angle, so 370 becomes 10.
                if(rotationAngle > 360.0f) {
                    rotationAngle %= 360.0f;
                }
                
                // Set the rotation
                rotation.angle = rotationAngle;
                model.updateRotations();
            }
    
            // Update the kinematic variables
            float elapsedSeconds =((float) timeSinceLastUpdate) / ((float) MSEC_PER_SECOND);
    
            // Elapsed time is converted from milliseconds to seconds (16 ms gives 0.016 s) for the
            // velocity and position steps, which run in that order.
            velocity.addAndMultiply(acceleration, elapsedSeconds);
            position.addAndMultiply(velocity, elapsedSeconds);
    
            // Update the model world matrix
            model.setPosition(position);
        }
    }
    
    public void throwChum(float orientation, float launchAngle) {
        // Restrict the launch angle
        if(launchAngle < MIN_THROW_ANGLE) {
            launchAngle = MIN_THROW_ANGLE;
        }
        
        // Save the orientation and angle
        throwOrientation = orientation;
        throwAngle = launchAngle;
        
        // Reset the chum meter
        chumRemaining = INITIAL_CHUM;
        
        // Set the position of the chum
        position.set(RandomUtil.getRandomFloat(0.0f, 2.0f, false) - 1.0f, -1.0f, RandomUtil.getRandomFloat(0.0f, 2.0f, false) - 1.0f);

        // Translate the orientation and angle to a velocity vector
        float baseVelocity = 30.0f;
        // Orientation sets the horizontal heading and launchAngle sets the elevation, at a speed
        // of 30. Orientation 0 with angle 0 gives (0, 0, -30), and orientation 90 gives x 30. An
        // angle of 30 gives y 15 and shrinks the horizontal part by cos 30, to about 26.
        float orientationRads = Util.degreesToRadians(orientation);
        float angleRads = Util.degreesToRadians(launchAngle);
        float xVel = baseVelocity * (float) Math.sin(orientationRads);
        float zVel = -1.0f * baseVelocity * (float) Math.cos(orientationRads);
        float yVel = baseVelocity * (float) Math.sin(angleRads);
        xVel *= (float) Math.cos(angleRads);
        zVel *= (float) Math.cos(angleRads);
        
        velocity.set(xVel, yVel, zVel);
        // Gravity reuses FLOOR as its value, so the acceleration is -12 units per second squared
        // along y.
        acceleration.set(0.0f, FLOOR, 0.0f);
    }
    
    /**
     * Returns true while chum remains after this draw. For example, from 10, consuming 3 leaves 7,
     * scales the model to 0.7 of its base size and returns true. A draw that reaches zero or below
     * clamps the count to 0, leaves the scale unchanged and returns false, as do all later calls
     * until throwChum refills the amount.
     */
    public boolean consumeChum(int chumAmount) {
        boolean chumFound = false;
        
        if(chumRemaining > 0) {
            chumRemaining -= chumAmount;
            if(chumRemaining > 0) {
                // Calculate a scale factor to fit to the chum meter
                float scaleFactor = ((float) chumRemaining) / ((float) INITIAL_CHUM);
                float newScaleX = scaleX * scaleFactor;
                float newScaleY = scaleY * scaleFactor;
                float newScaleZ = scaleZ * scaleFactor;
                
                model.setScale(newScaleX, newScaleY, newScaleZ);
                model.updateModel();
                
                chumFound = true;
            }
            else {
                chumRemaining = 0;
            }
        }
        
        return chumFound;
    }
    
    public Model getModel() {
        return model;
    }
    
    public abstract String getModelName();
}
