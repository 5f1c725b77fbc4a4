package com.nordano.afc.bom.util;

import java.math.BigDecimal;

/** Prices: in fen in the program, in yuan with two decimals on the screen. */
public class PriceUtil {

	/** Fen to yuan text, 400 to "4.00". */
	public static String formatPriceToView(Integer fen) {
		// Scale 2 moves the decimal point: 400 gives "4.00", -50 gives "-0.50", and null gives
		// "0.00".
		return BigDecimal.valueOf(null == fen ? 0 : fen.longValue(), 2).toPlainString();
	}

	/** Yuan text to fen, "4" or "4.00" to 400 (empty: 0). */
	public static Integer formatPriceFormView(String yuan) {
		if (null == yuan || yuan.trim().isEmpty() || ".".equals(yuan.trim())) {
			return 0;
		}
		// Digits past two decimals are cut off, e.g. "4.005" gives 400.
		return new BigDecimal(yuan.trim()).movePointRight(2).intValue();
	}

	/** a - b, both yuan texts, as yuan text. */
	public static String subtractPriceToView(String a, String b) {
		return formatPriceToView(formatPriceFormView(a) - formatPriceFormView(b));
	}
}
