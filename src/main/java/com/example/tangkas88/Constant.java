/*
 * Holds four public string constants whose values name the first through fourth columns.
 */
package com.example.tangkas88;

public class Constant {
	public static final String FIRST_COLUMN="First";
	public static final String SECOND_COLUMN="Second";
	public static final String THIRD_COLUMN="Third";
	public static final String FOURTH_COLUMN="Fourth";
}
