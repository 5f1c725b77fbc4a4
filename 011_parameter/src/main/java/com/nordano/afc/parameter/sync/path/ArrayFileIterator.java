/*
 * Iterates over a File array, skipping null slots, and treats a null array as empty.
 */
package com.nordano.afc.parameter.sync.path;

import java.io.File;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayFileIterator implements Iterator<File> {

    private File[] files;

    private int index = 0;

    int        lastReturnedIndex = -1;

    /**
     * Keeps the given array itself rather than a copy, so remove writes null into the caller's
     * array.
     */
    public ArrayFileIterator(File[] files){
        if(files == null)
            this.files = new File[0];
        else
            this.files = files;
    }

    public boolean hasNext() {
        // Advances past nulls so that removed or missing entries are never returned; for example,
        // [a, null, b] yields a and then b.
        while (index < files.length && files[index] == null)
            index++;
        return index == files.length ? false : true;
    }

    public File next() {
        if (!hasNext())
            throw new NoSuchElementException();
        lastReturnedIndex = index++;
        return files[lastReturnedIndex];
    }

    @Override
    public void remove() {
        checkLastReturnedIndex();
        if (files[lastReturnedIndex] != null)
            files[lastReturnedIndex] = null;
        // Reset so that a second remove without a call to next in between throws
        // IllegalStateException.
        lastReturnedIndex = -1;
    }
    
    private void checkLastReturnedIndex() {
        if (lastReturnedIndex < 0)
            throw new IllegalStateException();
    }
}
