package com.GalveRo.Warriors_of_the_Universe_Online;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The example start: runs the game's activity with the extension under Robolectric and calls the
 * functions named in a calls file, one JSON array a line, printing what the game receives.
 * Usage: ExampleStart calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart
{
	public static void main(String[] args)
	{
		// JUnit runs the test without arguments, so the calls file's path is handed over through a
		// system property.
		System.setProperty("calls", args[0]);
		Result result = JUnitCore.runClasses(ExampleStart.class);
		for (Failure failure : result.getFailures())
		{
			System.err.println(failure.getTrace());
		}
		// A nonzero exit status means at least one failure trace was printed above, so a script
		// can detect a failed run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception
	{
		Host host = new Host(null);
		System.out.println("> (start and resume)");
		for (Map<String, Object> event : host.events())
		{
			System.out.println(new JSONObject(event));
		}
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
		{
			// Blank lines are skipped. Every other line is echoed with "> " before its output, so
			// the output reads as a transcript.
			if (!line.trim().isEmpty())
			{
				System.out.println("> " + line);
				for (String out : host.run(line))
				{
					System.out.println(out);
				}
			}
		}
	}
}
