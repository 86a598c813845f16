/*
 * Groups BongBlocks into one block whose totals are the sums of its members. addBlock moves the
 * previous latest block to the front of the list and keeps the newest one as mFirstBlock, while
 * the inherited fields hold the group's span and totals. When openGroup(true) is set, every
 * overridden getter reports mFirstBlock instead of the group totals, so the group can be shown as
 * its single latest block.
 */
package cn.dalrerel.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class BlockSession
        extends BongBlock
{
    private BongBlock mFirstBlock = null;
    private List<BongBlock> mBlockList = new ArrayList<BongBlock>();
    private boolean mGroupOpen = false;

    public BongBlock getFirstBlock()
    {
        return mFirstBlock;
    }

    public void setFirstBlock(BongBlock block)
    {
        mFirstBlock = block;
    }

    /**
     * Enabling this before any addBlock call leaves mFirstBlock null, and every overridden getter
     * then throws NullPointerException.
     */
    public void openGroup(boolean bEnable)
    {
        mGroupOpen = bEnable;
    }

    public boolean isGroupOpen()
    {
        return mGroupOpen;
    }

    @Override
    public long getStart_time()
    {
        return mGroupOpen ? mFirstBlock.getStart_time() : super.getStart_time();
    }

    @Override
    public long getEnd_time()
    {
        return mGroupOpen ? mFirstBlock.getEnd_time() : super.getEnd_time();
    }

    @Override
    public int getPresent_type()
    {
        return mGroupOpen ? mFirstBlock.getPresent_type() : super.getPresent_type();
    }

    @Override
    public SportType getSportType()
    {
        return mGroupOpen ? mFirstBlock.getSportType() : super.getSportType();
    }

    @Override
    public float getEnergy()
    {
        return mGroupOpen ? mFirstBlock.getEnergy() : super.getEnergy();
    }

    @Override
    public int getSteps()
    {
        return mGroupOpen ? mFirstBlock.getSteps() : super.getSteps();
    }

    @Override
    public int getDistance()
    {
        return mGroupOpen ? mFirstBlock.getDistance() : super.getDistance();
    }

    @Override
    public int getSwings()
    {
        return mGroupOpen ? mFirstBlock.getSwings() : super.getSwings();
    }

    @Override
    public int getCycles()
    {
        return mGroupOpen ? mFirstBlock.getCycles() : super.getCycles();
    }

    @Override
    public boolean isChild()
    {
        return mGroupOpen ? mFirstBlock.isChild() : super.isChild();
    }

    /**
     * The totals are read through super because the overridden getters would return mFirstBlock's
     * values while the group is open. Example: adding A then B gives mFirstBlock B and list [A],
     * with the start time from A, the end time from B, and energy equal to A's plus B's.
     */
    public void addBlock(BongBlock block)
    {
        if ( mFirstBlock == null )
        {
            setStart_time(block.getStart_time());
            mFirstBlock = block;
        }
        else
        {
            mBlockList.add(0, mFirstBlock);
            mFirstBlock = block;
        }
        mFirstBlock.setChild(true);
        setEnd_time(block.getEnd_time());
        setEnergy(super.getEnergy() + block.getEnergy());
        setSteps(super.getSteps() + block.getSteps());
        setDistance(super.getDistance() + block.getDistance());
        setSwings(super.getSwings() + block.getSwings());
        setCycles(super.getCycles() + block.getCycles());
    }

    public List<BongBlock> getBlockList()
    {
        return mBlockList;
    }

    @Override
    public long getTimeLength()
    {
        return mGroupOpen ? mFirstBlock.getTimeLength() : super.getTimeLength();
    }
}
