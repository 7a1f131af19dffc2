/*
 * A tree of 1000 random 19-dimension points, built with seed 7 so every run sees the same points.
 * Each test sets the static clue selection that SquareManhattanDistanceFunction reads. It then
 * checks that the tree's ten nearest points have the same distances as the first ten of a sorted
 * brute-force scan, and that nothing more is returned.
 */
package dorrirex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.junit.Test;

import dorrirex.ags.kdtree.KdTree;
import dorrirex.ags.kdtree.SquareManhattanDistanceFunction;

public class KdTreeTest {
	final Random random = new Random(7);
	final ArrayList<double[]> points = new ArrayList<double[]>();
	final KdTree<Integer> tree = new KdTree<Integer>(19);
	final SquareManhattanDistanceFunction distance = new SquareManhattanDistanceFunction();

	public KdTreeTest() {
		for (int i=0;i<1000;i++) {
			double[] p = new double[19];
			for (int c=0;c<19;c++) {
				// Coordinates fall between 0 and 1200.
				p[c] = random.nextDouble()*1200;
			}
			points.add(p);
			tree.addPoint(p, i);
		}
	}

	/** The distances of the nearest ten, as the tree returns them and as a plain scan finds them */
	void assertNearestTen() {
		double[] search = points.get(0).clone();
		// Offsetting clue 3 keeps the search point off a stored point while clue 3 is in use.
		search[3] += 50;
		ArrayList<Double> scan = new ArrayList<Double>();
		for (double[] p : points) {
			scan.add(distance.distance(search, p));
		}
		scan.sort(null);
		Iterator<Integer> nearest = tree.getNearestNeighborIterator(search, 10, distance);
		for (int i=0;i<10;i++) {
			// Compares distances, not indexes, so equally distant points may come back in either
			// order.
			assertEquals(scan.get(i), distance.distance(search, points.get(nearest.next())), 1e-9);
		}
		assertEquals(false, nearest.hasNext());
	}

	@Test
	public void returnsTheNearestFirstUpToTheCap() {
		AntiBotTuner.usingClues = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
		Fangs.kdTreeControllingLength = 14;
		assertNearestTen();
	}

	@Test
	public void ranksByTheOneClueInUse() {
		// Only entry 0 is read, because the controlling length is 1.
		AntiBotTuner.usingClues[0] = 15;
		Fangs.kdTreeControllingLength = 1;
		assertNearestTen();
		double[] onClue15 = new double[19];
		// Every other coordinate is 0 but is ignored, so point 9 is at distance 0.
		onClue15[15] = points.get(9)[15];
		assertEquals(Integer.valueOf(9), tree.getNearestNeighborIterator(onClue15, 1, distance).next());
	}
}
