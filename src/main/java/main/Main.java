/*
 * Command-line entry point that turns a text file of commands into one long generated command
 * string. It either hands the work to Sub.CCv1 or Sub.CCv2, or builds a patch itself. Arguments
 * are read in three stages: an optional leading !unpatch, then a patch id parsed into the static
 * PatchInfo (or a CCv1/CCv2 alias when that parse throws), then flag/value pairs read by a small
 * state machine. In patch mode the input lines are read once and scanned for !success/!failure
 * directives. They are then folded through repeated StrUtil.cmdgen calls into a FallingSand summon
 * command, which is embedded in an outer command that tests each dependency position before
 * running it. The static dependencies list, filled from -u values, decides both the
 * setblock/testforblock commands and the vertical offsets used in the generated fill and blockdata
 * commands.
 */
package main;

import af.Index;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lib.BlockTypes;
import lib.PatchDependency;
import lib.PatchInfo;
import lib.StrUtil;

public class Main {

	/**
	 * Filled in order from every -u value, one PatchDependency per ';'-separated entry, so several
	 * -u flags add up. Its order fixes the order of the setblock and testforblock commands, and
	 * its size feeds the vertical offsets of the summon, fill and blockdata commands below.
	 */
	private static ArrayList<PatchDependency> dependencies = new ArrayList<PatchDependency>();
	/**
	 * Set from the first positional argument. It stays null when that parse throws and a CCv1/CCv2
	 * alias is taken instead; those modes return before any use of patch.
	 */
	public static PatchInfo patch;
	/**
	 * True only when the first raw argument is !unpatch, in any letter case. It then makes each
	 * dependency write its own replacement block instead of the patch block, and it rules out the
	 * CCv1/CCv2 modes.
	 */
	public static boolean isUnpatch = false;

