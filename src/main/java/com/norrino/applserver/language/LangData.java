package com.norrino.applserver.language;

public class LangData {

	/**
	 * Column of every LangText row: 0 Korean, 1 any other language, as ModelUtil.getLangage
	 * counts them.
	 */
	public static int LANG_TYPE = 0;
}
