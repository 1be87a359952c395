package com.melnofen.android.core.task;

import android.os.AsyncTask;

/**
 * This class wraps a request for a call when the call is made async. It contains the api call as well as the task as a 
 * reference. In addition it implements comparable so that it can be compared and decided which one executes ahead of another
 * 
 */
public class RequestWrapper implements Comparable {

	private ApiCall call;
	private AsyncTask task;

	/**
	 * A higher priority value compares greater, so in ascending order lower values come first.
	 */
	@Override
	public int compareTo(Object obj) {
		return compareByPriority( (RequestWrapper)obj);
	}
	
	public RequestWrapper( ApiCall inCall ) {
		this.call = inCall;
	}
	
	public ApiCall getCall () {
		return call;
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
    sb.append( "_wrapper=" ).append( String.valueOf(call) );
    sb.append( ", _task=" ).append( String.valueOf( task ) );
    sb.append( '}' );
    return sb.toString();
	}
	
	public int compareByPriority( RequestWrapper inObj) {
		int result = 0;
		
		ApiCall otherCall = inObj.getCall();
		// If either side has no call, the two compare as equal.
		if (otherCall != null && this.call != null ) {
			int firstPri = otherCall.getPriority();
			int secondPri = this.call.getPriority();
			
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
