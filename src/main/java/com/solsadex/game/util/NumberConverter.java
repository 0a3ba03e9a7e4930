/*
 * Looks up single digits between integers, strings and characters through three fixed maps filled
 * in static initializers. Only 0 to 9 are mapped, plus '/' in the character map. Any other input
 * returns null rather than throwing.
 */
package com.solsadex.game.util;

import java.util.HashMap;
import java.util.Map;

public class NumberConverter {
	private static Map<Integer, String> INTEGER_TO_STRING_MAP = new HashMap<Integer, String>();
	static{
		INTEGER_TO_STRING_MAP.put(0, "0");
		INTEGER_TO_STRING_MAP.put(1, "1");
		INTEGER_TO_STRING_MAP.put(2, "2");
		INTEGER_TO_STRING_MAP.put(3, "3");
		INTEGER_TO_STRING_MAP.put(4, "4");
		INTEGER_TO_STRING_MAP.put(5, "5");
		INTEGER_TO_STRING_MAP.put(6, "6");
		INTEGER_TO_STRING_MAP.put(7, "7");
		INTEGER_TO_STRING_MAP.put(8, "8");
		INTEGER_TO_STRING_MAP.put(9, "9");
	}
	
	private static Map<String, Integer> STRING_TO_INTEGER_MAP = new HashMap<String, Integer>();
	static{
		STRING_TO_INTEGER_MAP.put("0", 0);
		STRING_TO_INTEGER_MAP.put("1", 1);
		STRING_TO_INTEGER_MAP.put("2", 2);
		STRING_TO_INTEGER_MAP.put("3", 3);
		STRING_TO_INTEGER_MAP.put("4", 4);
		STRING_TO_INTEGER_MAP.put("5", 5);
		STRING_TO_INTEGER_MAP.put("6", 6);
		STRING_TO_INTEGER_MAP.put("7", 7);
		STRING_TO_INTEGER_MAP.put("8", 8);
		STRING_TO_INTEGER_MAP.put("9", 9);
	}
	
	private static Map<Character, Integer> CHAR_TO_INTEGER_MAP = new HashMap<Character, Integer>();
	static{
		CHAR_TO_INTEGER_MAP.put('0', 0);
		CHAR_TO_INTEGER_MAP.put('1', 1);
		CHAR_TO_INTEGER_MAP.put('2', 2);
		CHAR_TO_INTEGER_MAP.put('3', 3);
		CHAR_TO_INTEGER_MAP.put('4', 4);
		CHAR_TO_INTEGER_MAP.put('5', 5);
		CHAR_TO_INTEGER_MAP.put('6', 6);
		CHAR_TO_INTEGER_MAP.put('7', 7);
		CHAR_TO_INTEGER_MAP.put('8', 8);
		CHAR_TO_INTEGER_MAP.put('9', 9);
		// Only the character map has this key, so convertToInteger('/') gives 10 while
		// convertToInteger("/") gives null.
		CHAR_TO_INTEGER_MAP.put('/', 10);
	}
	
	/**
	 * Values outside 0 to 9 give null: 12 yields null, not "12".
	 */
	public static String convertToString(Integer number){
		return INTEGER_TO_STRING_MAP.get(number);
	}
	
	public static Integer convertToInteger(String number){
		return STRING_TO_INTEGER_MAP.get(number);
	}
	
	public static Integer convertToInteger(Character number){
		return CHAR_TO_INTEGER_MAP.get(number);
	}
}
