/*
 * Turns a text file of command lines into one combined command string, which is written to a file
 * or printed. Both methods read every line using a detected charset, skip empty lines and lines
 * starting with "!", "#" or "@", fold each kept line into an accumulated command with
 * StrUtil.cmdgen, and then wrap the result in the CMD_CHIP[0] pair. CCv1 folds lines in file
 * order. CCv2 folds them last to first, wraps and restarts the accumulation every so often based
 * on CPRate, and adds clearing entries at both ends.
 */
package main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import lib.BlockTypes;
import lib.StrUtil;

public class Sub {
	
	public static void CCv1(File in, File out)  {

		ArrayList<String> InputFile=new ArrayList<>(); //入力ファイル
		String format,line,command;
		
		//指定されたファイルを読み込む
		try {
			format=StrUtil.detectCharSet(in);
			// When charset detection yields null, the file.encoding property is used instead, and
			// the same value later encodes the output file.
			if(format==null) {
				format=System.getProperty("file.encoding");
				System.out.println("ファイルエンコードの判定に失敗しました\nデフォルトエンコード "+format+" を使用して読み込みを行います");
			}
			
			BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(in),format));

			//指定されたファイルから1行ずつ読み取りInputFileに追加
			while((line=br.readLine())!=null) {
				InputFile.add(line);
			}
			
			br.close();
		
			// The accumulation starts as null, and cmdgen receives that as the previous command
			// for the first kept line.
			command = null;
			for(int i=0;i<InputFile.size();i++) {
				line=InputFile.get(i);
				// Lines starting with "!", "#" or "@" and empty lines are skipped; each other line
				// is appended as an impulse-block command.
				if(! (line.startsWith("!")|line.startsWith("#")|line.startsWith("@")) && !line.equals("")) {
					command=StrUtil.cmdgen(command, line, BlockTypes.IMPALSE, 0 ,true);
					// The 32500-character check only warns; processing continues with the
					// oversized command.
					if(command.length()>32500) System.err.println("コマンドが長すぎます。\n上手い事コマンドを削減してください。");
				}
			}
		}catch(IOException e) {
			System.err.println("ファイルアクセス時に不明なエラーが発生しました\n");
			e.printStackTrace();
			// On a read failure nothing is written or printed.
			return;
		}
		
		// The CMD_CHIP[0] pair wraps the whole accumulation once, after all lines are folded in.
		command=StrUtil.CMD_CHIP[0][0]+command+StrUtil.CMD_CHIP[0][1];
		
		//出力
		if(out!=null) {
			try {
				PrintWriter pw=new PrintWriter(new BufferedWriter
						(new OutputStreamWriter(new FileOutputStream(out),format)));
				
				pw.write(command+"\n");
				pw.close();

			} catch (IOException e) {
				System.err.println("書き込みに失敗しました:不明なエラーが発生しました");
				e.printStackTrace();
			}
		}else {
			// Without an output file the result goes to standard output.
			System.out.println(command);
		}
		
		System.out.println("処理は正常に終了しました。");
	}
	
	
	/**
	 * コマンド圧縮アルゴリズムVer2の実装
	 * @param in
	 * @param out
	 * @param CPRate
	 */
	public static void CCv2(File in, File out,short CPRate) {
		
		ArrayList<String> InputFile=new ArrayList<>(); //入力ファイル
		String format,line,command;
		
		//指定されたファイルを読み込む
		try {
			format=StrUtil.detectCharSet(in);
			if(format==null) {
				format=System.getProperty("file.encoding");
				System.out.println("ファイルエンコードの判定に失敗しました\nデフォルトエンコード "+format+" を使用して読み込みを行います");
			}
			
			BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(in),format));

			//指定されたファイルから1行ずつ読み取りInputFileに追加
			while((line=br.readLine())!=null) {
				InputFile.add(line);
			}
			
			br.close();
		}catch(IOException e) {
			System.err.println("ファイルアクセス時に不明なエラーが発生しました\n");
			e.printStackTrace();
			return;
		}

		
		//逆順
		int count=1;
		//1stEntryのコード
		command=StrUtil.cmdgen(null, "fill ~ ~ ~ ~ ~-2 ~ air", BlockTypes.IMPALSE, 0 ,true);
		
		for(int i=InputFile.size()-1;i >=0; i--) {
			line=InputFile.get(i);
			if(! (line.startsWith("!")|line.startsWith("#")|line.startsWith("@")) && !line.equals("")) {
				count++;
				command=StrUtil.cmdgen(command, line, BlockTypes.IMPALSE, 0 ,true);
				
				// Example with CPRate 5: the fill plus three lines bring count to 4 and trigger a
				// wrap; after the reset to 0, four more lines are needed for the next wrap.
				if(count==CPRate-1) {
					command=StrUtil.CMD_CHIP[0][0]+command+StrUtil.CMD_CHIP[0][1];
					// The wrapped string becomes the first command of a fresh accumulation, so
					// earlier groups nest inside later ones.
					command=StrUtil.cmdgen(null, command, BlockTypes.IMPALSE, 0 ,true);
					count=0;
				}
				if(command.length()>32500) System.err.println("コマンドが長すぎます。\n圧縮率を変更するかコマンドを削減してください。");
			}
		}
		command=StrUtil.cmdgen(command, "setblock ~ ~1 ~ air", BlockTypes.CHAIN, 0 ,true);
		command=StrUtil.CMD_CHIP[0][0]+command+StrUtil.CMD_CHIP[0][1]; //衝突回避ブロックを追加
		//Last Entry(CmdChip)のコードを無理やりコマンド末尾に追加
		String cmd2=command;
		cmd2=StrUtil.cmdgen(null, cmd2, BlockTypes.IMPALSE, 0 ,true);
		// The fill height follows CPRate; for example, CPRate 5 gives "~6".
		cmd2=StrUtil.cmdgen(cmd2, "fill ~ ~ ~ ~ ~"+(CPRate+1)+" ~ air", BlockTypes.IMPALSE, 0 ,true);
		cmd2=StrUtil.CMD_CHIP[0][0]+cmd2+StrUtil.CMD_CHIP[0][1]; //衝突回避ブロックを追加
		//自動空間確保: 文字数が上限を超える場合は省略
		if(cmd2.length()>32500) {
			System.out.println("[WARN] 文字数オーバーになるため自動空間確保を省略します");
		}else command=cmd2;
		
		//出力
		if(out!=null) {
			try {
				PrintWriter pw=new PrintWriter(new BufferedWriter
						(new OutputStreamWriter(new FileOutputStream(out),format)));
				
				pw.write(command+"\n");
				pw.close();
			}catch(IOException e) {
				System.err.println("書き込みに失敗しました:不明なエラーが発生しました");
				e.printStackTrace();
			}
		}else System.out.println(command);
		System.out.println("処理は正常に終了しました。");
	}
	
	
}
