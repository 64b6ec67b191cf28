package com.sohu.newsclientshare.core.inter;

/**
 * Shared base for view holders; mTag is an untyped slot subclasses may fill.
 */
public class SohuBaseAdapter$BaseHolder {
	public Object mTag;
}
