/*
 * Runs real battles through Robocode's control API. Each run writes a config whose development
 * path points at target/classes, links the sample robots under a private home, and appends
 * WhiteFang's console output every turn. After the battle, any "Exception" in that output fails
 * the test. A per-test listener gets every turn as well, and WhiteFang's results are kept for the
 * assertions.
 */
package dorrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Battles in Robocode from Debian's package robocode, WhiteFang (built in target/classes) against a sample robot
 */
public class WhiteFangBattleTest {
	StringBuilder output = new StringBuilder();
	BattleResults whiteFangResults;

	void battle(String enemy, int rounds, final BattleAdaptor turns) throws IOException {
		File home = new File("target/robocode-test");
		// Robocode reads its settings and robot database from this home.
		new File(home, "config").mkdirs();
		FileWriter config = new FileWriter(new File(home, "config/robocode.properties"));
		// Makes Robocode load WhiteFang from the freshly compiled classes.
		config.write("robocode.options.development.path=" + new File("target/classes").getAbsolutePath() + "\n");
		config.close();
		// Debian's sample robots, linked under home so that Robocode keeps its robot database there
		File robotPath = new File(home, "robots");
		robotPath.mkdirs();
		Path sample = new File(robotPath, "sample").toPath();
		// createSymbolicLink fails if the link already exists, so later runs reuse it.
		if (!Files.isSymbolicLink(sample)) {
			Files.createSymbolicLink(sample, Paths.get("/usr/share/games/robocode/robots/sample"));
		}
		System.setProperty("ROBOTPATH", robotPath.getAbsolutePath());
		RobocodeEngine engine = new RobocodeEngine(home);
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				// Index 0 is taken to be WhiteFang, and index 1 the enemy, following the order of
				// the selection string.
				output.append(e.getTurnSnapshot().getRobots()[0].getOutputStreamSnapshot());
				turns.onTurnEnded(e);
			}
			public void onBattleCompleted(BattleCompletedEvent e) {
				for (BattleResults r : e.getIndexedResults()) {
					// startsWith matches the name whether or not anything follows the class name.
					if (r.getTeamLeaderName().startsWith("dorrirex.WhiteFang")) {
						whiteFangResults = r;
					}
				}
			}
		});
		RobotSpecification[] robots = engine.getLocalRepository("dorrirex.WhiteFang*," + enemy);
		// Both robots must be found; otherwise the battle would not be one on one.
		assertEquals(2, robots.length);
		// true makes runBattle wait until the battle has finished.
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), robots), true);
		engine.close();
		// The message carries the whole output, so a failure shows the stack trace.
		assertFalse(output.toString(), output.toString().contains("Exception"));
	}

	@Test
	public void startsAimsAndHitsAMovingRobot() throws IOException {
		battle("sample.SpinBot", 3, new BattleAdaptor() {});
		assertTrue(whiteFangResults.getBulletDamage() > 0);
	}

	@Test
	public void holdsStillUntilTheEnemyFiresThenMoves() throws IOException {
		// Single-element arrays let the anonymous listener update values that Java would not let
		// it reassign as captured locals.
		final boolean[] fired = new boolean[1];
		final boolean[] moved = new boolean[1];
		final StringBuilder early = new StringBuilder();
		final double[] start = new double[2];
		final int[] round = {-1};
		battle("sample.Fire", 3, new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				IRobotSnapshot me = e.getTurnSnapshot().getRobots()[0];
				// Each new round resets the fired flag and the starting point.
				if (e.getTurnSnapshot().getRound() != round[0]) {
					round[0] = e.getTurnSnapshot().getRound();
					fired[0] = false;
					start[0] = me.getX();
					start[1] = me.getY();
				}
				for (IBulletSnapshot b : e.getTurnSnapshot().getBullets()) {
					fired[0] |= b.getOwnerIndex() == 1;
				}
				double moving = Math.hypot(me.getX()-start[0], me.getY()-start[1]);
				// Moving more than 2 units from the start before any enemy bullet exists counts as
				// a violation; only the first one is recorded.
				if (!fired[0] && moving > 2 && early.length() == 0) {
					early.append("round ").append(round[0]).append(": moved ").append(moving).append(" before the enemy fired");
				}
				// Passes once WhiteFang has moved in some round after the enemy fired.
				moved[0] |= fired[0] && moving > 2;
			}
		});
		assertEquals("", early.toString());
		assertTrue(moved[0]);
	}
}
