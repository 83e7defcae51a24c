package com.wellano.chat.carfriend_hj.view;

/**
 * A point of a stroke with the time it was recorded; Bezier reads x and y.
 */
public class TimedPoint {
	public final float x;
	public final float y;
	public final long timestamp;

	public TimedPoint(float x, float y) {
		this.x = x;
		this.y = y;
		// Stamped at construction, so a point records when it was made.
		this.timestamp = System.currentTimeMillis();
	}
}
