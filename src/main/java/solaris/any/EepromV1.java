/*
 * Reports eeprom parameter values on SunOS by running two shell commands in turn: `uname -i` gives
 * the platform name, and that name selects the path of the platform's eeprom program, whose output
 * is parsed into one row per attribute. `getTables` builds the table layout from the static
 * definition arrays. `executeV2` uses that layout for the header row, then filters the ATTRIBUTE
 * parameter values. It fills the single result table or returns one error message. Every return
 * path calls `exit` to pair the `entry` call at the start.
 */
package solaris.any;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Types;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects the values of the eeprom parameters, using the platform specific
 * eeprom command.
 */


public class EepromV1 extends CollectorV2
{
	
	/**
	 * TRUE and FALSE are shorts so that they box to Short, which matches the SMALLINT flag
	 * columns.
	 */
	private final static int     RELEASE            = 1;
	private final static String[]TABLENAME          = new String[]{"SUN_EEPROM_V1"};
	private final static String  DESCRIPTION        = "Description: Returns the values of parameters in the eeprom.\nCommand: eeprom";
	private final static String[]PARAMETERS         = new String[]{"ATTRIBUTE"};
	private final static String[]COMPATIBLE_OS      = new String[]{"SUNOS"};
	private final static String  COMMAND            = "/usr/bin/uname";
	private final static String  PREFIX             = "/usr/platform/";
	private final static String  POSTFIX            = "/sbin/eeprom";
	private static final short  TRUE               = 1;
	private static final short  FALSE              = 0;

	
	/**
	 * The column order is the row layout: `executeV2` writes data[0]..data[3] as ATTRIBUTE,
	 * IS_VALID, IS_AVAILABLE and VALUE.
	 */
	private final static CollectorTable.Column[][] TABLE_DEFINITION = new CollectorTable.Column[][]
	{
	    {
	        new CollectorTable.Column("ATTRIBUTE", Types.VARCHAR, 100),
	        new CollectorTable.Column("IS_VALID", Types.SMALLINT, 0),
	        new CollectorTable.Column("IS_AVAILABLE", Types.SMALLINT, 0),
	        new CollectorTable.Column("VALUE", Types.VARCHAR, 256)
	    }
	};	
	
    /**
     *  Returns an array of the operating systems that this Collector supports.
     */
    public String[] getCompatibleOS()
    { return COMPATIBLE_OS; }
    
    
	/**
	 *  Returns the release number of this Collector.
     */
    public int getReleaseNumber()
    { return RELEASE; }
    
    
	/**
	 *  Returns the description of this Collector.
     */
    public String getDescription()
    { return DESCRIPTION; }
	
	
	/**
	 * Returns a vector of the parameter names needed to run this 
	 * collector. 
	 *
	 * @returns Vector The parameter names.
	 */	
	
    public Vector getParameters()
	{ 
	    // A new Vector is returned on each call, so a caller that changes it leaves PARAMETERS
	    // untouched.
	    Vector parameters = new Vector();
	    parameters.addAll(Arrays.asList(PARAMETERS));
	    return parameters;
	}
	
