/*
 * Holds a Jira error collection and warning collection given at construction, and writes their
 * contents to the log as warnings. logMessageCollection logs the held errors first, then the held
 * warnings. The two log methods can also be called on any other collection.
 */
package com.garbelia.fae.util;

import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.WarningCollection;

import fr.garbelia.logger.Logger;

import java.util.Map;

public class MessageHolder {
	public Logger log = Logger.getLogger(MessageHolder.class);
	WarningCollection warningCollection;
	ErrorCollection errorCollection;

	public MessageHolder(ErrorCollection _errorCollection,
			WarningCollection _warningCollection) {

		warningCollection = _warningCollection;
		errorCollection = _errorCollection;
	}

	public WarningCollection getWarningCollection() {
		return warningCollection;
	}

	public ErrorCollection getErrorCollection() {
		return errorCollection;
	}

	/**
	 * Builds one multi-line message: a header with the runtime class name, then each general error
	 * message, then each field error as "key : value", one entry per line.
	 */
	public void logErrorCollection(ErrorCollection _errorCollection) {
		StringBuffer logMsg = new StringBuffer();
		logMsg.append("Errors ").append(getClass().getName()).append("\n");

		for (String errorMessage : _errorCollection.getErrorMessages()) {
			logMsg.append(errorMessage).append("\n");
		}
		for (Map.Entry<String, String> error : _errorCollection.getErrors()
				.entrySet()) {
			logMsg.append(error.getKey()).append(" : ")
					.append(error.getValue()).append("\n");
		}
		log.warn(logMsg.toString());
	}

	public void logWarningCollection(WarningCollection _warningCollection) {
		StringBuffer logMsg = new StringBuffer();
		logMsg.append("Warnings ").append(getClass().getName()).append("\n");

		for (String warning : _warningCollection.getWarnings()) {
			logMsg.append(warning).append("\n");
		}

		log.warn(logMsg.toString());
	}

	public void logMessageCollection(){
		logErrorCollection(errorCollection);
		logWarningCollection(warningCollection);
	}
}
