package com.nordano.afc.ups;

import com.nordano.afc.ups.entity.UPSDefine;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * UPS数据解析: the frames that the UPS sends on its serial line, 7E, a type, a count and the
 * items:
 * <ul>
 * <li>status (type STATUS_TAG, one item): the UPS status code, given on as its display state
 * (UPSDefine.STATUS_CODES; another code is given on as it is);</li>
 * <li>meters (type METER_TAG): meter code, value length, ASCII value; given on as a map of code to
 * value;</li>
 * <li>alarms (type ALARM_TAG): alarm level, alarm code; given on as a map of level to code.</li>
 * </ul>
 * A frame may come in pieces: what is not whole yet waits for the next bytes. The message is full,
 * and UPSDefine says so, once all three kinds have come since the last full message.
 */
public class UPSDataDecode implements IDataDecode {

	/** 帧头 */
	public static final int HEAD = 0x7E;

	/** 查询命令: the UPS answers with a status, a meter and an alarm frame. */
	public static final byte[] QUERY = { HEAD, 'Q', 0 };

	/**
	 * The bytes from the head of a frame that was not whole at the end of the last call. One
	 * decoder must therefore get the bytes of one line only, in order.
	 */
	private byte[] pending = new byte[0];

	private final Set<Integer> received = new HashSet<Integer>();

	@Override
	public Map<Integer, Object> decode(byte[] boz) {
		// The kept bytes come first: 2 kept and 5 new give a 7-byte buffer.
		byte[] data = Arrays.copyOf(pending, pending.length + boz.length);
		System.arraycopy(boz, 0, data, pending.length, boz.length);
		Map<Integer, Object> result = new HashMap<Integer, Object>();
		int pos = 0;
		while (pos < data.length) {
			// Bytes before a frame head are dropped as noise.
			if ((data[pos] & 0xFF) != HEAD) {
				pos++;
				continue;
			}
			int end = decodeFrame(data, pos, result);
			if (end < 0) {
				// pos stays on the head of the unfinished frame, so the whole frame is kept for
				// the next call.
				break;
			}
			pos = end;
		}
		pending = Arrays.copyOfRange(data, pos, data.length);
		// With no whole frame the result is null, and the full flag is left as it was.
		if (result.isEmpty()) {
			return null;
		}
		// The keys are only the three tags, and a set counts a repeated kind once, so 3 means
		// every kind came. A status in one call and a meter and an alarm in the next also make 3.
		received.addAll(result.keySet());
		boolean full = received.size() == 3;
		UPSDefine.getInstance().setFullMessage(full);
		if (full) {
			received.clear();
		}
		return result;
	}

	/**
	 * Decodes the frame at pos into result.
	 * 
	 * @return where the next frame begins; pos + 1 past an unknown frame type; -1 when the frame
	 *         is not whole yet.
	 */
	private int decodeFrame(byte[] data, int pos, Map<Integer, Object> result) {
		if (pos + 3 > data.length) {
			return -1;
		}
		int type = data[pos + 1] & 0xFF;
		int count = data[pos + 2] & 0xFF;
		int at = pos + 3;
		// A status frame whose count is not 1 is taken as an unknown type.
		if (type == UPSDefine.STATUS_TAG && count == 1) {
			if (at + 1 > data.length) {
				return -1;
			}
			result.put(UPSDefine.STATUS_TAG, toDisplayState(data[at] & 0xFF));
			return at + 1;
		}
		if (type == UPSDefine.METER_TAG) {
			Map<Integer, String> meters = new HashMap<Integer, String>();
			for (int i = 0; i < count; i++) {
				// The code and length bytes and the value must all be there. Otherwise the whole
				// frame, items already read included, is decoded again with the next bytes.
				if (at + 2 > data.length || at + 2 + (data[at + 1] & 0xFF) > data.length) {
					return -1;
				}
				int length = data[at + 1] & 0xFF;
				meters.put(data[at] & 0xFF, new String(data, at + 2, length, StandardCharsets.US_ASCII));
				at += 2 + length;
			}
			result.put(UPSDefine.METER_TAG, meters);
			return at;
		}
		if (type == UPSDefine.ALARM_TAG) {
			// Each alarm is two bytes; a count of 0 gives an empty map.
			if (at + 2 * count > data.length) {
				return -1;
			}
			Map<Integer, Integer> alarms = new HashMap<Integer, Integer>();
			for (int i = 0; i < count; i++, at += 2) {
				alarms.put(data[at] & 0xFF, data[at + 1] & 0xFF);
			}
			result.put(UPSDefine.ALARM_TAG, alarms);
			return at;
		}
		// Only the head byte is skipped, so the bytes after it are searched for a head again.
		return pos + 1;
	}

	/**
	 * The display state is the index of the code in STATUS_CODES.
	 */
	private int toDisplayState(int code) {
		for (int state = 0; state < UPSDefine.STATUS_CODES.length; state++) {
			if (UPSDefine.STATUS_CODES[state] == code) {
				return state;
			}
		}
		return code;
	}
}
