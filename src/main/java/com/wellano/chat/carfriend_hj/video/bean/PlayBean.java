/*
 * Carries one boolean play flag, false until setPlaying stores a value; getIsPlaying reads it.
 */
package com.wellano.chat.carfriend_hj.video.bean;

public class PlayBean {

	public PlayBean() {

	}

	public boolean getIsPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	boolean isPlaying;

}
