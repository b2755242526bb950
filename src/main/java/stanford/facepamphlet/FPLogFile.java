package stanford.facepamphlet;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class FPLogFile {

/* Constructor: FPLogFile(filename) */
/**
 * Creates a FPLogFile object that writes to the file with the specified
 * filename.  Note that the file is opened in append mode so that it
 * does not erase any previous log information.
 */
	public FPLogFile(String filename) {
		log = null;
		try {
			if (filename != null) {
				log = new PrintWriter(new FileWriter(filename, true));
			}
		} catch (IOException ex) {
			System.err.println(ex.getMessage());
		}
	}
	
/**
 * Writes a line to the log file after the current timestamp.
 */
	public synchronized void println(String str) {
		str = FPLogFile.getTimestamp() + ": " + str;
		try {
			System.out.println(str);
		} catch (Exception ex) {
			/* Empty */
		}
		try {
			log.println(str);
			log.flush();
		} catch (Exception ex) {
			/* Empty */
		}
	}
	
/**
 * Returns a string that indicates the current time.
 */
	public static String getTimestamp() {
		synchronized(dateFormat) {
			return dateFormat.format(new Date());
		}
	}
	
/* Private instance variables */
	
	private PrintWriter log;
	
/* Private static variables */
	
	private static DateFormat dateFormat =
		new SimpleDateFormat("HH:mm:ss EEE dd-MMM-yy");
	
}
