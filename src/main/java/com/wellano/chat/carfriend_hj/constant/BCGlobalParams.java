package com.wellano.chat.carfriend_hj.constant;

/**
 * State shared between the booking, training and photo screens.
 */
public class BCGlobalParams {

	/** SFXL values of a booked training slot */
	public static final String PROMISETRAININFO_NOTEXERCISE = "0";
	public static final String PROMISETRAININFO_EXERCISED = "1";
	public static final String PROMISETRAININFO_NOTPRINT = "2";

	/** where a taken photo goes: "0" home cover, "1" new post, "3" avatar */
	public static String WHERETOTAKEPHOTO = "0";

	/** the lesson subject being booked */
	public static String yykm = "";
	/**
	 * Like every non-final field here, set by one screen and read by another; a restarted process
	 * sees these defaults again.
	 */
	public static String kmmc = "";
	/**
	 * Text, not boolean: compare it with "true" or "false" as strings.
	 */
	public static String isbk = "false";

	/** the exam subject being booked */
	public static int KMID;
	public static String KMNAME = "";

	/** the training line of the car booking */
	public static String XLID = "";

	/** the stage of training shown by TrainStatusActivity */
	public static int curLesson;

	public static String VIDEO_PERMISSION = "";
	public static String VIDEO_TIP = "";
}
