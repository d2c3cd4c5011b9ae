/*
 * Prints messages claiming a command is being compressed, then offers a six-digit hit-and-blow
 * guessing game and returns true only when the player finds the number within 15 guesses. Once the
 * player accepts, start picks the secret and stores it as a zero-padded string in right and as a
 * per-digit tally in rnc. AFHBNums reads both fields to score each guess, so they must be set
 * before any guess object is built. Declining, or using up the turns without six hits, ends with
 * false.
 */
package af;

import af.lib.AFHBNums;

import exception.StringFormatException;

import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.Random;
import java.util.Scanner;

import lib.StrUtil;

public class HitAndBlow {
	public static int RightNum;
	public static String right;
	public static short[] rnc=new short[10];
	public static boolean start() {
		SysUtil.sleep(2000);
		System.out.println("\nコマンドを圧縮しています\n少々お待ちください...");
		SysUtil.sleep(10000);
		System.out.println("\n予想より時間がかかっています...\nコーヒーでも飲みながらもう少しだけお待ちください...");
		SysUtil.sleep(10000);
		System.out.print("\n圧縮がなかなか終わらないのでここはひとつ「ゲーム」でも遊びませんか？\n[Y/N]?");
		Scanner scanner=new Scanner(System.in);
		String s=scanner.nextLine();
		// Any StringFormatException raised inside this try, including the one thrown below when
		// the answer is not accepted as yes, leads to the same goodbye and a false result.
		try {
			if(!StrUtil.AsBoolean(s)) {
				scanner.close();
				throw new StringFormatException("参加してくれないのは全部想定外(暴論)");
			}
		} catch (StringFormatException e) {
			SysUtil.sleep(3000);
			System.out.println("\nそうですか、それは残念です。");
			SysUtil.sleep(3000);
			System.out.println("\nではまた。");
			SysUtil.sleep(3000);
			System.out.println();
			scanner.close();
			return false;
		}
		for(int i=0;i<10;i++) {
			SysUtil.sleep(200);
			System.out.println();
		}
		System.out.println(" ヒット & ブロー\n\n  遊び方:\n   コンピューターが指定する6桁の数字 000000-999999 を予想してください。\n   コンピューターはユーザーが予想した数字に対して以下の結果を返します。\n\n    ヒット - ある数字について場所も数字もあっている\n    ブロー - ある数字について数字はあっているが場所は異なる\n\n   個々の数字に対してこの評価がされますが、合計は「nヒット nブロー」の形で表され、\n   どの数字が当たっているかをユーザーは確認することができません。質問を何度も行い結果から推理しましょう。\n   15回の質問で見事数字が完全一致 (6ヒット) したらあなたの勝ち！\n\n[開始するにはEnterキーを押してください。]");
		scanner.nextLine();
		System.out.println("ゲームスタート！\n");
		Random rand=new Random();
		// nextInt(1000000) yields 0 to 999999, and the padding below turns, for example, 4217 into
		// "004217" so positions match padded guesses.
		RightNum=rand.nextInt(1000000);
		right=String.valueOf(RightNum);
		while(right.length()<6) right="0"+right;
		// rnc counts how often each digit occurs in the secret, e.g. "004217" gives rnc[0]=2,
		// rnc[4]=1.
		for(int i=0;i<6;i++) rnc[Integer.parseInt(right.substring(i, i+1))]++;
		ArrayList<AFHBNums> expected=new ArrayList<AFHBNums>();
		SysUtil.sleep(1000);
		// turnLeft drops only for accepted guesses, and it is checked before the next read, so the
		// reveal follows the fifteenth non-winning guess.
		for(short turnLeft=15;;) {
			System.out.println("\n");
			if(turnLeft==0) {
				System.out.print(" 正解の数字       "+right+"\n"+
						 				 " あなたの予想     ");
				for(AFHBNums expect:expected)
					System.out.print(expect.expected+
										 ((expect.hit >0)?" "+expect.hit+"ヒット":(expect.blow==0)?" 0ヒット":"")+
										 ((expect.blow>0)?" "+expect.blow+"ブロー":"")+
										 "\n                  ");
				System.out.println("\n残念！正解の数字までたどり着くことができませんでした！");
				SysUtil.sleep(1000);
				scanner.close();
				return false;
			}
			System.out.print(" 正解の数字       ??????\n"+
							 				 " あなたの予想     ");
			// A guess prints "0ヒット" only when it has neither hits nor blows; otherwise a zero hit
			// count is left out.
			for(AFHBNums expect:expected)
				System.out.print(expect.expected+
									 ((expect.hit >0)?" "+expect.hit+"ヒット":(expect.blow==0)?" 0ヒット":"")+
									 ((expect.blow>0)?" "+expect.blow+"ブロー":"")+
									 "\n                  ");
			int num;
			try {
				num=scanner.nextInt();
			} catch (InputMismatchException e) {
				// discard the invalid token so the next read does not fail again
				scanner.next();
				continue;
			}
			// Numbers outside 0 to 999999 are ignored without costing a turn.
			if(num>999999||num<0) continue;
			turnLeft--;
			AFHBNums result=new AFHBNums(num);
			expected.add(result);
			if(result.hit==6) break;
		}
		System.out.print(	" 正解の数字       "+right+"\n"+
							" あなたの予想     ");
		for(AFHBNums expect:expected)
			System.out.print(expect.expected+
								 ((expect.hit >0)?" "+expect.hit+"ヒット":(expect.blow==0)?" 0ヒット":"")+
								 ((expect.blow>0)?" "+expect.blow+"ブロー":"")+
								 "\n                  ");
		System.out.println("\nお見事！正解です！");
		SysUtil.sleep(3000);
		System.out.println("どうやらコマンドの圧縮も丁度終わったようです。");
		SysUtil.sleep(3000);
		System.out.println("ではまた！");
		SysUtil.sleep(2000);
		System.out.println();
		scanner.close();
		return true;
	}
}
