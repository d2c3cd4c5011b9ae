/*
 * Tests the hit-and-blow game by writing its static answer and digit tally directly, then checking
 * the hit and blow counts for fixed guesses. It also plays a whole scripted game, fed through a
 * pipe into System.in, and checks the return value and printed text.
 */
package af;

import static org.junit.Assert.*;

import af.lib.AFHBNums;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HitAndBlowTest {
	/**
	 * Keeps right and rnc consistent, with rnc counting how often each digit appears in the
	 * six-digit answer; "112233" gives rnc[1], rnc[2] and rnc[3] each 2.
	 */
	private static void setRight(String right) {
		HitAndBlow.right=right;
		HitAndBlow.rnc=new short[10];
		for(int i=0;i<6;i++) HitAndBlow.rnc[Integer.parseInt(right.substring(i,i+1))]++;
	}

	@Test public void scoresRepeatedDigits() {
		setRight("112233");
		// Each row is guess, hits, blows; 332211 against 112233 matches only the two middle '2's,
		// and the other four digits all appear elsewhere, so 2 hits and 4 blows.
		int[][] expected={{112233,6,0},{332211,2,4},{0,0,0}};
		for(int[] e:expected) {
			AFHBNums result=new AFHBNums(e[0]);
			assertEquals(result.expected,e[1],result.hit);
			assertEquals(result.expected,e[2],result.blow);
		}
	}

	/**
	 * The timeout ends the test instead of hanging if start() waits on input that never arrives.
	 */
	@Test(timeout=120000) public void wonGameReturnsTrue() throws Exception {
		// Clearing right makes the typist thread wait until start() has chosen a fresh answer.
		HitAndBlow.right=null;
		HitAndBlow.rnc=new short[10];
		final PipedOutputStream keys=new PipedOutputStream();
		final String[] wrong=new String[1];
		InputStream in=System.in;
		PrintStream out=System.out;
		ByteArrayOutputStream printed=new ByteArrayOutputStream();
		System.setIn(new PipedInputStream(keys));
		System.setOut(new PrintStream(printed,true,"UTF-8"));
		Thread typist=new Thread(new Runnable() {
			public void run() {
				try {
					// These keystrokes sit in the pipe before any guess is typed, answering
					// whatever start() reads first.
					keys.write("y\n\n".getBytes("UTF-8"));
					while(HitAndBlow.right==null||HitAndBlow.right.length()<6) Thread.sleep(100);
					String right=HitAndBlow.right;
					//1桁だけ変えると必ず 5ヒット 0ブロー
					wrong[0]=((right.charAt(0)-'0'+1)%10)+right.substring(1);
					keys.write((wrong[0]+"\n"+right+"\n").getBytes("UTF-8"));
					// Closing the pipe gives readers end of stream instead of blocking forever.
					keys.close();
				} catch(Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		typist.start();
		boolean won;
		try {
			won=HitAndBlow.start();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text=printed.toString("UTF-8");
		assertTrue(won);
		assertTrue(text,text.contains(wrong[0]+" 5ヒット\n"));
		assertTrue(text,text.contains("お見事！正解です！"));
	}
}
