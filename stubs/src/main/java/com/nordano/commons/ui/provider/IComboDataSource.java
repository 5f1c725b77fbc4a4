/*
 * Replacement for the missing framework interface com.nordano.commons.ui.provider.IComboDataSource:
 * the choices of a combo named by @DataSource(provider): their texts and, in the same order, the
 * values they stand for (as text, read in the field's type).
 */
package com.nordano.commons.ui.provider;

public interface IComboDataSource<T> {

	String[] getText();

	String[] getValue();
}
