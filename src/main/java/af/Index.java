/*
 * Chooses with even odds between the game, whose result it returns, and the update sequence, after
 * which it returns false.
 */
package af;

import java.util.Random;

public class Index {
	public static boolean AFContent() {
		Random random=new Random();
		int i=random.nextInt(2);
		if(i==0) return HitAndBlow.start();
		Update.start();
		return false;
	}
}
