/*
 * Replacement for the missing framework interface com.nordano.commons.framework.IResponseDisplayer:
 * a view that shows a response, here the response of its dialog's open action.
 */
package com.nordano.commons.framework;

public interface IResponseDisplayer {

	void setResponse(Response response);

	/** Clears what the view shows. */
	default void reset() {
	}

	/** Shows the view's data again. */
	void refresh();
}
