/*
 * Console helpers: a sleep that keeps the thread's interrupt status, an ANSI screen clear, and a
 * text progress bar.
 */
package af;

public class SysUtil {
	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	public static void cls() {
		System.out.print("\033[H\033[2J");
		System.out.flush();
	}
	public static void progress(int width,int percent) {
		StringBuilder bar=new StringBuilder("[");
		// Integer division sets the filled count, so width 20 at 45 percent gives 900/100 = 9 '#'
		// marks.
		for(int i=0;i<width;i++) bar.append(i<width*percent/100?'#':' ');
		System.out.println(bar+"] "+percent+"%");
	}
}
