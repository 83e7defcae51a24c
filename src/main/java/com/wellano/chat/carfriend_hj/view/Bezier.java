/*
 * Cubic Bezier curve through four timed points, with a length estimate taken from straight
 * segments between evenly spaced samples.
 */
package com.wellano.chat.carfriend_hj.view;

public class Bezier {
	public TimedPoint startPoint;
	public TimedPoint control1;
	public TimedPoint control2;
	public TimedPoint endPoint;

	public Bezier(TimedPoint startPoint, TimedPoint control1,
			TimedPoint control2, TimedPoint endPoint) {
		this.startPoint = startPoint;
		this.control1 = control1;
		this.control2 = control2;
		this.endPoint = endPoint;
	}

	public float length() {
		int steps = 10;
		double length = 0;
		float t = 0;

		double cx = 0;
		double cy = 0;
		double px = 0;
		double py = 0;
		double xdiff = 0;
		double ydiff = 0;

		// Samples t = 0, 0.1, ..., 1.0: that is 11 points and 10 chords, each added from the
		// second point on.
		for (int i = 0; i <= steps; i++) {
			t = (float) i / steps;

			cx = point(t, this.startPoint.x, this.control1.x, this.control2.x,
					this.endPoint.x);
			cy = point(t, this.startPoint.y, this.control1.y, this.control2.y,
					this.endPoint.y);

			if (i > 0) {
				xdiff = cx - px;
				ydiff = cy - py;

				// each segment length is truncated to a whole number
				length = (int) (length + Math.sqrt(xdiff * xdiff + ydiff * ydiff));
			}

			px = cx;
			py = cy;
		}

		return (int) length;
	}

	/**
	 * Cubic Bernstein blend. At t = 0 it returns start and at t = 1 it returns end. At t = 0.5 it
	 * gives 0.125*start + 0.375*c1 + 0.375*c2 + 0.125*end.
	 */
	public double point(float t, float start, float c1, float c2, float end) {
		double tt = t;
		double kk = 1.0 - tt;
		return start * kk * kk * kk + 3.0 * c1 * kk * kk * tt + 3.0 * c2 * kk
				* tt * tt + end * t * t * t;
	}
}
