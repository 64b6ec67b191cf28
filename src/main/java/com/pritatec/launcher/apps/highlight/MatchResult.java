/*
 * Holds one highlight match: the first and last matched positions, both inclusive, plus an
 * optional comma-separated list of the matched positions.
 */
package com.pritatec.launcher.apps.highlight;

import java.io.Serializable;

public class MatchResult implements Serializable {
    /**
     * Left null by the two-argument constructor.
     */
    private StringBuffer positions;
    private int end;
    private int start;

    public MatchResult(int start,int end)
    {

        this.end = end;
        this.start = start;
    }

    public MatchResult(int start,int end,StringBuffer pos)
    {

        this.end = end;
        this.start = start;
        this.positions = pos;

    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public StringBuffer getPositions()
    {
        return positions;
    }
}
