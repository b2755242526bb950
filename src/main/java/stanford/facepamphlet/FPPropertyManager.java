package stanford.facepamphlet;

import acm.util.ErrorException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

class FPPropertyManager {

/* Constructor */
	
	public FPPropertyManager() {
		root = getRootDirectory();
		fileMap = new HashMap<String,File>();
	}
	
/**
 * Gets the value associated with the specified property.
 */	
	public String getProperty(String property) {
		File file = findPropertyFile(property);
		synchronized (file) {
			if (!file.exists()) return null;
			try {
				BufferedReader rd = new BufferedReader(new FileReader(file));
				String value = "";
				while (true) {
					String line = rd.readLine();
					if (line == null) break;
					if (value.length() > 0) {
						value += FPTools.LINE_SEPARATOR;
					}
					value += line;
				}
				rd.close();
				return value;
			} catch (IOException ex) {
				throw new ErrorException(ex);
			}
		}
	}

/**
 * Sets the property value associated with the specific property.
 */
	public void setProperty(String property, String value) {
		File file = findPropertyFile(property);
		synchronized (file) {
			try {
				PrintWriter wr = new PrintWriter(new FileWriter(file));
				if (value.length() > 0) {
					wr.println(value);
				}
				wr.close();
			} catch (IOException ex) {
				throw new ErrorException(ex);
			}
		}
	}
	
/**
 * Returns the time in milliseconds of the last modification of this
 * property.  If the property file does not exist, the return value is 0.
 */
	public long getLastModifiedTime(String property) {
		return findPropertyFile(property).lastModified();
	}
	
/**
 * Returns <code>true</code> if the user exists.
 */
	public boolean userExists(String id) {
		File dir = new File(root, id);
		return isInsideRoot(dir) && dir.isDirectory();
	}
	
/**
 * Creates a new user block with a password and full name.
 */
	public void createUser(String id, String password, String name) {
		synchronized (fileMap) {
			File dir = new File(root, id);
			if (!isInsideRoot(dir)) {
				throw new ErrorException("Invalid user id: " + id);
			}
			dir.mkdir();
			setProperty(id + ".password", password);
			setProperty(id + ".name", name);
		}
	}
	
/**
 * Returns a one-dimensional array containing the name of every
 * user in the database.
 */
	public String[] getUsers() {
		return root.list();
	}
	
/**
 * Checks whether the specified property exists, which is true if
 * the associated file exists.
 */
	public boolean propertyExists(String property) {
		return findPropertyFile(property).exists();
	}
	
/* Private methods */
	
	private File findPropertyFile(String property) {
		File file = fileMap.get(property);
		if (file == null) {
			synchronized (fileMap) {
				file = fileMap.get(property);
				if (file == null) {
					file = new File(root, property.replace('.', '/'));
					if (!isInsideRoot(file)) {
						throw new ErrorException("Invalid property: " + property);
					}
					fileMap.put(property, file);
				}
			}
		}
		return file;
	}
	
	private boolean isInsideRoot(File file) {
		try {
			String base = root.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator)
									? base : base + File.separator)
					&& !target.equals(base);
		} catch (IOException ex) {
			return false;
		}
	}
	
	private File getRootDirectory() {
		String path = System.getProperty("user.dir");
		File dir;
		if (path != null) {
			dir = new File(path);
			File base = new File(dir, "repository");
			if (base.isDirectory()) return base;
			dir = dir.getParentFile();
			if (dir != null) {
				base = new File(dir, "repository");
				if (base.isDirectory()) return base;
			}
		}
		path = System.getProperty("user.home");
		if (path != null) {
			dir = new File(path);
			File base = new File(dir, "repository");
			if (base.isDirectory()) return base;
		}
		throw new ErrorException("No repository directory");
	}

/* Private instance variables */
	
	private File root;
	private HashMap<String,File> fileMap;

}
