package dorrirex;

import java.util.Arrays;

/**
 * Geometry and number helpers shared by the gun and the movement
 */
public class Tools {
	public static double getDistance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
	}
	/**
	 * Absolute bearing from the first point to the second, in radians: 0 points up, angles grow clockwise
	 */
	public static double getAngle(double x1, double y1, double x2, double y2) {
		return Math.atan2(x2-x1, y2-y1);
	}
	public static double getDistanceToWall(double x, double y) {
		return fastMin(fastMin(x, WhiteFang.battleFieldWidth-x), fastMin(y, WhiteFang.battleFieldHeight-y));
	}
	public static double fastMin(double a, double b) {
		return a < b ? a : b;
	}
	public static double fastMax(double a, double b) {
		return a > b ? a : b;
	}
	/**
	 * The value in the middle of the tightest run of span+1 sorted values, so that a stray value does
	 * not pull the result
	 */
	public static int getDensestValue(int[] values, int span) {
		int[] sorted = values.clone();
		Arrays.sort(sorted);
		int best = 0;
		for (int i=1;i+span<sorted.length;i++) {
			if (sorted[i+span]-sorted[i] < sorted[best+span]-sorted[best]) {
				best = i;
			}
		}
		return sorted[best+span/2];
	}
}
