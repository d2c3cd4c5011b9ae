/*
 * Runs Update.start with stdout and stderr captured, expecting the download message and
 * progress-bar lines at 98% and 75%, with stderr ending in the failure message.
 */
package af;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class UpdateTest {
	@Test public void updateFillsTheBarThenFails() throws Exception {
		PrintStream out=System.out,err=System.err;
		ByteArrayOutputStream printed=new ByteArrayOutputStream(),errors=new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed,true,"UTF-8"));
		System.setErr(new PrintStream(errors,true,"UTF-8"));
		try {
			Update.start();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		String text=printed.toString("UTF-8");
		assertTrue(text.contains("ダウンロードしています..."));
		assertTrue(text.contains("] 98%\n"));
		assertTrue(text.contains("] 75%\n"));
		assertTrue(errors.toString("UTF-8").endsWith("アップデートに失敗しました\n"));
	}
}
