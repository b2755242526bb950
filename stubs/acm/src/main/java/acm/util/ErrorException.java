/*
 * Stand-in for the acm.* library, which no registry serves here: only what
 * FacePamphlet calls. An error that the program reports to its user.
 */
package acm.util;

public class ErrorException extends RuntimeException {

	public ErrorException(String msg) {
		super(msg);
	}

	public ErrorException(Exception ex) {
		super(ex.getMessage(), ex);
	}
}
