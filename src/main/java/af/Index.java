package af;

import java.util.Random;

public class Index {
	public static boolean AFContent() {
		Random random=new Random();
		int i=random.nextInt(1);
		if(i==0) return HitAndBlow.start();
		return false;
	}
}
