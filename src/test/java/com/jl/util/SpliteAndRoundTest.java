package com.jl.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Titles cut to a byte count (offline chart) and values kept to two decimals (station lists). */
public class SpliteAndRoundTest {

	@Test
	public void cutKeepsWholeCharactersAndShortTextWhole() {
		assertEquals("Energy", new SpliteStringByByteNum("Energy", 6).splitIt());
		assertEquals("Energy", new SpliteStringByByteNum("Energy", 10).splitIt());
		// UTF-8, three bytes a character: cuts at and two bytes past a character's start
		assertEquals("累计", new SpliteStringByByteNum("累计能量", 6).splitIt());
		assertEquals("累计", new SpliteStringByByteNum("累计能量", 8).splitIt());
	}

	@Test
	public void keepDecimalRoundsTheDecimalHalfUp() {
		assertEquals(2.68, BigDecimalUtil.keepDecimal(2.675, 2), 0);
	}
}
