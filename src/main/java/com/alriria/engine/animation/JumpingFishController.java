/*
 * Tracks a fixed number of jump slots: each slot index pairs one jumping fish in jumpingFish with
 * one reusable animation in fishJumpAnimations. jump places a fish in the first free slot and
 * starts that slot's animation. The controller registers itself as the listener of every animation
 * it creates, so onAnimationComplete can map the finished animation back to its slot, notify the
 * fish and free the slot for later jumps.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.fishing.Fish;

public class JumpingFishController implements AnimationEventListener {
	private static final float CAMERA_DISTANCE = -12f;
	private FishingController fishingController;
	private int numberOfFish = 0;
	public Fish[] jumpingFish;
	public FishJumpAnimation[] fishJumpAnimations;
	
	public JumpingFishController(FishingController fishingController, int numberOfFish) {
		this.fishingController = fishingController;
		this.numberOfFish = numberOfFish;
		this.jumpingFish = new Fish[numberOfFish];
		this.fishJumpAnimations = new FishJumpAnimation[numberOfFish];
	}

	/**
	 * Returns true only when the fish was not already in a slot and a free slot existed; the fish
	 * takes the lowest free index. With three slots and slot 0 taken, the fish goes to slot 1 and
	 * animation 1 plays.
	 */
	public boolean jump(Fish fish) {
		boolean jumped = false;
		if (isJumping(fish) == false) {
			for (int i = 0; i < numberOfFish; i++) {
				if (jumpingFish[i] == null) {
					jumped = true;
					jumpingFish[i] = fish;
					startJumpAnimation(i);
					break;
				}
			}
		}
		return jumped;
	}
	
	/**
	 * With zero slots the loop never runs and the result is true.
	 */
	public boolean isFull() {
		boolean isFull = true;
		for (int i = 0; i < numberOfFish; i++) {
			if (jumpingFish[i] == null) {
				isFull = false;
				break;
			}
		}
		return isFull;
	}

	/**
	 * Matches by reference identity, not by equals.
	 */
	public boolean isJumping(Fish fish) {
		boolean isJumping = false;
		for (int i = 0; i < numberOfFish; i++) {
			if (jumpingFish[i] == fish) {
				isJumping = true;
				break;
			}
		}
		return isJumping;
	}

	/**
	 * A slot's first jump builds its animation, registers this listener and hands it to
	 * fishingController once; later jumps in the same slot reuse it by swapping in the new fish
	 * model and resetting it, so each slot adds at most one animation.
	 */
	protected void startJumpAnimation(int npcIndex) {
		Fish fish = jumpingFish[npcIndex];
		if (fish != null) {
			FishJumpAnimation fishJumpAnimation = fishJumpAnimations[npcIndex];
			if (fishJumpAnimation == null) {
				fishJumpAnimation = new FishJumpAnimation(
                        0,
                        new Vector(-5f, 10f, 0),
                        fish.getFishModel()
                );
				fishJumpAnimation.addAnimationListener(this);
				fishingController.addAnimation(fishJumpAnimation);
				fishJumpAnimations[npcIndex] = fishJumpAnimation;
			} else {
				fishJumpAnimation.setFishModel(fish.getFishModel());
				fishJumpAnimation.reset();
			}
			fishJumpAnimation.startAnimation();
		}
	}

	public void stopJumpAnimations() {
		for (int i = 0; i < numberOfFish; i++) {
			FishJumpAnimation fishJumpAnimation = fishJumpAnimations[i];
			if (fishJumpAnimation != null) {
				fishJumpAnimation.stopAnimation();
			}
		}
	}
	
	public void resumeJumpAnimations() {
		for (int i = 0; i < numberOfFish; i++) {
			FishJumpAnimation fishJumpAnimation = fishJumpAnimations[i];
			if (fishJumpAnimation != null) {
				fishJumpAnimation.resumeAnimation();
			}
		}
		
	}
	
	public void resetJumpAnimations() {
		for (int i = 0; i < numberOfFish; i++) {
			FishJumpAnimation fishJumpAnimation = fishJumpAnimations[i];
			if (fishJumpAnimation != null) {
				fishJumpAnimation.reset();
			}
		}
	}

	/**
	 * Returns -1 for an animation that belongs to no slot here.
	 */
	protected int getAnimationIndex(AnimationController animation) {
		int animationIndex = -1;
		for (int i = 0; i < numberOfFish; i++) {
			if (fishJumpAnimations[i] == animation) {
				animationIndex = i;
				break;
			}
		}
		return animationIndex;
	}
	
	/**
	 * The fish is notified before its slot is cleared, so isJumping still reports it during
	 * onJumpComplete; completions from unknown animations are ignored.
	 */
	@Override
	public void onAnimationComplete(AnimationController animationCompleted) {
		int fishIndex = getAnimationIndex(animationCompleted);
	    if (fishIndex >= 0) {
	        Fish fish = jumpingFish[fishIndex];
	        fish.onJumpComplete();
	        jumpingFish[fishIndex] = null;
	    }
	}
}
