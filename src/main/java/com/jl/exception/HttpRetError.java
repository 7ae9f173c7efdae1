/*
 * Checked exception whose only state is the message given to Exception.
 */
package com.jl.exception;

public class HttpRetError extends Exception {

	private static final long serialVersionUID = 9153456862171002935L;

	public HttpRetError(String mesg)
	{    
		super(mesg);    
	}
	
}