	public CollectorTable[] getTables()
	// ----------------------------------
	// Returns the table definition
	{
	    // Builds a fresh table for each name in TABLENAME, taking its columns from the
	    // TABLE_DEFINITION entry at the same index.
	    CollectorTable[] tables = new CollectorTable[TABLENAME.length];

	    for (int t = 0; t < tables.length; t++)
	    {
	        tables[t] = new CollectorTable(TABLENAME[t]);
	        for (int c = 0; c < TABLE_DEFINITION[t].length; c++)
	        { tables[t].addColumn(TABLE_DEFINITION[t][c]); }
	    }
	    return tables;
	}

	
	public Message[] executeV2()
	/// -----------------------------------------------------------
    //    EXECUTE
    // -----------------------------------------------------------
	{
	    Process process        = null;
		BufferedReader reader  = null;
		BufferedReader errorReader = null;
		String command         = null;

		entry(this, "executeV2");

		/// Setup messages and create the table for default return message
		CollectorTable[] tables = getTables();
		// One Message per table; the first data row of each holds the column names, and the value
		// rows follow it.
		Message[] returnMessages = new Message[TABLENAME.length];
		Vector[] columns = new Vector[TABLENAME.length];

		for(int t = 0; t < TABLENAME.length; t++)
		{
			returnMessages[t] = new Message(TABLENAME[t]);
			columns[t] = tables[t].getColumns();
			String[] columnnames = new String[columns[t].size()];
			for(int c = 0; c < columns[t].size(); c++)
			{ columnnames[c] = ((CollectorTable.Column)columns[t].elementAt(c)).getName(); }
			returnMessages[t].getDataVector().addElement(columnnames);
		}

		try 
		{
			/// Get the attribute from the parameter list
			String platformName = null;
			Vector Attributes = getParameterValues(PARAMETERS[0]);

			/// Remove any blank attributes
			for (int n = 0; n < Attributes.size(); n++)
			{
				// After a removal, n is stepped back so the element that slid into slot n is
				// checked too. For ["a", "", "b"], "" is removed at n=1, n returns to 0, and the
				// loop then checks "b" at n=1.
				if(Attributes.elementAt(n) == null || Attributes.elementAt(n).equals("")) {
					Attributes.remove(n);
					n--;
				}
			}

			command = COMMAND;
			File f = new File(command);
			if(!f.exists())
			{
				exit(this, "executeV2");
				return new Message[] { errorMessage("HCVHC0005E", "com.ibm.jac.msg.CollectorMessages", "The {0} command was not found ", new Object[] {command} ) };
			}
			// Execute the uname -i command to get the platform name
			try {
			    // The command runs through sh with LANG=C so its output is in the C locale; `uname
			    // -i` prints the platform name on its first line.
			    process = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", "LANG=C " + command + " -i"});
			} catch (Exception e)	
			/// -------------------------------------------------------------
			///   Error: Running the command
			/// -------------------------------------------------------------
			{
				stackTrace(e, this, "executeV2");
				exit(this, "executeV2");
				return new Message[] { errorMessage("HCVHC0006E", "com.ibm.jac.msg.CollectorMessages", "An error occurred running the {0} command.", new Object[] {command} ) };
			}
			String line = null;
			
			reader  = new BufferedReader(new InputStreamReader(process.getInputStream()));
			errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));							

			// Only the first output line is kept; the rest is read and dropped so the process can
			// finish before `waitFor`.
			platformName = reader.readLine();				

			// Discard the rest of the output
			while((line=reader.readLine()) != null) {
			}
			
			process.waitFor();
			/// -------------------------------------------------------------
			/// Error: the return code indicates a problem.
			// -------------------------------------------------------------
			if(process.exitValue() != 0)
			{
				// Build string of error output.
				StringBuffer errorStringbuff = new StringBuffer("");
				// The error output is joined into one line, with a space before each line, and
				// then trimmed for the message.
				while((line = errorReader.readLine()) != null) { errorStringbuff.append(" " + line); }
				
				exit(this, "executeV2");
				return new Message[] { errorMessage("HCVHC0004E", "com.ibm.jac.msg.CollectorMessages", "The {0} command returned the following error message: {1}.", new Object[] {command, errorStringbuff.toString().trim()} ) };
			}			
			
			/// Release the uname process
			try{
				// The first process's streams are closed here because the variables are reused for
				// the eeprom process, and the finally block only sees the last values.
				if(reader != null)
					reader.close();
				if(errorReader != null)
					errorReader.close();
				if(process != null)
					process.destroy();
			}catch(Exception e1){};
			
			// Example: platform name "X" gives "/usr/platform/X/sbin/eeprom". If uname printed
			// nothing, platformName is null and the path contains "null", so the existence check
			// fails.
			command = PREFIX + platformName + POSTFIX;
			f = new File(command);
			if(!f.exists())
			{
				exit(this, "executeV2");
				return new Message[] { errorMessage("HCVHC0005E", "com.ibm.jac.msg.CollectorMessages", "The {0} command was not found ", new Object[] {command} ) };
			}
			
			// Run the command, get the process and readers
			try {
			    process = Runtime.getRuntime().exec(new String[]{"/bin/sh", "-c", "LANG=C " + command});
			} catch (Exception e)
			// -------------------------------------------------------------
			//   Error: Running the command
			// -------------------------------------------------------------
			{ 
				stackTrace(e, this, "executeV2");
				exit(this, "executeV2");
				return new Message[] { errorMessage("HCVHC0006E", "com.ibm.jac.msg.CollectorMessages", "An error occurred running the {0} command.", new Object[] {command} ) };			
			}
			
			reader  = new BufferedReader(new InputStreamReader(process.getInputStream()));
		    errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