	public static void main(String[] args) {
		//引数の確認
		if (args.length == 0) {
			// With no arguments the usage text follows this error line; with a single argument
			// only the error line is printed.
			System.err.println("引数が不足しています。");
			tutorial();
			return;
		} else if (args.length < 2) {
			System.err.println("引数が不足しています。");
			return;
		} else if (args.length < 3 & args[0].equalsIgnoreCase("!unpatch")) {
			// !unpatch uses up one argument, so it needs at least three. For example "!unpatch
			// stone" has two and is rejected here. The & evaluates both sides, which is fine
			// because args[0] exists once length is at least 1.
			System.err.println("引数が不足しています。");
			return;
		}

		//変数の取り出し
		String Input = null;
		// Default of 8 commands per chip. The -c flag accepts only -1 or a value of at least 5.
		short CPRate = 8;
		String Output = null;
		// Records which flag is waiting for its value. Whatever argument follows a flag is taken
		// as its value, so "-i -o" sets Input to "-o".
		short ArgType = -1; //-1>none, 1>i, 2>o, 3>c, 4>u
		String SuccessMsg = null;
		String FailureMsg = null;
		// Stays 3 unless the catch below recognises a CCv1/CCv2 alias.
		short RunningOption = 3; //1 = CCv1 / 2 = CCv2 / 3 = CCv3

		// Mutable copy, because each argument is consumed from the front with remove(0) as it is
		// handled.
		ArrayList<String> Arguments = new ArrayList<String>(Arrays.asList(args));

		if (Arguments.get(0).equalsIgnoreCase("!unpatch")) {
			isUnpatch = true;
			Arguments.remove(0);
		}

		try {
			// CCv1/CCv2 aliases are tried only when this constructor throws. A mode name that
			// PatchInfo accepts would therefore be taken as a patch id.
			patch = new PatchInfo(Arguments.get(0));
		}catch (Exception e) {
			if (Arguments.get(0).equalsIgnoreCase("CCv1") | Arguments.get(0).equalsIgnoreCase("CommandCompresser_v1") | Arguments.get(0).equalsIgnoreCase("CommandCompresserV1")) {
				RunningOption = 1;
			} else if (Arguments.get(0).equalsIgnoreCase("CCv2") | Arguments.get(0).equalsIgnoreCase("CommandCompresser_v2") | Arguments.get(0).equalsIgnoreCase("CommandCompresserV2")) {
				RunningOption = 2;
			} else {
				e.printStackTrace();
				return;
			}
		}
		// Drops the patch id or mode name whether or not the parse succeeded, leaving only flags
		// and their values.
		Arguments.remove(0);

		if (isUnpatch & RunningOption != 3) {
			System.err.println("Unpatch オプションは CommandCompresserV" + RunningOption + " では使用できません");
			return;
		}

		while (!Arguments.isEmpty()) {
			String arg = Arguments.get(0);
			if (ArgType == -1) {
				if (arg.equalsIgnoreCase("-i")) {
					ArgType = 1;
				} else if (arg.equalsIgnoreCase("-o")) {
					ArgType = 2;
				} else if (arg.equalsIgnoreCase("-c")) {
					if (RunningOption == 1) {
						System.err.println("圧縮アルゴリズム CCv1 と -c オプションを併用することは出来ません");
						return;
					} else {
						ArgType = 3;
					}
				} else if (arg.equalsIgnoreCase("-u")) {
					if (RunningOption != 3) {
						System.err.println("圧縮アルゴリズム CCv" + RunningOption + " と -u オプションを併用することは出来ません");
						return;
					}
					ArgType = 4;
				} else {
					System.err.println("不明な引数: " + arg);
					return;
				}
			} else {
				if (ArgType == 1) {
					Input = arg;
				} else if (ArgType == 2) {
					Output = arg;
				} else if (ArgType == 3) {
					try {
						// Parsed as a long and then narrowed to short, so a value outside the
						// short range wraps before the check below. For example, 65544 becomes 8
						// and is accepted.
						CPRate = (short) Long.parseLong(arg);
						//-1 未満、または -1 より大きく 5 未満なら範囲外
						if (CPRate < -1 | (-1 < CPRate & CPRate < 5)) {
							System.err.println("引数 " + arg + " は適切な数値の範囲に収まっていません");
							return;
						}
					} catch (NumberFormatException e) {
						System.err.println("引数 " + arg + " は引数として適切な数値ではありません");
						return;
					}
				} else if (ArgType == 4) {
					try {
						// Each ';'-separated entry becomes one dependency. Any exception stops the
						// run after its stack trace, with entries parsed before it already added
						// to the list.
						for (String cmd : StrUtil.splitIgnoreNBT(arg, ';')) {
							dependencies.add(new PatchDependency(cmd));

						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				} else {
					//バグ考察
					System.err.println("プログラムの実行中に不明なエラーが発生しました。");
					return;
				}

				// Back to -1 so the next argument is read as a flag again.
				ArgType = -1;
			}
			Arguments.remove(0);
		}

		//その他
		if (Input == null) {
			// Missing input is checked before a dangling flag, so "stone -i" gets the
			// missing-input message rather than the truncated-arguments one.
			System.err.println("入力ファイルを指定してください");
			return;
		} else if (ArgType != -1) {
			System.err.println("引数が途中で終了しています");
			return;
		}

		// Only on the first of April by the local clock is Index.AFContent called, and the run
		// stops if it returns false. On other days it is never called.
		if (new SimpleDateFormat("MM").format(new Date()).equals("04")
			& new SimpleDateFormat("dd").format(new Date()).equals("01")) {
			if (!Index.AFContent()) {
				System.err.println("圧縮中に不明なエラーが発生しました");
				return;
			}
		}

		File in = new File(Input);
		// A missing path and a directory are both rejected.
		if (!in.exists() | in.isDirectory()) {
			System.err.println("入力ファイルが存在しません");
			return;
		}

		File out = null;
		if (Output != null) {
			out = new File(Output);
			// An existing output file is never overwritten; the run stops instead. Without -o, out
			// stays null and is passed to Sub as null.
			if (out.exists()) {
				System.err.println("出力先には既にファイルが存在します");
				return;
			}
		}

		// CCv1/CCv2 hand the files (plus CPRate for CCv2) to Sub and return, skipping all patch
		// generation below.
		if (RunningOption == 1) {
			Sub.CCv1(in, out);
			return;
		} else if (RunningOption == 2) {
			Sub.CCv2(in, out, CPRate);
			return;
		}

		/*Start Change File Encode */
		//inファイルの読み込み
		ArrayList<String> InputFile = new ArrayList<String>(); //InputFile = 処理する予定のあるinファイル(編集しない)

		String encoding;
		try {
			// The detected charset, or the JVM's file.encoding when detection returns null, is
			// also used later to write the output file.
			encoding = StrUtil.detectCharSet(in);
			if (encoding == null) {
				encoding = System.getProperty("file.encoding");
				System.out.println("ファイルエンコードの判定に失敗しました\n"
									+ "デフォルトエンコード " + encoding + " を使用して読み込みを行います");
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(in), encoding));
			String s;
			// The whole file is held in memory as lines. InputFile is only read after this, by the
			// directive scan and by the command fold.
			while ((s = br.readLine()) != null) {
				InputFile.add(s);
			}
			br.close();
		} catch (IOException e) {
			System.err.println("ファイルアクセス時に不明なエラーが発生しました\n");
			e.printStackTrace();
			return;
		}
		/*End Change File Encode */

		//パラメータ確認
		for (String line : InputFile) {
			// Only lines starting with "!" are directives. They are split at the first colon only,
			// so JSON colons survive: "!SUCCESS:{"text":"a"}" gives {"text":"a"}. A "!" line with
			// no colon ends the run, while an unknown key is reported and skipped.
			if (!line.startsWith("!")) {
				continue;
			}
			String[] separated = line.split(":", 2);
			if (separated.length == 1) {
				System.err.println("不明な文字列: " + line);
				return;
			} else if (separated[0].equalsIgnoreCase("!success")) {
				// Each of the two messages may appear at most once per file.
				if (SuccessMsg != null) {
					System.err.println("オプション SuccessMsg は既に指定されています");
					return;
				}
				SuccessMsg = separated[1];
			} else if (separated[0].equalsIgnoreCase("!failure")) {
				if (FailureMsg != null) {
					System.err.println("オプション FailureMsg は既に指定されています");
					return;
				}
				FailureMsg = separated[1];
			} else {
				System.err.println("不明な文字列: " + separated[0]);
				continue;
			}
		}

		//命令生成
		String command = StrUtil.cmdgen(null, "fill ~ ~ ~ ~ ~-2 ~ air", BlockTypes.IMPALSE, 0, true);
		// count starts at 1 for the fill just generated. It counts commands added to the current
		// chain since the last wrap.
		int count = 1;

		if (SuccessMsg != null) {
			count++;
			command = StrUtil.cmdgen(command, "blockdata ~ ~-2 ~ {auto:1}", BlockTypes.IMPALSE, 0, true);
		}

		//==============================↓パッチ部↓==================================
		//解除用パッチ命令生成
		if (isUnpatch) {
			// In unpatch mode every dependency adds a setblock using its own replacement block and
			// advances count.
			for (int i = 0; i < dependencies.size(); i++) {
				count++;
				// A data tag can only follow a data value and a mode in setblock. So when NBT is
				// present, a damage of -1 is written as 0, and without NBT it is left out.
				if (dependencies.get(i).getReplaceWith().getNBT() != null) {
					if (dependencies.get(i).getReplaceWith().getDamage() == -1) {
						command = StrUtil.cmdgen(command, "setblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getReplaceWith().getId() + " " + "0 replace "
												+ dependencies.get(i).getReplaceWith().getNBT()
												, BlockTypes.IMPALSE, 0 , true);
					} else {
						command = StrUtil.cmdgen(command, "setblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getReplaceWith().getId() + " "
												+ dependencies.get(i).getReplaceWith().getDamage() + " replace "
												+ dependencies.get(i).getReplaceWith().getNBT()
												, BlockTypes.IMPALSE, 0 , true);
					}
				} else {
					if (dependencies.get(i).getReplaceWith().getDamage() == -1) {
						command = StrUtil.cmdgen(command, "setblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getReplaceWith().getId()
												, BlockTypes.IMPALSE, 0 , true);
					} else {
						command = StrUtil.cmdgen(command, "setblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getReplaceWith().getId() + " "
												+ dependencies.get(i).getReplaceWith().getDamage()
												, BlockTypes.IMPALSE, 0 , true);
					}
				}
				// When count reaches CPRate-1, the chain so far is enclosed between CMD_CHIP[0][0]
				// and CMD_CHIP[0][1] and becomes the start of a new chain, and count restarts at
				// 0. With CPRate 8 this happens at count 7. With -1 the target is -2, which count
				// never reaches, so nothing is wrapped.
				if (count == CPRate - 1) {
					command = StrUtil.cmdgen(null, StrUtil.CMD_CHIP[0][0] + command + StrUtil.CMD_CHIP[0][1], BlockTypes.IMPALSE, 0, true);
					count = 0;
				}
			}
		//上書きパッチ命令生成
		} else {
			for (int i = 0; i < dependencies.size(); i++) {
				//上書きのみ
				if (dependencies.get(i).getIsOverWrite()) {
					count++;
					if (patch.getNBT() != null) {
						if (patch.getDamage() == -1) {
							command = StrUtil.cmdgen(command, "setblock "
													+ dependencies.get(i).getPosX() + " "
													+ dependencies.get(i).getPosY() + " "
													+ dependencies.get(i).getPosZ() + " "
													+ patch.getId() + " "
													+ "0 replace "
													+ patch.getNBT()
													, BlockTypes.IMPALSE, 0 , true);
						} else {
							command = StrUtil.cmdgen(command, "setblock "
													+ dependencies.get(i).getPosX() + " "
													+ dependencies.get(i).getPosY() + " "
													+ dependencies.get(i).getPosZ() + " "
													+ patch.getId() + " "
													+ patch.getDamage() + " replace "
													+ patch.getNBT()
													, BlockTypes.IMPALSE, 0 , true);
						}
					} else {
						if (patch.getDamage() == -1) {
							command = StrUtil.cmdgen(command, "setblock "
													+ dependencies.get(i).getPosX() + " "
													+ dependencies.get(i).getPosY() + " "
													+ dependencies.get(i).getPosZ() + " "
													+ patch.getId()
													, BlockTypes.IMPALSE, 0 , true);
						} else {
							command = StrUtil.cmdgen(command, "setblock "
													+ dependencies.get(i).getPosX() + " "
													+ dependencies.get(i).getPosY() + " "
													+ dependencies.get(i).getPosZ() + " "
													+ patch.getId() + " "
													+ patch.getDamage()
													, BlockTypes.IMPALSE, 0 , true);
						}
					}
					if (count == CPRate - 1) {
						command = StrUtil.cmdgen(null, StrUtil.CMD_CHIP[0][0] + command + StrUtil.CMD_CHIP[0][1], BlockTypes.IMPALSE, 0, true);
						count = 0;
					}
				}
			}
		}
		//==============================↑パッチ部↑==================================

		//パッチ命令だけで32500文字を超える場合
		if (command.length() > 32500) {
			System.err.println("上書き列の数が多すぎます。" + "\n"
								+ "いや、何やったらこうなるんや。");
		}

		//パッチ命令以外をコネクトしコテにパッチされるコマンドを挿入
		for (int i = InputFile.size()-1; i >= 0 ; i--) {
			String line = InputFile.get(i);
			if (line.startsWith("!") | line.startsWith("#") | line.startsWith("@")) {
				continue;
			} else if (line.equals("")) {
				continue;
			} else {
				count++;
				command = StrUtil.cmdgen(command, line, BlockTypes.IMPALSE, 0 , true);
				if (count == CPRate - 1) {
					command = StrUtil.cmdgen(null, StrUtil.CMD_CHIP[0][0] + command + StrUtil.CMD_CHIP[0][1], BlockTypes.IMPALSE, 0, true);
					count = 0;
				}
				if (command.length() > 32500) {
					System.err.println("コマンドが長すぎます。" + "\n"
										+ "圧縮率を変更するかコマンドを削減してください。");
				}
			}
		}
		//成功メッセージチップ位置に乗る
		command = StrUtil.cmdgen(command, "setblock ~ ~-2 ~ command_block 0 replace {Command:tellraw @a " + SuccessMsg + "}", BlockTypes.IMPALSE, 0 , true);
		command = StrUtil.cmdgen(command, "setblock ~ ~1 ~ air", BlockTypes.CHAIN, 0 , true);
		command = "summon FallingSand ~ ~-" + (dependencies.size()+1) + " ~ {" + command + "}";

		//P確命令生成
		int fail = FailureMsg == null?0:1;
		String cmd2 = null;
		// Worked offsets for 2 dependencies and a failure message: blockdata at ~-6, first fill
		// from ~1 down to ~-7, second fill from ~3 down to ~-4.
		cmd2 = StrUtil.cmdgen(cmd2, "blockdata ~ ~-" + (dependencies.size()+3+fail) + " ~ {auto:1}", BlockTypes.IMPALSE, 1, true);
		cmd2 = StrUtil.cmdgen(cmd2, "fill ~ ~1 ~ ~ ~-" + (dependencies.size()+4+fail) + " ~ air", BlockTypes.CHAIN, 1, true);
		if (FailureMsg != null) {
			cmd2 = StrUtil.cmdgen(cmd2, "tellraw @a " + FailureMsg, BlockTypes.CHAIN, 1, true);
		}
		cmd2 = StrUtil.cmdgen(cmd2, "fill ~ ~" + (fail+2) + " ~ ~ ~-" + (dependencies.size()+2) + " ~ air", BlockTypes.CHAIN, 9, true);
		// With no dependencies the summon is the last command added and gets IMPALSE with false.
		// Otherwise it is chained, and the last testforblock closes the chain instead.
		if (dependencies.size() == 0) {
			cmd2 = StrUtil.cmdgen(cmd2, command, BlockTypes.IMPALSE, 1, false);
		} else {
			cmd2 = StrUtil.cmdgen(cmd2, command, BlockTypes.CHAIN, 9, true);
		}

		// One testforblock per dependency, checking its filter block. The final one uses IMPALSE
		// with false and the others use CHAIN with true. Damage -1 is handled as in setblock:
		// written as 0 before NBT, omitted otherwise.
		for (int i = 0; i < dependencies.size(); i++) {
			if (i+1 == dependencies.size()) {
				if (dependencies.get(i).getFilter().getNBT() != null) {
					if (dependencies.get(i).getFilter().getDamage() == -1) {
						cmd2 = StrUtil.cmdgen(cmd2, "testforblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getFilter().getId() + " "
												+"0 " + dependencies.get(i).getFilter().getNBT()
												, BlockTypes.IMPALSE, 1 , false);
					} else {
						cmd2 = StrUtil.cmdgen(cmd2, "testforblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getFilter().getId() + " "
												+ dependencies.get(i).getFilter().getDamage() + " "
												+ dependencies.get(i).getFilter().getNBT()
												, BlockTypes.IMPALSE, 1 , false);
					}
				} else {
					if (dependencies.get(i).getFilter().getDamage() == -1) {
						cmd2 = StrUtil.cmdgen(cmd2, "testforblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getFilter().getId()
												, BlockTypes.IMPALSE, 1 , false);
					} else {
						cmd2 = StrUtil.cmdgen(cmd2, "testforblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getFilter().getId() + " "
												+ dependencies.get(i).getFilter().getDamage()
												, BlockTypes.IMPALSE, 1 , false);
					}
				}
			} else {
				if (dependencies.get(i).getFilter().getNBT() != null) {
					if (dependencies.get(i).getFilter().getDamage() == -1) {
						cmd2 = StrUtil.cmdgen(cmd2, "testforblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getFilter().getId() + " "
												+"0 " + dependencies.get(i).getFilter().getNBT()
												, BlockTypes.CHAIN, 9, true);
					} else {
						cmd2 = StrUtil.cmdgen(cmd2, "testforblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getFilter().getId() + " "
												+ dependencies.get(i).getFilter().getDamage() + " "
												+ dependencies.get(i).getFilter().getNBT()
												, BlockTypes.CHAIN, 9, true);
					}
				} else {
					if (dependencies.get(i).getFilter().getDamage() == -1) {
						cmd2 = StrUtil.cmdgen(cmd2, "testforblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getFilter().getId()
												, BlockTypes.CHAIN, 9, true);
					} else {
						cmd2 = StrUtil.cmdgen(cmd2, "testforblock "
												+ dependencies.get(i).getPosX() + " "
												+ dependencies.get(i).getPosY() + " "
												+ dependencies.get(i).getPosZ() + " "
												+ dependencies.get(i).getFilter().getId() + " "
												+ dependencies.get(i).getFilter().getDamage()
												, BlockTypes.CHAIN, 9, true);
					}
				}
			}
		}
		// Keeps the outer command without the clearing step, so it can be used if the wrapped form
		// below grows too long.
		command = cmd2;
		if (command.length() > 32500) {
			System.err.println("コマンドが長すぎます。" + "\n"
								+ "圧縮率を変更するかコマンドを削減してください。");
		}

		//ループして元に戻す
		cmd2 = StrUtil.cmdgen(null, StrUtil.CMD_CHIP[0][0] + cmd2 + StrUtil.CMD_CHIP[0][1], BlockTypes.IMPALSE, 0, true);
		// Height of the clearing fill: n+fail+6 when n+6 exceeds CPRate+3, otherwise CPRate+4.
		// With CPRate 8 and 2 dependencies, 8 is not above 11, giving 12. With CPRate -1 the first
		// branch always applies.
		if (dependencies.size() + 6 > CPRate + 3) {
			cmd2 = StrUtil.cmdgen(cmd2, "fill ~ ~ ~ ~ ~" + (dependencies.size() + fail + 6) + " ~ air", BlockTypes.IMPALSE, 0, true);
		} else {
			cmd2 = StrUtil.cmdgen(cmd2, "fill ~ ~ ~ ~ ~" + (CPRate + 4) + " ~ air", BlockTypes.IMPALSE, 0, true);
		}
		// Second enclosure, so the clearing fill and the chip built above run together as one
		// command.
		cmd2 = StrUtil.CMD_CHIP[0][0] + cmd2 + StrUtil.CMD_CHIP[0][1];
		// When the doubly enclosed form passes 32500 characters, the earlier command without the
		// clearing fill is kept and a warning goes to stdout.
		if (cmd2.length() > 32500) {
			System.out.println("[WARN] 文字数オーバーになるため自動空間確保を省略します");
		} else {
			command = cmd2;
		}

		//出力
		if (Output != null) {
			try {
				// Written with the same charset the input was read with, followed by one newline.
				PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out), encoding)));
				pw.write(command + "\n");
				pw.close();
			} catch (IOException e) {
				System.err.println("書き込みに失敗しました:不明なエラーが発生しました");
				e.printStackTrace();
			}
		} else {
			System.out.println(command);
		}

		System.out.println("処理は正常に終了しました。");
	}

	/**
	 * Prints the usage text, which includes the JVM's current file.encoding as the fallback
	 * charset.
	 */
	private static void tutorial() {
		System.out.println(
			"\nTUSB システム改変コマンド群を競合回避パッチに変換します。\n\n"
			+ "patchgen [!unpatch] <patch_id> <-i a.txt> [-o b.txt] [-c 8] [-u -1920,15,200]\n"
			+ "patchgen CCv1 <-i a.txt> [-o b.txt]\n"
			+ "patchgen CCv2 <-i a.txt> [-o b.txt] [-c 8]\n"
			+ "\n"
			+ " patch_id         パッチIDを指定します。 *必須\n"
			+ "                  パッチIDはシステムに変更が加えられた列の先頭に置かれるブロックのIDであり、\n"
			+ "                  本プログラムによって作成されたパッチの導入時の競合回避に使われます。\n"
			+ "                  既出でない、周囲に影響を与えないブロックのidを入れる必要があります。\n"
			+ "                  CommandCompresserV1として使用する場合 \"CCv1\" ,\n"
			+ "                  CommandCompresserV2として使用する場合 \"CCv2\" と指定する必要があります。\n"
			+ " -i filename      入力ファイルを指定します。 *必須\n"
			+ "                  空行と#で始まる行は無視されます。 !SUCCESS:{json} と入力することにより、\n"
			+ "                  導入成功時全員のチャット欄に表示するメッセージを指定できます。\n"
			+ "                  また、同様に !FAILURE:{json} と入力することにより、\n"
			+ "                  導入失敗時全員のチャット欄に表示するメッセージを指定できます。\n"
			+ "                  どちらも1つのファイル中に2つ含めることはできません。\n"
			+ "                  ファイル中に \"@進捗どうですか\" の文字列を含めることにより、\n"
			+ "                  ファイルエンコードを自動で取得することが可能です。\n"
			+ "                  文字列がない場合やファイルエンコードの取得に失敗した場合、\n"
			+ "                  デフォルトエンコードである " + System.getProperty("file.encoding") + "が使用されます。\n"
			+ " -o filename      出力ファイルを指定します。\n"
			+ "                  省略した場合、コンソールに完成したコマンドを出力します。\n"
			+ " -c -1|5..        圧縮時の区切り数を指定します。-1で無圧縮になります。\n"
			+ "                  実行するコマンドは無圧縮だと必要な空間が膨大になったり、\n"
			+ "                  すべて実行しきる前に1分ルール(FallingSandのY軸移動時間上限)を超える場合があります。\n"
			+ "                  それらを阻止するために適切な圧縮率を付与してください。\n"
			+ "                  CommandCompresserV1として使用する場合にこの引数を指定するとエラーとなります。\n"
			+ " -u pos_list      パッチにより上書きされる列と前提パッチを指定します。\n"
			+ "                  はいここ。今回の解説で一番面倒くさいです。覚悟の準備をしておいてください。\n"
			+ "                  文章だけ長々語るのもあれなので実例を用意しました。猛者はそれで理解してくれるはず。\n"
			+ "                  ちょっと距離が空いてるんで下の方を参考にしてください。\n"
			+ "                  CommandCompresserV1/V2として使用する場合にこの引数を指定するとエラーとなります。\n"
			+ " !unpatch         解除用パッチの作成時に*一番最初に*指定します。\n"
			+ "                  これを指定した場合、-uによる位置指定は指定しない限り前提はpatch_idに置き換えられ、\n"
			+ "                  上書き指定がfalseでない限り導入後には該当ブロックが空気に置き換えられます。\n"
			+ "                  上書きをfalseに設定した場合、入力ファイル内で該当ブロックをどのブロックにするか\n"
			+ "                  指定しておく必要があります。\n"
			+ "\n"
			+ "上書き列一覧は基本的に座標をカンマで区切る形にし、\n"
			+ "複数ある場合はセミコロンで座標同士を区切ります。ただし、終端にセミコロンは必要ありません。\n"
			+ "\n"
			+ " 例: -u 1145,14,72;1919,81,4545\n"
			+ "\n"
			+ "幾つかのパッチは事前に別のパッチが導入されていることを確認する必要があると思われます。\n"
			+ "その場合、セミコロンを一つ追加しパッチidを記載することで\n"
			+ "実行時にそのidのパッチがその列にあることが確認されます。\n"
			+ "*但し、前提パッチがない場合このオプションは記入しないでください！\n"
			+ "\n"
			+ " 例: -u 1234,5,67,diamond_block\n"
			+ "\n"
			+ "idを指定する場合、指定されたパッチ目印を上書きするかどうかを指定できます。\n"
			+ "セミコロンを追加しtrueで上書き、falseでそのままにすることが可能です。\n"
			+ "指定しなかった場合自動で上書きされます。\n"
			+ "\n"
			+ " 例: -u 987,6,54,stone,false\n"
			+ "\n"
			+ "!unpatch オプションが有効な場合、パッチidは自動でminecraft:airになり、\n"
			+ "指定がない限り条件にはパッチidが自動で入ります。\n"
			+ "条件文字列が空の場合も条件にはパッチidが指定されます。"
			+ "\n"
			+ " 例: stone -u 666,6,66;777,7,77,diamond_block\n"
			+ "  - 導入確認時666,6,66はstone、777,7,77はdiamond_blockであることを確認\n"
			+ "\n"
			+ "また、!unpatch オプションを付けると目印の上書きは強制され、\n"
			+ "上書き確認の代わりに何で上書きするかを指定できるようになります。\n"
			+ "\n"
			+ " 例: !unpatch lapis_block -u 2000,10,200;2048,16,256,,emerald_ore\n"
			+ "  - 2000,10,200のlapis_blockをairに、\n"
			+ "    2048,16,256のlapis_blockをemerald_blockに置き換え\n"
			+ "\n"
			+ "!unpatch オプションがない場合、条件パッチidを空にする事は出来ません。\n"
			+ "\n"
			+ "\n"
			+ "パッチIDについて:\n"
			+ " パッチIDは@で区切ることで最大3種類の情報を持たせることができます。\n"
			+ " 最初にブロックID、次にメタデータ、最後にNBTの順番である必要があります。\n"
			+ "  例: stone@1\n"
			+ "      command_block@2@{auto:1b}\n"
			+ " Javaの仕様により引用符を引数として与えたときエスケープの無いものは引用符が消滅するため、\n"
			+ " 入力時はテキストエディタ等で引用符(\")の手前にエスケープ(\\)を付ける必要があります。\n"
			+ " この時、既にあるエスケープにエスケープを重ねる必要はありません。");
	}
}
