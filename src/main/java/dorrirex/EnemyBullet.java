/*
 * A simulated enemy bullet fired from the enemy along movingAngle. The constructor snapshots where
 * we and the firer stand, the enemy clues and the remaining flight time. Each move() logs our
 * velocity and heading change, which builds our path during flight, and advances the bullet one
 * step. When the travelled distance passes the firer-to-us gap by more than one tick of speed, the
 * bullet queues itself on WhiteFang.toRemoveE.
 */
package dorrirex;

import java.util.ArrayList;

public class EnemyBullet extends VirtualBullet{
	double fiererX;
	double fiererY;
	double speed;
	double movingAngle;
	public double timeLeft;
	double moveAmount = 0;
	public double currentX;
	public double currentY;
	double firedX;
	double firedY;
	public ArrayList<Double> velocity = new ArrayList<Double>();
	public ArrayList<Double> headingChange = new ArrayList<Double>();
	public double[] clues = new double[19];
	double maxGoingAmount;
	int firedAB;
	public EnemyBullet(double firePower, double movingAngle) {
		int currentIndex = WhiteFang.myX.size()-1;
		firedX = WhiteFang.myX.get(currentIndex);
		firedY = WhiteFang.myY.get(currentIndex);
		this.movingAngle = movingAngle;
		speed = 20-3*firePower;
		fiererX = WhiteFang.enemyX.get(currentIndex);
		fiererY = WhiteFang.enemyY.get(currentIndex);
		// Counts the first tick of travel before timeLeft is computed.
		moveAmount+=speed;
		// Remaining ticks; a gap of 400 at power 2 (speed 14) gives (400-14)/14, about 27.6.
		timeLeft = (Tools.getDistance(WhiteFang.myX.get(currentIndex), WhiteFang.myY.get(currentIndex), fiererX, fiererY)-moveAmount)/speed;
		// The drawn position starts two ticks of travel out from the firer.
		currentX = WhiteFang.enemyX.get(currentIndex)+Math.sin(movingAngle)*speed*2;
		currentY = WhiteFang.enemyY.get(currentIndex)+Math.cos(movingAngle)*speed*2;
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
		clues[18] = WhiteFang.turn;
		// How far we could move at top speed 8 before impact; 27.6 ticks gives about 221.
		maxGoingAmount = timeLeft*8;
	}
	public void hit() {
		WhiteFang.toRemoveE.add(this);
	}
	public void appear() {
		WhiteFang.toAddE.add(this);
	}
	public void move() {
		int currentIndex = WhiteFang.myX.size()-1;
		velocity.add(WhiteFang.myVelocity.get(currentIndex));
		headingChange.add(WhiteFang.myHeading.get(currentIndex)-WhiteFang.myHeading.get(currentIndex-1));


		currentX+=Math.sin(movingAngle)*speed;
		currentY+=Math.cos(movingAngle)*speed;
		moveAmount+=speed;
		timeLeft = (Tools.getDistance(WhiteFang.myX.get(currentIndex), WhiteFang.myY.get(currentIndex), fiererX, fiererY)-moveAmount)/speed;
		// Subtracting speed delays removal until the bullet is a full tick past our distance.
		if (Tools.getDistance(fiererX, fiererY, WhiteFang.myX.get(currentIndex), WhiteFang.myY.get(currentIndex))<moveAmount-speed) {
			hit();
		}	
	}

}
