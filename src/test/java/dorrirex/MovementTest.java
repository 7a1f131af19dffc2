/*
 * Movement-side tests that reuse GunTest.scans for the histories and clear the LightningSpeed
 * lists and the enemy and tester recorders first. They call WhiteFang.moveVirtualBullets directly
 * to step virtual bullets one scan at a time, and check recorded paths, symmetric danger and the
 * rescoring of clues after a hit.
 */
package dorrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MovementTest {
	@Before
	public void setUp() {
		GunTest.scans();
		LightningSpeed.recordedPaths.clear();
		LightningSpeed.clues.clear();
		WhiteFang.recorderE.clear();
		WhiteFang.recorderT.clear();
	}

	@Test
	public void enemyWaveLogsOurPathOnceATickThenJoinsTheRecordedPaths() {
		// Power 1 gives a speed of 20 − 3 × 1 = 17. Heading π points straight down, from the enemy
		// at (100, 400) towards us at (100, 100).
		EnemyBullet eb = new EnemyBullet(1, Math.PI);
		eb.appear();
		// This call is left out of the tick count.
		WhiteFang.moveVirtualBullets();
		int ticks = 0;
		while (LightningSpeed.recordedPaths.isEmpty()) {
			WhiteFang.moveVirtualBullets();
			ticks++;
		}
		// 300 away at 17 a tick, removed one tick after it passes
		assertEquals(18, ticks);
		assertEquals(18, LightningSpeed.recordedPaths.get(0).velocity.size());
		assertEquals(18, LightningSpeed.recordedPaths.get(0).headingChange.size());
		// The very same array, not a copy.
		assertSame(eb.clues, LightningSpeed.clues.get(0));
		assertFalse(WhiteFang.recorderE.contains(eb));
	}

	@Test
	public void dangerIsTheSameEitherSideOfABulletFiredStraightDown() {
		WhiteFang.recorderW.clear();
		LightningSpeed.nearestEB = new EnemyBullet(1, Math.PI);
		// The bullet travels down x = 100, so points one unit to either side should get the same
		// danger.
		assertEquals(LightningSpeed.getDanger(101, 200), LightningSpeed.getDanger(99, 200), 1e-6);
	}

	@Test
	public void hitScoresTheTestersClueAndRepicksTheMovementClues() {
		AntiBotTuner.movementScores = new double[19];
		// A tester wave for clue 17.
		new TesterBullet(1, Math.PI, 17).appear();
		WhiteFang.moveVirtualBullets();
		// Sets the flag between steps, as onHitByBullet would.
		WhiteFang.hitByBullet = true;
		WhiteFang.moveVirtualBullets();
		assertFalse(WhiteFang.hitByBullet);
		assertTrue(AntiBotTuner.movementScores[17] > 0);
		assertEquals(17, AntiBotTuner.usingCluesM[0]);
	}
}
