/*
 * Each scan of the enemy is turned into one new entry in every history list below, so index i of
 * all ten lists describes the same scan. From the seventh scan on, the same handler updates
 * AntiBotTuner's clues, fires, moves through LightningSpeed and then advances every virtual
 * bullet. Because all of this hangs off onScannedRobot, nothing fires or moves on a tick with no
 * scan. Virtual bullets are not added to or removed from their live lists inside the move loops;
 * they sit in pending lists that moveVirtualBullets applies only after all four loops finish,
 * since changing an ArrayList during its for-each loop would throw.
 */
package dorrirex;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * One-on-one robot: records every scan, aims with Fangs and dodges with LightningSpeed. The state
 * is static, so that what is learned lasts through the rounds of a battle.
 */
public class WhiteFang extends AdvancedRobot {
	/** The latest scan of the enemy */
	public static ScannedRobotEvent lastScan;
	/** One entry a scan, headings in radians */
	public static ArrayList<Double> enemyX = new ArrayList<Double>();
	public static ArrayList<Double> enemyY = new ArrayList<Double>();
	public static ArrayList<Double> enemyVelocity = new ArrayList<Double>();
	public static ArrayList<Double> enemyHeading = new ArrayList<Double>();
	public static ArrayList<Double> enemyEnergy = new ArrayList<Double>();
	/**
	 * Our own state, appended in the same call as the enemy's.
	 */
	public static ArrayList<Double> myX = new ArrayList<Double>();
	public static ArrayList<Double> myY = new ArrayList<Double>();
	public static ArrayList<Double> myVelocity = new ArrayList<Double>();
	public static ArrayList<Double> myHeading = new ArrayList<Double>();
	public static ArrayList<Double> myEnergy = new ArrayList<Double>();
	public static double distanceToEnemy;
	/**
	 * Game time of the latest scan.
	 */
	public static long turn;
	/** Ticks since the enemy's, and our own, velocity last changed sign */
	public static int timeSinceDirectionChange;
	public static int timeSinceDirectionChangeM;
	public static double battleFieldWidth;
	public static double battleFieldHeight;
	public static int firedBullets;
	/**
	 * Set by onHitByBullet and consumed by the next moveVirtualBullets call.
	 */
	public static boolean hitByBullet;
	/** Where LightningSpeed drives to */
	public static double destinationX;
	public static double destinationY;
	/**
	 * Each kind of virtual bullet has a live list that is moved every scan, plus pending add and
	 * remove lists that are merged in afterwards.
	 */
	public static ArrayList<Bullet> recorder = new ArrayList<Bullet>();
	public static ArrayList<Bullet> toAdd = new ArrayList<Bullet>();
	public static ArrayList<Bullet> toRemove = new ArrayList<Bullet>();
	public static ArrayList<EnemyBullet> recorderE = new ArrayList<EnemyBullet>();
	public static ArrayList<EnemyBullet> toAddE = new ArrayList<EnemyBullet>();
	public static ArrayList<EnemyBullet> toRemoveE = new ArrayList<EnemyBullet>();
	public static ArrayList<TesterBullet> recorderT = new ArrayList<TesterBullet>();
	public static ArrayList<TesterBullet> toAddT = new ArrayList<TesterBullet>();
	public static ArrayList<TesterBullet> toRemoveT = new ArrayList<TesterBullet>();
	public static ArrayList<WeightedBullet> recorderW = new ArrayList<WeightedBullet>();
	public static ArrayList<WeightedBullet> toAddW = new ArrayList<WeightedBullet>();
	public static ArrayList<WeightedBullet> toRemoveW = new ArrayList<WeightedBullet>();
	/**
	 * Shared with onPaint, which ages and removes the entries.
	 */
	public static ArrayList<FuturePosition> futurePositions = new ArrayList<FuturePosition>();

