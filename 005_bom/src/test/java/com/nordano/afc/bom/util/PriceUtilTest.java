package com.nordano.afc.bom.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The prices that the exit ticket's checks rest on: fen in the program, yuan on the screen. */
public class PriceUtilTest {

	@Test
	public void yuanAndFen() {
		assertEquals("4.00", PriceUtil.formatPriceToView(400));
		assertEquals(Integer.valueOf(4095), PriceUtil.formatPriceFormView("40.95"));
		assertEquals(Integer.valueOf(0), PriceUtil.formatPriceFormView("."));
		assertEquals("1.50", PriceUtil.subtractPriceToView("5.5", "4"));
		assertEquals("-0.50", PriceUtil.subtractPriceToView("3.50", "4.00"));
	}
}
