/*
 * Turns file events into data files: onCommandEvent forwards only FileEvent messages to onEvent,
 * which runs execute on the caller's thread inside a FutureTask and attaches that task to the
 * event. execute asks the subclass for a DataFile and hands it to a generator holding a temporary
 * object appender and a database appender that delegates to saveTran. It returns the
 * acknowledgement keyed by the temporary appender's ID.
 */
package com.nordano.afc.bom.file.event;

import com.nordano.afc.bom.core.event.EventMessage;
import com.nordano.afc.bom.core.event.EventMessageListener;
import com.nordano.afc.bom.file.appender.DBFileAppender;
import com.nordano.afc.bom.file.appender.ObjectFileAppender;
import com.nordano.afc.bom.file.generator.DataFile;
import com.nordano.afc.bom.file.generator.DataFileGenerator;
import com.nordano.afc.bom.file.generator.IFileGenerator;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class FileEventListener<T> implements EventMessageListener {

	private Log logger = LogFactory.getLog(FileEventListener.class);

	protected String path;
	protected int fileType;
	private IFileGenerator dataFileGenerator;
	private ObjectFileAppender tempFileAppender;

	public FileEventListener(int fileType, String path) {
		this.path = path;
		this.fileType = fileType;
		dataFileGenerator = new DataFileGenerator();
		tempFileAppender = new ObjectFileAppender(path);
		// Its ID later selects the acknowledgement that execute returns.
		dataFileGenerator.registerAppender(tempFileAppender);
		DBFileAppender<T> dbappender = new DBFileAppender<T>(
				new DBFileAppender.IDBFileHandler<T>() {
					@Override
					public void save(T object) {
						saveTran(object);
					}
				});
		dataFileGenerator.registerAppender(dbappender);
	}

	public void onEvent(final FileEvent<T> event) {
		try {
			final T eventData = event.getEventData();
			FutureTask<?> futureTask = new FutureTask<Object>(
					new Callable<Object>() {
						@Override
						public Object call() throws Exception {
							return execute(eventData);
						}
					});
			// run executes synchronously here, and any exception from execute is stored in the
			// task and surfaces only through its get. The catch below therefore sees only failures
			// outside execute.
			futureTask.run();
			event.addFutureTask(futureTask);
		} catch (Exception e) {
			error(e);
		} finally {
			// Runs after every event, whether or not it failed; the default does nothing.
			finish();
		}
	}

	public Object execute(T trans) {
		DataFile dataFile = getDataFile(trans);
		dataFileGenerator.createDataFile(dataFile);
		return dataFileGenerator.getAck(tempFileAppender.getID());
	}

	protected void finish() {

	}

	protected abstract DataFile getDataFile(T trans);

	protected abstract void saveTran(T trans);

	protected void error(Exception e) {
		logger.error("execute EventListener error.", e);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onCommandEvent(EventMessage event) {
		if (event instanceof FileEvent<?>) {
			onEvent((FileEvent<T>) event);
		}
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getFileType() {
		return this.fileType;
	}

}
