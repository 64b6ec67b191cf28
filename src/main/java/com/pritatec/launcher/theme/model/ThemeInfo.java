package com.pritatec.launcher.theme.model;

public class ThemeInfo {
}
