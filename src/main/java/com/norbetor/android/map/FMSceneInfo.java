/*
 * Carries a map scene's configuration: a position, a bounding box in x and y, default group ids
 * and a default center, a scale with its list of scale levels, and the group list. The setters are
 * private, so callers can only read the values. JniScene.getFmapSceneConfig is the shown source of
 * instances from native code.
 */
package com.norbetor.android.map;

import java.util.ArrayList;

public class FMSceneInfo {
    private double x;
    private double y;
    private double z;

    /**
     * The bounds cover the x and y axes only; z has no bound here.
     */
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;

    /**
     * Null until set. The getter returns the array itself, so writes by a caller change this
     * object.
     */
    private int[] defGid = null;
    private double defCenX;
    private double defCenY;
    private double defCenZ;

    private float scale;
    private float[] scaleLevels;

    private ArrayList<FMGroupInfo> groups;

    /**
     * Gives a count without the null check that getGroups would need: an unset list yields 0.
     */
    public int groupSize() {
        return groups == null ? 0 : groups.size();
    }

    public double getX() {
        return x;
    }

    private void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    private void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    private void setZ(double z) {
        this.z = z;
    }

    public double getMinX() {
        return minX;
    }

    private void setMinX(double minX) {
        this.minX = minX;
    }

    public double getMinY() {
        return minY;
    }

    private void setMinY(double minY) {
        this.minY = minY;
    }

    public double getMaxX() {
        return maxX;
    }

    private void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    private void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public int[] getDefGid() {
        return defGid;
    }

    private void setDefGid(int[] defGid) {
        this.defGid = defGid;
    }

    public double getDefCenX() {
        return defCenX;
    }

    private void setDefCenX(double defCenX) {
        this.defCenX = defCenX;
    }

    public double getDefCenY() {
        return defCenY;
    }

    private void setDefCenY(double defCenY) {
        this.defCenY = defCenY;
    }

    public double getDefCenZ() {
        return defCenZ;
    }

    private void setDefCenZ(double defCenZ) {
        this.defCenZ = defCenZ;
    }

    public float getScale() {
        return scale;
    }

    private void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Returns the array itself rather than a copy.
     */
    public float[] getScaleLevels() {
        return scaleLevels;
    }

    private void setScaleLevels(float[] scaleLevels) {
        this.scaleLevels = scaleLevels;
    }

    /**
     * May be null; groupSize gives a count that handles that case.
     */
    public ArrayList<FMGroupInfo> getGroups() {
        return groups;
    }

    private void setGroups(ArrayList<FMGroupInfo> gps) {
        this.groups = gps;
    }

    public FMSceneInfo(long sceneHandle) {
    }

}
