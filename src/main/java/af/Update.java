/*
 * Clears the screen, prints update and download messages, animates a progress bar through SysUtil,
 * then prints a failure message to standard error.
 */
package af;

import java.util.Random;

public class Update {
	public static final int width=20;
	public static void start() {
		SysUtil.cls();
		SysUtil.sleep(900);
		System.out.println("アップデートを検知しました");
		SysUtil.sleep(900);
		System.out.println("ダウンロードしています...");
		SysUtil.sleep(1000);
		Random random=new Random();
		int j=random.nextInt(1);
		if(j==0) ptrn1();
		System.err.println("アップデートに失敗しました");
	}
	private static void ptrn1() {
		for(int i=0;i<=99;i+=2) {
			SysUtil.sleep(10);
			scrReset();
			SysUtil.progress(width,i);
		}
		SysUtil.sleep(3000);
		double progress=100;
		// Each step multiplies by 0.75, so the bar falls from 75 toward about 0.3, shown as 0
		// after the int cast.
		for(int i=0;i<width;i++) {
			scrReset();
			progress*=1.5/2;
			SysUtil.progress(width,(int)progress);
		}
	}
	private static void scrReset() {
		SysUtil.cls();
		System.out.println("アップデートを検知しました\nダウンロードしています...\n");
	}
}
