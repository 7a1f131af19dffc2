/*
 * Builds per-tick feature vectors ("clues") from the history lists in WhiteFang and ranks clue
 * indices by score. updateCluesGun describes the enemy and fills currentClues. updateCluesMovement
 * describes our own robot and fills currentCluesM. setCluesGun and setCluesMovement rewrite
 * usingClues and usingCluesM, putting the highest-scoring indices first, using Fangs.gunScoreArray
 * and movementScores. All of this state is static and shared, so other classes read these arrays
 * directly.
 */
package dorrirex;

import robocode.AdvancedRobot;

/** 
 * Picks the gun and movement clues to use and holds their current values
 * @see Fangs
 */
public class AntiBotTuner {
	/** Indices of the gun clues in use */
	public static int[] usingClues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
	/**
	 * Starts with 13 of the 19 movement indices and skips 12; setCluesMovement replaces it with
	 * the 13 best-scored indices.
	 */
	public static int[] usingCluesM = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13};
	/** Score of each movement clue */
	public static double[] movementScores = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Layout: 0-5 are scaled velocities and 6-11 are scaled heading changes, newest first, then
	 * the single clues in 12-18.
	 */
	public static double[] currentClues = new double[19];
	public static double[] currentCluesM = {0, 0, 0, 0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0,0, 0, 0, 0, 0};

	/**
	 * Get current clue values
	 */
	public static void updateCluesGun(AdvancedRobot Wolf) {
		// Needs at least seven history entries, because the heading term reads back to
		// currentIndex-6.
		int currentIndex = WhiteFang.enemyVelocity.size()-1;
		for (int i=0;i<6;i++) {
			// Shifts velocity from -8..8 to 0..16 and scales it to 0..1200; velocity 8 gives 1200.
			currentClues[i] = 75*(WhiteFang.enemyVelocity.get(currentIndex-i)+8);
			// Divides by 10-0.75*|v|, Robocode's turn-rate limit, using the current velocity for
			// all six entries; at v=8 the divisor is 4.
			currentClues[i+6] = 1200*(WhiteFang.enemyHeading.get(currentIndex-i)-WhiteFang.enemyHeading.get(currentIndex-i-1))/(10-0.75*Math.abs(WhiteFang.enemyVelocity.get(currentIndex)));
		}
		currentClues[12] = WhiteFang.distanceToEnemy;
		currentClues[13] = WhiteFang.timeSinceDirectionChange*5;
		// Gives bullet flight ticks; distance 400 at power 1.6 (speed 15.2) gives about 26.3.
		currentClues[14] = WhiteFang.distanceToEnemy/(20-3*CalculateFirePower.calculateFirePower());
		currentClues[15] = Tools.getDistanceToWall(WhiteFang.enemyX.get(currentIndex), WhiteFang.enemyY.get(currentIndex))*1.5;
		currentClues[16] = WhiteFang.enemyEnergy.get(currentIndex)*120;
		// Equals 600 for v>-1, 0 at exactly -1, and -600 below; v=0 gives 600.
		currentClues[17] = Math.signum(WhiteFang.enemyVelocity.get(currentIndex)+1)*600;
		currentClues[18] = WhiteFang.turn*2;

	}
	/**
	 * Get current clue values
	 */
	public static void updateCluesMovement(AdvancedRobot Wolf) {
		// Uses enemyVelocity's length to index our own lists, so the lists must grow in step.
		int currentIndex = WhiteFang.enemyVelocity.size()-1;
		for (int i=0;i<3;i++) {
			currentCluesM[i] = 75*(WhiteFang.myVelocity.get(currentIndex-i)+8);
			currentCluesM[i+6] = 1200*(WhiteFang.myHeading.get(currentIndex-i)-WhiteFang.myHeading.get(currentIndex-i-1))/(10-0.75*Math.abs(WhiteFang.myVelocity.get(currentIndex)));
		}
		currentCluesM[12] = WhiteFang.distanceToEnemy;
		currentCluesM[13] = Tools.getDistanceToWall(WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex))*1.5;
		currentCluesM[14] = Math.signum(WhiteFang.myVelocity.get(currentIndex));
		
		currentCluesM[15] = WhiteFang.timeSinceDirectionChangeM*5;
		// Estimates the enemy's shot from its energy drop; 50 to 48 gives 2 and a speed of 14.
		double firePower = (WhiteFang.enemyEnergy.get(currentIndex-1)-WhiteFang.enemyEnergy.get(currentIndex));
		currentCluesM[16] = WhiteFang.distanceToEnemy/(20-3*firePower);
		currentCluesM[17] = firePower;
		
		currentCluesM[18] = WhiteFang.turn;

	}
	/**
	 * Set clues using for the gun, highest scores first
	 */
	public static void setCluesGun() {
		// Ranks a copy so that the scores themselves are not overwritten by -infinity.
		Double[] copy = Fangs.gunScoreArray.clone();
		double highestValue = Double.NEGATIVE_INFINITY;
		int bestIndex= 0;
		// Each pass takes the largest remaining score and then masks it. Scores [3,7,5] rank as
		// 1,2,0, and the strict > keeps the lower index on ties.
		for (int n=0;n<usingClues.length;n++) {
			highestValue = Double.NEGATIVE_INFINITY;
			for (int i=0;i<copy.length;i++) {
				if (copy[i]>highestValue) {
					highestValue = copy[i];
					bestIndex = i;
				}
			}
			usingClues[n] = bestIndex;
			copy[bestIndex] = Double.NEGATIVE_INFINITY;
		}
	}
	/**
	 * Set clues using for movement, highest scores first
	 */
	public static void setCluesMovement() {
		double[] copy = movementScores.clone();
		double highestValue = Double.NEGATIVE_INFINITY;
		int bestIndex= 0;
		for (int n=0;n<usingCluesM.length;n++) {
			highestValue = Double.NEGATIVE_INFINITY;
			for (int i=0;i<copy.length;i++) {
				if (copy[i]>highestValue) {
					highestValue = copy[i];
					bestIndex = i;
				}
			}
			usingCluesM[n] = bestIndex;
			copy[bestIndex] = Double.NEGATIVE_INFINITY;
		}
	}

}
