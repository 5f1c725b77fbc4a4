/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.view.status.DateStatusPage: a status page that shows today's date.
 */
package com.nordano.commons.framework.view.status;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateStatusPage extends StatusPage {

	public DateStatusPage() {
		setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}
}
