/*
 * Scores one guess against HitAndBlow.right and rnc, which must already be set.
 */
package af.lib;

import af.HitAndBlow;

public class AFHBNums {
	public String expected;
	public short hit,blow;
	public AFHBNums(int expected) {
		short[] numCount=new short[10];
		String s=String.valueOf(expected);
		while(s.length()<6) s="0"+s;
		this.expected=s;
		for(int i=0;i<6;i++)
			numCount[Integer.parseInt(s.substring(i,i+1))]++;
		// blow starts as the summed per-digit minimum of the guess and secret counts, and each
		// positional match moves one from blow to hit; e.g. secret 112233, guess 123456 shares 3
		// digits and gives 1 hit, 2 blows.
		for(int i=0;i<10;i++) blow+=(numCount[i]<(HitAndBlow.rnc[i]))?numCount[i]:HitAndBlow.rnc[i];
		for(int i=0;i<6;i++)
			if(s.substring(i,i+1).matches(HitAndBlow.right.substring(i,i+1))) {
				blow--;
				hit++;
			}
	}
}
