package com.alriria.display.menulist;

import com.alriria.engine.scene.SceneData;

/**
 * Mutable holder of game progress. None of the setters validate or clamp their values.
 */
public class GameInfo {

	/**
	 * A new game starts at level 1, round 1, with all earnings at 0.
	 */
	private int level = 1;
	private int round = 1;
	private int roundEarned = 0;
	private int locationEarned = 0;
	private int totalEarned = 0;
	private int costToAdvance = 0;
	private int gameMode = 0;
	private int difficultyLevel = 3;
	
	/**
	 * Null until setSceneData is called.
	 */
	private SceneData sceneData;
	
	private boolean tournamentComplete = false;
	
	public GameInfo() {
		// The constructor runs after the field initializers, so a new instance has costToAdvance
		// 1000, not 0.
		costToAdvance = 1000;
	}
	
	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @return the round
	 */
	public int getRound() {
		return round;
	}

	/**
	 * @param round the round to set
	 */
	public void setRound(int round) {
		this.round = round;
	}

	/**
	 * @return the roundEarned
	 */
	public int getRoundEarned() {
		return roundEarned;
	}

	/**
	 * @param roundEarned the roundEarned to set
	 */
	public void setRoundEarned(int roundEarned) {
		this.roundEarned = roundEarned;
	}

	/**
	 * @return the locationEarned
	 */
	public int getLocationEarned() {
		return locationEarned;
	}

	/**
	 * @param locationEarned the locationEarned to set
	 */
	public void setLocationEarned(int locationEarned) {
		this.locationEarned = locationEarned;
	}

	/**
	 * @return the totalEarned
	 */
	public int getTotalEarned() {
		return totalEarned;
	}

	/**
	 * @param totalEarned the totalEarned to set
	 */
	public void setTotalEarned(int totalEarned) {
		this.totalEarned = totalEarned;
	}

	/**
	 * @return the costToAdvance
	 */
	public int getCostToAdvance() {
		return costToAdvance;
	}

	/**
	 * @param costToAdvance the costToAdvance to set
	 */
	public void setCostToAdvance(int costToAdvance) {
		this.costToAdvance = costToAdvance;
	}

	/**
	 * @return the gameMode
	 */
	public int getGameMode() {
		return gameMode;
	}

	/**
	 * @param gameMode the gameMode to set
	 */
	public void setGameMode(int gameMode) {
		this.gameMode = gameMode;
	}

	/**
	 * @return the difficultyLevel
	 */
	public int getDifficultyLevel() {
		return difficultyLevel;
	}

	/**
	 * @param difficultyLevel the difficultyLevel to set
	 */
	public void setDifficultyLevel(int difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}

	public SceneData getSceneData() {
		return sceneData;
	}

	public void setSceneData(SceneData sceneData) {
		this.sceneData = sceneData;
	}

	/**
	 * @return the tournamentComplete
	 */
	public boolean isTournamentComplete() {
		return tournamentComplete;
	}

	/**
	 * @param tournamentComplete the tournamentComplete to set
	 */
	public void setTournamentComplete(boolean tournamentComplete) {
		this.tournamentComplete = tournamentComplete;
	}
	
	
}
