/*
 * Supplies message texts by key for EepromV1 through ListResourceBundle: the collector
 * description, and the HCVSA0000E text used when an eeprom output line has neither '=' nor ':'.
 */
package solaris.any;

import java.util.ListResourceBundle;

public class EepromV1Messages extends ListResourceBundle
{

	private static final String  copyright                               = "Example Corp Confidential OCO Source Materials 5724-F82 "
		+ "(C) Copyright Example Corp. 2004 The source code for this program "
	+ "is not published or otherwise divested of its trade secrets, irrespective "
	+ "of what has been deposited with the U.S. Copyright Office.";
	/**
	 * Matches the bundle name that EepromV1 passes to `errorMessage`.
	 */
	public static final String  CLASS_NAME                               = "solaris.any.EepromV1Messages";
	public static final String description                                = "description";
	public static final String HCVSA0000E                                = "HCVSA0000E";


	/// --------------------------------------------------------------------
	///   Get contents
	/// --------------------------------------------------------------------
	public Object[][] getContents()
	/// --------------------------------------------------------------------
	{
		// Returns the same static array on every call; each entry is a key followed by its text.
		return contents_;
	}
	/// Static map method to obtain message ID and corresponding text
	static private final Object[][] contents_ =
		{
		{description, "Description: Returns the values of parameters in the eeprom.\nCommand: eeprom\n"},
		{HCVSA0000E, "HCVSA0000E Output from the eeprom data contained unexpected data. The unexpected data was: {0}."}
		};


}
