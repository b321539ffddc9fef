/*
 * Declares SearchRequestsManager, a public class with no declared fields, constructors or methods.
 */
package com.garbelia.fae.bc;

public class SearchRequestsManager {	  
	
}
