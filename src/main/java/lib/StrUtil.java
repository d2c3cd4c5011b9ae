/*
 * Helpers for building and checking command-block text. One routine checks that braces, brackets
 * and double quotes in an NBT-style string are balanced, and another splits a string only at
 * separators that sit outside quotes and outside any brackets or braces. Both use the same
 * quote-and-escape scan with separate counters for braces and brackets. AsBoolean maps yes/no
 * style words to a boolean. cmdgen assembles falling-block entity text from the CMD_CHIP fragments
 * and can nest an earlier result as a passenger. detectCharSet guesses a file's encoding from its
 * first byte and from the bytes that follow '@' characters.
 */
package lib;

import exception.NBTFormatException;
import exception.StringFormatException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

public class StrUtil {
    public static final Block[] BLOCKID = {
            new Block("acacia_stairs"),
            new Block("barrier"),
            new Block("bedrock"),
            new Block("birch_stairs"),
            new Block("bone_block"),
            new Block("bookshelf"),
            new Block("brick_block"),
            new Block("brick_stairs"),
            new Block("brown_mushroom_block"),
            new Block("chain_command_block"),
            new Block("clay"),
            new Block("coal_block"),
            new Block("coal_ore"),
            new Block("cobblestone"),
            new Block("command_block"),
            new Block("crafting_table"),
            new Block("dark_oak_stairs"),
            new Block("diamond_block"),
            new Block("diamond_ore"),
            new Block("dirt"),
            new Block("double_stone_slab"),
            new Block("double_stone_slab2"),
            new Block("double_wooden_slab"),
            new Block("emerald_block"),
            new Block("emerald_ore"),
            new Block("enchanting_table"),
            new Block("end_bricks"),
            new Block("end_rod"),
            new Block("end_stone"),
            new Block("ender_chest"),
            new Block("glass"),
            new Block("glowstone"),
            new Block("gold_block"),
            new Block("gold_ore"),
            new Block("hardened_clay"),
            new Block("hay_block"),
            new Block("iron_block"),
            new Block("iron_ore"),
            new Block("jukebox"),
            new Block("jungle_stairs"),
            new Block("lapis_block"),
            new Block("lapis_ore"),
            new Block("lit_pumpkin"),
            new Block("log"),
            new Block("log2"),
            new Block("melon_block"),
            new Block("mossy_cobblestone"),
            new Block("nether_brick"),
            new Block("nether_brick_fence"),
            new Block("nether_brick_stairs"),
            new Block("nether_wart_block"),
            new Block("netherrack"),
            new Block("oak_stairs"),
            new Block("obsidian"),
            new Block("packed_ice"),
            new Block("planks"),
            new Block("prismarine"),
            new Block("pumpkin"),
            new Block("purpur_block"),
            new Block("purpur_double_slab"),
            new Block("purpur_pillar"),
            new Block("purpur_slab"),
            new Block("purpur_stairs"),
            new Block("quartz_block"),
            new Block("quartz_ore"),
            new Block("quartz_stairs"),
            new Block("red_mushroom_block"),
            new Block("red_nether_brick"),
            new Block("red_sandstone"),
            new Block("red_sandstone_stairs"),
            new Block("repeating_command_block"),
            new Block("sandstone"),
            new Block("sandstone_stairs"),
            new Block("sea_lantern"),
            new Block("skull"),
            new Block("slime"),
            new Block("soul_sand"),
            new Block("spruce_stairs"),
            new Block("stained_glass"),
            new Block("stained_hardened_clay"),
            new Block("stone"),
            new Block("stone_brick_stairs"),
            new Block("stone_slab"),
            new Block("stone_slab2"),
            new Block("stone_stairs"),
            new Block("stonebrick"),
            new Block("structure_block"),
            new Block("structure_void"),
            new Block("web"),
            new Block("wooden_slab"),
            new Block("wool")
    };
    /**
     * AsBoolean checks this list before FALSE and ignores case, so "YES" or "T" also count as
     * true; a word in both lists would always come out true.
     */
    public static final String[] TRUE         = {"true",  "t", "allow","a","yes","y"};
    public static final String[] FALSE        = {"false", "f", "deny", "d","no" ,"n"};
    /**
     * cmdgen uses row 2 for the block name, data value, command, auto flag and closing brace in
     * that order, and row 1 to wrap the base text as a passenger.
     */
    public static final String[][] CMD_CHIP = {
            {"summon FallingSand ~ ~1 ~ {", "}"},
            {",Passengers:[{id:FallingSand,", "}]"},
            {"Block:", ",Data:", ",Time:1,DropItem:0,TileEntityData:{Command:", ",auto:1", "}"}
    };

