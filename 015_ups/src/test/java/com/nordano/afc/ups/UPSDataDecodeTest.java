/*
 * Tests UPSDataDecode with a new decoder per test. The first feeds a message in two pieces and
 * checks that the full flag of the UPSDefine singleton is set only once all three kinds have come.
 * The second covers noise, unknown frames and status codes outside the table.
 */
package com.nordano.afc.ups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordano.afc.ups.entity.UPSDefine;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class UPSDataDecodeTest {

	private static final byte[] MESSAGE = { 0x7E, 3, 1, (byte) 0xF0, 0x7E, 2, 1, 0x23, 2, '4', '0', 0x7E, 0, 1, 0x08,
			0x38 };

	@Test
	public void frameInPiecesWaitsAndMessageIsFullWithAllThreeKinds() {
		UPSDataDecode decoder = new UPSDataDecode();

		// Bytes 0 to 8 end inside the meter frame, whose two value bytes are still missing, so
		// only the status comes back and the rest waits for the next piece.
		Map<Integer, Object> first = decoder.decode(Arrays.copyOfRange(MESSAGE, 0, 9));
		assertEquals(Collections.singleton(UPSDefine.STATUS_TAG), first.keySet());
		assertEquals(UPSDefine.STATUS_BATTERY, first.get(UPSDefine.STATUS_TAG));
		assertFalse(UPSDefine.getInstance().isFullMessage());

		Map<Integer, Object> rest = decoder.decode(Arrays.copyOfRange(MESSAGE, 9, MESSAGE.length));
		assertEquals(Collections.singletonMap(0x23, "40"), rest.get(UPSDefine.METER_TAG));
		assertEquals(Collections.singletonMap(0x08, 0x38), rest.get(UPSDefine.ALARM_TAG));
		assertTrue(UPSDefine.getInstance().isFullMessage());

		// the next message starts empty
		decoder.decode(Arrays.copyOfRange(MESSAGE, 0, 4));
		assertFalse(UPSDefine.getInstance().isFullMessage());
	}

	@Test
	public void skipsNoiseAndUnknownFramesAndKeepsUnknownStatusCodes() {
		UPSDataDecode decoder = new UPSDataDecode();
		// Bytes 1 and 2 are skipped, and the frame of type 9 is passed over one byte on; with
		// nothing decoded, the result is null.
		assertNull(decoder.decode(new byte[] { 1, 2, 0x7E, 9, 0 }));

		Map<Integer, Object> status = decoder.decode(new byte[] { 0x7E, 3, 1, 0x51 });
		assertEquals(0x51, status.get(UPSDefine.STATUS_TAG));
		assertEquals(UPSDefine.STATUS_OFF_LINE, decoder.decode(new byte[] { 0x7E, 3, 1, (byte) 0xFF })
				.get(UPSDefine.STATUS_TAG));
		assertEquals("离线状态", UPSDefine.getInstance().getParam(UPSDefine.STATUS_TAG, UPSDefine.STATUS_OFF_LINE));
	}
}
