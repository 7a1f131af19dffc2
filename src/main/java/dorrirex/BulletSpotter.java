/*
 * Models enemy fire at us by replaying stored paths of our own movement. fireBullet first calls
 * flattener, which aims a half-weight WeightedBullet along the newest path. It then compares every
 * stored clue vector with AntiBotTuner.currentCluesM and keeps the nearest match for each single
 * clue plus a score-weighted nearest match. Each chosen path is stepped forward from our position
 * until a bullet of the given power would reach it. The resulting angle from the enemy becomes a
 * TesterBullet tagged with its clue index, or an EnemyBullet for the weighted match.
 */
package dorrirex;

/**
 * Simulates the enemy firing at us by replaying our own stored paths. Indices into
 * LightningSpeed.clues must match those of LightningSpeed.recordedPaths.
 */
public class BulletSpotter {
	public static void fireBullet(double firePower) {
		int currentIndex = WhiteFang.myVelocity.size()-1;
		flattener(firePower);
		double[] lowestDifference = new double[AntiBotTuner.currentCluesM.length]; //Closest match per single clue
		for (int i=0;i<lowestDifference.length;i++) {			
			lowestDifference[i] = Double.POSITIVE_INFINITY;
		}
		// Holds one slot per clue plus a final slot for the weighted match, 20 in all.
		int[] closestIndex = new int[lowestDifference.length+1];
		double lowestWeightedDifference = Double.POSITIVE_INFINITY;
		int closestWeightedIndex = 0;
		for (int q=0;q<LightningSpeed.clues.size();q++) { //For each bullet stored to predict movement
			double weightedDifference = 0;
			double[] difference = new double[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			for (int c=0;c<AntiBotTuner.currentCluesM.length;c++) {
				difference[c]+=Math.abs(LightningSpeed.clues.get(q)[c]-AntiBotTuner.currentCluesM[c]);
				// Every clue gets its own nearest match, but only clues listed in usingCluesM add
				// to the weighted sum, each scaled by its movement score.
				if (LightningSpeed.contains(AntiBotTuner.usingCluesM, c)) {
				weightedDifference+=difference[c]*AntiBotTuner.movementScores[c];}
			}
			for (int i=0;i<difference.length;i++) {
				// The strict < keeps the earliest match on ties; if no clues are stored, every
				// index stays 0, so recordedPaths must hold a path.
				if (difference[i]<lowestDifference[i]) {
					lowestDifference[i] = difference[i];
					closestIndex[i] = q;
				}
			}
			if (weightedDifference<lowestWeightedDifference) {
				lowestWeightedDifference = weightedDifference;
				closestWeightedIndex = q;
			}
		}
		closestIndex[closestIndex.length-1] = closestWeightedIndex;
		for (int i=0;i<closestIndex.length;i++) {
			PIF p = LightningSpeed.recordedPaths.get(closestIndex[i]);
			int size = p.velocity.size();
			int deltaTime = 0;
			// In this method "my" means the shooting enemy and "enemy" means us.
			double myXNow = WhiteFang.enemyX.get(currentIndex);
			double myYNow = WhiteFang.enemyY.get(currentIndex);
			double enemyXNow = WhiteFang.myX.get(currentIndex);
			double enemyYNow = WhiteFang.myY.get(currentIndex);
			double enemyHeadingNow = WhiteFang.myHeading.get(currentIndex);
			// Adds one tick of bullet travel per loop until it reaches the predicted gap. At power
			// 2 (speed 14) with the gap holding at 300, it takes 21 steps and stops at deltaTime
			// 22.
			while (++deltaTime*(20-3*firePower)<Tools.getDistance(myXNow, myYNow, enemyXNow, enemyYNow)) {
				// The modulo wraps a path shorter than the flight time, so an empty path would
				// throw.
				enemyXNow+=Math.sin(enemyHeadingNow)*p.velocity.get((deltaTime-1)%size);
				enemyYNow+=Math.cos(enemyHeadingNow)*p.velocity.get((deltaTime-1)%size);
				enemyHeadingNow+=p.headingChange.get((deltaTime-1)%size);
			// Keeps the predicted centre at least 18 from each wall, the half-width of a Robocode
			// robot.
			if (enemyXNow<18||enemyYNow<18||enemyXNow>WhiteFang.battleFieldWidth-18||enemyYNow>WhiteFang.battleFieldHeight-18) {
				enemyXNow = Tools.fastMin(Tools.fastMax(18, enemyXNow), WhiteFang.battleFieldWidth-18);
				enemyYNow = Tools.fastMin(Tools.fastMax(18, enemyYNow), WhiteFang.battleFieldHeight-18);
			}
			}
			double firingAngle = Tools.getAngle(myXNow, myYNow, enemyXNow, enemyYNow);
			// Indices 0-18 are single-clue picks; the last index is the weighted pick.
			if (i<AntiBotTuner.currentCluesM.length) {
				TesterBullet tb = new TesterBullet(firePower,firingAngle,i);
				tb.appear();
			} else {
				EnemyBullet eb = new EnemyBullet(firePower,firingAngle);
				eb.appear();
			}
		}
	}
	/**
	 * Uses the same replay as fireBullet but needs no matching, because it always uses the most
	 * recent recorded path.
	 */
	public static void flattener(double firePower) {
		int currentIndex = WhiteFang.myX.size()-1;
		PIF p = LightningSpeed.recordedPaths.get(LightningSpeed.recordedPaths.size()-1);
		int size = p.velocity.size();
		int deltaTime = 0;
		double myXNow = WhiteFang.enemyX.get(currentIndex);
		double myYNow = WhiteFang.enemyY.get(currentIndex);
		double enemyXNow = WhiteFang.myX.get(currentIndex);
		double enemyYNow = WhiteFang.myY.get(currentIndex);
		double enemyHeadingNow = WhiteFang.myHeading.get(currentIndex);
		while (++deltaTime*(20-3*firePower)<Tools.getDistance(myXNow, myYNow, enemyXNow, enemyYNow)) {
			enemyXNow+=Math.sin(enemyHeadingNow)*p.velocity.get((deltaTime-1)%size);
			enemyYNow+=Math.cos(enemyHeadingNow)*p.velocity.get((deltaTime-1)%size);
			enemyHeadingNow+=p.headingChange.get((deltaTime-1)%size);
			if (enemyXNow<18||enemyYNow<18||enemyXNow>WhiteFang.battleFieldWidth-18||enemyYNow>WhiteFang.battleFieldHeight-18) {
				enemyXNow = Tools.fastMin(Tools.fastMax(18, enemyXNow), WhiteFang.battleFieldWidth-18);
				enemyYNow = Tools.fastMin(Tools.fastMax(18, enemyYNow), WhiteFang.battleFieldHeight-18);
			}
		}
		double firingAngle = Tools.getAngle(myXNow, myYNow, enemyXNow, enemyYNow);
		WeightedBullet wb = new WeightedBullet(firePower,firingAngle,0.5);
		wb.appear();
	}

}