	public void run() {
		// Kept static so that helpers such as Tools.getDistanceToWall can read the field size
		// without a robot reference.
		battleFieldWidth = getBattleFieldWidth();
		battleFieldHeight = getBattleFieldHeight();
		// Hold still until the enemy's first shot.
		destinationX = getX();
		destinationY = getY();
		// Lets the gun and the radar turn independently of the body and of each other.
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		while (true) {
			// Nothing to track yet, or the last lock turn has run out, so the radar spins until
			// the next scan sets a finite turn.
			if (getRadarTurnRemainingRadians() == 0) {
				setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
			}
			execute();
		}
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		lastScan = e;
		double absoluteBearing = getHeadingRadians()+e.getBearingRadians();
		// Turning twice the offset makes the radar overshoot, so the beam crosses the enemy again
		// next tick. For example, an offset of 0.1 rad gives a turn of 0.2 rad.
		setTurnRadarRightRadians(2*Utils.normalRelativeAngle(absoluteBearing-getRadarHeadingRadians()));
		distanceToEnemy = e.getDistance();
		turn = getTime();
		// Compared with the previous stored velocity, so this must come before the new velocity is
		// appended. A stop also resets the counter: going from 8 to 0 changes the signum from 1 to
		// 0.
		timeSinceDirectionChange = signChanged(enemyVelocity, e.getVelocity()) ? 0 : timeSinceDirectionChange+1;
		timeSinceDirectionChangeM = signChanged(myVelocity, getVelocity()) ? 0 : timeSinceDirectionChangeM+1;
		// Uses the same 0-up, clockwise convention as Tools.getAngle. For example, from (100, 100)
		// at bearing π/2 and distance 300, the enemy is at (400, 100).
		enemyX.add(getX()+Math.sin(absoluteBearing)*e.getDistance());
		enemyY.add(getY()+Math.cos(absoluteBearing)*e.getDistance());
		enemyVelocity.add(e.getVelocity());
		enemyHeading.add(e.getHeadingRadians());
		enemyEnergy.add(e.getEnergy());
		myX.add(getX());
		myY.add(getY());
		myVelocity.add(getVelocity());
		myHeading.add(getHeadingRadians());
		myEnergy.add(getEnergy());
		// AntiBotTuner reads six entries back and one more.
		if (enemyX.size() < 7) {
			return;
		}
		AntiBotTuner.updateCluesGun(this);
		AntiBotTuner.updateCluesMovement(this);
		// Until Fangs holds a sample there is nothing to match against, so a plain Bullet is
		// created at CalculateFirePower's power.
		if (Fangs.velocity.isEmpty()) {
			new Bullet(CalculateFirePower.calculateFirePower(), this).appear();
		} else {
			Fangs.fire(this);
		}
		if (LightningSpeed.recordedPaths.isEmpty()) {
			// A standing-still path, so that the first simulated shot has one to replay.
			LightningSpeed.recordedPaths.add(new PIF(new ArrayList<Double>(Arrays.asList(0.0)), new ArrayList<Double>(Arrays.asList(0.0))));
			// An all-zero clue array, so that recordedPaths and clues keep equal lengths and
			// matching indexes.
			LightningSpeed.clues.add(new double[19]);
		}
		LightningSpeed.move(this);
		moveVirtualBullets();
	}

	/**
	 * Moves each recorded virtual bullet once, then applies the add and remove lists
	 */
	static void moveVirtualBullets() {
		for (Bullet b : recorder) {
			b.move();
		}
		for (EnemyBullet eb : recorderE) {
			eb.move();
		}
		for (TesterBullet tb : recorderT) {
			tb.move();
		}
		for (WeightedBullet wb : recorderW) {
			wb.move();
		}
		// Only reached on a scan, so a hit is acted on at the next scan, after the TesterBullets
		// have moved.
		if (hitByBullet) {
			hitByBullet = false;
			AntiBotTuner.setCluesMovement();
		}
		// Our path while an enemy wave was on its way joins the recorded paths.
		for (EnemyBullet eb : toRemoveE) {
			// Read before apply clears toRemoveE, and added in pairs so the two LightningSpeed
			// lists stay aligned.
			LightningSpeed.recordedPaths.add(new PIF(eb.velocity, eb.headingChange));
			LightningSpeed.clues.add(eb.clues);
		}
		// Adds come before removes, so a bullet queued both ways in one tick ends up gone.
		apply(recorder, toAdd, toRemove);
		apply(recorderE, toAddE, toRemoveE);
		apply(recorderT, toAddT, toRemoveT);
		apply(recorderW, toAddW, toRemoveW);
	}

	private static <B> void apply(ArrayList<B> recorder, ArrayList<B> toAdd, ArrayList<B> toRemove) {
		recorder.addAll(toAdd);
		recorder.removeAll(toRemove);
		toAdd.clear();
		toRemove.clear();
	}

	private static boolean signChanged(ArrayList<Double> velocities, double velocity) {
		// An empty history counts as no change, so the first scan only increments the counters.
		return !velocities.isEmpty() && Math.signum(velocities.get(velocities.size()-1)) != Math.signum(velocity);
	}

	public void onHitByBullet(HitByBulletEvent e) {
		hitByBullet = true;
	}

	public void onPaint(Graphics2D g) {
		// Iterates over a copy, because entries are removed from the list during the loop.
		for (FuturePosition fp : new ArrayList<FuturePosition>(futurePositions)) {
			// Post-decrement: an entry with deltaTime 2 is drawn on two calls (at 2 and 1) and
			// removed on the third (at 0).
			if (fp.deltaTime-- <= 0) {
				futurePositions.remove(fp);
			} else {
				g.setColor(fp.color);
				// Draws an 8-pixel circle centred on the point, with the coordinates truncated to
				// int.
				g.drawOval((int)fp.x-4, (int)fp.y-4, 8, 8);
			}
		}
	}
}