    /**
     * 与えられたNBTの形式が正しいかどうかを判定します{}[]とクォートの範囲が正しいかだけ
     * @param NBT NBT
     * @throws NBTFormatException 文字列の範囲が間違えている場合
     */
    public static void CheckNBTFormat(String NBT) throws NBTFormatException {
        // The operator is the non-short-circuit |, so both tests always run; an empty string fails
        // startsWith and throws here.
        if((!NBT.startsWith("{")) | (!NBT.endsWith("}")))
            throw new NBTFormatException("有効なNBTが指定されていません");
        char[] str = NBT.toCharArray();
        boolean isString = false;
        boolean isEscape = false;
        // Braces and brackets are counted separately, so each kind's balance is checked only on
        // its own and not how the two interleave.
        short bCount1 = 0,bCount2 = 0;
        for(char c:str) {
            // While inside quotes, an escape swallows exactly the next character, so \" does not
            // end the string.
            if(isString) {//文字列中の時
                if(isEscape) isEscape = false;//エスケープ中だったのでエスケープ終了
                else if(c == '\"') isString = false;//文字列終了
                else if(c == '\\') isEscape = true;//エスケープ開始
                else ;//通常文字
            }
            else {//文字列ではない場合
                if(c == ';') ;//区切り文字を発見
                else if(c == '\"') isString = true;//文字列開始
                else if(c == '{') ++bCount1;
                else if(c == '}') {
                    // A close with no matching open drives the count below zero at once, e.g.
                    // "{}}{}" throws on its third character.
                    if(--bCount1 < 0) throw new NBTFormatException("括弧が釣り合っていません");
                }
                else if(c == '[') ++bCount2;
                else if(c == ']') {
                    if(--bCount2 < 0) throw new NBTFormatException("括弧が釣り合っていません");
                }
            }
        }
        if(bCount1 != 0) throw new NBTFormatException("括弧の数が釣り合っていません");
        if(bCount2 != 0) throw new NBTFormatException("括弧の数が釣り合っていません");
        // An unclosed quote would have hidden every later bracket from the counters, so it is
        // reported even when the counts are zero.
        if(isString) throw new NBTFormatException("二重引用符の数が釣り合っていません");
    }

    /**
     * 引数targetのうちクォートで囲われた部分を無視しつつ、かつ"{}"が釣り合っている部分だけをsplitします
     * @param target パース対象の文字列
     * @param spliter セパレータ
     * @return split()メソッド同様の結果の配列
     * @throws NBTFormatException 括弧や二重引用符が釣り合っていない場合
     */
    public static String[] splitIgnoreNBT(String target,char spliter) throws NBTFormatException {
        char[] str = target.toCharArray();
        boolean isString = false;
        boolean isEscape = false;
        short bCount1 = 0,bCount2 = 0;
        // Counts the characters of the current piece, including the separator that ends it.
        short length = 0;
        ArrayList<Short> Lengthes = new ArrayList<>();
        for(char c:str) {
            ++length;
            if(isString) {//文字列中の時
                if(isEscape) isEscape = false;//エスケープ中だったのでエスケープ終了
                else if(c == '\"') isString = false;//文字列終了
                else if(c == '\\') isEscape = true;//エスケープ開始
                else ;//通常文字
            }
            else {//文字列ではない場合
                // A separator splits only at depth zero outside quotes, so in "a,{b,c},d" the
                // comma inside the braces is kept.
                if(c == spliter) {//区切り文字かつカッコが釣り合っている
                    if((bCount1 == 0) && (bCount2 == 0)) {
                        // The stored length includes the separator, which the second loop trims
                        // off.
                        Lengthes.add(length);
                        length = 0;
                    }
                }
                else if(c == '\"') isString = true;//文字列開始
                else if(c == '{') ++bCount1;
                else if(c == '}') {
                    if(--bCount1 < 0) throw new NBTFormatException("括弧が釣り合っていません");
                }
                else if(c == '[') ++bCount2;
                else if(c == ']') {
                    if(--bCount2 < 0) throw new NBTFormatException("括弧が釣り合っていません");
                }
            }
        }

        if(bCount1 != 0) throw new NBTFormatException("括弧の数が釣り合っていません");
        if(bCount2 != 0) throw new NBTFormatException("括弧の数が釣り合っていません");
        if(isString) throw new NBTFormatException("二重引用符の数が釣り合っていません");

        // The final piece has no closing separator; a target ending with a top-level separator
        // yields a trailing empty string, and an empty target yields one empty string.
        Lengthes.add(length);
        length = 0;
        ArrayList<String> result = new ArrayList<>();
        // Walks the recorded lengths to rebuild the pieces: for "a,{b,c},d" the lengths are 2, 6
        // and 1, giving "a", "{b,c}" and "d".
        for(short i:Lengthes) {
            String s = target.substring(length,length + i);
            // Removes the separator that pieces closed by a split carry at their end.
            if(s.endsWith(String.valueOf(spliter))) s = s.substring(0,s.length() - 1);
            result.add(s);
            length += i;
        }

        return result.toArray(new String[result.size()]);
    }

