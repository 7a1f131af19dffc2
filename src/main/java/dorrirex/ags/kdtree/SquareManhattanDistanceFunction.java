package dorrirex.ags.kdtree;

import dorrirex.AntiBotTuner;
import dorrirex.Fangs;

/**
 * The Manhattan distance over the gun clues in use (AntiBotTuner.usingClues, the first
 * Fangs.kdTreeControllingLength of them), squared
 */
public class SquareManhattanDistanceFunction implements DistanceFunction {
	public double distance(double[] p1, double[] p2) {
		double d = 0;
		for (int i=0;i<Fangs.kdTreeControllingLength;i++) {
			int c = AntiBotTuner.usingClues[i];
			d += Math.abs(p1[c]-p2[c]);
		}
		return d*d;
	}
	public double distanceToRect(double[] point, double[] min, double[] max) {
		double d = 0;
		for (int i=0;i<Fangs.kdTreeControllingLength;i++) {
			int c = AntiBotTuner.usingClues[i];
			if (point[c] < min[c]) {
				d += min[c]-point[c];
			} else if (point[c] > max[c]) {
				d += point[c]-max[c];
			}
		}
		return d*d;
	}
}
