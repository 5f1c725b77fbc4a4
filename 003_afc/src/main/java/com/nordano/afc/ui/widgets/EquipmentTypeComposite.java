package com.nordano.afc.ui.widgets;

import com.nordano.commons.ui.widgets.IInputControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * 子系统下设备类型选择: a check box for each station device type. The value is the list of the
 * checked type codes (Short), or null when none is checked. The codes are the station device types
 * of the device type table the simulator uses (DeviceType_t).
 */
public class EquipmentTypeComposite extends Composite implements IInputControl {

	/**
	 * CODES and NAMES are parallel arrays and must keep the same length and order.
	 */
	private static final short[] CODES = { 0, 1, 2, 3, 4, 5, 6, 7 };

	private static final String[] NAMES = { "ES", "ATVM", "SATVM", "CUS", "TCM", "PTCM", "EGT", "XGT" };

	private final List<Button> buttons = new ArrayList<Button>();

	public EquipmentTypeComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new RowLayout());
		for (int i = 0; i < CODES.length; i++) {
			Button button = new Button(this, SWT.CHECK);
			button.setText(NAMES[i]);
			// Stored as a boxed Short, which getValue and setValue cast back.
			button.setData(CODES[i]);
			buttons.add(button);
		}
	}

	public Object getValue() {
		List<Short> value = new ArrayList<Short>();
		for (Button button : buttons) {
			if (button.getSelection()) {
				value.add((Short) button.getData());
			}
		}
		// Null rather than an empty list when nothing is checked.
		return value.isEmpty() ? null : value;
	}

	/** Checks the types of the codes given (a collection of numbers, or one number). */
	public void setValue(Object value) {
		// Null clears every box.
		Collection<?> codes = value instanceof Collection ? (Collection<?>) value
				: value == null ? Collections.emptyList() : Collections.singleton(value);
		for (Button button : buttons) {
			boolean checked = false;
			for (Object code : codes) {
				// Compared by shortValue, so Integer 6 and Long 6 both check EGT, and values wrap:
				// 65542 also matches 6.
				checked |= code instanceof Number && ((Number) code).shortValue() == (Short) button.getData();
			}
			button.setSelection(checked);
		}
	}
}
