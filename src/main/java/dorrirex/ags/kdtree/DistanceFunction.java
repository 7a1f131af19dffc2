package dorrirex.ags.kdtree;

/**
 * Distance between two points, and from a point to a box of points
 */
public interface DistanceFunction {
	double distance(double[] p1, double[] p2);
	double distanceToRect(double[] point, double[] min, double[] max);
}
