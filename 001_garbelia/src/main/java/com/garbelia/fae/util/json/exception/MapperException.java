/*
 * Checked exception that can carry a Jira error collection along with the usual message and cause,
 * so the collection's entries travel with the failure and appear in toString.
 */
package com.garbelia.fae.util.json.exception;

import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.Map;

public class MapperException extends Exception {
	private static final long serialVersionUID = 1L;

	private ErrorCollection errorCollection;

	public MapperException() {
	}

	public MapperException(String _message, Throwable _cause,
			boolean _enableSuppression, boolean _writableStackTrace) {
		super(_message, _cause, _enableSuppression, _writableStackTrace);
	}

	public MapperException(String _message, Throwable _cause) {
		super(_message, _cause);
	}

	public MapperException(String _message) {
		super(_message);
	}

	public MapperException(String _message, ErrorCollection _errorCollection) {
		super(_message);
		this.errorCollection = _errorCollection;
	}

	public MapperException(Throwable _cause) {
		super(_cause);
	}

	/**
	 * Returns this, so a collection can be attached in the same expression that throws, e.g. throw
	 * new MapperException(msg).setErrorCollection(errors).
	 */
	public MapperException setErrorCollection(ErrorCollection _errorCollection) {
		errorCollection = _errorCollection;
		return this;
	}

	/**
	 * On the first call with no collection set, creates an empty SimpleErrorCollection and keeps
	 * it, so callers always get a non-null collection they can add to.
	 */
	public ErrorCollection getErrorCollection() {
		if (errorCollection == null) {
			errorCollection = new SimpleErrorCollection();
		}
		return errorCollection;
	}

	@Override
	public String toString() {
		StringBuffer msg = new StringBuffer();
		msg.append(super.toString()).append("\n");
		
		// Checks for null directly rather than calling getErrorCollection, so printing never
		// creates a collection. Output is the standard exception string, then each message, then
		// each "key:value", one per line.
		if( errorCollection != null){
			if(errorCollection.getErrorMessages() != null){
				for(String message : errorCollection.getErrorMessages()){
					msg.append(message).append("\n");
				}
			}
			
			if(errorCollection.getErrors() != null){
				for(Map.Entry<String, String> error : errorCollection.getErrors().entrySet()){
					msg.append(error.getKey()).append(":").append(error.getValue()).append("\n");
				}
			}
		}
		return msg.toString();
	}
}
