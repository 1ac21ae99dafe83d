package com.alipay.mobile.security.q.faceauth.behavior;

/**
 * One entry in a Behavior's task list. idx and dur default to 0, dscore to false, name to "" and
 * quality to 0.0f. mine stays null until setMine is called.
 */
public class BehaviorTask {
    private int idx = 0;
    private int dur = 0;
    private boolean dscore = false;
    private String name = "";
    private BehaviorMine mine;
    private float quality;
    /**
     * @return Returns the idx.
     */
    public int getIdx() {
        return idx;
    }
    /**
     * @param idx The idx to set.
     */
    public void setIdx(int idx) {
        this.idx = idx;
    }
    /**
     * @return Returns the dur.
     */
    public int getDur() {
        return dur;
    }
    /**
     * @param dur
     *            The dur to set.
     */
    public void setDur(int dur) {
        this.dur = dur;
    }
    
    public boolean isDscore() {
		return dscore;
	}
	public void setDscore(boolean dscore) {
		this.dscore = dscore;
	}
	/**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * @return Returns the mine.
     */
    public BehaviorMine getMine() {
        return mine;
    }
    /**
     * @param mine
     *            The mine to set.
     */
    public void setMine(BehaviorMine mine) {
        // Holds the given object by reference. A BehaviorMine shared between tasks shows the same
        // counts in each task.
        this.mine = mine;
    }
    /**
     * @return Returns the quality.
     */
    public float getQuality() {
        return quality;
    }
    /**
     * @param quality
     *            The quality to set.
     */
    public void setQuality(float quality) {
        this.quality = quality;
    }
    
}
