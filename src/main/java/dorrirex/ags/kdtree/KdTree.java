/*
 * Points build up in leaf buckets, and every node, split or not, widens its bounding box on each
 * add. A leaf that overflows is split at the midpoint of its widest dimension, and its points are
 * re-added to two new children. A search visits the child on the search point's side first and
 * keeps a list of found values sorted by distance, no longer than the cap. A node is skipped once
 * the cap is reached and its box is no nearer than the worst value kept.
 */
package dorrirex.ags.kdtree;

import java.util.ArrayList;

/**
 * A k-d tree of points with a value each. A leaf holds a bucket of points and splits on its widest
 * dimension once full.
 */
public class KdTree<T> {
	/**
	 * A leaf is split when it reaches 25 points.
	 */
	private static final int BUCKET_SIZE = 24;
	private final int dimensions;
	private ArrayList<double[]> points = new ArrayList<double[]>();
	private ArrayList<T> values = new ArrayList<T>();
	/**
	 * Null until the first add; an empty tree returns an empty iterator.
	 */
	private double[] minBound;
	private double[] maxBound;
	/**
	 * Both are null in a leaf and both are set by split, which also nulls points and values.
	 */
	private KdTree<T> left;
	private KdTree<T> right;
	private int splitDimension;
	private double splitValue;

	public KdTree(int dimensions) {
		this.dimensions = dimensions;
	}

	public void addPoint(double[] point, T value) {
		// Clones the first point so that widening the bounds never writes into the caller's array.
		if (minBound == null) {
			minBound = point.clone();
			maxBound = point.clone();
		}
		for (int i=0;i<dimensions;i++) {
			minBound[i] = Math.min(minBound[i], point[i]);
			maxBound[i] = Math.max(maxBound[i], point[i]);
		}
		// Points equal to splitValue go left, matching split's rule.
		if (left != null) {
			(point[splitDimension] <= splitValue ? left : right).addPoint(point, value);
			return;
		}
		points.add(point);
		values.add(value);
		if (points.size() > BUCKET_SIZE) {
			split();
		}
	}

	private void split() {
		for (int i=0;i<dimensions;i++) {
			// Strict comparison, so on a tie the lower dimension (starting from 0) is kept.
			if (maxBound[i]-minBound[i] > maxBound[splitDimension]-minBound[splitDimension]) {
				splitDimension = i;
			}
		}
		// All points alike: the bucket keeps growing.
		if (maxBound[splitDimension] == minBound[splitDimension]) {
			return;
		}
		// Since max > min here, the min point goes left and the max point goes right, so neither
		// child is empty. For example, with bounds 0 and 10 the split is at 5.
		splitValue = (minBound[splitDimension]+maxBound[splitDimension])/2;
		left = new KdTree<T>(dimensions);
		right = new KdTree<T>(dimensions);
		// Re-adding goes through addPoint, so a child can split again at once.
		for (int i=0;i<points.size();i++) {
			(points.get(i)[splitDimension] <= splitValue ? left : right).addPoint(points.get(i), values.get(i));
		}
		// A null left marks a leaf, so after this the node only routes points and searches.
		points = null;
		values = null;
	}

	public NearestNeighborIterator<T> getNearestNeighborIterator(double[] searchPoint, int maxPointsReturned, DistanceFunction distanceFunction) {
		ArrayList<Double> distances = new ArrayList<Double>();
		ArrayList<T> found = new ArrayList<T>();
		// Guards the max-1 index in search when the cap is 0.
		if (minBound != null && maxPointsReturned > 0) {
			search(searchPoint, maxPointsReturned, distanceFunction, distances, found);
		}
		return new NearestNeighborIterator<T>(found.iterator());
	}

	private void search(double[] searchPoint, int max, DistanceFunction distanceFunction, ArrayList<Double> distances, ArrayList<T> found) {
		// A box that cannot beat the worst point kept so far is skipped.
		if (found.size() == max && distanceFunction.distanceToRect(searchPoint, minBound, maxBound) >= distances.get(max-1)) {
			return;
		}
		if (left != null) {
			// Searching the near side first tightens the worst kept distance early, which lets the
			// far side be pruned.
			boolean leftFirst = searchPoint[splitDimension] <= splitValue;
			(leftFirst ? left : right).search(searchPoint, max, distanceFunction, distances, found);
			(leftFirst ? right : left).search(searchPoint, max, distanceFunction, distances, found);
			return;
		}
		for (int i=0;i<points.size();i++) {
			double d = distanceFunction.distance(searchPoint, points.get(i));
			// Ties with the worst kept distance are skipped, so the value found first keeps its
			// place.
			if (found.size() == max && d >= distances.get(max-1)) {
				continue;
			}
			int at = distances.size();
			// Walks back from the end, so a value with an equal distance is placed after the ones
			// already kept.
			while (at > 0 && distances.get(at-1) > d) {
				at--;
			}
			distances.add(at, d);
			found.add(at, values.get(i));
			if (found.size() > max) {
				distances.remove(max);
				found.remove(max);
			}
		}
	}
}
