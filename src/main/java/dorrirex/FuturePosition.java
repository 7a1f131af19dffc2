package dorrirex;

import java.awt.Color;

/**
 * A point where the gun expects the enemy, painted until its bullet would get there
 */
public class FuturePosition {
	double x;
	double y;
	int deltaTime;
	Color color;
	public FuturePosition(double x, double y, int deltaTime, Color color) {
		this.x = x;
		this.y = y;
		this.deltaTime = deltaTime;
		this.color = color;
	}
	public void appear() {
		WhiteFang.futurePositions.add(this);
	}
}
