/**
 * Stand-in for AndroidAutoSize's UnitsManager: which units (dp, sp) are adapted to the design
 * size; a plain settings holder here.
 */
package me.jessyan.autosize.unit;

public class UnitsManager {

    private boolean supportDP = true;
    private boolean supportSP = true;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }
}
