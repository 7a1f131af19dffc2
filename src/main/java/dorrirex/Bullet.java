/*
 * Our virtual bullet. At fire time it snapshots the enemy clues, laid out like
 * AntiBotTuner.currentClues. Each tick, move() logs the enemy's heading change and velocity. Once
 * its travelled distance covers the current gap between the robots, it stores the path, the clue
 * vector and the enemy name in Fangs and queues itself on WhiteFang.toRemove.
 */
package dorrirex;

import java.util.ArrayList;

import robocode.AdvancedRobot;

public class Bullet extends VirtualBullet {
	double[] clues = new double[19];
	ArrayList<Double> headingChangeList = new ArrayList<Double>();
	ArrayList<Double> velocityList = new ArrayList<Double>();
	double moveAmount;
	double timeLeft = 0;
	double speed;
	public Bullet(double firePower, AdvancedRobot Wolf) {
		int currentIndex = WhiteFang.enemyVelocity.size()-1;
	// Robocode bullet speed; power 3 gives 11.
	speed = 20-3*firePower;
	// Starts with one tick of travel already counted.
	moveAmount = speed;
	for (int i=0;i<6;i++) {
		clues[i] = (WhiteFang.enemyVelocity.get(currentIndex-i)+8)*75;
		clues[i+6] = 1200*(WhiteFang.enemyHeading.get(currentIndex-i)-WhiteFang.enemyHeading.get(currentIndex-i-1))/(10-0.75*Math.abs(WhiteFang.enemyVelocity.get(currentIndex)));
	}
	clues[12] = WhiteFang.distanceToEnemy;
	clues[13] = WhiteFang.timeSinceDirectionChange*5;
	clues[14] = WhiteFang.distanceToEnemy/(20-3*CalculateFirePower.calculateFirePower());
	clues[15] = Tools.getDistanceToWall(WhiteFang.enemyX.get(currentIndex), WhiteFang.enemyY.get(currentIndex))*1.5;
	clues[16] = WhiteFang.enemyEnergy.get(currentIndex)*120;
	clues[17] = Math.signum(WhiteFang.enemyVelocity.get(currentIndex)+1)*600;
	clues[18] = WhiteFang.turn*2;
	}
	public void appear() {
		WhiteFang.toAdd.add(this);
	}
	public void hit() {
		WhiteFang.toRemove.add(this);
	}
	public void move() {
		int currentIndex = WhiteFang.myVelocity.size()-1;
		moveAmount += speed;
		headingChangeList.add((WhiteFang.enemyHeading.get(currentIndex)-WhiteFang.enemyHeading.get(currentIndex-1)));
		velocityList.add(WhiteFang.enemyVelocity.get(currentIndex));
		// Only distance is tested, not direction, so the bullet counts as arrived when its radius
		// reaches the enemy.
		if (Tools.getDistance(WhiteFang.myX.get(currentIndex), WhiteFang.myY.get(currentIndex), WhiteFang.enemyX.get(currentIndex), WhiteFang.enemyY.get(currentIndex))<=moveAmount) {
			Fangs.headingChange.add(headingChangeList);
			Fangs.velocity.add(velocityList);
			// Tags the point with the index of the velocity list just added, which links the clues
			// to their path.
			Fangs.clues.addPoint(clues,Fangs.velocity.size()-1);
			Fangs.names.add(WhiteFang.lastScan.getName());
            hit();
		}
	}
}
