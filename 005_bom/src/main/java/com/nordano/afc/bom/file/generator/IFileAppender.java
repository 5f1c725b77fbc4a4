/*
 * Writes a DataFile to one destination and returns an acknowledgement that the generator stores
 * under getID.
 */
package com.nordano.afc.bom.file.generator;

public interface IFileAppender {

	long getID();

	Object writeFile(DataFile dataFile);

}
