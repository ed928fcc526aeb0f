/*
 * Tests drive EepromV1 the way the host does, by setting the ATTRIBUTE parameter and calling
 * executeV2, and they feed it eeprom output by writing the file that EEPROM_FILE names. collect
 * flattens the single returned Message into lists, with the table name first and then each data
 * row, so a test can compare everything with one equality. The cases cover full collection,
 * requested attributes in the order given, and error reporting.
 */
package solaris.any;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jac.Message;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Runs EepromV1 as the host does, against the installed eeprom stand-in, which prints the file
 * that EEPROM_FILE names.
 */
public class EepromV1Test
{
	/**
	 * If the EEPROM_FILE environment variable is unset, the File constructor receives null and
	 * throws, so the class fails to initialise.
	 */
	private static final File EEPROM_FILE = new File(System.getenv("EEPROM_FILE"));

	/** Writes the eeprom output (null: no file), runs the collector and returns its rows as lists. */
	private static List<List<Object>> collect(String output, String... attributes) throws Exception
	{
		// The file is deleted first so that null output leaves no file behind, which the cat error
		// case relies on.
		EEPROM_FILE.delete();
		if (output != null)
		{
			try (FileWriter writer = new FileWriter(EEPROM_FILE)) { writer.write(output); }
		}
		EepromV1 collector = new EepromV1();
		collector.setParameterValues("ATTRIBUTE", new Vector<Object>(Arrays.asList(attributes)));
		Message[] messages = collector.executeV2();
		assertEquals(1, messages.length);
		List<List<Object>> rows = new ArrayList<List<Object>>();
		rows.add(Arrays.<Object>asList(messages[0].getTableName()));
		for (Object row : messages[0].getDataVector())
		{ rows.add(Arrays.asList((Object[]) row)); }
		return rows;
	}

	private static List<Object> row(Object... values)
	{ return Arrays.asList(values); }

	@Test
	public void collectsEveryParameter() throws Exception
	{
		List<List<Object>> rows = collect("auto-boot?=true\nboot-file=kernel=unix\n\n"
			+ "nvramrc: data not available.\ndiag-level=min\ndiag-level=max\n");
		assertEquals(row("SUN_EEPROM_V1"), rows.get(0));
		assertEquals(row("ATTRIBUTE", "IS_VALID", "IS_AVAILABLE", "VALUE"), rows.get(1));
		// A set is used because the row order for a full collection is not fixed. The repeated
		// diag-level keeps its last value, max, and the blank line adds no row.
		assertEquals(new HashSet<List<Object>>(Arrays.asList(
			row("auto-boot?", (short) 1, (short) 1, "true"),
			row("boot-file", (short) 1, (short) 1, "kernel=unix"),
			row("nvramrc", (short) 1, (short) 0, null),
			row("diag-level", (short) 1, (short) 1, "max"))),
			new HashSet<List<Object>>(rows.subList(2, rows.size())));
		// Six rows means the table name, the header and four data rows; this catches duplicate
		// rows that the set would hide.
		assertEquals(6, rows.size());
	}

	@Test
	public void collectsRequestedParametersInOrder() throws Exception
	{
		// The empty names yield no rows, while the unknown name still gets a row with IS_VALID 0.
		List<List<Object>> rows = collect("auto-boot?=true\nnvramrc: data not available.\n",
			"nvramrc", "", "", "no-such", "auto-boot?");
		assertEquals(Arrays.asList(
			row("SUN_EEPROM_V1"),
			row("ATTRIBUTE", "IS_VALID", "IS_AVAILABLE", "VALUE"),
			row("nvramrc", (short) 1, (short) 0, null),
			row("no-such", (short) 0, (short) 0, null),
			row("auto-boot?", (short) 1, (short) 1, "true")), rows);
	}

	@Test
	public void reportsErrorsAsOneMessage() throws Exception
	{
		// The unexpected line is quoted trimmed.
		assertEquals(Arrays.asList(row("HCVSA0000E"), row("HCVSA0000E Output from the eeprom data "
			+ "contained unexpected data. The unexpected data was: bad line.")),
			collect("auto-boot?=true\n  bad line \n"));

		List<List<Object>> rows = collect(null);
		assertEquals(row("HCVHC0004E"), rows.get(0));
		// A regex is used because the platform directory in the path varies.
		assertTrue(((String) rows.get(1).get(0)).matches("The /usr/platform/.+/sbin/eeprom command returned the "
			+ "following error message: cat: " + EEPROM_FILE + ": No such file or directory\\."));
		assertEquals(2, rows.size());
	}
}
