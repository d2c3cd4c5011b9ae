/*
 * Runs patchgen's main.Main in a child JVM for each scenario, inside a temporary folder, and
 * captures stdout and stderr to files. Generated commands are checked by pulling the Command:
 * values out of the output with a regex. The tests cover CCv1 and CCv2 nesting, argument errors,
 * input encoding detection, and patch and unpatch modes.
 */
package main;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Main は1回の実行分の static な状態を持つため、実行ごとに別プロセスで起動する */
public class MainTest {
	/**
	 * Each test gets a fresh directory that is deleted afterwards, and relative file names in
	 * arguments resolve against it because run() makes it the working directory.
	 */
	@Rule public TemporaryFolder tmp=new TemporaryFolder();

	private File write(String name,byte[] bytes) throws IOException {
		File f=new File(tmp.getRoot(),name);
		try(FileOutputStream out=new FileOutputStream(f)) {out.write(bytes);}
		return f;
	}
	private File write(String name,String text) throws IOException {
		return write(name,text.getBytes(StandardCharsets.UTF_8));
	}
	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()),StandardCharsets.UTF_8);
	}
	/** patchgen を別プロセスで実行し {標準出力, 標準エラー} を返す */
	private String[] run(String... args) throws Exception {
		File out=tmp.newFile(),err=tmp.newFile();
		// Reuses this JVM's java binary and classpath, and forces UTF-8 output so read() decodes
		// it correctly.
		List<String> cmd=new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"),"bin/java").getPath(),
				"-Dfile.encoding=UTF-8","-cp",System.getProperty("java.class.path"),"main.Main"));
		cmd.addAll(Arrays.asList(args));
		// waitFor() makes sure the output files are complete before reading, and the exit code is
		// ignored.
		new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectOutput(out).redirectError(err).start().waitFor();
		return new String[]{read(out),read(err)};
	}
	/** 生成されたコマンド中のコマンドブロックの命令を外側から順に取り出す */
	private static List<String> commands(String command) {
		List<String> result=new ArrayList<>();
		// A nested block's "Command:summon FallingSand ..." yields just "summon" because the first
		// alternative wins, while "{Command:say hi}" yields "say hi". Any command text is cut at
		// its first comma or brace.
		Matcher m=Pattern.compile("Command:(summon|[^,{}]*)").matcher(command);
		while(m.find()) result.add(m.group(1));
		return result;
	}

	@Test public void usageWithoutArguments() throws Exception {
		String[] r=run();
		assertTrue(r[1].contains("引数が不足しています。"));
		assertTrue(r[0].contains("patchgen CCv1 <-i a.txt> [-o b.txt]"));
	}

	@Test public void ccv1NestsCommandsLastOutermost() throws Exception {
		// Only the three say lines are expected as commands, so the marker, comment, blank,
		// !SUCCESS and @p lines give no Command entry.
		write("in.txt","#@進捗どうですか\n# コメント\n\n!SUCCESS:{\"text\":\"ok\"}\n@p\nsay one\nsay two\nsay three\n");
		String[] r=run("CCv1","-i","in.txt");
		String line=r[0].split("\n")[0];
		assertTrue(line.startsWith("summon FallingSand ~ ~1 ~ {Block:command_block,"));
		// The last input line ends up in the outermost command block, which is why the order is
		// reversed.
		assertEquals(Arrays.asList("say three","say two","say one"),commands(line));
		assertTrue(r[0].contains("処理は正常に終了しました。"));
		run("CCv1","-i","in.txt","-o","out.txt");
		// With -o the same first line goes to the file, ending in a newline.
		assertEquals(line+"\n",read(new File(tmp.getRoot(),"out.txt")));
	}

	@Test public void ccv2NestsEveryN() throws Exception {
		write("in.txt","#@進捗どうですか\nsay c1\nsay c2\nsay c3\nsay c4\nsay c5\n");
		String[] r=run("CCv2","-i","in.txt","-c","5");
		assertTrue(r[0].startsWith("summon FallingSand ~ ~1 ~ {"));
		// With -c 5 and five lines, c1 and c2 follow the first nested summon and c3 to c5 follow
		// the second, with fill commands that clear blocks at the start and end.
		assertEquals(Arrays.asList("fill ~ ~ ~ ~ ~6 ~ air","summon","setblock ~ ~1 ~ air","say c1","say c2",
				"summon","say c3","say c4","say c5","fill ~ ~ ~ ~ ~-2 ~ air"),commands(r[0]));
	}

	@Test public void argumentErrorsPrintNoCommand() throws Exception {
		write("in.txt","say a\n");
		File exists=write("exists.txt","keep\n");
		// In each row, the first entry is text expected on stderr and the rest are the arguments.
		String[][] cases={
				{"圧縮アルゴリズム CCv1 と -c オプションを併用することは出来ません","CCv1","-i","in.txt","-c","5"},
				{"圧縮アルゴリズム CCv2 と -u オプションを併用することは出来ません","CCv2","-i","in.txt","-u","1,2,3"},
				{"引数 3 は適切な数値の範囲に収まっていません","CCv2","-i","in.txt","-c","3"},
				{"引数 abc は引数として適切な数値ではありません","CCv2","-i","in.txt","-c","abc"},
				{"入力ファイルを指定してください","CCv1","-o","b.txt"},
				{"入力ファイルが存在しません","CCv1","-i","none.txt"},
				{"出力先には既にファイルが存在します","CCv1","-i","in.txt","-o","exists.txt"},
				{"引数が途中で終了しています","CCv1","-i","in.txt","-o"},
				{"不明な引数: -x","CCv1","-i","in.txt","-x"}};
		for(String[] c:cases) {
			String[] r=run(Arrays.copyOfRange(c,1,c.length));
			assertTrue(c[0]+": "+r[1],r[1].contains(c[0]));
			// An argument error must stop generation entirely.
			assertFalse(c[0],r[0].contains("summon"));
		}
		// The refusal to overwrite leaves the existing file untouched.
		assertEquals("keep\n",read(exists));
	}

	@Test public void markerDetectsShiftJisAndUtf16() throws Exception {
		String text="#@進捗どうですか\nsay ユニ\n";
		ByteArrayOutputStream utf16=new ByteArrayOutputStream();
		// 0xff 0xfe is the UTF-16LE byte order mark, while the Shift_JIS file has no mark, yet
		// both must decode to the same command.
		utf16.write(new byte[]{(byte)0xff,(byte)0xfe});
		utf16.write(text.getBytes("UTF-16LE"));
		write("sjis.txt",text.getBytes("Shift_JIS"));
		write("utf16.txt",utf16.toByteArray());
		for(String name:new String[]{"sjis.txt","utf16.txt"})
			assertEquals(name,Arrays.asList("say ユニ"),commands(run("CCv1","-i",name)[0]));
	}
	@Test public void patchChecksColumnsAndSkipsKeptMarks() throws Exception {
		write("in.txt","@進捗どうですか\n!SUCCESS:{\"text\":\"ok\"}\n!FAILURE:{\"text\":\"ng\"}\nsay one\nsay two\n");
		// "stone" is the patch id and -u gives three ';'-separated dependencies, the last one with
		// overwriting off.
		String out=run("stone","-i","in.txt","-u","1,2,3;4,5,6,diamond_block;7,8,9,stone,false")[0];
		List<String> cmds=commands(out);
		assertTrue(cmds.toString(),cmds.containsAll(Arrays.asList("testforblock 1 2 3 minecraft:air 0","testforblock 4 5 6 diamond_block 0",
				"testforblock 7 8 9 stone 0","setblock 1 2 3 stone 0","setblock 4 5 6 stone 0","say one","say two")));
		// The third dependency is still tested, but its block is not set.
		assertFalse(out.contains("setblock 7 8 9"));
		assertFalse(out.contains("進捗"));
		// !SUCCESS and !FAILURE text becomes tellraw @a commands.
		assertTrue(out.contains("{Command:tellraw @a {\"text\":\"ok\"}}"));
		assertTrue(out.contains("Command:tellraw @a {\"text\":\"ng\"}"));
	}

	@Test public void unpatchChecksPatchIdAndReplaces() throws Exception {
		write("in.txt","#@進捗どうですか\nsay one\n");
		// In unpatch mode every coordinate is tested for the patch id, and is replaced with air
		// unless a fifth column such as emerald_ore is given.
		List<String> cmds=commands(run("!unpatch","lapis_block","-i","in.txt","-u","2000,10,200;2048,16,256,,emerald_ore")[0]);
		assertTrue(cmds.toString(),cmds.containsAll(Arrays.asList("testforblock 2000 10 200 lapis_block 0","testforblock 2048 16 256 lapis_block 0",
				"setblock 2000 10 200 minecraft:air 0","setblock 2048 16 256 emerald_ore 0")));
	}
}
