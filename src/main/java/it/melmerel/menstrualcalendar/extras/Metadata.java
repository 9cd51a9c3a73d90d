/*
 * Holds integer nation ids 1 to 9 with their display names, and maps an id to its name.
 */
package it.melmerel.menstrualcalendar.extras;

public class Metadata {
	//ID
	public static final int NATION_1 = 1;
	public static final int NATION_2 = 2;
	public static final int NATION_3 = 3;
	public static final int NATION_4 = 4;
	public static final int NATION_5 = 5;
	public static final int NATION_6 = 6;
	public static final int NATION_7 = 7;
	public static final int NATION_8 = 8;
	public static final int NATION_9 = 9;
	//NAME
	public static final String NAME_NATION_1 = "Stato1";
	public static final String NAME_NATION_2 = "Stato2";
	public static final String NAME_NATION_3 = "Stato3";
	public static final String NAME_NATION_4 = "Stato4";
	public static final String NAME_NATION_5 = "Stato5";
	public static final String NAME_NATION_6 = "Stato6";
	public static final String NAME_NATION_7 = "Stato7";
	public static final String NAME_NATION_8 = "Stato8";
	public static final String NAME_NATION_9 = "Stato9";
	
	/**
	 * Each id from 1 to 9 returns the name constant with the same suffix, so 3 gives
	 * NAME_NATION_3. Any other value, including 0 or a negative number, returns null, which
	 * callers must handle.
	 */
	public static String getNationNameById(final int regionId) {
		switch(regionId) {
		case NATION_1:
			return NAME_NATION_1;
		case NATION_2:
			return NAME_NATION_2;
		case NATION_3:
			return NAME_NATION_3;
		case NATION_4:
			return NAME_NATION_4;
		case NATION_5:
			return NAME_NATION_5;
		case NATION_6:
			return NAME_NATION_6;
		case NATION_7:
			return NAME_NATION_7;
		case NATION_8:
			return NAME_NATION_8;
		case NATION_9:
			return NAME_NATION_9;
		default:
			return null;
		}
	}
}