			// Read the output of the command into the hashtable
			Hashtable htOutput = new Hashtable();
			while ((line = reader.readLine()) != null)
			{
				String attribute, value;
				// Blank or whitespace-only lines are skipped. The attribute keeps any spaces that
				// come before the separator.
				line = line.trim();
				if(line.equals(""))
					continue;
				
				attribute = null;
				value = null;
				
				// Find the position of the first "="
				int equalsIndex = line.indexOf("=");
				// The first '=' splits the line, so a value may itself contain '=': "a=b=c" gives
				// attribute "a" and value "b=c". A line with no '=' but with a ':' records the
				// text before the ':' with an empty value. A line with neither aborts the whole
				// run.
				if(equalsIndex == -1)
				{
				    // Some lines use ":" instead of "=" and carry no value
				    int colonIndex = line.indexOf(":");
				    if(colonIndex == -1)
					{
						// unexpected output from the eeprom
						exit(this, "executeV2");
						// Looks up the text for this key in the EepromV1Messages bundle, and {0}
						// receives the offending line.
						return new Message[] { errorMessage("HCVSA0000E", "solaris.any.EepromV1Messages", "Output from the eeprom data contained unexpected data. The unexpected data was:  {0}.", new Object[] { line } ) };
					}
				    attribute = line.substring(0,colonIndex);
					value = "";
				} else {
					attribute = line.substring(0,equalsIndex);
					value = line.substring(equalsIndex+1);
				}

				// If an attribute appears twice, the later value replaces the earlier one.
				htOutput.put(attribute, value);
		    }

			// When no attributes were requested, every parsed attribute is reported, in Hashtable
			// key order rather than output order. An empty value gives IS_AVAILABLE 0 and a null
			// VALUE.
			if(Attributes.size() == 0)
			{
				Enumeration eOutput = htOutput.keys();
				while(eOutput.hasMoreElements())
				{
					Object[] data = new Object[columns[0].size()];
					data[0] = eOutput.nextElement();
					data[3] = htOutput.get(data[0]);
					if(data[3].equals(""))
					{
						data[2] = FALSE;
						data[3] = null;
					} else { data[2] = TRUE; }

					data[1] = TRUE;
					returnMessages[0].getDataVector().addElement(data);					
				}
			} else {
				for(int n = 0; n < Attributes.size(); n++)
				{
					Object[] data = new Object[columns[0].size()];
					// Requested names are looked up exactly as given. A duplicate request yields a
					// duplicate row, and a name that is absent gives IS_VALID 0, IS_AVAILABLE 0
					// and a null VALUE.
					data[0] = Attributes.get(n);
					data[3] = htOutput.get(data[0]);
					if(data[3] == null) // Not valid for this machine
					{ data[1] = FALSE; data[2] = FALSE; }
					else {
						if(data[3].equals(""))
						{
							data[2] = FALSE;
							data[3] = null;
						} else { data[2] = TRUE; }
	
						data[1] = TRUE;
					}
					returnMessages[0].getDataVector().addElement(data);					
				}
			}

			// All standard output has already been read, so this waits only for the process to
			// exit before checking its status.
			process.waitFor();
			/// -----------------------------------------------------------
			///  Build a standard error_message
			/// -----------------------------------------------------------
			if(process.exitValue() != 0)
			{
			   StringBuffer errorStringbuff = new StringBuffer("");
			   while((line = errorReader.readLine()) != null) { errorStringbuff.append(" " + line); }

			   exit(this, "executeV2");
			   return new Message[] { errorMessage("HCVHC0004E", "com.ibm.jac.msg.CollectorMessages", "The {0} command returned the following error message: {1}.", new Object[] {command, errorStringbuff.toString().trim()} ) };			
			}
		
		} catch (IOException ioe) 
		/// -------------------------------------------------------------
		///   Error: Reading the output from the command
		/// -------------------------------------------------------------
		{ 
			// Catches I/O failures from reading or closing the streams; `command` names whichever
			// command was active at the time.
			stackTrace(ioe, this, "executeV2");
			exit(this, "executeV2");
			return new Message[] { errorMessage("HCVHC0007E", "com.ibm.jac.msg.CollectorMessages", "An error occurred while reading the output from the {0} command.", new Object[] {command}  ) };
		} catch(Exception e) 
		/// -------------------------------------------------------------
		///   Error: Unhandled exception
		/// -------------------------------------------------------------
		{ 
			// Catches anything else, including InterruptedException from `waitFor`, and reports
			// only the exception's class name.
			stackTrace(e, this, "executeV2");
			exit(this, "executeV2");
			return new Message[] { errorMessage("HCVHC0000E", "com.ibm.jac.msg.CollectorMessages", "The {0} collector encountered an exception in the {1} method.  The exception that was not handled: {2}", new Object[] { "solaris.any.EepromV1", "executeV2", e.getClass().getName()} )};
		} finally
		{ 
			// Runs on every return from inside the try block as well, closing the streams and
			// destroying the current process; close failures are ignored.
			try{
			    if(reader != null)
				reader.close();
				if(errorReader != null)
					errorReader.close();
				if(process != null)
					process.destroy();
		    } catch(Exception e){}
		}
		
		// This point is reached only when both commands succeed and all output lines parse.
		exit(this, "executeV2");
		return returnMessages;
	} 	
}