    /**
     * 文字列をtrue/falseのどちらの値として扱うかを判断します
     * @param str 判定する文字列
     * @return 判定に基づいたブール値を返します
     * @throws StringFormatException 文字列がtrue/falseのすべての表記のいずれにも一致しなかった場合
     */
    public static boolean AsBoolean(String str) throws StringFormatException {
        for (String s1:TRUE)
            if(str.equalsIgnoreCase(s1)) return true;
        for(String s2:FALSE)
            if(str.equalsIgnoreCase(s2)) return false;
        throw new StringFormatException("無効な文字列 " + str + " : この文字列はtrue/falseのどちらでもありません");
    }

    /**
     * Builds the Block/Data/TileEntityData text for one falling block; for CHAIN, data 3, auto
     * true and no base it starts
     * "Block:chain_command_block,Data:3,Time:1,DropItem:0,TileEntityData:{Command:" and ends
     * ",auto:1}".
     */
    public static String cmdgen(String base,String command,BlockType type,int data,boolean auto) {
        StringBuilder cmd = new StringBuilder(CMD_CHIP[2][0]);

        // Stone carries no command, so data, command, auto and the closing brace are skipped
        // because no TileEntityData brace was opened.
        if(type == BlockTypes.STONE) cmd.append("stone,Time:1,DropItem:0");
        else {
            if(type == BlockTypes.IMPALSE) cmd.append("command_block");
            else if(type == BlockTypes.CHAIN) cmd.append("chain_command_block");
            else if (type == BlockTypes.REPEATING) cmd.append("repeating_command_block");

            // A data value of zero is left out of the text entirely.
            if(data != 0) cmd.append(CMD_CHIP[2][1] + data);

            // Backslashes are doubled first, and then each \" is doubled again, so the input say
            // \"hi\" becomes say \\\"hi\\\".
            cmd.append(CMD_CHIP[2][2] + command.replace("\\","\\\\").replace("\\\"","\\\\\""));
            if(auto)
                cmd.append(CMD_CHIP[2][3]);
            cmd.append(CMD_CHIP[2][4]);
        }

        // The caller's base text is nested after this block inside ",Passengers:[{id:FallingSand,"
        // and "}]", so feeding one result into the next call stacks entities.
        if(base != null) cmd.append(CMD_CHIP[1][0] + base + CMD_CHIP[1][1]);
        return cmd.toString();
    }


    /**
     * 与えられたファイルの文字エンコードがUTF8かシフトJISかUnicodeかを判定します。
     * @param file 判定するファイルのパス
     * @return 文字セット名、判定できない場合null
     * @throws IOException ファイルを読み出せない場合
     */
    public static String detectCharSet(Path file) throws IOException {
        // The whole file is read into memory before any byte is inspected.
        byte[] input = Files.readAllBytes(file);
        byte header = 0;
        ArrayList<Byte> shin = new ArrayList<>();
        boolean isHeaderChecked = false;
        boolean getByteTrigger = false;
        // Only the first byte is kept as the header, and it is still checked against '@' like any
        // other byte.
        for(byte current:input) {
            if(!isHeaderChecked) {//先頭の1byteだけ取得する
                header = current;
                isHeaderChecked = true;
            }
            // Collects the byte right after each 0x40; a collected 0x40 does not trigger again, so
            // 40 40 41 collects only the second 40.
            if(getByteTrigger) {
                shin.add(current);
                getByteTrigger = false;
            }
            else if(current == 0x40)
                getByteTrigger = true;//0x40(@)の次に来るbyteを取得する
        }

        // With no byte after any '@' the result is null, even when the first byte would match a
        // mark below.
        if(shin.size() == 0) return null;//byteが1つも取れなかったので終了

        // The (byte) cast is needed because byte is signed; without it the int 0xff could never
        // equal a byte.
        if(header == (byte)0xff) return "UnicodeLittle";

        if(header == (byte)0xfe) return "UnicodeBig";

        // This test runs before the SJIS test, so a file whose collected bytes include both values
        // reports UTF8.
        if(shin.contains((byte)0xe9)) return "UTF8";//0b11101001

        if(shin.contains((byte)0x90)) return "SJIS";//0b10010000

        return null;
    }

    /**
     * Converts the File to a Path and uses the same detection.
     */
    public static String detectCharSet(File file) throws IOException {
        return detectCharSet(file.toPath());
    }
}
