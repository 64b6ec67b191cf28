package com.pritatec.launcher.theme.model;

/** A category of the community wallpapers: its id and name. */
public class CategoryInfo {
    public int id;
    public String name;
}
