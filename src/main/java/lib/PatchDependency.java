/*
 * Parses one comma-separated dependency record into a position, a filter block, and either a
 * replacement block or an overwrite flag. The first three fields must be integer coordinates and
 * the fourth is a PatchInfo filter. The global Main.isUnpatch setting decides what the fifth field
 * means, so it must be set before construction.
 */
package lib;

import exception.BlockDataFormatException;
import exception.DependencyFormatException;
import exception.NBTFormatException;
import exception.StringFormatException;

import main.Main;

public class PatchDependency {
    long PosX,PosY,PosZ;
    PatchInfo Filter,ReplaceWith;
    boolean isOverWrite;

    public PatchDependency(String FormedDependencyString) throws NBTFormatException, DependencyFormatException, BlockDataFormatException, StringFormatException {
        // Fields are split with StrUtil.splitIgnoreNBT; an index past the end means that field was
        // omitted, which the catch blocks below handle.
        String[] datas = StrUtil.splitIgnoreNBT(FormedDependencyString,',');
        try {
            PosX = Long.parseLong(datas[0]);
            PosY = Long.parseLong(datas[1]);
            PosZ = Long.parseLong(datas[2]);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            throw new DependencyFormatException("座標が不足しています");
        }
        catch (NumberFormatException e) {
            throw new DependencyFormatException("座標が不正です");
        }

        try {
            Filter = new PatchInfo(datas[3]);
            // In unpatch mode an empty filter field falls back to Main.patch, not to the air that
            // PatchInfo builds for empty input.
            if(Main.isUnpatch && datas[3].equals("")) Filter = Main.patch;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // A missing filter field uses Main.patch in unpatch mode and air otherwise.
            if(Main.isUnpatch) Filter = Main.patch;
            else Filter = new PatchInfo();
        }

        // Only one of ReplaceWith and isOverWrite is set for each mode, and the other stays null
        // or false. Outside unpatch mode, "1,2,3" gives an air filter with isOverWrite true.
        if(Main.isUnpatch)
            try{ReplaceWith = new PatchInfo(datas[4]);}
            catch (ArrayIndexOutOfBoundsException e) {ReplaceWith = new PatchInfo();}
        else
            try{isOverWrite = StrUtil.AsBoolean(datas[4]);}
            catch (ArrayIndexOutOfBoundsException e){isOverWrite = true;}
    }

    public long getPosX() {return PosX;}

    public long getPosY() {return PosY;}

    public long getPosZ() {return PosZ;}
    /**
     * Builds a new array on each call, so writing to it leaves the fields unchanged.
     */
    public long[] getPos(){
        long[] result = {PosX,PosY,PosZ};
        return result;
    }

    public PatchInfo getFilter() {return Filter;}

    public PatchInfo getReplaceWith() {return ReplaceWith;}

    public boolean getIsOverWrite(){return isOverWrite;}
}
