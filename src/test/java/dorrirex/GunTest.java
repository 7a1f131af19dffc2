/*
 * Every test resets the shared static state of WhiteFang and Fangs first. scans() fills all ten
 * history lists with seven identical scans, enough for the seven-scan threshold in onScannedRobot.
 * The tests then call the gun classes directly, with null in place of a robot, and check sample
 * storage, fire power, clue ranking, clue trials and the painted aim point.
 */
package dorrirex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import dorrirex.ags.kdtree.KdTree;
import dorrirex.ags.kdtree.SquareManhattanDistanceFunction;
import robocode.ScannedRobotEvent;

public class GunTest {
	/**
	 * Seven scans: we stand at (100, 100), the enemy, 300 above us, drives right at 8 with energy 50
	 */
	static void scans() {
		// The same 800 by 600 field that the battle tests use.
		WhiteFang.battleFieldWidth = 800;
		WhiteFang.battleFieldHeight = 600;
		WhiteFang.distanceToEnemy = 300;
		// Bearing 0 with our heading 0 puts the enemy straight above us; heading π/2 means it
		// faces right.
		WhiteFang.lastScan = new ScannedRobotEvent("sample.SpinBot", 50, 0, 300, Math.PI/2, 8, false);
		// Ordered like the histories array: x, y, velocity, heading, energy.
		double[] enemy = {100, 400, 8, Math.PI/2, 50};
		double[] me = {100, 100, 0, 0, 100};
		ArrayList<?>[] histories = {WhiteFang.enemyX, WhiteFang.enemyY, WhiteFang.enemyVelocity, WhiteFang.enemyHeading, WhiteFang.enemyEnergy,
				WhiteFang.myX, WhiteFang.myY, WhiteFang.myVelocity, WhiteFang.myHeading, WhiteFang.myEnergy};
		for (int i=0;i<histories.length;i++) {
			histories[i].clear();
			for (int n=0;n<7;n++) {
				((ArrayList<Double>) histories[i]).add(i < 5 ? enemy[i] : me[i-5]);
			}
		}
	}

	@Before
	public void setUp() {
		scans();
		// These lists are static, so samples from an earlier test would otherwise be matched.
		Fangs.velocity.clear();
		Fangs.headingChange.clear();
		Fangs.names.clear();
		Fangs.clues = new KdTree<Integer>(19);
		WhiteFang.toAdd.clear();
		WhiteFang.toRemove.clear();
	}

	@Test
	public void bulletStoresOneSampleOnceItReachesTheEnemy() {
		Bullet b = new Bullet(1.6, null);
		int ticks = 0;
		while (Fangs.velocity.isEmpty()) {
			assertTrue(Fangs.names.isEmpty());
			b.move();
			ticks++;
		}
		// 300 away at 15.2 a tick, one tick of travel ahead
		assertEquals(19, ticks);
		// The sample's velocity list has one entry per tick of flight.
		assertEquals(19, Fangs.velocity.get(0).size());
		assertEquals(1, Fangs.headingChange.size());
		assertEquals(Arrays.asList("sample.SpinBot"), Fangs.names);
		// The stored sample's own clues find index 0, the sample just added.
		assertEquals(Integer.valueOf(0), Fangs.clues.getNearestNeighborIterator(b.clues, 1, new SquareManhattanDistanceFunction()).next());
		// The bullet queued itself for removal once it arrived.
		assertSame(b, WhiteFang.toRemove.get(0));
	}

	@Test
	public void firePowerIsCappedByWhatKillsTheEnemy() {
		WhiteFang.distanceToEnemy = 100;
		assertEquals(2.6, CalculateFirePower.calculateFirePower(), 1e-9);
		WhiteFang.distanceToEnemy = 400;
		assertEquals(1.6, CalculateFirePower.calculateFirePower(), 1e-9);
		WhiteFang.lastScan = new ScannedRobotEvent("sample.SpinBot", 3, 0, 400, 0, 0, false);
		// At 3 energy, power 0.75 deals 4 × 0.75 = 3 damage, exactly enough to kill.
		assertEquals(0.75, CalculateFirePower.calculateFirePower(), 1e-9);
	}

	@Test
	public void setCluesGunPicksHighestScoresFirstLowerIndexOnTies() {
		// setCluesGun reads 26 scores and returns 14 indexes: the two scores of 3 at indexes 2 and
		// 5 come first in index order, then 7, then the zeros.
		Double[] scores = new Double[26];
		Arrays.fill(scores, 0.0);
		scores[5] = 3.0;
		scores[2] = 3.0;
		scores[7] = 1.0;
		Fangs.gunScoreArray = scores;
		AntiBotTuner.setCluesGun();
		assertArrayEquals(new int[] {2, 5, 7, 0, 1, 3, 4, 6, 8, 9, 10, 11, 12, 13}, AntiBotTuner.usingClues);
	}

	@Test
	public void eachTrialOfTestSearchesWithItsOneClue() {
		AntiBotTuner.usingClues = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
		Fangs.gunScoreArray = new Double[26];
		Arrays.fill(Fangs.gunScoreArray, 0.0);
		Fangs.testerGunData.clear();
		// Fills currentClues from the seven scans, with no robot.
		AntiBotTuner.updateCluesGun(null);
		// Sample 0 (driving right) is nearest over all clues, sample 1 (driving left) over clue 1
		double[] right = AntiBotTuner.currentClues.clone(), left = AntiBotTuner.currentClues.clone();
		// Manhattan sums are 500 against 1500 over all clues, but 500 against 0 over clue 1 alone.
		right[1] += 500;
		left[2] += 1500;
		Fangs.clues.addPoint(right, 0);
		Fangs.clues.addPoint(left, 1);
		for (double v : new double[] {8, -8}) {
			// One-tick paths: sample 0 drives at 8, sample 1 at -8.
			Fangs.velocity.add(new ArrayList<Double>(Arrays.asList(v)));
			Fangs.headingChange.add(new ArrayList<Double>(Arrays.asList(0.0)));
		}
		Fangs.test(null);
		assertTrue(Fangs.testerGunData.get(1)[1] < 100);
		// The last trial hands the gun back all its clues, as picked by score
		assertEquals(14, Fangs.kdTreeControllingLength);
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, AntiBotTuner.usingClues);
	}

	@Test
	public void aimPointIsPaintedUntilItsTicksRunOut() {
		WhiteFang.futurePositions.clear();
		// A deltaTime of 2 means the point should be painted on two calls.
		new FuturePosition(50, 60, 2, Color.RED).appear();
		// A robot outside any battle; only onPaint is used.
		WhiteFang robot = new WhiteFang();
		for (int tick=0;tick<3;tick++) {
			BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			robot.onPaint(image.createGraphics());
			// The oval spans x 46 to 54, so (54, 60) lies on its right edge at centre height.
			assertEquals(tick < 2, image.getRGB(54, 60) == Color.RED.getRGB());
		}
		assertTrue(WhiteFang.futurePositions.isEmpty());
	}
}
