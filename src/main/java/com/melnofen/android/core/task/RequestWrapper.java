package com.melnofen.android.core.task;

import android.os.AsyncTask;

/**
 * This class wraps a request for a call when the call is made async. It contains the api call as well as the task as a 
 * reference. In addition it implements comparable so that it can be compared and decided which one executes ahead of another
 * 
 */
public class RequestWrapper implements Comparable {

	private ApiCall wrapper;
	private AsyncTask task;

	/**
	 * A higher priority value compares greater, so in ascending order lower values come first.
	 */
	@Override
	public int compareTo(Object obj) {
		return compareByPriority( (RequestWrapper)obj);
	}
	
	public RequestWrapper( ApiCall inWrapper ) {
		this.wrapper = inWrapper;
	}
	
	public ApiCall getWrapper () {
		return wrapper;
	}
	
	public AsyncTask getTask() {
	  return task;
  }

	public void setTask(AsyncTask task) {
		this.task = task;
	}
	
	@Override
  public String toString ()
	{
	  StringBuilder sb = new StringBuilder ();
    sb.append( "Request{" );
    sb.append( "_wrapper=" ).append( String.valueOf(wrapper) );
    sb.append( ", _task=" ).append( String.valueOf( task ) );
    sb.append( '}' );
    return sb.toString();
	}
	
	public int compareByPriority( RequestWrapper inObj) {
		int result = 0;
		
		ApiCall firstWrapper = inObj.getWrapper();
		// If either side has no call, the two compare as equal.
		if (firstWrapper != null && this.wrapper != null ) {
			int firstPri = firstWrapper.getPriority();
			int secondPri = this.wrapper.getPriority();
			
			if (secondPri > firstPri) {
				result = 1;
			} else if (secondPri < firstPri) {
				result = -1;
			} else {
				result = 0;
			}
		}
		return result;  
	}
}
