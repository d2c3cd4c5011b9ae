/*
 * Parses a block description of the form id@damage@NBT into its parts, fills in defaults for
 * omitted parts, and checks the ID against StrUtil.BLOCKID. Empty input or the no-argument
 * constructor gives air with damage 0 and no NBT.
 */
package lib;

import exception.BlockDataFormatException;
import exception.NBTFormatException;

import java.util.Arrays;

public class PatchInfo {
    String id;
    short damage;
    String NBT;

    public PatchInfo() {
        id = "minecraft:air";
        damage = 0;
        NBT = null;
    }

    /**
     * ブロックIDとダメージ値とNBTをパースします
     * @param FormedBlockInfo フォーマット済みブロック情報
     * @throws BlockDataFormatException
     */
    public PatchInfo(String FormedBlockInfo) throws BlockDataFormatException, NBTFormatException {
        if(FormedBlockInfo.equals("")) {
            id = "minecraft:air";
            damage = 0;
            NBT = null;
        }
        else {
            // A limit of 3 keeps any later '@' inside the NBT part, so "stone@1@{a:x@y}" splits
            // into stone, 1 and {a:x@y}.
            String[] str = FormedBlockInfo.split("@",3);
            id = str[0];
            // Strips the 10-character minecraft: prefix, so minecraft:stone and stone both become
            // stone before the lookup.
            if(id.startsWith("minecraft:")) id = id.substring(10);
            try {
                damage = Short.parseShort(str[1]);
            }
            catch (NumberFormatException e) {//メタ値が数値でない場合
                throw new BlockDataFormatException("ダメージ値の形式が間違っています");
            }
            catch (ArrayIndexOutOfBoundsException e){
                // With no '@' there is no damage field, so damage defaults to 0.
                damage = 0;
            }
            try {
                NBT = str[2];
            }
            catch (ArrayIndexOutOfBoundsException e){
                NBT = null;
            }
            if(NBT != null) {
                StrUtil.CheckNBTFormat(NBT);
            }

            // binarySearch returns a negative result when no entry matches the ID in Block's
            // string order.
            if(Arrays.binarySearch(StrUtil.BLOCKID,new Block(id)) < 0)
                throw new BlockDataFormatException("有効なブロックIDが指定されていません");
        }
    }

    public String getId() {
        return id;
    }

    public short getDamage() {
        return damage;
    }

    public String getNBT() {
        return NBT;
    }
}
