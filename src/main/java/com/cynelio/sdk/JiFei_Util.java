/*
 * Holds three static lookup tables, each mapping the integers 1 through 15 to a string code, so an
 * item number can be turned into a code from whichever table is consulted.
 */
package com.cynelio.sdk;

import java.util.HashMap;
import java.util.Map;

public class JiFei_Util
{

	/**
	 * Double-brace initialization: an anonymous HashMap subclass whose instance initializer fills
	 * the entries when the class loads, and a key outside 1 to 15 makes get return null.
	 */
	public static Map<Integer,String> goodsNames = new HashMap<Integer,String>()
	{
		{
			put(1,"001");
			put(2,"002");
			put(3,"003");
			put(4,"004");
			put(5,"005");
			put(6,"006");
			put(7,"007");
			put(8,"008");
			put(9,"009");
			put(10,"010");
			put(11,"011");
			put(12,"012");
			put(13,"013");
			put(14,"014");
			put(15,"015");
			
		}	
	};
	
	/**
	 * Same keys as goodsNames with identical zero-padded three-digit values, so key 7 gives "007".
	 */
	public static Map<Integer,String> WO_payCodes = new HashMap<Integer,String>()
	{
		{
			put(1,"001");
			put(2,"002");
			put(3,"003");
			put(4,"004");
			put(5,"005");
			put(6,"006");
			put(7,"007");
			put(8,"008");
			put(9,"009");
			put(10,"010");
			put(11,"011");
			put(12,"012");
			put(13,"013");
			put(14,"014");
			put(15,"015");
		}	
	};
	
	/**
	 * Values are "TOOL" followed by the unpadded key, so key 7 gives "TOOL7" rather than "007".
	 */
	public static Map<Integer,String> Ai_Paycodes = new HashMap<Integer,String>()
    {
		{
			put(1,"TOOL1");
			put(2,"TOOL2");
			put(3,"TOOL3");
			put(4,"TOOL4");
			put(5,"TOOL5");
			put(6,"TOOL6");
			put(7,"TOOL7");
			put(8,"TOOL8");
			put(9,"TOOL9");
			put(10,"TOOL10");
			put(11,"TOOL11");
			put(12,"TOOL12");
			put(13,"TOOL13");
			put(14,"TOOL14");
			put(15,"TOOL15");
		}	
	};
	
	
  
}
