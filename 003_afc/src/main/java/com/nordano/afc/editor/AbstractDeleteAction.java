/*
 * Base type for delete actions; it passes its text and related function unchanged to
 * AbstractMessageAction.
 */
package com.nordano.afc.editor;

import com.nordano.commons.framework.application.Function;

public abstract class AbstractDeleteAction extends AbstractMessageAction {

    public AbstractDeleteAction(String text, Function searchfunction) {
        super(text, searchfunction);
    }
}
